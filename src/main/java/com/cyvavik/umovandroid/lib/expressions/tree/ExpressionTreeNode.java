/*
 * Holds one trimmed token of an expression as a node of ExpressionTree.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

/**
 * A token of an expression: an operand, a comparison operator or a logical operator.
 */
public class ExpressionTreeNode {

	private String token;

	public ExpressionTreeNode(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
