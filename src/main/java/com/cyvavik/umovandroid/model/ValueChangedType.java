/*
 * Three-way marker that tells apart no change, a user edit and a change computed by an expression.
 */
package com.cyvavik.umovandroid.model;

/**
 * Whether, and by whom, the value of a field page changed.
 */
public enum ValueChangedType {
	NOT_CHANGED, CHANGED_BY_USER, CHANGED_BY_EXPRESSION
}
