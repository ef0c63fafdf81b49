/*
 * Common base for the app's screens. Every onCreate applies a fade transition, creates
 * OtpPreferences and installs a CrashReportHandler as the default uncaught exception handler, and
 * back navigation repeats the fade. Subclasses call setupToolbar after setContentView to get an up
 * arrow that goes through onBackPressed.
 */
package com.obdaren.emoney.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.obdaren.emoney.util.OtpPreferences;
import com.pede.emoney.R;

public abstract class BaseActivity extends AppCompatActivity {
	private OtpPreferences otpPreferences;
	
	private final String newline = "\n";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		 super.onCreate(savedInstanceState);
		 this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		 otpPreferences = new OtpPreferences(this);
		 // The default handler is static and process-wide, so each newly created activity replaces
		 // the previous handler and becomes the one crash reports are started from.
		 Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
	}
	protected final void setupToolbar(Toolbar toolbar) {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
