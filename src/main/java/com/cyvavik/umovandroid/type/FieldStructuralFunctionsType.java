/*
 * A single constant, with no data attached.
 */
package com.cyvavik.umovandroid.type;

/**
 * Structural functions a field can have.
 */
public enum FieldStructuralFunctionsType {
	PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION
}
