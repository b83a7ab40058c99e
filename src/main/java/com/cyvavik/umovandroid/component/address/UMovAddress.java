/*
 * Holds an address's parts and formats them in toString, which TTAddress keeps as its answer.
 */
package com.cyvavik.umovandroid.component.address;

import java.io.Serializable;

/**
 * An address chosen for an address field.
 */
public class UMovAddress implements Serializable {

	private String street;
	private String number;
	private String district;
	private String city;
	private String state;
	private String zipCode;

	public UMovAddress(String street, String number, String district, String city, String state, String zipCode) {
		this.street = street;
		this.number = number;
		this.district = district;
		this.city = city;
		this.state = state;
		this.zipCode = zipCode;
	}

	/**
	 * "street, number - district - city/state - zip code", leaving out empty parts.
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(join(", ", street, number));
		for (String part : new String[]{district, join("/", city, state), zipCode}) {
			// A separator goes only between two present parts. Street "A", number "10", no
			// district, city "C", state "S" and zip "Z" give "A, 10 - C/S - Z"; with no street or
			// number, the text starts at the first present part.
			text.append(text.length() > 0 && !isEmpty(part) ? " - " : "").append(isEmpty(part) ? "" : part);
		}
		return text.toString();
	}

	private static String join(String separator, String first, String second) {
		// Null and "" count as empty, and a single present side is returned alone without the
		// separator.
		return isEmpty(first) ? (isEmpty(second) ? "" : second) : isEmpty(second) ? first : first + separator + second;
	}

	private static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
