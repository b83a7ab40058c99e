/*
 * Splits an expression into trimmed tokens at its separator and hands them out through an iterator
 * or, for the operators only, as a list. The separator is quoted, so it splits literally: a
 * separator such as | is not read as a regex.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

import com.cyvavik.umovandroid.lib.vo.ExpressionVO;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * An expression's tokens, cut at its separator token, as the children of one root in the order
 * operand, operator, operand, then logical operator, operand, operator, operand, and so on.
 */
public class ExpressionTree {

	private List<ExpressionTreeNode> children = new ArrayList<ExpressionTreeNode>();

	public ExpressionTree(ExpressionVO expressionVO) {
		String expression = expressionVO.getExpression();
		// A null or blank expression leaves no children, and the controller evaluates that as
		// true.
		if (expression != null && expression.trim().length() > 0) {
			for (String token : expression.split(Pattern.quote(expressionVO.getExpressionSeparatorToken()))) {
				children.add(new ExpressionTreeNode(token.trim()));
			}
		}
	}

	public ExpressionTreeIterator createIterator() {
		return new ExpressionTreeIterator(children);
	}

	/**
	 * The comparison operators: the second token of each operand-operator-operand group.
	 */
	public List<ExpressionTreeNode> getAllOperatorNodes() {
		List<ExpressionTreeNode> operators = new ArrayList<ExpressionTreeNode>();
		// Operators sit at positions 1, 5, 9 and so on, because each later group adds a logical
		// operator plus three tokens.
		for (int i = 1; i < children.size(); i += 4) {
			operators.add(children.get(i));
		}
		return operators;
	}
}
