/*
 * Checks GateActivity's gate: onReady fires only once both the timeout and the result task are
 * done, and a failed task leads to onDeferred, whose alert closes the screen. Time is driven by
 * idling the Robolectric main looper.
 */
package com.belbelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GateActivityTest {
    static class Task extends ResultTask {
        int runs;

        @Override
        protected void run() {
            runs++;
        }
    }

    public static class Gate extends GateActivity {
        /**
         * Static because Robolectric creates the activity itself; open sets it just before
         * building.
         */
        static Task nextTask;
        String outcome = "";

        @Override
        protected long getTimeoutMillis() {
            return 1000;
        }

        @Override
        protected ResultTask createResultTask() {
            return nextTask;
        }

        @Override
        protected void onReady() {
            outcome += "ready";
        }

        @Override
        protected void onDeferred() {
            outcome += "deferred";
            showAlert(android.R.string.dialog_alert_title, android.R.string.untitled, android.R.string.ok, true);
        }
    }

    /**
     * Moves the paused main looper's clock forward, running whatever comes due.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Gate open(Task task) {
        Gate.nextTask = task;
        return Robolectric.buildActivity(Gate.class).setup().get();
    }

    @Test
    public void readyOnlyAfterBothTimeoutAndTask() {
        Task slowTask = new Task();
        Gate gate = open(slowTask);
        // setup has already started the task exactly once.
        assertEquals(1, slowTask.runs);
        advance(1500);
        // 1500 ms is past the 1000 ms timeout, yet nothing fires while the task is unfinished;
        // finishing it then gives ready at once.
        assertEquals("", gate.outcome);
        slowTask.finish(true);
        assertEquals("ready", gate.outcome);

        Task quickTask = new Task();
        gate = open(quickTask);
        quickTask.finish(true);
        // A task done early still waits: at 900 ms there is no outcome, at 1000 ms ready.
        advance(900);
        assertEquals("", gate.outcome);
        advance(100);
        assertEquals("ready", gate.outcome);

        // A null task leaves the timeout as the only condition.
        gate = open(null);
        advance(1000);
        assertEquals("ready", gate.outcome);
    }

    @Test
    public void failedTaskDefersAndItsAlertClosesTheScreen() {
        Task task = new Task();
        Gate gate = open(task);
        task.finish(false);
        advance(1000);
        assertEquals("deferred", gate.outcome);

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before checking.
        advance(0);
        assertTrue(gate.isFinishing());
    }
}
