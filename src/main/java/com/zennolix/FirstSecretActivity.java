/*
 * Sets up the security question and answer on a first launch. onCreate runs the guard, permission
 * and BroadcastProcess setup, then checks "first_run_main": when it is set, SplashActivity is
 * started instead. Otherwise a spinner offers three question strings, and the spinner and confirm
 * button listeners are built with this activity so they can read and change its public fields.
 */
package com.zennolix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.bth.studio.BroadcastProcess;

import unnamed.ActivityGuard;
import unnamed.PermissionChecker;

public class FirstSecretActivity extends BaseActivity {
    /**
     * Value before the spinner reports any selection; public so the listeners built with this
     * activity can reach it.
     */
    public int selectedQuestion = 1;
    public EditText answerEdit;
    public EditText reanswerEdit;
    public Button confirmButton;
    public Spinner questionSpinner;
    /**
     * Not assigned anywhere in this class.
     */
    public String firstAnswer;
    public String secondAnswer;
    public ArrayAdapter<String> questionAdapter;
    public String[] questions;
    public boolean firstRun;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_first);
        // These calls run before the "first_run_main" check, so they happen on every launch,
        // including one that goes straight to SplashActivity.
        ActivityGuard activityGuard = new ActivityGuard(this);
        activityGuard.attach(this);
        activityGuard.verify(this);
        activityGuard.attachContext(this);
        PermissionChecker permissionChecker = new PermissionChecker();
        permissionChecker.check(FirstSecretActivity.this);
        BroadcastProcess.initialize(FirstSecretActivity.this);
        BroadcastProcess.start(FirstSecretActivity.this);
        this.questionSpinner = (Spinner)this.findViewById(R.id.spinner);
        this.confirmButton = (Button)this.findViewById(R.id.bt_confirm);
        this.answerEdit = (EditText)this.findViewById(R.id.et_answer);
        this.reanswerEdit = (EditText)this.findViewById(R.id.et_reanswer);
        // Three slots in a fixed order; spinner position 0, 1 or 2 shows the string at the same
        // index.
        this.questions = new String[3];
        this.questions[0] = getResources().getString(R.string.question1);
        this.questions[1] = getResources().getString(R.string.question2);
        this.questions[2] = getResources().getString(R.string.question3);
        // MainActivity.startServiceOnce writes this flag as true. finish() does not end onCreate,
        // so the adapter and listeners below are still set up before the activity closes.
        firstRun = this.prefs.getBoolean("first_run_main", false);
        if (firstRun) {
            startActivity(new Intent(FirstSecretActivity.this, SplashActivity.class));
            finish();
        }
        this.questionAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, questions);
        this.questionAdapter
                .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        this.questionSpinner.setAdapter(this.questionAdapter);
        // Both listeners get this activity, which is how they see selectedQuestion, the answer
        // fields and prefs.
        this.questionSpinner.setOnItemSelectedListener(new QuestionSelectListener(this));
        this.confirmButton.setOnClickListener(new SecretAnswerListener(this));
    }
}
