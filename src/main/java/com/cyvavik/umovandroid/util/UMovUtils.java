package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.umovandroid.lib.util.DateFormatter;

import java.util.Calendar;
import java.util.Date;

public class UMovUtils {

	public UMovUtils(Context context) {
	}

	public static boolean isOreoOrHigherVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	public static boolean isMarshmallowOrHigherVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static void sleep(long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static int convertDpToPixel(Context context, int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	/**
	 * Drops the control characters a reader may send, except enter (\n), tab (\t) and return (\r).
	 */
	public static String removeUnprintableCharactersButKeepEnterTabAndReturn(String text) {
		return text == null ? null : text.replaceAll("[\\p{Cntrl}&&[^\\n\\t\\r]]", "");
	}

	public boolean isToday(Date date) {
		Calendar today = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		return today.get(Calendar.YEAR) == day.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Whether more than the given minutes passed since the date and time (internal format); a
	 * missing or unreadable one counts as expired.
	 */
	public boolean isExpiredDateAndTime(String dateAndTime, int minutesToLive) {
		Date date = new DateFormatter().convertStringInternalFormatToDateAndTime(dateAndTime);
		return date == null || System.currentTimeMillis() - date.getTime() > minutesToLive * 60000L;
	}

	public void openKeyboard(View view, InputMethodManager inputMethodManager) {
		view.requestFocus();
		inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * JavaScript and DOM storage on, pages fitted to the screen, and the clients that follow links
	 * inside the view and report its progress.
	 */
	public void addSettingsOnWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
	}
}
