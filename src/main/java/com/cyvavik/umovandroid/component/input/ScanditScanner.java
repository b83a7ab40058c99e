/*
 * Sends the mode in the "mode" extra and always uses BarcodeScanner's search request code, so its
 * result arrives the way a search's does.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads a barcode with the Scandit scanner, which returns the code in the scanditResult extra.
 * The mode (as for BarcodeScanner) comes from the system parameters.
 */
public class ScanditScanner {

	public static final String ACTION_SCAN = "com.scandit.barcodepicker.SCAN";

	public void readBySystemParametersBarcodeMode(Activity activity, int mode) {
		activity.startActivityForResult(new Intent(ACTION_SCAN).putExtra("mode", mode), BarcodeScanner.REQUEST_CODE_SEARCH);
	}
}
