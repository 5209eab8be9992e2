/*
 * Callbacks from DateTimeDialog; onDateSelected returns whether to go on from the date page to the
 * time page.
 */
package com.belbelia.dialog2;

import java.util.Date;

public interface DateTimeDialogListener {
    void onDialogCancelled(DateTimeDialog dialog);

    boolean onDateSelected(DateTimeDialog dialog, Date date);

    void onDateTimeSelected(DateTimeDialog dialog, Date date);
}
