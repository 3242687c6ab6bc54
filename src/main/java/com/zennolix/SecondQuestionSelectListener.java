/*
 * Records the spinner position of the question picked on the recovery screen in
 * SecondSecretActivity.selectedQuestion, where SecondSecretClickListener compares it with the
 * saved "question" value.
 */
package com.zennolix;

import android.view.View;
import android.widget.AdapterView;

class SecondQuestionSelectListener implements AdapterView.OnItemSelectedListener {
    final SecondSecretActivity activity;

    SecondQuestionSelectListener(final SecondSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int pos,
                               final long id) {
        activity.selectedQuestion = pos;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {

    }
}
