/*
 * Keeps the dialog title in step with the date picker: each change builds a Calendar for the
 * picked day and, when no title was given, shows it formatted with the dialog's dateFormat.
 */
package com.belbelia.dialog2;

import android.text.TextUtils;
import android.widget.DatePicker;

import java.util.Calendar;

class DateChangedListener implements DatePicker.OnDateChangedListener {
    final DateTimeDialog dialog;

    DateChangedListener(DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, day);
        if (TextUtils.isEmpty(dialog.title))
            dialog.setDialogTitle(dialog.dateFormat.format(c.getTime()));
    }
}
