/*
 * Checks that WaitingNFCActivity stays open until an NDEF tag arrives. It then stores the tag's
 * text as the app's collected NFC value and finishes with RESULT_OK.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.cyvavik.umovandroid.UMovApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WaitingNFCActivityTest {

	@Test
	public void returnsOkOnceATagWasRead() {
		// A stale value is set first, so the later check proves the tag text overwrote it.
		UMovApplication.getInstance().setNFCCollectedValue("stale");
		ActivityController<WaitingNFCActivity> controller = Robolectric.buildActivity(WaitingNFCActivity.class).setup();
		WaitingNFCActivity activity = controller.get();
		assertFalse(activity.isFinishing());

		Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
		tag.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {
				new NdefMessage(NdefRecord.createTextRecord(Locale.ENGLISH.getLanguage(), "AGENT-0042")) });
		// As Android delivers a tag to the screen in front: paused, the new intent, resumed.
		controller.pause().newIntent(tag).resume();

		assertEquals("AGENT-0042", UMovApplication.getInstance().getNFCCollectedValue());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
