/*
 * A cursor over a flat list of tokens, with position -1 standing for the root.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

import java.util.List;

/**
 * Walks the root's children. It starts on the root; goDown moves to the first child.
 */
public class ExpressionTreeIterator {

	private List<ExpressionTreeNode> children;
	private int position = -1;

	ExpressionTreeIterator(List<ExpressionTreeNode> children) {
		this.children = children;
	}

	public boolean goDown() {
		position = 0;
		return !children.isEmpty();
	}

	/**
	 * The current node, null on the root or past the last child.
	 */
	public ExpressionTreeNode get() {
		return position >= 0 && position < children.size() ? children.get(position) : null;
	}

	public ExpressionTreeNode nextSibling() {
		// Moving past the end is allowed; get() then returns null, which ends the controller's
		// loop.
		position++;
		return get();
	}

	public boolean goToNextSibling() {
		// Advances even when it returns false.
		return nextSibling() != null;
	}
}
