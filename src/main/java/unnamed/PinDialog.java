/*
 * Collects a four-digit PIN on a full-screen translucent dialog and, a moment after the fourth
 * digit, checks or records it according to mode. Key clicks go to onClick, which edits pinInput,
 * redraws the dots and on the fourth digit posts the dialog itself as a Runnable. run then takes
 * the entry, clears it, and either stores a confirmed PIN, hands a first entry to the confirm
 * screen, or compares it with the PinStore value. Modes 0 and 1 leave by starting another screen
 * and finishing the host, so their context must be an Activity; mode 2 only ever dismisses itself.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zennolix.BackgroundActivity;
import com.zennolix.MainActivity;
import com.zennolix.PinActivity;
import com.zennolix.PinConfirmActivity;
import com.zennolix.R;

/**
 * The four-digit PIN dialog. Mode 0 confirms the new PIN pinCode and stores it; mode 1 serves
 * PinActivity: a new PIN, or with "first_run" set a check of the stored one that opens
 * MainActivity; mode 2 serves the app-lock service: a check that just closes the dialog.
 */
public class PinDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener, Runnable {
    /**
     * A key's index in this array is the digit it types, so img_big_circle_7 appends 7.
     */
    private static final int[] digitKeys = {R.id.img_big_circle_0, R.id.img_big_circle_1,
            R.id.img_big_circle_2, R.id.img_big_circle_3, R.id.img_big_circle_4,
            R.id.img_big_circle_5, R.id.img_big_circle_6, R.id.img_big_circle_7,
            R.id.img_big_circle_8, R.id.img_big_circle_9};
    private final Context context;
    /**
     * The first entry that mode 0 must match; the other modes never read it.
     */
    private final String pinCode;
    private final int mode;
    private final SharedPreferences prefs;
    private final PinStore store;
    /**
     * Dot i shows as filled while more than i digits are typed.
     */
    private final ImageView[] dots = new ImageView[4];
    /**
     * Replaced when run fires; it never holds more than four digits, since onClick adds at most
     * one digit per click and only below four.
     */
    private StringBuilder pinInput = new StringBuilder();

    public PinDialog(Context context, String pinCode, int mode, SharedPreferences prefs, PinStore store) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.pinCode = pinCode;
        this.mode = mode;
        this.prefs = prefs;
        this.store = store;
        View pinView = LayoutInflater.from(context).inflate(R.layout.pop_up_dialog_pin, null);
        // The background setting is an index into BackgroundActivity.backgrounds, 0 while never
        // chosen.
        pinView.findViewById(R.id.viewManPopUpLock).setBackgroundResource(
                BackgroundActivity.backgrounds[prefs.getInt(PreferenceKeys.backgroundKey, 0)]);
        dots[0] = (ImageView) pinView.findViewById(R.id.img_small_circle_1);
        dots[1] = (ImageView) pinView.findViewById(R.id.img_small_circle_2);
        dots[2] = (ImageView) pinView.findViewById(R.id.img_small_circle_3);
        dots[3] = (ImageView) pinView.findViewById(R.id.img_small_circle_4);
        for (int key : digitKeys) {
            pinView.findViewById(key).setOnClickListener(this);
        }
        pinView.findViewById(R.id.imgBackSpace).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(pinView);
        if (mode == 2) {
            // Covers another app, so it is a window above other apps that back cannot close.
            getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            setCancelable(false);
        } else {
            // Only modes 0 and 1 react to back, and they finish the host activity through
            // onCancel.
            setOnCancelListener(this);
        }
    }

    /**
     * Buzzes for 40 ms; onClick calls it on every key press while the vibration setting, on by
     * default, is set.
     */
    public static void vibrate(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBackSpace) {
            // Backspace on an empty entry changes nothing, but still vibrates and redraws.
            if (pinInput.length() > 0) {
                pinInput.deleteCharAt(pinInput.length() - 1);
            }
        } else if (pinInput.length() < 4) {
            // Once four digits are in, further digit keys are ignored until run resets the entry.
            for (int digit = 0; digit < digitKeys.length; digit++) {
                if (digitKeys[digit] == view.getId()) {
                    pinInput.append(digit);
                }
            }
            // As in MainActivity, the check runs 250 ms after the fourth digit is shown.
            if (pinInput.length() == 4) {
                // run reads pinInput when it fires, not when it is posted.
                new Handler().postDelayed(this, 250);
            }
        }
        // Vibration and the dot redraw follow every click, backspace included.
        if (prefs.getBoolean(PreferenceKeys.patternVibrationKey, true)) {
            vibrate(context);
        }
        showDots();
    }

    private void showDots() {
        for (int i = 0; i < dots.length; i++) {
            // With two digits typed, dots 0 and 1 get sochon and dots 2 and 3 get small_circle.
            dots[i].setBackgroundResource(i < pinInput.length() ? R.drawable.sochon : R.drawable.small_circle);
        }
    }

    @Override
    public void run() {
        String pin = pinInput.toString();
        // The entry is cleared before any outcome, so a failed try starts again from four empty
        // dots.
        pinInput = new StringBuilder();
        showDots();
        if (mode == 0) {
            // In mode 0 a match stores the PIN, records PIN as the lock type (1) and sets
            // first_run, which makes mode 1 check from then on instead of record.
            if (pin.equals(pinCode)) {
                store.setPassword(context, pin);
                prefs.edit().putInt("lock", 1).putBoolean("first_run", true).commit();
                openMain();
            } else {
                Toast.makeText(context, context.getString(R.string.not_match_try_again), Toast.LENGTH_SHORT).show();
                // A mismatch starts the whole set-up over at PinActivity.
                leaveFor(new Intent(context, PinActivity.class));
            }
        } else if (mode == 1 && !prefs.getBoolean("first_run", false)) {
            // Mode 1 while first_run is unset records a new PIN: the entry goes to
            // PinConfirmActivity as "pinLock" to be typed a second time.
            Intent intent = new Intent(context, PinConfirmActivity.class);
            intent.putExtra("pinLock", pin);
            leaveFor(intent);
        } else if (pin.equals(store.getPassword(context))) {
            // Mode 1 with first_run set, and mode 2, check the stored PIN; while nothing is stored
            // getPassword gives null, so every entry fails.
            if (mode == 1) {
                openMain();
            } else {
                dismiss();
            }
        } else {
            // A wrong PIN leaves the dialog open with empty dots for another try.
            Toast.makeText(context, context.getString(R.string.error_password), Toast.LENGTH_SHORT).show();
        }
    }

    private void openMain() {
        Intent intent = new Intent(context, MainActivity.class);
        // Clearing the task keeps back from returning to the lock or set-up screens behind
        // MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        leaveFor(intent);
    }

    /**
     * Starts the next screen and then finishes the host, which needs context to be an Activity;
     * mode 2 never reaches here.
     */
    private void leaveFor(Intent intent) {
        context.startActivity(intent);
        dismiss();
        ((Activity) context).finish();
    }

    /**
     * Back closes the screen that shows the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        ((Activity) context).finish();
    }
}
