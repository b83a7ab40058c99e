/*
 * Sorts three parallel caller lists in place, identifiers, values and object ids, all by the same
 * permutation. This happens only for a list field whose list-data operand has type "C". doOrder
 * ties each index together in a ColumnSortKey along with its ordination value, sorts the keys, and
 * then clears and refills the three lists in the new order. The ordination values list is read but
 * never rewritten. The getters return the same list objects the caller passed in.
 */
package com.cyvavik.umovandroid.component;

import android.text.TextUtils;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.model.Field;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DatasetColumnOrderOnListFieldManager {

    private Field field;
    private List<String> identifiers;
    private List<String> values;
    private List<String> objectIds;
    private List<String> ordinationValues;

    public DatasetColumnOrderOnListFieldManager(Field field, List<String> identifiers, List<String> values, List<String> objectIds, List<String> ordinationValues) {
        this.field = field;
        this.identifiers = identifiers;
        this.values = values;
        this.objectIds = objectIds;
        this.ordinationValues = ordinationValues;
    }

    public void doOrder() {
        // For any other operand type, the lists keep their original order.
        if (isAlphanumericListField()) {

            List<ColumnSortKey> columns = new ArrayList<ColumnSortKey>(identifiers.size());

            for (int i = 0; i < identifiers.size(); i++) {
                // All four lists must have at least identifiers.size() elements, or get throws
                // IndexOutOfBoundsException.
                columns.add(new ColumnSortKey(identifiers.get(i), values.get(i), objectIds.get(i), ordinationValues.get(i)));
            }

            try {
                // An exception from a comparison is swallowed, and whatever order the columns list
                // holds at that point is written back.
                Collections.sort(columns);
            } catch (Exception e) {
            }

            System.gc();

            // The lists are cleared and refilled, not replaced, so that callers holding the
            // original list references see the new order.
            identifiers.clear();
            values.clear();
            objectIds.clear();

            for (ColumnSortKey columnSortKey : columns) {
                identifiers.add(columnSortKey.getIdentifier());
                values.add(columnSortKey.getValue());
                objectIds.add(columnSortKey.getObjectId());
            }
        }
    }

    class ColumnSortKey implements Comparable {

        private String identifier;
        private String value;
        private String objectId;
        private String ordinationValue;
        /**
         * Each key builds its own Brazilian Portuguese locale, and a Collator is fetched from it
         * on every text comparison.
         */
        private Locale locale = new Locale("pt", "BR");

        public ColumnSortKey(String identifier, String value, String objectId, String ordinationValue) {
            this.identifier = identifier;
            this.value = value;
            this.objectId = objectId;
            this.ordinationValue = ordinationValue;
        }

        public String getIdentifier() {
            return this.identifier;
        }

        public String getValue() {
            return this.value;
        }

        public String getObjectId(){
            return this.objectId;
        }

        public String getOrdinationValue(){
            return this.ordinationValue;
        }

        @Override
        public int compareTo(Object o) {
            return compareColumns((ColumnSortKey) o);
        }

        public int compareColumns(ColumnSortKey columnSortKey) {
            // A non-empty grid ordination setting takes precedence and sorts by ordination value,
            // whatever the dataset column order says.
            if (TextUtils.isEmpty(field.getFieldOrdinationOnGrid())) {
                // 0 orders by identifier, anything else by value
                if (field.getDatasetColumnOrderOnListField() == 0) {
                    return compareValues(identifier, columnSortKey.getIdentifier());
                }
                return compareValues(value, columnSortKey.getValue());
            }
            else{
                return compareValues(ordinationValue, columnSortKey.getOrdinationValue());
            }
        }

        /**
         * Both strings must parse for a numeric comparison. For example, "10" against "9" compares
         * 10 with 9, whereas text collation would put "10" first. "10" against "abc" falls back to
         * collation, as does a null string, because the parse then throws and false is returned.
         */
        private boolean isNumeric(String value, String anotherValue){
            try{
                Double.parseDouble(value);
                Double.parseDouble(anotherValue);
                return true;
            }
            catch (Exception ex){
                return false;
            }
        }

        private int compareValues(String value, String anotherValue){
            if(isNumeric(value, anotherValue)){
                // The strings are parsed a second time here, since isNumeric only reports whether
                // parsing succeeded.
                return Double.compare(Double.valueOf(value), Double.valueOf(anotherValue));
            }

            return Collator.getInstance(locale).compare(value, anotherValue);
        }
    }

    private boolean isAlphanumericListField() {
        OperandParser operandParser = new OperandParser(UMovApplication.getInstance(), null);
        return operandParser.parseOperandDescriptor(field.getListData()).getType().equals("C");
    }

    public List<String> getOrderedIdentifiers() {
        return this.identifiers;
    }

    public List<String> getOrderedValues() {
        return this.values;
    }

    public List<String> getOrderedObjectsIds() {
        return this.objectIds;
    }
}
