/*
 * Runs the app by hand under Robolectric and gives tests a configured first screen. open starts
 * BackendServer and saves it as the app's server and the push SDK's API URL. It then takes the
 * chosen activity, or the launcher, through a full setup. show turns the visible text of the
 * resulting view tree into lines.
 */
package com.cyvavik.umovandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

/**
 * The start: `mvn -B -q test -Dtest=Start [-Dscreen=<activity class>]` runs the app under
 * Robolectric with the backend stand-in up and the app's server settings pointed at it. The
 * manifest's application is created, the screen opens (by default the manifest's launcher) and
 * what it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws ClassNotFoundException {
		// If the screen property is missing or empty, the launcher activity opens.
		System.out.println(show(open(System.getProperty("screen"))));
	}

	public static Activity open(String screen) throws ClassNotFoundException {
		BackendServer backend = BackendServer.start();
		SystemParametersService systemParametersService = new SystemParametersService(RuntimeEnvironment.getApplication());
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		// The host, port and business URL are saved through SystemParametersService, so the app
		// reads them from storage like any other setting.
		systemParameters.setUrl1("127.0.0.1");
		systemParameters.setPort1(backend.getPort());
		systemParameters.setUrlBusiness(backend.getBaseUrl() + "business");
		systemParametersService.update(systemParameters);
		// commit writes synchronously, so the URL is stored before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("br.com.fenvilix.APIURL", backend.getBaseUrl() + "push/").commit();
		// An unknown class name throws ClassNotFoundException. A class that is not an Activity
		// makes asSubclass throw ClassCastException.
		Class<? extends Activity> activityClass = screen == null || screen.isEmpty() ? launcher() : Class.forName(screen).asSubclass(Activity.class);
		// setup drives create, start, postCreate, resume and visible, so the returned activity is
		// already shown.
		return Robolectric.buildActivity(activityClass).setup().get();
	}

	/**
	 * The manifest's launcher activity.
	 */
	private static Class<? extends Activity> launcher() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
		// The first match from the package manager is used. If the manifest has no launcher
		// activity, get(0) throws.
		return Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
	}

	/**
	 * The screen's class and title, then the text (or else the hint) of each shown text view.
	 */
	public static String show(Activity activity) {
		StringBuilder shown = new StringBuilder("Screen: ").append(activity.getClass().getName())
				.append("\nTitle: ").append(activity.getTitle());
		// Starting at the decor view also picks up text views outside the content area, such as a
		// title bar.
		addTexts(activity.getWindow().getDecorView(), shown);
		return shown.toString();
	}

	private static void addTexts(View view, StringBuilder shown) {
		// An invisible or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// Empty text falls back to the hint. When both are empty, or the hint is null, nothing
			// is added. For example, an EditText with no text and the hint "Login" adds the line
			// "EditText: Login".
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (text != null && text.length() > 0) {
				shown.append('\n').append(view.getClass().getSimpleName()).append(": ").append(text);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				addTexts(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
