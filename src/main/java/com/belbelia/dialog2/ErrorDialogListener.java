/*
 * Receives ErrorDialog's cancellation along with the error code it showed.
 */
package com.belbelia.dialog2;

public interface ErrorDialogListener {
    void onErrorDialogCancel(ErrorDialog dialog, int errorCode);
}
