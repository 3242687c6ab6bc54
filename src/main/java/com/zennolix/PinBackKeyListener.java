/*
 * Adds nothing to PatternBackKeyListener, so back closes the dialog and finishes MainActivity.
 */
package com.zennolix;

/**
 * The PIN dialog's back key: as for the pattern dialog.
 */
class PinBackKeyListener extends PatternBackKeyListener {
    PinBackKeyListener(final MainActivity activity) {
        super(activity);
    }
}
