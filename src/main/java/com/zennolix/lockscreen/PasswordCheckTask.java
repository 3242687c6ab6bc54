package com.zennolix.lockscreen;

import android.widget.Toast;

import com.zennolix.R;

/**
 * Compares the entered PIN with the stored one; on a match it closes the lockscreen and clears the
 * locked flag.
 */
class PasswordCheckTask implements Runnable {

	final PinPadController pad;

	PasswordCheckTask(PinPadController pad) {
		this.pad = pad;
	}

	@Override
	public void run() {
		// Get the entered pin.
		String inputPin = pad.enteredPin.toString();
		// Get the saved pin.
		String savedPin = pad.pinStore.getPassword(pad.context);
		// Compare the entered pin with the saved one.
		if (inputPin.equals(savedPin)) {
			// Dismiss the lockscreen.
			((Lockscreen) pad.context).dismiss();
			AppSettings.getInstance(pad.context).setLocked(false);
		} else
			// Fail. Display a toast.
			Toast.makeText(pad.context, pad.context.getString(R.string.error_password), Toast.LENGTH_SHORT).show();
		// Clear the entered PIN.
		pad.enteredCount = 0;
		// Input is cleared on success and failure alike, so each attempt starts from an empty PIN.
		pad.enteredPin = new StringBuilder();
		// Reset the PIN input circle drawables.
		pad.dot1.setBackgroundResource(R.drawable.small_circle);
		pad.dot2.setBackgroundResource(R.drawable.small_circle);
		pad.dot3.setBackgroundResource(R.drawable.small_circle);
		pad.dot4.setBackgroundResource(R.drawable.small_circle);
	}

}
