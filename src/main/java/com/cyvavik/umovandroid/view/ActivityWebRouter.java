package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * The web route planner: loads the router URL it is handed; the page reads the schedules and the
 * device position from Android.getWebRouterData().
 */
public class ActivityWebRouter extends TTActionBarActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		WebView webView = new WebView(this);
		setContentView(webView);
		setBackAction(new ActionBack(this));
		new UMovUtils(this).addSettingsOnWebView(webView, new WebViewClient(), new WebChromeClient());
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public String getWebRouterData() {
				return TaskExecutionManager.getInstance().getWebRouterData();
			}
		}, "Android");
		webView.loadUrl(getIntent().getStringExtra("webRouterUrl"));
	}
}
