package com.cyvavik.umovandroid.type;

/**
 * Structural functions a section field can have, by the identifier the backend sends.
 */
public enum FieldStructuralFunctionsType {

	PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION("paymentOrderIdentifier");

	private String identifier;

	FieldStructuralFunctionsType(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
