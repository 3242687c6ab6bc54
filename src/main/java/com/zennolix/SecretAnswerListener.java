/*
 * Saves the security question and answer on FirstSecretActivity once the answer has been typed
 * twice identically, then opens SplashActivity. Empty or differing entries only show a toast.
 */
package com.zennolix;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class SecretAnswerListener implements View.OnClickListener {
    final FirstSecretActivity activity;

    SecretAnswerListener(final FirstSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.firstAnswer = activity.answerEdit.getText().toString();
        activity.secondAnswer = activity.reanswerEdit.getText().toString();
        // An empty repeat is reported first; equal entries are then saved unless the first is also
        // empty, and any other pair is reported as a mismatch. For example, "a" and "" gives the
        // empty message, while "a" and "b" gives the mismatch message.
        if (activity.secondAnswer.equals("")) {
            Toast.makeText(activity, activity.getString(R.string.answer_emty), Toast.LENGTH_SHORT)
                    .show();
        } else if (activity.secondAnswer.equals(activity.firstAnswer)) {
            if (!activity.firstAnswer.equals("")) {
                activity.prefsEditor.putInt("question", activity.selectedQuestion);
                activity.prefsEditor.putString("answer", activity.firstAnswer);
                activity.prefsEditor.commit();
                Toast.makeText(activity, activity.getString(R.string.answer_right), Toast.LENGTH_SHORT)
                        .show();

                final Intent intent = new Intent(activity, SplashActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity, activity.getString(R.string.answer_emty), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.reanswer_wrong), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
