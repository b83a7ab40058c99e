/*
 * Checks whether each of the three configured server URLs can be reached and shows the result in a
 * message. sync posts to the main looper and runs an AsyncTask: before execution it resets the
 * report and shows a progress dialog, in the background it probes each URL, and afterwards it
 * dismisses the dialog and shows the report. The report has a status section with OK or OFFLINE
 * per URL, then an info section with each probed URL and the current URL index.
 */
package com.cyvavik.umovandroid.sync;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class CommunicationTest {

    private Activity activity;
    private ProcessingDialog processingDialog;
    private SystemParameters systemParameters;
    private FeatureToggle featureToggle;
    private StringBuilder report;

    public CommunicationTest(Activity activity) {
        this.activity = activity;
        systemParameters = new SystemParametersService(this.activity).getSystemParameters();
        featureToggle = new FeatureToggleService().getFeatureToggle();
    }

    public void sync() {
        // Posting to the main looper creates and runs the AsyncTask on the main thread, where its
        // callbacks must run, so sync can be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable(){
            public void run() {
                new AsyncTask<Void,Integer,Void>() {
                    @Override
                    protected void onPreExecute() {
                        beforeSync();
                    }
                    @Override
                    protected Void doInBackground(Void... params) {
                        return runTestInBackground(params);
                    }
                    @Override
                    protected void onPostExecute(Void result) {
                        finishTest(result);
                    }
                }.execute();
            }
        });
    }

    private void beforeSync() {
    	// A new builder for each run, so reports from earlier runs do not pile up.
    	report = new StringBuilder();
    	showProcessingDialog();
    }

    private void afterSync() {
        dismissProcessingDialog();
        MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage("", report.toString(), null, false, null);
    }

    private Void runTestInBackground(Void... params) {
        doTest();
        return null;
    }

    protected void finishTest(Void result) {
        afterSync();
    }

    private void showProcessingDialog() {
        processingDialog = new ProcessingDialog(activity);
        processingDialog.show();
    }

    private void dismissProcessingDialog() {
        processingDialog.dismiss();
    }

    private void doTest() {
        processingDialog.setMode(ProcessingDialog.MODE_SENDING_DATA);
        UrlRotator urlRotator = new UrlRotator(activity);
        StringBuilder statusHttp = new StringBuilder();
        StringBuilder status = new StringBuilder();
        statusHttp.append(LanguageService.getValue(activity, "communicationTest.status"));
        statusHttp.append('\n');
        status.append(LanguageService.getValue(activity, "communicationTest.info"));
        status.append('\n');
        // Covers URL1 to URL3 in turn.
        for(int urlIndex=1; urlIndex<4; urlIndex++) {
        	try {
				StringBuilder urlLine = new StringBuilder("URL").append(urlIndex).append(": ");
				statusHttp.append(urlLine);
				status.append(urlLine);
	            // An empty configured URL is reported OFFLINE without any connection attempt; its
	            // info line shows only the label.
	            if ((urlIndex==1 && systemParameters.getUrl1().length()==0) ||
	            	(urlIndex==2 && systemParameters.getUrl2().length()==0) ||
	            	(urlIndex==3 && systemParameters.getUrl3().length()==0) ) {
	                statusHttp.append("OFFLINE");
	            }
	            else {
	            	status.append(urlRotator.getServerExecutableUrl(urlIndex));
	            	String url = urlRotator.buildUrlWithPath(99, urlIndex);
	            	int returnConnection = makeConnection(url, systemParameters);
	            	if (isCommunicationTestSuccessful(returnConnection)) {
	            		statusHttp.append("OK");
	            	}
	            	else {
	            		// A non-200 response is thrown here so it shares the catch below; any
	            		// Throwable while probing, including errors from UrlRotator, also marks
	            		// the URL OFFLINE.
	            		throw new Exception();
	            	}
	            }
	        }
	        catch(Throwable t) {
				statusHttp.append("OFFLINE");
	        }
	        // Both sections get a line break after each URL, whatever the outcome.
	        statusHttp.append('\n');
	        status.append('\n');
		}
        // Ends the info section with the active URL, for example "URL2" when the current index is
        // 2.
        status.append(LanguageService.getValue(activity, "communicationTest.currentUrl")).append(' ').append("URL").append(systemParameters.getCurrentUrlIndex());
        // The status section comes first, then a blank line, then the info section.
        report.append(statusHttp).append('\n').append(status);
    }

    private int makeConnection(final String urlStr, SystemParameters systemParameters) {
        HttpConnector httpConnector = new HttpConnector(activity);
        // Sends no body; only the response code is used.
        HttpConnectorResult httpConnectorResult = httpConnector.connect(urlStr, (byte[]) null);
        return httpConnectorResult.getResponseCode();
    }

    private boolean isCommunicationTestSuccessful(int status) {
        // Only exactly 200 counts as reachable. For example, 204 or 301 is reported OFFLINE.
        return (status == 200);
    }
}
