/*
 * Checks that playAlertSound creates and starts one media player on the beep raw resource, first
 * making sure the resource is a RIFF file.
 */
package com.cyvavik.umovandroid.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.cyvavik.smartmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerImplTest {

	@Test
	public void theAlertBeepPlaysThroughTheSoundService() throws Exception {
		InputStream beep = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.beep);
		byte[] header = new byte[4];
		// Reads the first four bytes to confirm the raw resource is present and starts with the
		// RIFF header.
		assertEquals(4, beep.read(header));
		assertEquals("RIFF", new String(header, "US-ASCII"));

		final List<ShadowMediaPlayer> players = new ArrayList<>();
		// The shadow player needs media info for a data source to prepare and start; this one
		// reports a length of 150 ms.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(150, 0));
		// Records every player that gets created, so the test can prove exactly one was made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		new MediaPlayerImpl(RuntimeEnvironment.getApplication()).playAlertSound();

		assertEquals(1, players.size());
		// The single player must end up started and pointed at the beep resource.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertTrue(players.get(0).getSourceResId() == R.raw.beep);
	}
}
