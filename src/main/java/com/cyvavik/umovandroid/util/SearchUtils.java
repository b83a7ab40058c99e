package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Helpers for values read to search or answer fields.
 */
public class SearchUtils {

	/**
	 * The barcode reader gives an EAN-13 code that starts with zero as its 12-digit UPC-A form, so
	 * the zero is put back: "789100001234" gives "0789100001234". Other values are kept.
	 */
	public static String addZeroInAnswerWhenContainsZeroInStartBarcodeRead(Context context, String barcodeRead) {
		if (!TextUtils.isEmpty(barcodeRead) && barcodeRead.length() == 12 && TextUtils.isDigitsOnly(barcodeRead)) {
			return "0" + barcodeRead;
		}
		return barcodeRead;
	}
}
