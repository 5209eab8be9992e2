/*
 * Identifies which control closed the generic dialog, including its image button.
 */
package com.evvovo.passenger.dialogs;

public enum DialogButton {
    ImageButton,
    Button1,
    Button2
}
