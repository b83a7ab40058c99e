/*
 * Maps the item attribute names used in expressions to ITEM columns; OperandParser resolves a name
 * here and builds its select from the column.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.item;

/**
 * The item attributes an expression can name, each with its ITEM column. CUSTOMFIELD is an item
 * custom field, whose values are in CUSTOMFIELDVALUE.
 */
public enum ItemOperandFieldType {
	ID("id"), DESCRIPTION("description"), ADDITIONAL_INFO("additionalInfo"), ITEM_GROUP("itemGroupId"), CUSTOMFIELD(null);

	private final String databaseTableColumn;

	ItemOperandFieldType(String databaseTableColumn) {
		this.databaseTableColumn = databaseTableColumn;
	}

	public String getDatabaseTableColumn() {
		return databaseTableColumn;
	}

	/**
	 * The type whose column is the given attribute name, case ignored; null when none is.
	 */
	public static ItemOperandFieldType parseByAttributeName(String attributeName) {
		for (ItemOperandFieldType type : values()) {
			// Matching is on the column name, so ITEM_GROUP is named itemGroupId. CUSTOMFIELD's
			// null column never matches, because equalsIgnoreCase(null) is false.
			if (attributeName.equalsIgnoreCase(type.databaseTableColumn)) {
				return type;
			}
		}
		return null;
	}
}
