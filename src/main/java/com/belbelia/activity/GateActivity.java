package com.belbelia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

/**
 * Entry screen that opens once both its timeout has passed and its ResultTask has finished:
 * onReady() runs when the task succeeded (or there is none), onDeferred() when it failed.
 */
public abstract class GateActivity extends Activity {
    private final Handler handler = new Handler();
    /**
     * One Runnable instance, so onDestroy can remove exactly what onCreate posted.
     */
    private final Runnable timeout = new GateTimeout(this);
    private boolean timedOut;
    /**
     * Null while the task is still running.
     */
    private Boolean taskSucceeded;
    /**
     * Set once the gate has opened or the screen is destroyed, so the gate opens at most once.
     */
    private boolean opened;

    protected abstract long getTimeoutMillis();

    /**
     * The work the gate waits for besides its timeout; null when there is none.
     */
    protected abstract ResultTask createResultTask();

    protected void onReady() {
    }

    protected void onDeferred() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timeout is posted before the task starts, so a task that finishes at once still
        // waits for it.
        handler.postDelayed(timeout, getTimeoutMillis());
        ResultTask task = createResultTask();
        if (task == null) {
            // No task counts as success, so onReady runs when the timeout fires.
            taskSucceeded = true;
        } else {
            task.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        // A gate left before it opened stays shut.
        handler.removeCallbacks(timeout);
        opened = true;
        super.onDestroy();
    }

    void onTimeout() {
        timedOut = true;
        openIfDone();
    }

    void onTaskFinished(boolean success) {
        taskSucceeded = success;
        openIfDone();
    }

    private void openIfDone() {
        // Whichever of the timeout and the task report comes second opens the gate.
        if (opened || !timedOut || taskSucceeded == null) {
            return;
        }
        opened = true;
        if (taskSucceeded) {
            onReady();
        } else {
            onDeferred();
        }
    }

    /**
     * One-button alert; with finish true, closing it also closes this screen.
     */
    protected void showAlert(int titleRes, int msgRes, int buttonRes, boolean finish) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setMessage(msgRes)
                .setPositiveButton(buttonRes, null)
                .create();
        if (finish) {
            dialog.setOnDismissListener(new FinishOnDismiss(this));
        }
        dialog.show();
    }
}
