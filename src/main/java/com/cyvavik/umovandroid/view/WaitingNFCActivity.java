/*
 * Waits for an NFC value. Creation clears the application-wide collected value, and each resume
 * checks whether one has been stored since; if so it finishes with RESULT_OK.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class WaitingNFCActivity extends TTActionBarActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_waiting_nfc);

		setBackAction(new ActionBack(this));

		// Clearing first keeps an old value from closing this screen on its first resume.
		getUMovApplication().setNFCCollectedValue(null);

	}

	@Override
	protected void onResume() {
		super.onResume();

		String nfcValue = getUMovApplication().getNFCCollectedValue();

		if (nfcValue != null) {
			setResult(RESULT_OK);
			finish();
		} else {
			getUMovApplication().setLastActivity(this.getClass().toString());
		}
	}

}
