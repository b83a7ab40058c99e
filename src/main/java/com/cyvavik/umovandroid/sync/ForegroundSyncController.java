/*
 * Wraps SyncController.sync() in a processing dialog and turns the sync steps into dialog modes.
 * Every dialog call is posted to a handler on the main looper, and that queue runs in order. The
 * show is posted before the sync starts, each setMode is posted during it, and the dismiss is
 * posted last. So the dialog exists before any mode change reaches it, and it is removed only
 * after all of them. Messages are shown as dialogs through MaterialDesignShowMessageService or as
 * long toasts. Media sending goes through the shared MediaSyncController.
 */
package com.cyvavik.umovandroid.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyvavik.umovandroid.action.ActionDeprecatedDeviceFlow;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

/**
 * Sync on screen: a processing dialog shows the step (and can cancel the transfer) while sync()
 * runs, messages come as dialogs or toasts. sync() blocks, so it is called off the UI thread; every
 * screen call is posted to the UI thread.
 */
public class ForegroundSyncController extends SyncController {
	private Activity activity;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread in the order they were
	 * posted.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private ProcessingDialog processingDialog;

	public ForegroundSyncController(Activity activity, SyncHeader header, SyncOptions options, SyncListener listener) {
		super(activity, header, options, listener);
		this.activity = activity;
	}

	@Override
	public void sync() {
		// Posted rather than run directly because sync() runs off the UI thread; processingDialog
		// is assigned only when this runnable runs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				processingDialog = new ProcessingDialog(activity);
				processingDialog.show();
			}
		});
		try {
			super.sync();
		} finally {
			handler.post(new Runnable() {
				@Override
				public void run() {
					processingDialog.dismiss();
				}
			});
		}
	}

	/**
	 * The field is read inside the runnable, not here, because the dialog is created on the UI
	 * thread; the show runnable was queued first, so the field is set by the time this runs.
	 */
	private void setMode(final byte mode, final String complementText) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				processingDialog.setMode(mode, complementText);
			}
		});
	}

	@Override
	protected void onSendingData(int packageNumber, boolean hasNewUrl) {
		// The package number is shown only from the second package on: packageNumber 1 gives no
		// text, 3 gives "3". hasNewUrl does not change the display.
		setMode(ProcessingDialog.MODE_SENDING_DATA, packageNumber > 1 ? String.valueOf(packageNumber) : null);
	}

	@Override
	protected void onExtractingData() {
		setMode(ProcessingDialog.MODE_EXTRACTING_DATA, null);
	}

	@Override
	protected void onEnding() {
		setMode(ProcessingDialog.MODE_ENDING, null);
	}

	@Override
	protected void onToastMessage(String toastMessage) {
		Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onMessage(String message) {
		MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage("", message, null, false, null);
	}

	@Override
	protected void onMessage(String message, String title, Runnable onDismiss) {
		MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage(title, message, null, false, onDismiss);
	}

	@Override
	protected void onDeprecatedDeviceDetected(final DeviceChangedStatus status) {
		new ActionDeprecatedDeviceFlow(activity, status.getMessage()).executeOnCurrentThread();
	}

	@Override
	protected MediaSyncController createMediaSyncController() {
		// Returns the process-wide singleton, so this sync and any other caller share one media
		// sender and its running guard.
		return MediaSyncController.getInstance(getContext());
	}
}
