/*
 * Records the spinner position of the chosen security question in
 * FirstSecretActivity.selectedQuestion, which SecretAnswerListener later saves under the
 * "question" key.
 */
package com.zennolix;

import android.view.View;
import android.widget.AdapterView;

class QuestionSelectListener implements AdapterView.OnItemSelectedListener {
    final FirstSecretActivity activity;

    QuestionSelectListener(final FirstSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int pos,
                               final long id) {
        activity.selectedQuestion = pos;
    }

    /**
     * Clearing the choice leaves the last selected position in place.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {

    }
}
