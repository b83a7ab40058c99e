/*
 * Parses each operand token of a validation expression, choosing the value's source by prefix and
 * reading it at once, so an operand holds the value current at parse time. Field, person and item
 * values come from collaborators and the local database. Item values are for the item that
 * TaskExecutionManager returns for expressions. parseOperandDescriptor is separate and only splits
 * a list field's source type.
 */
package com.cyvavik.umovandroid.lib.expressions.operand;

import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.expressions.PersonAttributeRetriever;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.expressions.operand.function.SplitFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperandFieldType;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

/**
 * Turns an operand token into its operand:
 * 'text' or a number is a constant; field.&lt;id&gt; an activity field's value; person.&lt;name&gt; an
 * agent attribute; item.&lt;column&gt; or item.customField.&lt;central id&gt; an item attribute;
 * split(a,b,c) a list. Any other token is taken as a constant text.
 */
public class OperandParser {

	/**
	 * Prefix, after item., that names an item custom field.
	 */
	private static final String CUSTOM_FIELD = "customField.";

	private Context context;
	private TaskExecutionManager taskExecutionManager;

	public OperandParser(Context context, TaskExecutionManager taskExecutionManager) {
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
	}

	public Operand parseOperand(String token, ValidationExpressionVO validationExpressionVO) {
		// Requiring a length above 1 stops a lone quote from counting as both the opening and the
		// closing quote.
		if (token.length() > 1 && token.startsWith("'") && token.endsWith("'")) {
			return new Operand(new ExpressionValue(token.substring(1, token.length() - 1)));
		} else if (token.startsWith("split(") && token.endsWith(")")) {
			// 6 is the length of "split(", so split(a,b) passes a,b.
			return new SplitFunctionOperand(token.substring(6, token.length() - 1));
		} else if (token.startsWith("field.")) {
			try {
				return new Operand(new ActivityFieldManipulator(context, taskExecutionManager).getFieldValue(Long.parseLong(token.substring(6)), false));
			} catch (FieldManipulationException e) {
				e.printStackTrace();
				// An unreadable field compares as empty text instead of stopping the expression.
				return new Operand(new ExpressionValue(""));
			}
		} else if (token.startsWith("person.")) {
			return new Operand(new PersonAttributeRetriever(context, taskExecutionManager).getPersonFieldValue(token.substring(7)));
		} else if (token.startsWith("item.")) {
			return parseItemOperand(token.substring(5));
		}
		// Numbers and unknown tokens alike become constant text, for example 10 or abc.
		return new Operand(new ExpressionValue(token));
	}

	private Operand parseItemOperand(String attribute) {
		if (attribute.startsWith(CUSTOM_FIELD)) {
			String centralId = attribute.substring(CUSTOM_FIELD.length());
			// The value is externalValue, looked up by the current item's id and the central id.
			return new ItemOperand(ItemOperandFieldType.CUSTOMFIELD, centralId,
					readCurrentItemValue("select externalValue from CUSTOMFIELDVALUE where entityId = ? and customFieldId = ?", centralId));
		}
		ItemOperandFieldType type = ItemOperandFieldType.parseByAttributeName(attribute);
		// The column name comes from the enum, not from the token, so only the enum's columns are
		// placed into the SQL.
		return new ItemOperand(type, attribute, readCurrentItemValue("select " + type.getDatabaseTableColumn() + " from ITEM where id = ?"));
	}

	/**
	 * The query's first column for the current item (its id the first argument), "" without one.
	 */
	private ExpressionValue readCurrentItemValue(String sql, String... moreArguments) {
		Item item = taskExecutionManager == null ? null : taskExecutionManager.getCurrentItemForExpression();
		if (item == null) {
			return new ExpressionValue("");
		}
		// The item id goes first and the caller's arguments follow, matching the order of the ?
		// marks in both queries above.
		String[] arguments = new String[moreArguments.length + 1];
		arguments[0] = String.valueOf(item.getId());
		System.arraycopy(moreArguments, 0, arguments, 1, moreArguments.length);
		Cursor cursor = DataBaseManager.getInstance(context).getSqLiteDatabase().rawQuery(sql, arguments);
		try {
			// No row gives ""; a null column is passed on and ExpressionValue turns it into "".
			return new ExpressionValue(cursor.moveToFirst() ? cursor.getString(0) : "");
		} finally {
			// Closed in finally so the cursor is released even when reading fails.
			cursor.close();
		}
	}

	/**
	 * A list field's data source, "&lt;type&gt;:&lt;source&gt;"; type C is an alphanumeric dataset.
	 */
	public OperandDescriptor parseOperandDescriptor(String listData) {
		String descriptor = listData == null ? "" : listData;
		int separator = descriptor.indexOf(':');
		// "C:123" gives type C; text without ':' is all type; null gives "".
		return new OperandDescriptor(separator < 0 ? descriptor : descriptor.substring(0, separator));
	}

	public static class OperandDescriptor {
		private String type;

		OperandDescriptor(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}
}
