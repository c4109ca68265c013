/*
 * Launcher activity that pushes the calculator view first and hands it the recognizer's best
 * match. The menu id opens settings through createView; any other id yields no view, so showView
 * does nothing for it.
 */
package com.soltavan.voicecalc;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import app.ui.screen.MainView;
import app.ui.screen.SettingsView;

import core.activity.BaseActivity;
import core.ui.base.BaseView;

import java.util.ArrayList;

/**
 * The launcher activity: shows the calculator and hands it what the recognizer heard.
 */
public class MainActivity extends BaseActivity {
    /**
     * The request code the speech request must use for its result to be handled; MainViewTest
     * expects 10001.
     */
    public static final int REQUEST_SPEECH = 10001;
    /**
     * Kept so a result reaches the calculator even when another view is on top.
     */
    MainView mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = new MainView(this);
        pushView(mainView);
    }

    @Override
    protected BaseView createView(int id) {
        if (id == R.id.menu) {
            return new SettingsView(this);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled request, another request code or missing data is ignored.
        if (requestCode == REQUEST_SPEECH && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // An empty list leaves the calculator unchanged.
            if (results != null && !results.isEmpty()) {
                // Only the first entry is used, the one the recognizer ranks as its best match.
                mainView.onRecognitionResult(results.get(0));
            }
        }
    }
}
