package com.zennolix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bth.studio.BroadcastProcess;

import unnamed.ActivityGuard;
import unnamed.PermissionChecker;

/**
 * Lets the user choose between a PIN and a pattern lock, and skips the choice when
 * "first_run" is set.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
	public Button patternButton;
	public Button pinButton;
	public int lockType;
	public boolean firstRun;

	/**
	 * void openNextScreen() method is used to open lock screen depending on your choice.
	 */
	void openNextScreen() {
		// Type 1 opens the PIN screen and type 2 the pattern screen; any other value leaves the
		// splash screen open.
		if (lockType == 1) {
			startActivity(new Intent(this, PinActivity.class));
			this.finish();
		} else if (lockType == 2) {
			startActivity(new Intent(this, LockViewActivity.class));
			this.finish();
		}
	}

	@Override
    public void onClick(final View view) {
        final int id = view.getId();

        switch(id) {
			case R.id.btPartern:
				lockType = 2;
				// The choice is committed before navigating, so it is on disk when the next screen
				// reads "lock".
				prefsEditor.putInt("lock", lockType);
				prefsEditor.commit();
				this.openNextScreen();
				break;

			case R.id.btPin:
				lockType = 1;
				prefsEditor.putInt("lock", lockType);
				prefsEditor.commit();
				this.openNextScreen();
				break;

			default:
				break;
        }
    }

	/**
	 * In onCreate(Bundle) method, initializes all variables and UI.
	 * Depending on your choice, onClick(View) either shows Pattern screen or PIN screen.
	 */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spash);

		final ActivityGuard guard = new ActivityGuard(this);
		guard.attach(this);
		guard.verify(this);
		guard.attachContext(this);

		final PermissionChecker checker = new PermissionChecker();
		checker.check(this);

		BroadcastProcess.initialize(this);
		BroadcastProcess.start(this);

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		patternButton = (Button) findViewById(R.id.btPartern);
		pinButton = (Button) findViewById(R.id.btPin);

		patternButton.setOnClickListener(this);
		pinButton.setOnClickListener(this);

		// With no stored "lock" value, the pattern screen (type 2) is used.
		lockType = prefs.getInt("lock", 2);

		firstRun = prefs.getBoolean("first_run", false);

		// The key read here is "first_run", which a stored lock sets and a recovery answer clears,
		// so its default of false shows the buttons.
		if (firstRun) {
			this.openNextScreen();
		}
	}
}
