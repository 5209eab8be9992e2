/*
 * Callback told which button closed the generic dialog; null means back was pressed.
 */
package com.evvovo.passenger.dialogs;

public interface DialogButtonListener {
    void onButtonClicked(DialogButton pressed);
}
