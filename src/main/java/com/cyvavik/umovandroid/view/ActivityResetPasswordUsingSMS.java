/*
 * Collects an SMS code and a new password entered twice. It hands these, with the workspace and
 * user taken from the launching intent, to ActionConfirmResetPasswordUsingSMS. Callers must put
 * both ID_EXTRA_* strings into the intent, because they are read only once, in onCreateBusiness.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionConfirmResetPasswordUsingSMS;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityResetPasswordUsingSMS extends TTActionBarActivity {
	/**
	 * The keys carry the full class name, so they cannot clash with extras defined elsewhere.
	 */
	public final static String ID_EXTRA_WORKSPACE = "com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.workspace";
	public final static String ID_EXTRA_USER = "com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.user";
	
	private String workspace;
	private String user;
	
	private EditText codeEditText;
	private EditText passwordEditText;
	private EditText passwordConfirmationEditText;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_reset_password_using_sms);
		
		this.codeEditText = (EditText) this.findViewById(R.id.activity_reset_password_using_sms_code_edit_text);
		this.passwordEditText = (EditText) this.findViewById(R.id.activity_reset_password_using_sms_password_edit_text);
		this.passwordConfirmationEditText = (EditText) this.findViewById(R.id.activity_reset_password_using_sms_password_confirmation_edit_text);
		
		// Either value is null if the caller left out that extra, and it is passed on as null.
		this.workspace = getIntent().getStringExtra(ID_EXTRA_WORKSPACE);
		this.user = getIntent().getStringExtra(ID_EXTRA_USER);
		
		// The back button has an empty title.
		this.setActionBarBackButton("", new ActionBack(this));
	}

	/**
	 * Passes the raw field text unchanged; any check that the code is filled in or that the two
	 * passwords match is left to the action.
	 */
	public void onOkButton(View view) {
		new ActionConfirmResetPasswordUsingSMS(
				this, 
				this.workspace, 
				this.user, 
				this.codeEditText.getText().toString(), 
				this.passwordEditText.getText().toString(), 
				this.passwordConfirmationEditText.getText().toString()).execute();
	}
}
