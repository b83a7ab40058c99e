/*
 * Pairs the current item's value with the attribute's type and name, so a caller can use either
 * the value or the attribute itself.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.item;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;

/**
 * An attribute of the item: item.description, or item.customField.&lt;central id&gt; for an item
 * custom field (whose attribute name is then the central id). The value is that of the current
 * item, read when the operand is parsed; the item filter SQL uses only the attribute.
 */
public class ItemOperand extends Operand {

	private ItemField itemField;
	private String attributeName;

	public ItemOperand(ItemOperandFieldType type, String attributeName, ExpressionValue value) {
		super(value);
		// The type is wrapped in an ItemField and reached through getItemField().getType().
		this.itemField = new ItemField(type);
		this.attributeName = attributeName;
	}

	public ItemField getItemField() {
		return itemField;
	}

	public String getAttributeName() {
		return attributeName;
	}

	/**
	 * Holder for the attribute's type.
	 */
	public static class ItemField {
		private ItemOperandFieldType type;

		ItemField(ItemOperandFieldType type) {
			this.type = type;
		}

		public ItemOperandFieldType getType() {
			return type;
		}
	}
}
