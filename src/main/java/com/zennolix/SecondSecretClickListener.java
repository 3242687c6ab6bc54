/*
 * Checks the recovery question and answer entered on SecondSecretActivity against the "question"
 * and "answer" values saved at setup. On a match it clears "first_run" and opens SplashActivity,
 * so the lock type can be chosen again.
 */
package com.zennolix;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class SecondSecretClickListener implements View.OnClickListener {
    final SecondSecretActivity activity;

    SecondSecretClickListener(final SecondSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.selectedAnswer = activity.answerEdit.getText().toString();
        if (!activity.selectedAnswer.equals("")) {
            // Defaults of 1 and an empty answer apply when nothing was saved, and because of the
            // empty-answer check above, an empty stored answer can never match.
            if ((activity.selectedQuestion == activity.prefs.getInt("question", 1))
                    && activity.selectedAnswer.equals(activity.prefs.getString("answer", ""))) {
                activity.prefsEditor.putBoolean("first_run", false);
                activity.prefsEditor.commit();
                final Intent intent = new Intent(activity, SplashActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity, activity.getString(R.string.answer_wrong), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.answer_emty), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
