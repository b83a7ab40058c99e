/*
 * Shows one web page full-screen inside a fragment, with a centred grey label and a thin progress
 * bar at the bottom while the page loads. onCreate builds the two fade animations once.
 * onCreateView then builds the whole layout in code, wires the WebView callbacks and loads the
 * "url" argument only when a connection is available. loadPage calls resetLayout to show the label
 * and bar and hide the page, and onPageFinished swaps them back. A missing connection, null
 * arguments or a reported load error each finish the host activity.
 */
package br.com.fenvilix;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class WebPageFragment extends Fragment {

	private WebView webView;
	private ProgressBar progressBar;

	/**
	 * Both animations are shared by titleView and webView: fade-out goes with hiding a view and
	 * fade-in with showing one.
	 */
	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Hiding takes 500 ms and speeds up, while showing takes 250 ms and slows down.
		fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(500);

		fadeInAnimation = new AlphaAnimation(0f, 1f);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(250);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);

		RelativeLayout layout = new RelativeLayout(getActivity());
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.WHITE);


		//note: placeholder text shown while the page loads
		params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		titleView = new TextView(getActivity());
		titleView.setLayoutParams(params);
		titleView.setText("www.sample-host.example");
		titleView.setTextSize(24);
		titleView.setTextColor(Color.parseColor("#DDDDDD"));

		layout.addView(titleView);

		//note: web view
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(final WebView view, final int newProgress) {
				updateProgress(newProgress);
			}
		});

		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(final WebView view, final String url) {
				super.onPageFinished(view, url);

				// Hides the label and bar and shows the page, reversing what resetLayout set up
				// before loading.
				titleView.startAnimation(fadeOutAnimation);
				titleView.setVisibility(View.GONE);

				webView.startAnimation(fadeInAnimation);
				webView.setVisibility(View.VISIBLE);

				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any reported load error closes the host activity instead of showing an error.
				getActivity().finish();
			}
		});	

		layout.addView(webView);


		//note: progressbar
		params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, (int) (3 * getResources().getDisplayMetrics().density));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(params);
		progressBar.setMax(100);

		layout.addView(progressBar);

		//note: load the page only when a connection is available
		if(ConnectivityHelper.isConnected(getActivity())){
			loadPage();
		}else{
			// The layout is still returned below, even though the activity is finishing.
			Toast.makeText(getActivity(), getString(R.string.smartp_noconnection), Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}

		return layout;
	}

	/**
	 * Receives values from 0 to 100 from onProgressChanged, matching the bar's setMax(100).
	 */
	public void updateProgress(final int progress){
		this.progressBar.setProgress(progress);
	}

	private void loadPage(){
		resetLayout();

		Bundle params = getArguments();
		if(params != null){
			webView.loadUrl(params.getString("url"));
		}else{
			getActivity().finish();
		}
	}

	/**
	 * Puts the views into the loading state: the bar at zero, the page hidden and the label shown.
	 */
	private void resetLayout(){
		progressBar.setProgress(0);

		webView.startAnimation(fadeOutAnimation);
		webView.setVisibility(View.GONE);

		titleView.startAnimation(fadeInAnimation);
		titleView.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.VISIBLE);
	}

}
