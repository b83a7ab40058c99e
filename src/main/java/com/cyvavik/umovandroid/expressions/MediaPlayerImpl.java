package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.service.SoundPlayerService;

public class MediaPlayerImpl {
	private Context context;
	
	/**
	 * Construtor da classe.
	 * 
	 * @param context Contexto usado para tocar o som
	 */
	public MediaPlayerImpl(Context context) {
		this.context = context;
	}
	
	public void playAlertSound(){
		// A new player for the bundled beep is created on every call.
		SoundPlayerService soundPlayerService = new SoundPlayerService(context,R.raw.beep);
		soundPlayerService.playSound();
	}
}
