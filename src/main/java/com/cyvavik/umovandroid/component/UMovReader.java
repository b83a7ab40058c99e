/*
 * Implemented by TTUniqueListNew, which turns the read value into a chosen list element.
 */
package com.cyvavik.umovandroid.component;

/**
 * A component that takes a value read from outside (barcode, NFC) its own way.
 */
public interface UMovReader {

	void putValueFromExternalSource(String value);
}
