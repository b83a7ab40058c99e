package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionCancelSync;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.geoposition.GeoPositionRequester;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Apresenta uma tela modal, reutilizada em diversas situações durante a execução das ações
 */
public class ProcessingDialog extends ProgressDialog {

	/**
	 * Modo padrão
	 */
	public static final byte NO_MODE = 0;
	/**
	 * Tela que aparecerá durante o processamento inicial da Activity
	 */
	public static final byte MODE_INITIALIZING = 1;
	/**
	 * Modo de sincronização - Dados estão sendo enviados
	 */
	public static final byte MODE_SENDING_DATA = 2;
	/**
	 * Modo de sincronização - Após os dados enviados, o aplicativo extrai os
	 * dados recebidos
	 */
	public static final byte MODE_EXTRACTING_DATA = 3;
	/**
	 * Modo genérico
	 */
	public static final byte MODE_PROCESSING = 5;
	/**
	 * Modo genérico
	 */
	public static final byte MODE_ENDING = 4;
	/**
	 * Modo de sincronização - Indicado quando uma nova tentativa de
	 * geolocalização em uma atividade que possui geolocalização
	 * manual/obrigatória
	 */
	public static final byte MODE_GPS_CAPTURE_RETRY = 7;
	/**
	 * Modo de sincronização - Indicado quando uma nova tentativa de
	 * geolocalização em uma atividade que possui geolocalização
	 * obrigatória
	 */
	public static final byte MODE_GPS_CAPTURE_RETRY_WITHOUT_CANCEL = 8;
	/**
	 * Modo de sincronização - Indica que as medias dos apontamentos estão
	 * sendo baixadas
	 */
	public static final byte MODE_DOWNLOADING_IMAGE = 9;
	/**
	 * Modo de sincronização - Indica que as medias dos apontamentos estão
	 * sendo enviadas
	 */
	public static final byte MODE_SENDING_MEDIAS = 10;
	/**
	 * Modo de teste de geoposicionamento captura
	 */
	public static final byte MODE_GPS_TEST = 11;
	/**
	 * Modo de teste de geoposicionamento envio
	 */
	public static final byte MODE_URL_GPS_TEST = 12;
	/**
	 * Modo genérico
	 */
	public static final byte MODE_DOWNLOADING_APK = 13;
	/**
	 * Modo genérico
	 */
	public static final byte MODE_LOADING_AND_COMPRESSING_VIDEO = 14;

	private Activity activity;
	private byte mode;
	private LinkedAction cancelAction;
	private GeoPositionRequester geoPositionRequester;

	private Handler handler;

	/**
	 * Builds the dialog as non-cancelable and tinted with the theme color. Must be constructed on
	 * a thread that has a Looper, because the handler is bound to it.
	 */
	public ProcessingDialog(Activity activity) {
		super(activity);

		// The back key never dismisses the dialog; back presses are handled only in onKeyDown.
		setCancelable(false);
		this.activity = activity;

		paintProgressBar();

		// Every message update is posted to this thread, so setMode may be called from any thread.
		handler = new Handler(Looper.myLooper());
	}

	private void paintProgressBar() {
		ProgressBar progressBar = new ProgressBar(getContext());
		// mutate() keeps the color filter from changing the drawable state shared with other
		// progress bars.
		Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
		drawable.setColorFilter(new CustomThemeService(this.activity).getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
		this.setIndeterminateDrawable(drawable);
	}

	public void setGeoPositionRequester(GeoPositionRequester geoPositionRequester) {
		this.geoPositionRequester = geoPositionRequester;
	}

	public void setCancelAction(LinkedAction cancelAction) {
		this.cancelAction = cancelAction;
	}

	public void setMode(byte mode) {
		setMode(mode, null);
	}

	public boolean withoutMode() {
		return mode == NO_MODE;
	}

	/**
	 * Sets the mode, its message and whether back can cancel. The message is the mode text plus
	 * complementText, joined by one space. For example "Processing" and "3/10" give "Processing
	 * 3/10". With NO_MODE or an unknown mode, only complementText is shown.
	 */
	public void setMode(byte mode, String complementText) {
		this.mode = mode;

		final StringBuilder builder = new StringBuilder();

		// The test and video modes leave cancelAction as it was. Every other listed mode replaces
		// it, either with a sync cancel or with null.
		switch (mode) {
			case MODE_INITIALIZING:
				builder.append(LanguageService.getValue(activity, "message.dataPreparing"));
				cancelAction = null; // Não permitirá cancelamento
				break;
			case MODE_SENDING_DATA:
				builder.append(LanguageService.getValue(activity, "message.dataTransferring"));
				cancelAction = new ActionCancelSync(activity);
				break;
			case MODE_EXTRACTING_DATA:
				builder.append(LanguageService.getValue(activity, "message.dataProcessing"));
				cancelAction = null; // Não permitirá cancelamento
				break;
			case MODE_PROCESSING:
				builder.append(activity.getResources().getString(R.string.processing));
				cancelAction = null; // Não permitirá cancelamento
				break;
			case MODE_ENDING:
				builder.append(LanguageService.getValue(activity, "message.ending"));
				cancelAction = null; // Não permitirá cancelamento
				break;
			case MODE_GPS_CAPTURE_RETRY:
				builder.append(LanguageService.getValue(activity, "geoCoordinate.waitCapture"));
				cancelAction = null; // Não permitirá cancelamento
				break;
			case MODE_GPS_CAPTURE_RETRY_WITHOUT_CANCEL:
				builder.append(LanguageService.getValue(activity, "geoCoordinate.waitCapture"));
				cancelAction = null; // Não permitirá cancelamento
				break;
			case MODE_DOWNLOADING_IMAGE:
				builder.append(LanguageService.getValue(activity, "message.downloadingImage"));
				cancelAction = null; // Não permitirá cancelamento
				break;
			case MODE_SENDING_MEDIAS:
				builder.append(activity.getResources().getString(R.string.sendingMedias));
				cancelAction = null; // Não permitirá cancelamento
				break;
			case MODE_GPS_TEST:
				builder.append(LanguageService.getValue(activity, "tests.capturecoordinates"));
				break;
			case MODE_URL_GPS_TEST:
				builder.append(LanguageService.getValue(activity, "tests.sendingcoordinates"));
				break;
			case MODE_DOWNLOADING_APK:
				builder.append(activity.getResources().getString(R.string.downloadingApk));
				cancelAction = new ActionCancelSync(activity);
				break;
			case MODE_LOADING_AND_COMPRESSING_VIDEO:
				builder.append(activity.getString(R.string.loadingAndCompressingVideo));
				break;
		}

		if (!TextUtils.isEmpty(complementText)) {
			if (builder.length() > 0) {
				builder.append(' ');
			}

			builder.append(complementText);
		}

		// The text is built before posting, so each post shows the message of its own call. Posts
		// run in call order.
		handler.post(new Runnable() {
			@SuppressWarnings("deprecation")
			public void run() {
				setMessage(builder.toString());
			};
		});
	};

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// In MODE_GPS_CAPTURE_RETRY with a requester, back cancels the GPS capture instead of
		// running cancelAction. MODE_GPS_CAPTURE_RETRY_WITHOUT_CANCEL has no cancelAction, so back
		// does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK && geoPositionRequester != null && this.mode == MODE_GPS_CAPTURE_RETRY) {
			geoPositionRequester.onCanceled();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && cancelAction != null) {
			cancelAction.executeOnCurrentThread();
		}
		// Every key is consumed, so no key press reaches the default dialog handling.
		return true;
	};

	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// Key releases are consumed as well, to match onKeyDown.
		return true;
	};

};
