/*
 * Robolectric tests that drive the account, settings and share screens as a passenger would, with
 * the booking server running in-process behind the SDK calls. A screen is reached by clicking a
 * button and opening the activity that click started. Results are checked on two sides: what is
 * shown (texts, dialogs, toasts) and what the server now holds, read back through
 * ServerJobs.profile. The share test also plants a contacts provider whose fixed rows feed the
 * invite picker.
 */
package com.evvovo.passenger;

import static com.evvovo.passenger.Part1Steps.dialog;
import static com.evvovo.passenger.Part1Steps.shown;
import static com.evvovo.passenger.Part1Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.evvovo.passenger.core.App;
import com.jaaeek.passenger.R;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Part 1 jobs 4-6: the user account, settings and share screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * JUnit builds a new instance for each test method, so each test signs up under its own
     * number; the server keeps passengers for the whole run.
     */
    private final String mobile = ServerJobs.newMobile();

    private Activity open(Activity from, int button) throws ClassNotFoundException {
        Run.click(from, button);
        return Run.next(from);
    }

    @Test
    public void accountShowsTheProfileSavesTheCreditChoiceAndSignsOut() throws Exception {
        Activity home = Part1Steps.signedInHome(mobile);
        Activity account = open(home, R.id.imgMyAccount);
        Run.idle(500);
        List<String> texts = AppStart.visibleTexts(account.getWindow().getDecorView());
        // The expected rows follow from how ServerJobs.register built the passenger: its first and
        // last name joined by a space, the mobile plus "@mail.test" as email, the mobile itself,
        // and a points line formatted with 0.
        for (String shown : new String[]{"Sara Ali", mobile + "@mail.test", mobile, account.getString(R.string.fmt_user_points, 0)}) {
            assertTrue(shown, texts.contains(shown));
        }
        Run.click(account, R.id.chkUsePoints);
        // Polls the server's copy of the profile, so the test passes only once the checkbox change
        // has been saved there.
        Run.until(() -> ServerJobs.profile(App.getInstance()).isUseCredits());
        assertTrue(((CheckBox) account.findViewById(R.id.chkUsePoints)).isChecked());

        Run.click(account, R.id.btnSignOut);
        assertTrue(account.isFinishing());
        assertNull(App.getAppHelper().getUser());
        // Goes back to home through Part1Steps.back with both other arguments null; home must then
        // offer login instead of the account.
        Part1Steps.back(home, null, null);
        assertTrue(shown(home, R.id.imgLogin) && !shown(home, R.id.imgMyAccount));
    }

    @Test
    public void settingsSwitchesTheLanguageAndOpensItsPages() throws Exception {
        Activity home = AppStart.launch();
        // a guest's choice is applied here only
        Run.click(open(home, R.id.imgSettings), R.id.tvArabic);
        assertEquals("ar", Locale.getDefault().getLanguage());

        // The same home activity serves as context for the SDK jobs; setting the helper's user
        // from the server profile makes the app treat the passenger as signed in without the login
        // screen.
        ServerJobs.signIn(home, mobile);
        App.getAppHelper().setUser(ServerJobs.profile(home));
        Activity settings = open(home, R.id.imgSettings);
        assertTrue(AppStart.visibleTexts(settings.getWindow().getDecorView()).contains("اللغة"));
        Run.click(settings, R.id.tvEnglish);
        // Waits for settings to finish, then checks the choice on both sides: the default locale
        // and the lang the server stores for the passenger.
        Run.until(settings::isFinishing);
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("en", ServerJobs.profile(home).getLang());
        assertTrue(AppStart.visibleTexts(open(home, R.id.imgSettings).getWindow().getDecorView()).contains("Language"));

        assertEquals(AboutActivity.class, open(open(home, R.id.imgSettings), R.id.tvAboutApp).getClass());
        assertEquals(FavoritesActivity.class, open(open(home, R.id.imgSettings), R.id.tvFavorites).getClass());
        Activity tos = open(open(home, R.id.imgSettings), R.id.tvTOS);
        // The terms and privacy pages keep their WebView in a private field named webView, read by
        // reflection; the loaded URL must equal that page's string resource.
        assertEquals(home.getString(R.string.url_prima_tos), shadowOf((WebView) ReflectionHelpers.getField(tos, "webView")).getLastLoadedUrl());
        Activity privacy = open(open(home, R.id.imgSettings), R.id.tvPrivacy);
        assertEquals(home.getString(R.string.url_prima_pp), shadowOf((WebView) ReflectionHelpers.getField(privacy, "webView")).getLastLoadedUrl());
    }

    @Test
    public void shareShowsAndCopiesTheReferralLinkAndInvitesPickedContacts() throws Exception {
        Activity home = Part1Steps.signedInHome(mobile);
        Activity share = open(home, R.id.linShare);
        String link = App.getAppHelper().getUser().getReferralLink();
        assertTrue(AppStart.visibleTexts(share.getWindow().getDecorView()).contains(link));
        Run.click(share, R.id.tvSignupUrl);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(share.getString(R.string.toast_copied), ShadowToast.getTextOfLatestToast());

        // Registers the planted provider under the contacts authority, so the contact list's
        // queries land in Contacts.query below.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Run.click(share, R.id.imgShareSms);
        // the list opens only once the passenger allows reading the contacts
        String[] asked = shadowOf(share).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.READ_CONTACTS", asked[0]);
        share.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(Run.started(share));
        // The permission is granted on the application before the granted result is delivered, so
        // a later permission check by the screen finds it held.
        shadowOf(share.getApplication()).grantPermissions(asked);
        share.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = Run.started(share);
        Activity contacts = Run.open(started);
        ListView list = contacts.findViewById(android.R.id.list);
        Run.until(() -> list.getCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The invite button ends the picker with a JSON array in the "Result" extra. The first
        // person's phone query returns a home number of type 1 before the mobile of type 2, yet
        // 0551234567, the mobile, is expected; the second person has no phone, so the email comes
        // through.
        Run.click(contacts, R.id.btn_invite);
        JSONArray picked = new JSONArray(shadowOf(contacts).getResultIntent().getStringExtra("Result"));
        assertEquals("0551234567", picked.getJSONObject(0).getString("mobile"));
        assertEquals("lina@mail.test", picked.getJSONObject(1).getString("email"));

        shadowOf(share).receiveResult(started, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertTrue(texts(dialog(share, "invites_result")).contains(share.getString(R.string.people_invited, 2)));
    }

    /** The device's contacts: Omar with a home and a mobile number, Lina with an email address. */
    public static class Contacts extends ContentProvider {
        /**
         * One row per person: id, first name, last name, mobile, email, with an empty string for a
         * missing value; a person is found at index id - 1, so ids must run 1, 2, ... in order.
         */
        static final String[][] PEOPLE = {{"1", "Omar", "Said", "0551234567", ""}, {"2", "Lina", "Haddad", "", "lina@mail.test"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            MatrixCursor c;
            if (path.size() == 1) { // contacts
                c = new MatrixCursor(new String[]{"_id", "lookup", "display_name", "photo_thumb_uri", "sort_key"});
                for (String[] p : PEOPLE) c.addRow(new Object[]{Long.parseLong(p[0]), "k" + p[0], p[1] + " " + p[2], null, p[1]});
            } else if (path.get(0).equals("data")) { // data/phones, data/emails of a contact id
                // The contact id is read from the first selection argument, not from the path.
                String[] p = PEOPLE[Integer.parseInt(args[0]) - 1];
                String value = path.get(1).equals("phones") ? p[3] : p[4];
                c = new MatrixCursor(new String[]{"data1", "data2"});
                // A person with a mobile gets a fixed home row first, then the mobile as type 2;
                // an empty value yields an empty cursor, e.g. the second person's phones.
                if (!value.isEmpty() && path.get(1).equals("phones")) c.addRow(new Object[]{"0126543210", 1}); // home, then mobile
                if (!value.isEmpty()) c.addRow(new Object[]{value, 2});
            } else { // contacts/lookup/key/id, with /data for the name parts
                // For contacts/lookup/key/id the id is segment 3, e.g. lookup/k1/1 selects the
                // first person. With "/data" appended (five segments) the row holds first and last
                // name as data2 and data3; otherwise the id and has_phone_number, "0" when the
                // mobile is empty.
                String[] p = PEOPLE[Integer.parseInt(path.get(3)) - 1];
                c = new MatrixCursor(path.size() == 5 ? new String[]{"data2", "data3"} : new String[]{"_id", "has_phone_number"});
                c.addRow(path.size() == 5 ? new Object[]{p[1], p[2]} : new Object[]{p[0], p[3].isEmpty() ? "0" : "1"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
