/*
 * Two-step picker: a ViewSwitcher first shows a DatePicker, then a TimePicker, and showingTime
 * tracks which page is up. Next on the date page stores the chosen day in date and moves on only
 * if the listener's onDateSelected returns true. Next on the time page adds hour and minute to
 * that day and reports it through onDateTimeSelected without dismissing. The starting date and
 * optional title come from the arguments read in onCreate; an empty title lets DateChangedListener
 * show the formatted date instead.
 */
package com.belbelia.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.belbelia.IdRes;
import com.belbelia.LayoutRes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Day-name, day/month/year pattern used for the title when none was supplied; SimpleDateFormat
     * formats it in the default locale.
     */
    private static String DATE_FORMAT = "EEE, dd/MM/yyyy";
    DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
    /**
     * Null or empty when no title argument was given; DateChangedListener then writes the
     * formatted date as the title.
     */
    String title;
    /**
     * Start date from the arguments, replaced by the picked day after Next on the date page; the
     * time step takes its year, month and day from here.
     */
    private Date date;
    private ViewSwitcher switcher;
    private View nextButton;
    private View cancelButton;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private DateTimeDialogListener listener;
    /**
     * False while the date page is shown, true after the switcher moves to the time page; Next and
     * Cancel move the switcher with it, while setShowingTime only sets the flag.
     */
    private boolean showingTime = false;

    /**
     * Built at field initialisation with this, so it is ready when onCreateView passes it to
     * datePicker.init.
     */
    DatePicker.OnDateChangedListener dateChangedListener = new DateChangedListener(this);

    /**
     * Stores only the date; the title stays null, so the title follows the picked date.
     */
    public static DateTimeDialog newInstance(Date date) {
        DateTimeDialog dialog = new DateTimeDialog();
        Bundle args = new Bundle();
        args.putSerializable("date", date);
        dialog.setArguments(args);
        return dialog;
    }

    public static DateTimeDialog newInstance(Date date, String title) {
        DateTimeDialog dialog = new DateTimeDialog();
        Bundle args = new Bundle();
        args.putSerializable("date", date);
        args.putString("title", title);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Does nothing while getDialog() returns null.
     */
    void setDialogTitle(String title) {
        Dialog dlg = getDialog();
        if (dlg != null) dlg.setTitle(title);
    }

    /**
     * Not cached: the target fragment and activity are checked again on every call, and callers
     * skip the callback when this returns null.
     */
    protected DateTimeDialogListener getListener() {
        if (listener != null) {
            return listener;
        } else {
            DateTimeDialogListener listener = null;
            Fragment fragment = getTargetFragment();
            if (fragment instanceof DateTimeDialogListener) {
                listener = (DateTimeDialogListener) fragment;
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof DateTimeDialogListener) {
                    listener = (DateTimeDialogListener) activity;
                }
            }
            return listener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.aa_dlg_date_time_picker, container, false);
        switcher = (ViewSwitcher) rootView.findViewById(IdRes.aa_switcher);
        datePicker = (DatePicker) rootView.findViewById(IdRes.aa_vDatePicker);
        timePicker = (TimePicker) rootView.findViewById(IdRes.aa_vTimePicker);

        nextButton = rootView.findViewById(IdRes.aa_vNext);
        cancelButton = rootView.findViewById(IdRes.aa_vCancel);
        nextButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Shows a 12-hour clock with AM/PM; getCurrentHour still returns 0 to 23, which onClick
        // puts into HOUR_OF_DAY.
        timePicker.setIs24HourView(false);

        // With no date argument the pickers start at the current time.
        Date date = this.date != null ? this.date : new Date();
        final Calendar c = Calendar.getInstance();
        c.setTime(date);

        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);

        // Passing the listener here makes each later date change update the title.
        datePicker.init(year, month, day, dateChangedListener);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        // Called once by hand so the title shows the starting date before the user changes
        // anything.
        dateChangedListener.onDateChanged(datePicker, year, month, day);
        return rootView;
    }

    public DateTimeDialog setListener(DateTimeDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void setShowingTime(boolean showingTime) {
        this.showingTime = showingTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCancelable(false) is called before reading arguments.
        setCancelable(false);

        // Arguments are absent when the dialog was made with the constructor; date and title then
        // stay null and the pickers open at the current time.
        Bundle args = getArguments();
        if (args != null) {
            date = (Date) args.getSerializable("date");
            title = args.getString("title");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        if (dlg != null) {
            // A null or empty title is replaced by the formatted date once onCreateView runs
            // DateChangedListener.
            dlg.setTitle(title);
        }
        return dlg;
    }

    @Override
    public void onClick(View view) {
        DateTimeDialogListener listener = getListener();
        if (view.getId() == IdRes.aa_vNext) {
            if (!showingTime) {
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                int year = datePicker.getYear();

                // Starts from now, so the stored date carries the current hour, minute, second and
                // millisecond until the time step overwrites hour, minute and second.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.YEAR, year);

                date = calendar.getTime();

                if (listener != null) {
                    // A false return keeps the date page showing so the listener can reject the
                    // day, but date has already been updated either way.
                    if (listener.onDateSelected(this, date)) {
                        switcher.showNext();
                        showingTime = true;
                    }
                }
            } else {
                // Uses the day stored in date by the date step, replaces hour and minute and
                // zeroes seconds; milliseconds stay as they were in date.
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                if (listener != null) {
                    // The dialog stays open; the listener decides whether to dismiss it.
                    listener.onDateTimeSelected(this, calendar.getTime());
                }

            }
        } else {
            if (view.getId() == IdRes.aa_vCancel) {
                // Cancel on the time step goes back to the date step; on the date step it calls
                // dismiss() and reports cancellation.
                if (showingTime) {
                    showingTime = false;
                    switcher.showPrevious();
                } else {
                    // dismiss() does not go through onCancel, so the listener is told here;
                    // setCancelable(false) in onCreate means back presses and outside touches do
                    // not close the dialog.
                    dismiss();
                    if (listener != null) {
                        listener.onDialogCancelled(this);
                    }
                }
            }
        }

    }
}
