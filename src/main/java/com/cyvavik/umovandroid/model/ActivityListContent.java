/*
 * Turns data into list rows and back. One constructor reads custom entity entries through a
 * ListDataSource and keeps a row for each entry whose internal-value field is non-empty and which
 * has at least one non-empty shown field. Another constructor wraps each value of a ListableObject
 * as a row holding a single value, and toListableObject copies the rows out into SimpleModel
 * objects. Each row's external value is its display values joined by ", ".
 */
package com.cyvavik.umovandroid.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityListContent {

	private List<ActivityListContentElement> elements = new ArrayList<ActivityListContentElement>();
	private List<String> fieldsNamesToShow = new ArrayList<String>();
	
	private CustomEntityEntryService entryService;

	public ActivityListContent() {

	}
	
	public static class ActivityListContentElement extends SimpleModel {
		private List<String> valuesToShow = new ArrayList<String> ();
		
		public ActivityListContentElement(List<String> valuesToShow) {
			this.valuesToShow = valuesToShow;
			setExternalValue(getAllValuesToPopulateExternalValue(valuesToShow));
		}
		
		/**
		 * Joins the values with ", " and cuts the final separator, so ["A", "B"] gives "A, B", [""
		 * ] gives "", and a null or empty list gives "". Unlike the entries constructor, this does
		 * not skip empty values, so ["A", "", "B"] gives "A, , B".
		 */
		private String getAllValuesToPopulateExternalValue(List<String> valuesToShow) {
			if(valuesToShow != null && !valuesToShow.isEmpty()) {
				StringBuilder sb = new StringBuilder ();
				
				for(String v : valuesToShow) {
					sb.append(v);
					sb.append (", ");
				}
				if (sb.toString ().contains (", ")) {
					sb.delete(sb.length() - 2,sb.length());
				}
				
				return sb.toString().trim();
			}
			
			return "";
		}

		public List<String> getValuesToShow() {
			return valuesToShow;
		}
		
		/**
		 * Hashes only the internal value; equals also requires equal internal values, so rows that
		 * are equal always share a hash.
		 */
		@Override
		public int hashCode() {
			return getInternalValue().hashCode();
		}
		
		@Override
		public boolean equals(Object entryObj) {
			// instanceof is false for null, so equals(null) returns false before any cast happens.
			if(!(entryObj instanceof ActivityListContentElement)) return false;
			
			if(entryObj == this) return true;
			
			ActivityListContentElement entry = (ActivityListContentElement)entryObj;
			
			return 
				entry.getInternalValue().equals(getInternalValue()) && entry.getExternalValue().equals(getExternalValue());
		}
	}
	
	/**
	 * Null or empty entries leave elements and fieldsNamesToShow as the empty lists set by their
	 * initializers.
	 */
	public ActivityListContent (Context context, CustomEntity customEntity, List<CustomEntityEntry> entries, ListDataSource listDS) {
		this.entryService =  new CustomEntityEntryService(context);
		
		if(entries != null && !entries.isEmpty()) {
			for(int i = 0; i < entries.size(); i++) {			
				CustomEntityEntry ceEntry = entries.get(i);

				String alternativeId = entryService.getEntryValueToFieldIdentifier(listDS.getInternalValueField(), ceEntry);

				String[] fieldsIdsToShow = listDS.getFieldsIdsToShow();				
				StringBuffer fieldsValuesBuffer = new StringBuffer();
				
				String orderColumnValue = "";
                
                for(String fieldId : fieldsIdsToShow) {
	
					String fieldValue = entryService.getEntryValueToFieldIdentifier(fieldId, ceEntry);
					
					// If several shown field ids match the order column ignoring case, the last
					// match wins. The value is taken even when it is empty, and it stays "" when
					// no field matches.
					if(listDS.hasOrderColumn() && listDS.getOrderColumn ().equalsIgnoreCase(fieldId)) {
						orderColumnValue = fieldValue;
					}
					
					// Empty values are left out so that no ", , " appears. With the values "A", ""
					// and "B", the buffer becomes "A, B, " and then "A, B" below.
					if(!TextUtils.isEmpty(fieldValue)) {
						fieldsValuesBuffer.append(fieldValue);
						fieldsValuesBuffer.append(", ");
					}					
                }
                
                if(fieldsValuesBuffer.toString().contains(", ")) {
                	fieldsValuesBuffer.delete(fieldsValuesBuffer.length() - 2, fieldsValuesBuffer.length());
    			}

                if(!TextUtils.isEmpty(alternativeId)) {
                	alternativeId = alternativeId.trim();
                }

                String description = null;
                
                if(!TextUtils.isEmpty(fieldsValuesBuffer.toString())) {
                	description = fieldsValuesBuffer.toString().trim();
                }
                
                // description is used only for this test; the row's display values come from
                // listDS.getFieldsValuesToShow, not from this buffer.
                if(!TextUtils.isEmpty(alternativeId) && !TextUtils.isEmpty(description)) {
                	buildActivityListContentElement(listDS, ceEntry, alternativeId, orderColumnValue);
                }
			}
			
			// Column names are fetched only when at least one row was kept.
			if(getElements() != null && !getElements().isEmpty()) {
				setFieldsNamesToShow(listDS.getFieldsNamesToShow(context, customEntity));				
			}
			
		}
	}
	
	public ActivityListContent (ListableObject listableObject) {
		if(listableObject != null) {
			this.setElements(new ArrayList<ActivityListContent.ActivityListContentElement>());
			
			
			// Both lists must be non-empty, but the loop counts only listValues and reads each
			// item through listableObject.get(i).
			if(listableObject.getListValues() != null && !listableObject.getListValues().isEmpty() && listableObject.getListIdentifiers() != null && !listableObject.getListIdentifiers().isEmpty()) {
				
				for(int i = 0; i < listableObject.getListValues().size(); i++) {
					
					SimpleModel model = listableObject.get(i);
					// Each row wraps a single external value, so the row's own external value is
					// that text, trimmed.
					ActivityListContentElement activityListContentElem = new ActivityListContentElement(Arrays.asList(model.getExternalValue()));
					activityListContentElem.setInternalValue(model.getInternalValue());
					activityListContentElem.setId(model.getId());
					activityListContentElem.setOrderColumnValue("");
					getElements().add(activityListContentElem);				
				}			
			}
		}
	}

	private void buildActivityListContentElement(ListDataSource listDS, CustomEntityEntry ceEntry, String alternativeId, String orderColumnValue) {
		ActivityListContentElement activityListContentElem = new ActivityListContentElement(listDS.getFieldsValuesToShow(ceEntry));
		activityListContentElem.setId(ceEntry.getId());
		activityListContentElem.setAlternativeId(alternativeId);
		activityListContentElem.setOrderColumnValue(orderColumnValue);
		
		getElements().add(activityListContentElem);
	}
	
	/**
	 * Copies the id, alternative id, description and order column value of each row into a new
	 * SimpleModel, in row order. With no rows, the result is an empty ListableObject.
	 */
	public ListableObject toListableObject () {
		ListableObject listableObj = new ListableObject ();
		
		List<ActivityListContentElement> elems = this.getElements();
		
		if(elems != null && !elems.isEmpty()) {
			for(ActivityListContentElement e : elems) {
				SimpleModel model = new SimpleModel ();
				model.setId(e.getId());
				model.setAlternativeId(e.getAlternativeId());
				model.setDescription(e.getDescription());
				model.setOrderColumnValue(e.getOrderColumnValue());
				
				listableObj.add(model);
			}
		}
		
		return listableObj;
	}

	public List<ActivityListContentElement> getElements() {
		return elements;
	}

	public void setElements(List<ActivityListContentElement> elements) {
		this.elements = elements;
	}

	public List<String> getFieldsNamesToShow() {
		return fieldsNamesToShow;
	}

	public void setFieldsNamesToShow(List<String> fieldsNamesToShow) {
		this.fieldsNamesToShow = fieldsNamesToShow;
	}
}
