/*
 * Drives the login, registration and password-reset screens from home under Robolectric, against
 * the test server. Each test gets a new mobile number because JUnit builds a fresh instance per
 * test. Accounts are set up on the server side first: registered and confirmed for a plain login,
 * or registered only to reach the unverified path. Each test fills in views, taps buttons, finds
 * dialogs by their fragment tags and checks their text. Tests end with the user stored in the app
 * and home showing the account button.
 */
package com.evvovo.passenger;

import static com.evvovo.passenger.Part1Steps.click;
import static com.evvovo.passenger.Part1Steps.dialog;
import static com.evvovo.passenger.Part1Steps.shown;
import static com.evvovo.passenger.Part1Steps.texts;
import static com.evvovo.passenger.Part1Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.evvovo.passenger.core.App;
import com.jaaeek.passenger.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BookingServer;

/** Part 1 jobs 1-3: log in, register, forgot password, each from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private final String mobile = ServerJobs.newMobile();
    /** The number as typed after the preselected +966. */
    private final String typed = mobile.substring(3);

    /**
     * Taps home's login button and returns the activity it started.
     */
    private Activity openLogin(Activity home) throws ClassNotFoundException {
        Run.click(home, R.id.imgLogin);
        return Run.next(home);
    }

    /**
     * Login buttons on home and on the login screen share the id imgLogin, so this tap submits the
     * form rather than opening another screen.
     */
    private void logIn(Activity login, String password) {
        Run.type(login, R.id.txtMobile, typed);
        Run.type(login, R.id.txtPassword, password);
        Run.click(login, R.id.imgLogin);
    }

    @Test
    public void logInFromHomeShowsTheAccountButton() throws Exception {
        Activity home = AppStart.launch();
        // Registering and confirming on the server makes the account active, so the login below
        // succeeds without the verification dialog.
        ServerJobs.register(home, mobile, "secret1");
        ServerJobs.confirm(home, mobile, BookingServer.lastCode(mobile));
        Run.click(home, R.id.imgLogin);
        Intent started = Run.started(home);
        Activity login = Run.open(started);
        // a number longer than a mobile's is refused on the spot, by login and by verify alike
        Run.type(login, R.id.txtMobile, typed + "123456789012");
        Run.type(login, R.id.txtPassword, "secret1");
        for (int button : new int[]{R.id.imgLogin, R.id.tv_verify_account}) {
            Run.click(login, button);
            DialogFragment refused = dialog(login, "genericdialog");
            assertTrue(texts(refused).contains(login.getString(R.string.err_enter_valid_mobile_number)));
            // Each refusal is dismissed and the looper idled, so the next pass finds the new
            // dialog and not the old one.
            refused.dismiss();
            Run.idle(100);
        }
        logIn(login, "secret1");
        // The login screen closes itself on success; only then can its result code and the stored
        // user be checked.
        Run.until(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(mobile, App.getAppHelper().getUser().getMobile());
        // Returns to home with the login's result, after which home must swap the login and
        // register buttons for the account button and show the success dialog.
        Part1Steps.back(home, started, login);
        assertTrue(shown(home, R.id.imgMyAccount));
        assertFalse(shown(home, R.id.imgLogin) || shown(home, R.id.imgRegister));
        assertTrue(texts(dialog(home, "login_success")).contains(home.getString(R.string.login_successful)));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndAnUnverifiedAccountIsActivatedWithTheTextedCode() throws Exception {
        Activity home = AppStart.launch();
        ServerJobs.register(home, mobile, "secret1");
        Activity login = openLogin(home);
        logIn(login, "wrong1");
        assertTrue(texts(dialog(login, "genericdialog")).contains("The mobile number or password is wrong"));
        // A failed login stores no user.
        assertNull(App.getAppHelper().getUser());

        // The right password on an account that was never confirmed brings up the not-verified
        // dialog instead of signing in.
        logIn(login, "secret1");
        DialogFragment inactive = dialog(login, "dlg_not_verified");
        assertTrue(texts(inactive).contains(login.getString(R.string.activate)));
        click(inactive, R.id.button1);
        DialogFragment code = dialog(login, "dlg_verification");
        // Picks a code sure to differ from the one texted: if the last code is "0000" it types
        // "1111", otherwise "0000".
        type(code, R.id.txtVerificationCode, "0000".equals(BookingServer.lastCode(mobile)) ? "1111" : "0000");
        click(code, R.id.imgVerify);
        assertTrue(texts(dialog(login, "err")).contains("The confirmation code is not valid"));

        type(code, R.id.txtVerificationCode, BookingServer.lastCode(mobile));
        click(code, R.id.imgVerify);
        // A correct code signs in and goes straight on to home.
        Activity homeAgain = Run.next(login);
        assertEquals(HomeActivity.class, homeAgain.getClass());
        assertTrue(shown(homeAgain, R.id.imgMyAccount));
        assertEquals(mobile, App.getAppHelper().getUser().getMobile());
    }

    @Test
    public void registerValidatesTheFormThenVerifiesTheNumberAndReachesHome() throws Exception {
        Activity home = AppStart.launch();
        Run.click(home, R.id.imgRegister);
        RegisterActivity register = (RegisterActivity) Run.next(home);
        // Submitting the empty form stops at the first-name check first.
        Run.click(register, R.id.vRegister);
        assertTrue(texts(dialog(register, "genericdialog")).contains(register.getString(R.string.register_form_dialog_error_first_name)));

        Run.type(register, R.id.et_first_name, "Sara");
        Run.type(register, R.id.et_last_name, "Ali");
        Run.type(register, R.id.et_email, mobile + "@mail.test");
        Run.type(register, R.id.txtMobile, typed);
        Run.type(register, R.id.et_password1, "secret1");
        Run.type(register, R.id.et_password2, "secret1");
        Run.click(register, R.id.tvBirthdate);
        // the picker hands over the picked day at the current time of day, here an afternoon
        Calendar picked = Calendar.getInstance();
        picked.set(1990, Calendar.MAY, 1, 15, 30);
        // Calls the picker's callback directly with 15:30 on 1 May 1990; the field shows only the
        // date, and the profile later holds midnight of that day, so the time of day is dropped.
        register.onDateSelected((com.belbelia.dialog2.DateTimeDialog) dialog(register, "picker"), picked.getTime());
        assertEquals("1990-05-01", ((TextView) register.findViewById(R.id.tvBirthdate)).getText().toString());
        // Every other field is now valid, so the missing terms-of-service tick is the only error
        // left.
        Run.click(register, R.id.vRegister);
        assertTrue(texts(dialog(register, "genericdialog")).contains(register.getString(R.string.register_form_dialog_error_tos)));

        ((CheckBox) register.findViewById(R.id.chkTOS)).setChecked(true);
        Run.click(register, R.id.vRegister);
        DialogFragment confirmNumber = dialog(register, "dlg_num");
        // The number is shown with a leading "+"; button2 in this dialog goes on to send the code.
        assertTrue(texts(confirmNumber).contains(register.getString(R.string.sms_will_be_sent_fmt, "+" + mobile)));
        click(confirmNumber, R.id.button2);
        DialogFragment code = dialog(register, "dlg_verification");
        type(code, R.id.txtVerificationCode, BookingServer.lastCode(mobile));
        click(code, R.id.imgVerify);
        // After verification, registration passes through the login screen before reaching home.
        Activity login = Run.next(register);
        assertEquals(LoginActivity.class, login.getClass());
        Activity homeAgain = Run.next(login);
        assertEquals(HomeActivity.class, homeAgain.getClass());
        assertEquals("Sara", App.getAppHelper().getUser().getFirstName());
        assertEquals("1990-05-01 00:00:00", ServerJobs.profile(homeAgain).getBirthdate());
        // registered from the English app, the passenger keeps English
        assertEquals("en", ServerJobs.profile(homeAgain).getLang());
    }

    @Test
    public void forgotPasswordResetsItWithTheTextedTokenAndLogsInWithTheNewOne() throws Exception {
        Activity home = AppStart.launch();
        ServerJobs.register(home, mobile, "secret1");
        Activity login = openLogin(home);
        Run.click(login, R.id.tv_forgot_password);
        Activity request = Run.next(login);
        Run.type(request, R.id.txtMobile, typed);
        Run.click(request, R.id.imgConfirm);
        // The sent-code dialog is found by the tag "dlg_", and tapping its OK brings up the reset
        // dialog.
        DialogFragment sent = dialog(request, "dlg_");
        assertTrue(texts(sent).contains("A password reset code was sent to " + mobile));
        click(sent, R.id.tvDialogOk);

        DialogFragment reset = dialog(request, "RessetPassword");
        // Prefixing "x" makes the code wrong whatever the server sent, so the invalid-code message
        // must appear.
        type(reset, R.id.txtCode, "x" + BookingServer.lastCode(mobile));
        type(reset, R.id.txtPassword, "newpass1");
        type(reset, R.id.txtConfirmPassword, "newpass1");
        click(reset, R.id.vConfirm);
        assertTrue(texts(dialog(request, "genericdialog")).contains("The reset code is not valid"));

        type(reset, R.id.txtCode, BookingServer.lastCode(mobile));
        click(reset, R.id.vConfirm);
        // A valid code and matching passwords return to the login screen with a toast, and from
        // there the app goes on to home, signed in.
        Activity loginAgain = Run.next(request);
        assertEquals("Your password was changed", ShadowToast.getTextOfLatestToast());
        Activity homeAgain = Run.next(loginAgain);
        assertEquals(HomeActivity.class, homeAgain.getClass());
        assertEquals(mobile, App.getAppHelper().getUser().getMobile());
        // The old password no longer gets a token, so the reset really replaced it.
        assertNull(ServerJobs.login(homeAgain, mobile, "secret1").token());
    }
}
