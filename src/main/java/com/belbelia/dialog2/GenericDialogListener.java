/*
 * Gets the clicked button's index, or -1 on cancel; true dismisses.
 */
package com.belbelia.dialog2;

public interface GenericDialogListener {
    boolean onButtonClick(GenericDialog dialog, int actionId);
}
