/*
 * Posted by GateActivity.onCreate after its timeout; running it marks the gate timed out.
 */
package com.belbelia.activity;

class GateTimeout implements Runnable {
    final GateActivity gate;

    GateTimeout(GateActivity gate) {
        this.gate = gate;
    }

    @Override
    public void run() {
        gate.onTimeout();
    }
}
