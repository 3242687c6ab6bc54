/*
 * Handles a finished pattern on AppServices' cover by comparing the pattern string from
 * MaterialLockView with the password that PinStore returns. On a match it shows the correct
 * colours and dismisses the dialog, and AppServices reads that on its next poll as an unlock of
 * the covered app. Otherwise it marks the pattern wrong and shows a toast, and the cover stays
 * open.
 */
package bth.com.applock.services;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.zennolix.R;

import bth.com.applock.views.DisplayMode;
import bth.com.applock.views.MaterialLockView;
import bth.com.applock.views.PatternListener;

import java.util.List;

import unnamed.PinStore;

/**
 * Pattern check of AppServices' cover: the right pattern closes it, a wrong one keeps it.
 */
class CoverPatternListener extends PatternListener {
    private final Context context;
    private final Dialog dialog;
    private final MaterialLockView lockView;

    CoverPatternListener(Context context, Dialog dialog, MaterialLockView lockView) {
        this.context = context;
        this.dialog = dialog;
        this.lockView = lockView;
    }

    @Override
    public void onPatternComplete(List<MaterialLockView.Cell> cells, String pattern) {
        // The stored password is read again on every attempt and compared as a string of cell
        // numbers, such as "1235".
        if (pattern.equals(new PinStore().getPassword(this.context))) {
            lockView.setDisplayMode(DisplayMode.Correct);
            dialog.dismiss();
        } else {
            lockView.setDisplayMode(DisplayMode.Wrong);
            Toast.makeText(context, context.getString(R.string.wrong_attern), Toast.LENGTH_SHORT).show();
        }
        // Called last; the base method is empty.
        super.onPatternComplete(cells, pattern);
    }
}
