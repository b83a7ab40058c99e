/*
 * Shows the sections and conference data of one activity task, with a bar to finalize or cancel
 * the task and a menu item to share the data. onCreateBusiness reads all its input from intent
 * extras, builds the adapter over the container, and sets the back action. It then decides whether
 * the finalize/cancel bar shows, and only then loads the sections. Loading runs on a worker thread
 * behind a processing dialog. The processingDialog field is shared by showProcessingDialog,
 * dismissDialog and onDestroy.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionBackToActivities;
import com.cyvavik.umovandroid.action.ActionCancelActivityTaskFromSectionsAndConference;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionManageSharingConferenceData;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionsAndConferenceService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySectionsAndConference extends TTActionBarActivity {
	
	/**
	 * These keys are read in loadDataFromIntent; a missing boolean reads as false and a missing
	 * long as 0.
	 */
	public static final String EXTRA_READ_ONLY_MODE = "ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE";
	public static final String EXTRA_TASK_DESCRIPTION = "ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION";
	public static final String EXTRA_TASK_ID = "ActivitySectionsAndConference.EXTRA_TASK_ID";
	public static final String EXTRA_CURRENT_SECTIONS = "ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS";
	public static final String EXTRA_ACTIVITY_HISTORICAL_ID = "ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID";
	public static final String EXTRA_HAS_COLLECTED_DATA = "ActivitySectionsAndConference.EXTRA_HAS_COLLECTED_DATA";
	public static final String EXTRA_IS_CONSULTATION_ACTIVITY_TASK = "ActivitySectionsAndConference.EXTRA_IS_CONSULTATION_ACTIVITY_TASK";
	public static final String EXTRA_ACTIVITY_TASK_DESCRIPTION = "ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION";
	public static final String EXTRA_ALLOWS_SHARE_DATA = "ActivitySectionsAndConference.EXTRA_ALLOWS_SHARE_DATA";
	
	private boolean readOnlyMode;
	private String taskDescription;
	private long taskId;
	private List<Section> currentSections;
	private long activityHistoricalId;
	private boolean isConsultationActivityTask;
	private boolean hasCollectedData;
	private String activityTaskDescription;
	private boolean allowsShowShareData;
	
	private SectionsAndConferenceAdapter sectionsAndConferenceAdapter;
	private ProcessingDialog processingDialog;
	private LinearLayout sectionsAndConferenceContainer;
	private RelativeLayout sectionsAndConferenceRelativeLayout;
	private LinearLayout finalizeAndCancelActivityContainer;
	private ScrollView sectionsAndConferenceScrollView;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		
		this.setContentView(R.layout.activity_sections_and_conference);
		// Must run before the adapter is built and the back action is set, since both use the
		// fields it fills.
		this.loadDataFromIntent();
		this.sectionsAndConferenceContainer = (LinearLayout) this.findViewById(R.id.sectionsAndConferenceContainer);
		this.sectionsAndConferenceRelativeLayout = (RelativeLayout) this.findViewById(R.id.sectionsAndConferenceRelativeLayout);
		this.sectionsAndConferenceScrollView = (ScrollView) this.findViewById(R.id.sectionsAndConferenceScrollView);
		this.finalizeAndCancelActivityContainer = (LinearLayout) this.findViewById(R.id.finalizeAndCancelActivityContainer);		
		this.sectionsAndConferenceAdapter = new SectionsAndConferenceAdapter(this.getActivity(), this.sectionsAndConferenceContainer, this.activityTaskDescription, this.taskDescription, this.taskId, this.readOnlyMode);
		// Read-only mode uses a plain back action; otherwise back goes through
		// ActionBackToActivities.
		this.setActionBarBackButton(this.activityTaskDescription, this.readOnlyMode ? new ActionBack(this): new ActionBackToActivities(this));
		this.setCancelAndFinalizeActivityTaskDescriptions();
		this.showOrHideFinalizeAndCancelActivityContainer();
		// Comes last, because it shows the dialog and fills the adapter, which must exist by then.
		this.loadAndAddSectionAndConference();
	}
	
	private void loadDataFromIntent() {
		this.activityTaskDescription = this.getIntent().getStringExtra(EXTRA_ACTIVITY_TASK_DESCRIPTION);
		this.isConsultationActivityTask = this.getIntent().getBooleanExtra(EXTRA_IS_CONSULTATION_ACTIVITY_TASK, false);
		this.hasCollectedData = this.getIntent().getBooleanExtra(EXTRA_HAS_COLLECTED_DATA, false);
		// Unchecked cast; the field is null if the extra is absent, and it is handed unchanged to
		// SectionsAndConferenceService.
		this.currentSections = (List<Section>) this.getIntent().getSerializableExtra(EXTRA_CURRENT_SECTIONS);
		this.activityHistoricalId = this.getIntent().getLongExtra(EXTRA_ACTIVITY_HISTORICAL_ID, 0);
		this.taskDescription = this.getIntent().getStringExtra(EXTRA_TASK_DESCRIPTION);
		this.taskId = this.getIntent().getLongExtra(EXTRA_TASK_ID, 0);
		this.readOnlyMode = this.getIntent().getBooleanExtra(EXTRA_READ_ONLY_MODE, false);
		this.allowsShowShareData = this.getIntent().getBooleanExtra(EXTRA_ALLOWS_SHARE_DATA, false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.menu_activity_sections_and_conference, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.share_data);
		// The title is the localized "datacheking.shareData" text, tinted with the theme's primary
		// color.
		menuItem.setTitle(this.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "datacheking.shareData")));
		menuItem.setIcon(this.customThemeService.getDrawableIdByButtonsIconsGroup("icon_share"));
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass runs first and its result is ignored; this method always returns true.
		super.onOptionsItemSelected(item);
		
		if(item.getItemId() == R.id.share_data){
			// Adds the finalize/cancel bar to the views the adapter hides when sharing as an
			// image, so the bar is left out of the capture; each selection adds it once more.
			this.sectionsAndConferenceAdapter.getViewsToBeGoneOnShareAsImage().add(this.finalizeAndCancelActivityContainer);
			ActionManageSharingConferenceData actionShareData = new ActionManageSharingConferenceData(this, this.sectionsAndConferenceRelativeLayout, this.sectionsAndConferenceAdapter, this.allowsShowShareData);
			// Runs on the calling thread, which here is the UI thread.
			actionShareData.executeOnCurrentThread();
		}
		
		return true;
	}
	
	@Override
	public void setBackAction(LinkedAction action) {
		// Only passes the action on to the superclass.
		super.setBackAction(action);
	}
	
	/**
	 * The sections may still be loading: their dialog goes with the screen.
	 */
	@Override
	protected void onDestroy() {
		this.processingDialog.dismiss();
		super.onDestroy();
	}

	private void showProcessingDialog() {
		// Each call makes a new dialog and replaces the field, so dismissDialog and onDestroy act
		// on the latest one.
		this.processingDialog =  new ProcessingDialog(this);
		this.processingDialog.setMode(ProcessingDialog.MODE_PROCESSING);
		this.processingDialog.show();
	}
	
	private void dismissDialog() {
		this.processingDialog.dismiss();
	}
	
	/**
	 * The service call runs on a worker thread, and the adapter is only touched back on the UI
	 * thread, where the dialog is also dismissed. If the load throws, the dialog stays until the
	 * screen is destroyed.
	 */
	private void loadAndAddSectionAndConference() {
		this.showProcessingDialog();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The service runs on the worker thread with the intent values and returns a raw
				// ArrayList, which is captured as final for the UI-thread runnable.
				final ArrayList sections = new SectionsAndConferenceService(ActivitySectionsAndConference.this, ActivitySectionsAndConference.this.activityHistoricalId, ActivitySectionsAndConference.this.currentSections, ActivitySectionsAndConference.this.readOnlyMode).getSectionsConference();
				ActivitySectionsAndConference.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ActivitySectionsAndConference.this.sectionsAndConferenceAdapter.addSectionsAndConference(sections);
						ActivitySectionsAndConference.this.dismissDialog();
					}
				});
			}
		}).start();	
	}
	
	private void setCancelAndFinalizeActivityTaskDescriptions(){
		TextView cancelActivityTaskDescription = (TextView) this.findViewById(R.id.cancelActivityTaskDescription);
		// The cancel label comes from the "delete" string resource, and the finalize label from
		// LanguageService.
		cancelActivityTaskDescription.setText(this.getResources().getString(R.string.delete));
		
		TextView finalizeActivityTaskDescription = (TextView) this.findViewById(R.id.finalizeActivityTaskDescription);
		finalizeActivityTaskDescription.setText(LanguageService.getValue(this, "general.finalizeActivity"));
	}
	
	private void showOrHideFinalizeAndCancelActivityContainer() {
		// The bar shows only for a non-consultation, editable task with collected data; for
		// example, readOnlyMode true with hasCollectedData true still hides it.
		if(this.isConsultationActivityTask || !this.hasCollectedData || this.readOnlyMode) {
			this.finalizeAndCancelActivityContainer.setVisibility(View.GONE);
			// The bottom margin kept for the bar is dropped, so the scroll view reaches the bottom
			// of the screen.
			this.removeMarginBottomFromScrollView();
		} else {
			this.finalizeAndCancelActivityContainer.setVisibility(View.VISIBLE);
		}
	}
	
	private void removeMarginBottomFromScrollView(){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.sectionsAndConferenceScrollView.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
	}
	
	/**
	 * Each tap builds a new cancel action.
	 */
	public void cancelActivityTask(View view){
		new ActionCancelActivityTaskFromSectionsAndConference(this).execute();
	}
	
	/**
	 * Each tap builds a new finalize action.
	 */
	public void finalizeActivityTask(View v){
		new ActionFinalizeActivityTask1PrePhotos(this).execute();
	}
}
