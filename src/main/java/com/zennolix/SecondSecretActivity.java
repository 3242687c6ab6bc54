/*
 * Second security-question screen. It offers the same three questions as FirstSecretActivity but
 * with a single answer field. The spinner and confirm button listeners are built with this
 * activity, which is how they read and set its public fields.
 */
package com.zennolix;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class SecondSecretActivity extends BaseActivity {
    /**
     * Value before the spinner reports any selection; public so SecondQuestionSelectListener,
     * built with this activity, can reach it.
     */
    public int selectedQuestion = 1;
    public EditText answerEdit;
    public Button confirmButton;
    public Spinner questionSpinner;
    /**
     * Not assigned anywhere in this class.
     */
    public String selectedAnswer;
    public ArrayAdapter<String> questionAdapter;
    public String[] questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_second);
        this.questionSpinner = (Spinner)this.findViewById(R.id.spinner);
        this.confirmButton = (Button)this.findViewById(R.id.bt_confirm);
        this.answerEdit = (EditText)this.findViewById(R.id.et_answer);
        // Same three strings in the same order as FirstSecretActivity, so a spinner position names
        // the same question on both screens.
        this.questions = new String[3];
        this.questions[0] = getResources().getString(R.string.question1);
        this.questions[1] = getResources().getString(R.string.question2);
        this.questions[2] = getResources().getString(R.string.question3);
        this.questionAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, questions);
        this.questionAdapter
                .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        this.questionSpinner.setAdapter(this.questionAdapter);
        // Both listeners receive this activity rather than copies of the fields, so they read the
        // current spinner state and answer text.
        this.questionSpinner.setOnItemSelectedListener(new SecondQuestionSelectListener(this));
        this.confirmButton.setOnClickListener(new SecondSecretClickListener(this));
    }
}
