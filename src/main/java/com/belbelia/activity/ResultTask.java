package com.belbelia.activity;

/**
 * Work a GateActivity waits for besides its timeout, e.g. a server check. run() starts it on the
 * main thread; the task then reports once, now or later from a callback, with finish(success).
 */
public abstract class ResultTask {
    private GateActivity gate;

    protected abstract void run();

    final void start(GateActivity gate) {
        // The gate must be set before run(), since run() may call finish() at once.
        this.gate = gate;
        run();
    }

    protected final void finish(boolean success) {
        gate.onTaskFinished(success);
    }
}
