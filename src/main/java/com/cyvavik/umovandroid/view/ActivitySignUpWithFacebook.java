/*
 * Completes a sign-up that starts from Facebook. The workspace, Facebook token and profile values
 * arrive as intent extras and are shown in a form whose password, city and state sections appear
 * according to the settings properties. On the OK menu item every field goes to
 * ActionActivitySignUpWithFacebookOk. onCreateBusiness binds the views, locks the email field,
 * installs length filters, fills the fields and then hides sections, in that order. For the
 * sshampoo compilation a user-type list is added and its answer sent; otherwise an empty string is
 * sent.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.SettingsProperties;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.ColorUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySignUpWithFacebook extends TTActionBarActivity {

	/**
	 * Intent extra keys a caller uses to start this screen; workspace and token are kept in
	 * fields, while name, email and city are copied straight into the form.
	 */
	public static final String EXTRA_WORKSPACE = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.workspace";
	public static final String EXTRA_FACEBOOK_TOKEN = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookToken";
	public static final String EXTRA_FACEBOOK_NAME = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookName";
	public static final String EXTRA_FACEBOOK_EMAIL = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookEmail";
	public static final String EXTRA_FACEBOOK_LOGIN = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookLoginGenerate";
	public static final String EXTRA_FACEBOOK_CITY = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookCity";

	private EditText name, email, password, passwordConfirmation, city, state;
	/**
	 * Read from EXTRA_FACEBOOK_TOKEN and passed unchanged to the confirm action.
	 */
	private String facebookToken;

	private LinearLayout passwordLinearLayout;
	private TextView passwordTextView;

	private LinearLayout passwordConfirmationLinearLayout;
	private TextView passwordConfirmationTextView;

	private LinearLayout cityLinearLayout;
	private TextView cityTextView;

	private LinearLayout stateLinearLayout;
	private TextView stateTextView;

	private LinearLayout sshampooUserTypeContainer;
	private TTUniqueListNew sshampooUserType;

	/**
	 * Read once at creation; all visibility and compilation checks below use this instance.
	 */
	private SettingsProperties settingsProperties;
	
	private String workspace;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {

		setContentView(R.layout.activity_signup_with_facebook);
		setBackAction(new ActionBack(this));
		
		sshampooUserTypeContainer = (LinearLayout) findViewById(R.id.sshampooUserTypeContainer);
		
		// A missing extra yields null here and is passed on as is to the confirm action.
		workspace = getIntent().getStringExtra(EXTRA_WORKSPACE);
		facebookToken = getIntent().getStringExtra(EXTRA_FACEBOOK_TOKEN);

		settingsProperties = new SettingsPropertiesService(this).getSettingsProperties();

		/* Capturando posições dos editTexts na tela */
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);

		passwordLinearLayout = (LinearLayout) findViewById(R.id.passwordLinearLayout);
		password = (EditText) findViewById(R.id.password);
		passwordTextView = (TextView) findViewById(R.id.passwordTextView);

		passwordConfirmationLinearLayout = (LinearLayout) findViewById(R.id.passwordConfirmationLinearLayout);
		passwordConfirmation = (EditText) findViewById(R.id.passwordConfirmation);
		passwordConfirmationTextView = (TextView) findViewById(R.id.passwordConfirmationTextView);

		cityLinearLayout = (LinearLayout) findViewById(R.id.cityLinearLayout);
		city = (EditText) findViewById(R.id.city);
		cityTextView = (TextView) findViewById(R.id.cityTextView);

		stateLinearLayout = (LinearLayout) findViewById(R.id.stateLinearLayout);
		state = (EditText) findViewById(R.id.state);
		stateTextView = (TextView) findViewById(R.id.stateTextView);

		// Email comes from Facebook and cannot be edited, yet confirm still reads and submits it.
		disableEditText(email);

		/* Inicia filtros nos campos */
		initInputFilters();

		/* Carregando nome, email e cidade nos campos */
		loadValuesIntoEditTexts();

		/* Exibe os campos conforme as settings properties */
		initFieldOnView();
		
		createSshampooUserType();
	}

	private void disableEditText(EditText editText) {

		// Both background and text colors get alpha 102 to dim the field; disabling it and
		// removing focus stop any editing.
		editText.setBackgroundColor(ColorUtils.setAlphaChannelToColor(102, ContextCompat.getColor(this, R.color.transparent_white_1)));
		editText.setTextColor(ColorUtils.setAlphaChannelToColor(102, ContextCompat.getColor(this, R.color.black_1)));
		editText.setEnabled(false);
		editText.setFocusable(false);
	}

	private void initFieldOnView() {
		
		// Each disabled section is hidden at three levels: the input, its label and the wrapping
		// layout. Hidden inputs still exist, and confirm submits their text, which is empty unless
		// filled.
		if (!settingsProperties.isShowPasswordFieldInSignUpFacebook()) {
			
			password.setVisibility(View.GONE);
			passwordTextView.setVisibility(View.GONE);
			passwordLinearLayout.setVisibility(View.GONE);
			
			passwordConfirmation.setVisibility(View.GONE);
			passwordConfirmationTextView.setVisibility(View.GONE);
			passwordConfirmationLinearLayout.setVisibility(View.GONE);
		}

		if (!settingsProperties.isShowCityFieldIndSignUpFacebook()) {
			
			city.setVisibility(View.GONE);
			cityTextView.setVisibility(View.GONE);
			cityLinearLayout.setVisibility(View.GONE);
		}

		if (!settingsProperties.isShowStateFieldInSignUpFacebook()) {
			
			state.setVisibility(View.GONE);
			stateTextView.setVisibility(View.GONE);
			stateLinearLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_signup_with_facebook, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// This local service supplies the icon, while the title tint uses the inherited
		// customThemeService field.
		CustomThemeService customThemeService = new ServiceProvider(this).getService(CustomThemeService.class);

		MenuItem ok = menu.findItem(R.id.menu_ok);
		ok.setTitle(this.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.ok")));
		ok.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_check"));
		ok.setVisible(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled, but only menu_ok triggers confirm.
		super.onOptionsItemSelected(item);

		if (item.getItemId() == R.id.menu_ok) {
			confirm();
		}

		return true;
	}

	private void loadValuesIntoEditTexts() {
		// This runs after initInputFilters, so the extras pass through the length filters: a
		// 120-character name is shown as its first 100.
		name.setText(getIntent().getStringExtra(EXTRA_FACEBOOK_NAME));
		email.setText(getIntent().getStringExtra(EXTRA_FACEBOOK_EMAIL));
		city.setText(getIntent().getStringExtra(EXTRA_FACEBOOK_CITY));
	}

	private void initInputFilters() {
		name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		email.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		password.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		passwordConfirmation.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		city.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		// State accepts at most 2 characters.
		state.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
	}

	private void confirm() {

		// The arguments are positional: workspace, name, email, password, confirmation, city,
		// state, token and user type. Changing their order here would shift values inside the
		// action.
		new ActionActivitySignUpWithFacebookOk(this, workspace, name.getText().toString(), email.getText().toString(),
				password.getText().toString(), passwordConfirmation.getText().toString(), city.getText().toString(),
				state.getText().toString(), facebookToken, getSshampooUserTypeAnswer()).execute();
	}
	
	// ---------------- sshampoo user type -------------------
	
	private void createSshampooUserType() {
		if (isSshampooCompilation()) {

			// Four options with keys "0" to "3"; this code selects none of them.
			List<SimpleModel> answersAvailables = new ArrayList<SimpleModel>(3);
			answersAvailables.add(new SimpleModel("0", "Selecione", ""));
			answersAvailables.add(new SimpleModel("1", "Profissional", ""));
			answersAvailables.add(new SimpleModel("2", "Salão", ""));
			answersAvailables.add(new SimpleModel("3", "Consumidor", ""));

			sshampooUserType = new TTUniqueListNew("Tipo de Usuário", this, answersAvailables, null, true);
			sshampooUserType.setDoNotShowClearButton(true);

			sshampooUserTypeContainer.addView(sshampooUserType.createView(this, false));
			sshampooUserTypeContainer.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isSshampooCompilation() {
		// The comparison ignores case, and getCompilation must return a non-null value.
		return settingsProperties.getCompilation().equalsIgnoreCase("sshampoo");
	}

	private String getSshampooUserTypeAnswer() {
		// The guard avoids touching sshampooUserType, which is null for other compilations; those
		// submit an empty string.
		if(isSshampooCompilation()){
			return sshampooUserType.getAnswerExternalValue();
		}
		return "";
	}

}
