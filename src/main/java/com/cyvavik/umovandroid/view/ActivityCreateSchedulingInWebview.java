package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.umovandroid.action.ActionBackFromWebCreateScheduling;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * The management panel's scheduling view, loaded from the URL it is handed; leaving asks first.
 */
public class ActivityCreateSchedulingInWebview extends TTActionBarActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		WebView webView = new WebView(this);
		setContentView(webView);
		setBackAction(new ActionBackFromWebCreateScheduling(this));
		new UMovUtils(this).addSettingsOnWebView(webView, new WebViewClient(), new WebChromeClient());
		webView.loadUrl(getIntent().getStringExtra("CREATE_SCHEDULING_URL"));
	}
}
