/*
 * Opens the web routing screen for the tasks that the current system parameters select. doAction
 * loads the schedules and an authorization code and stops with a result message if either is
 * missing. If only manual routing is allowed it builds the screen data at once; otherwise it
 * starts a location capture, and the capture callbacks resume the flow in loadWebRouterData. The
 * JSON payload goes through the TaskExecutionManager singleton, while the URL goes as an intent
 * extra. Fake GPS detection shows a confirmation whose yes choice runs a fresh instance of this
 * action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.component.GeocoordinateCaptureCallback;
import com.cyvavik.umovandroid.component.GettingGeocoordinate;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.WebRouterService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.ActivityWebRouter;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.List;

public class ActionShowWebRouter extends LinkedAction implements GeocoordinateCaptureCallback {
	private ProcessingDialog processingDialog;
	private WebRouterService webRouterService;
	private List<WebRouterSchedule> webRouterSchedules;
	private SettingsPropertiesService settingsPropertiesService;
	private LanguageService languageService;
	private SystemParameters systemParameters;
	/**
	 * Set in doAction and read later by getWebRouterURL, so the URL can only be built after
	 * doAction has passed the empty-code check.
	 */
	private String authorizationCodeForWebRouterModule;
	private GettingGeocoordinate gettingGeocoordinate;
	private AgentService agentService;
	private UMovUtils uMovUtils;
	private MaterialDesignShowMessageService materialDesignShowMessageService;
	private TaskService taskService;

	public ActionShowWebRouter(Activity activity){
		super(activity, true);
		this.addConstraint(new DowntimeConstraint(getActivity()));
		
		webRouterService = new WebRouterService(getActivity());
		gettingGeocoordinate = new GettingGeocoordinate(getActivity(), this);
		processingDialog = new ProcessingDialog(getActivity());
		languageService = new LanguageService(getActivity());
		settingsPropertiesService = new SettingsPropertiesService(getActivity());
		// Parameters are read once here, so later changes to them are not seen by this instance.
		systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
		agentService = new AgentService(getActivity());
		uMovUtils = new UMovUtils(getActivity());
		materialDesignShowMessageService = MaterialDesignShowMessageService.getInstance(getActivity());
		taskService = new TaskService(getActivity());
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void doAction() {
		// Kept in a field because loadWebRouterData may run later from a capture callback rather
		// than from this method.
		webRouterSchedules = taskService.getWebRouterSchedules(systemParameters);
		
		if (webRouterSchedules.isEmpty()) {
			getResult().setMessage(getActivity().getResources().getString(R.string.noTasksToBeScripted));
			return;
		}
		
		authorizationCodeForWebRouterModule = webRouterService.getAuthorizationCodeForWebRouterModule();
		
		// A null or empty code ends the action with the access-failure message before any capture
		// or screen launch.
		if (TextUtils.isEmpty(authorizationCodeForWebRouterModule)) {
			getResult().setMessage(getActivity().getResources().getString(R.string.webRouterAccessFail));
			return;
		}
		
		// Manual-only routing needs no position, so the data is built with an empty coordinate
		// string and no location capture.
		if (hasOnlyManualRouting()) {
			loadWebRouterData("");
		} else {
			// The capture is started on the UI thread, and its outcome comes back through the
			// GeocoordinateCaptureCallback methods below.
			getActivity().runOnUiThread(new Runnable() {		
				@Override
				public void run() {
					gettingGeocoordinate.setMustStopAttempts(true);
					gettingGeocoordinate.getGeocoordinate(true);
				}
			});
		}
	}
	
	/**
	 * True only when manual routing is on and Google routing is off; with both on, or only Google
	 * on, doAction captures a location.
	 */
	private boolean hasOnlyManualRouting() {
		boolean allowsManualRouting = systemParameters.isAllowsManualRouting();
		boolean allowsGoogleRouting = systemParameters.isAllowsGoogleRouting();
		
		return allowsManualRouting && !allowsGoogleRouting;
	}
	
	private void loadWebRouterData(String coordinates) {
		// Serialized before posting to the UI thread; coordinates is either "" or
		// "latitude,longitude".
		final String webRouterDataJson = webRouterService.serializeWebRouterDataToJson(webRouterSchedules, coordinates);
		
		getActivity().runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// Closes the dialog that onCaptureProgress may have shown; on the manual-only path
				// it is dismissed without having been shown here.
				processingDialog.dismiss();
				Intent intent = new Intent(getActivity(), ActivityWebRouter.class);
		    	intent.putExtra("webRouterUrl", getWebRouterURL());
		    	
		    	// The JSON travels through the singleton instead of the intent, so it must be
		    	// stored before startActivity launches the screen.
		    	TaskExecutionManager.getInstance().setWebRouterData(webRouterDataJson);
		    	
		    	getActivity().startActivity(intent);
			}
		});
	}
	
	/**
	 * With base B, code C, locale L and compilation "ABC" this gives
	 * "B/?authorization=C&language=L&schema=abc"; the values are appended as they are.
	 */
	private String getWebRouterURL() {
		return new StringBuilder(systemParameters.getWebRouterUrl())
				.append("/?authorization=" + authorizationCodeForWebRouterModule)
				.append("&language=" + languageService.getLocaleSavedOnSystemParameters())
				.append("&schema=" + settingsPropertiesService.getSettingsProperties().getCompilation().toLowerCase()).toString();
	}
	
	private void showGeoocordinateCaptureErrorMessage() {
		String title = LanguageService.getValue(getActivity(), "general.message");
		String message = getActivity().getString(R.string.onCaptureErrorConfirmation);
		String positiveButton = LanguageService.getValue(getActivity(), "general.yes");
		String negativeButton = LanguageService.getValue(getActivity(), "general.back");
		
		// Retry builds a new action, so schedules, parameters and the authorization code are all
		// read again.
		Runnable redoAction = new Runnable() {
			@Override
			public void run() {
				ActionShowWebRouter actionShowWebRouter = new ActionShowWebRouter(getActivity());
				actionShowWebRouter.execute();
			}
		};
		
		processingDialog.dismiss();
		
		// No action is given for the back choice, so declining only closes the message.
		materialDesignShowMessageService.showConfirmationMessage(title, message, positiveButton, negativeButton, redoAction, null);
	}
	
	// *************************************************************************
	// ********************* GeocoordinateCaptureCallback **********************
	// *************************************************************************
	
	@Override
	public void onCaptureProgress() {
		processingDialog.setMode(ProcessingDialog.NO_MODE,
				getActivity().getResources().getString(R.string.onCaptureProgress));
		
		processingDialog.show();
	}

	@Override
	public void onCaptureSuccess(Location location) {
		// Sends for example "-30.03,-51.23" to loadWebRouterData.
		loadWebRouterData(String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude()));
	}

	@Override
	public void onCaptureError() {
		// A failed capture still opens the screen, without coordinates, unlike fake GPS, which
		// asks the user first.
		loadWebRouterData("");
	}
	
	@Override
	public void onCaptureUsingFakeGps() {
		this.showGeoocordinateCaptureErrorMessage();
	}
	
	/**
	 * Shows the same retry confirmation as fake GPS detection.
	 */
	public void flowWhenCaptureErrorOrCaptureUsingFakeGps(String errorMessage) {
		this.showGeoocordinateCaptureErrorMessage();
	}
}
