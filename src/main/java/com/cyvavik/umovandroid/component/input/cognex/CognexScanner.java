/*
 * Sends the mode in the "mode" extra; the request code tells the result's receiver whether it
 * belongs to a field or to the search.
 */
package com.cyvavik.umovandroid.component.input.cognex;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.input.BarcodeScanner;

/**
 * Reads a barcode with the Cognex scanner, which returns the code in the cognexResult extra. For
 * a field the request code is its order index; without one it is the search's.
 */
public class CognexScanner {

	public static final String ACTION_SCAN = "com.cognex.mobile.barcode.SCAN";

	private Activity activity;

	public CognexScanner(Activity activity) {
		this.activity = activity;
	}

	public void read(TTComponent component, int mode) {
		// A field at order index 5 gets request code 5; a null component gets REQUEST_CODE_SEARCH,
		// which is 1.
		int requestCode = component == null ? BarcodeScanner.REQUEST_CODE_SEARCH : component.getSectionField().getOrderIndex();
		activity.startActivityForResult(new Intent(ACTION_SCAN).putExtra("mode", mode), requestCode);
	}
}
