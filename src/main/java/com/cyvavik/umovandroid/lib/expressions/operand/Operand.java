package com.cyvavik.umovandroid.lib.expressions.operand;

/**
 * One side of a comparison in an expression.
 */
public class Operand {

	private ExpressionValue value;

	public Operand(ExpressionValue value) {
		this.value = value;
	}

	public ExpressionValue getValue() {
		return value;
	}
}
