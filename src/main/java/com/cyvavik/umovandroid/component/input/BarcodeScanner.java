/*
 * Starts the scanner app with startActivityForResult, so the result reaches the given activity's
 * onActivityResult under the request code.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads a barcode with the barcode scanner app: mode 1 reads QR codes only, 2 product (1D) codes,
 * any other all formats. The app returns the code in the SCAN_RESULT extra.
 */
public class BarcodeScanner {

	public static final int REQUEST_CODE_SEARCH = 1;
	public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

	private Activity activity;

	public BarcodeScanner(Activity activity) {
		this.activity = activity;
	}

	public void read(int mode) {
		// Without a request code, the search's code 1 is used, the same code ScanditScanner and
		// CognexScanner use for searches.
		read(mode, REQUEST_CODE_SEARCH);
	}

	public void read(int mode, int requestCode) {
		Intent intent = new Intent(ACTION_SCAN);
		if (mode == 1) {
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		} else if (mode == 2) {
			intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
