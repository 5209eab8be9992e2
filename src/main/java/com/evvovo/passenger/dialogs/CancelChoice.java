/*
 * The two outcomes of the cancel-booking prompt: tvOk or tvCancel pressed.
 */
package com.evvovo.passenger.dialogs;

public enum CancelChoice {
    Ok, Cancel
}
