/*
 * Exercises the dialog fragments on a resumed FragmentActivity: the two-step date and time picker,
 * the button dialog with its index reports, back handling with child fragments, and the error
 * dialog's button and cancel paths. Each step clicks real views and idles the main looper so
 * posted work runs before asserting.
 */
package com.belbelia.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.belbelia.IdRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume so fragments can be shown.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private View show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dlg");
        // Runs the show transaction now so the dialog's view exists when it is returned.
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog.getView();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        // Clicks may post work, such as a dismissal, that only runs when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records each date step, the final choice and cancellations; acceptDate is the answer
     * onDateSelected gives.
     */
    static class DateTimeRecorder implements DateTimeDialogListener {
        boolean acceptDate = true;
        final List<Date> dates = new ArrayList<>();
        Date chosen;
        int cancelled;

        @Override
        public void onDialogCancelled(DateTimeDialog dialog) {
            cancelled++;
        }

        @Override
        public boolean onDateSelected(DateTimeDialog dialog, Date date) {
            dates.add(date);
            return acceptDate;
        }

        @Override
        public void onDateTimeSelected(DateTimeDialog dialog, Date date) {
            chosen = date;
        }
    }

    @Test
    public void dateThenTimePickedGivesTheChosenDate() {
        DateTimeRecorder listener = new DateTimeRecorder();
        DateTimeDialog dialog = DateTimeDialog.newInstance(new Date(), "When?").setListener(listener);
        View root = show(dialog);
        // Child 0 holds the date picker, child 1 the time picker.
        ViewSwitcher switcher = (ViewSwitcher) root.findViewById(IdRes.aa_switcher);

        ((DatePicker) root.findViewById(IdRes.aa_vDatePicker)).updateDate(2031, Calendar.MAY, 17);
        // With the date accepted, Next moves to the time step.
        click(root, IdRes.aa_vNext);
        assertEquals(1, switcher.getDisplayedChild());

        TimePicker timePicker = (TimePicker) root.findViewById(IdRes.aa_vTimePicker);
        timePicker.setCurrentHour(14);
        timePicker.setCurrentMinute(35);
        // Next on the time step reports the combined date and time.
        click(root, IdRes.aa_vNext);

        Calendar c = Calendar.getInstance();
        c.setTime(listener.chosen);
        assertEquals(2031, c.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, c.get(Calendar.MONTH));
        assertEquals(17, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(35, c.get(Calendar.MINUTE));
        // Seconds are zeroed even though the start date was the current time.
        assertEquals(0, c.get(Calendar.SECOND));

        // Cancel on the time step only goes back; on the date step it closes and reports.
        click(root, IdRes.aa_vCancel);
        assertEquals(0, switcher.getDisplayedChild());
        assertEquals(0, listener.cancelled);
        click(root, IdRes.aa_vCancel);
        assertEquals(1, listener.cancelled);
        // The closing cancel also removes the fragment from the manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dlg"));
    }

    @Test
    public void rejectedDateKeepsTheDateStep() {
        DateTimeRecorder listener = new DateTimeRecorder();
        listener.acceptDate = false;
        // Built with a null date and no title argument.
        View root = show(DateTimeDialog.newInstance(null).setListener(listener));

        click(root, IdRes.aa_vNext);
        assertEquals(1, listener.dates.size());
        // onDateSelected returning false keeps the switcher on the date step after being asked
        // once.
        assertEquals(0, ((ViewSwitcher) root.findViewById(IdRes.aa_switcher)).getDisplayedChild());
    }

    static class ButtonRecorder implements GenericDialogListener {
        final List<Integer> actions = new ArrayList<>();
        /**
         * The value onButtonClick returns; false keeps the dialog open.
         */
        boolean close = true;

        @Override
        public boolean onButtonClick(GenericDialog dialog, int actionId) {
            actions.add(actionId);
            return close;
        }
    }

    @Test
    public void genericDialogButtonsReportTheirIndex() {
        ButtonRecorder listener = new ButtonRecorder();
        GenericDialog dialog = GenericDialog.newInstance(activity, "Title", "Message", "Yes", "No")
                .setListener(listener);
        View root = show(dialog);
        assertEquals("Message", ((TextView) root.findViewById(IdRes.aa_generic_dlg_tv_msg)).getText().toString());
        ViewGroup buttons = (ViewGroup) root.findViewById(IdRes.aa_generic_dlg_buttons);
        // Buttons are laid out in argument order, so No is child 1.
        assertEquals("No", ((TextView) buttons.getChildAt(1)).getText().toString());

        listener.close = false;
        buttons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returning false left the dialog added even though Yes was clicked.
        assertTrue(dialog.isAdded());

        listener.close = true;
        buttons.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each click reports its button's position among the children: Yes 0, No 1.
        assertEquals(List.of(0, 1), listener.actions);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void oneBackPressPopsOneChildFragment() {
        GenericDialog dialog = GenericDialog.newInstance(activity, "Title", "Message", "Yes", "No");
        show(dialog);
        for (int i = 0; i < 2; i++) {
            // Two child fragments on the back stack, each added in its own committed transaction.
            dialog.getChildFragmentManager().beginTransaction().add(new Fragment(), "step" + i).addToBackStack(null).commit();
            dialog.getChildFragmentManager().executePendingTransactions();
        }
        // Both key actions are sent, as a back press is a down then an up event.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dialog.getChildFragmentManager().getBackStackEntryCount());
        // The back press pops one child entry and leaves the dialog itself showing.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void genericDialogWithoutTitleHidesItAndCancelReportsMinusOne() {
        ButtonRecorder listener = new ButtonRecorder();
        // The message here comes from a string resource id rather than text.
        GenericDialog dialog = GenericDialog.newInstance(activity, null, android.R.string.ok, "Ok")
                .setListener(listener);
        View root = show(dialog);
        assertEquals(View.GONE, root.findViewById(IdRes.aa_generic_dlg_tv_title).getVisibility());
        // A null title hides both the title view and the separator.
        assertEquals(View.GONE, root.findViewById(IdRes.aa_vSeparator).getVisibility());
        assertEquals(activity.getString(android.R.string.ok),
                ((TextView) root.findViewById(IdRes.aa_generic_dlg_tv_msg)).getText().toString());

        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the dialog itself reports -1 as the action.
        assertEquals(List.of(-1), listener.actions);
    }

    public static class ErrorHost extends FragmentActivity implements ErrorDialogListener {
        /**
         * -1 marks that no cancel has been reported.
         */
        int cancelledCode = -1;

        @Override
        public void onErrorDialogCancel(ErrorDialog dialog, int errorCode) {
            cancelledCode = errorCode;
        }
    }

    @Test
    public void errorDialogButtonClosesItAndCancelReportsTheCode() {
        ErrorHost host = Robolectric.buildActivity(ErrorHost.class).setup().get();
        // Two error dialogs with the same code, so one is still left after the latest is closed.
        for (int i = 0; i < 2; i++) {
            // 1 is Play services' SERVICE_MISSING
            ErrorDialog.newInstance(1, 9).show(host.getSupportFragmentManager(), "err" + i);
            host.getSupportFragmentManager().executePendingTransactions();
        }
        // getLatestDialog is the second dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button closes the latest dialog without reporting a cancel.
        assertFalse(dialog.isShowing());
        assertEquals(-1, host.cancelledCode);

        ShadowDialog.getShownDialogs().get(0).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the first dialog reports its error code to the hosting activity's listener.
        assertEquals(1, host.cancelledCode);
    }
}
