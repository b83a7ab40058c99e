/*
 * Shows WebPageFragment filling the window, with the launching intent's extras as its arguments.
 */
package br.com.fenvilix;

import android.app.Activity;
import android.os.Bundle;

// Example host of WebPageFragment: the intent's extras, with the page's "url", become its arguments.
public class WebPageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the added fragment from the saved state, so
		// adding it again would stack a second one.
		if (savedInstanceState == null) {
			WebPageFragment fragment = new WebPageFragment();
			fragment.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
