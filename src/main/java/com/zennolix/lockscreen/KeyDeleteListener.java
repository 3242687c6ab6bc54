package com.zennolix.lockscreen;

import android.view.View;

/** Click listener that removes the last entered PIN character. */
class KeyDeleteListener implements View.OnClickListener {

	final PinPadController pad;

	KeyDeleteListener(PinPadController pad) {
		this.pad = pad;
	}

	@Override
	public void onClick(View v) {
		// Do nothing if we have no input.
		if (pad.enteredPin.length() == 0)
			return;
		// Decrement entered count and remove the last char.
		pad.enteredCount --;
		// Deletes only the final character; enteredCount drops by one as well so it keeps matching
		// the buffer length.
		pad.enteredPin = pad.enteredPin.replace(pad.enteredPin.length() - 1, pad.enteredPin.length(), "");
		// Refresh the PIN input display.
		pad.updateDots();
	}

}
