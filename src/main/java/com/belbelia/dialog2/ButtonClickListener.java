/*
 * Routes a generated button's click to the dialog's listener, using the view's Integer tag as the
 * button index; the dialog is dismissed only when the listener returns true.
 */
package com.belbelia.dialog2;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final GenericDialog dialog;

    ButtonClickListener(GenericDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int btnId = (Integer) view.getTag();
        GenericDialogListener listener = dialog.getListener();
        if (listener != null) {
            if (listener.onButtonClick(dialog, btnId)) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }
}
