/*
 * Lets the user pick phone contacts in a hosted fragment and returns them as a JSON array string
 * under the "Result" extra. Each contact is read from the system contacts provider into an object
 * with firstname, lastname, mobile and email, each starting as an empty string. onContactsInvited
 * builds the final array and finishes with RESULT_OK; onContactSelected only adds to the field.
 */
package com.evvovo.passenger;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.ContactsCallbacks;
import com.evvovo.passenger.booking.ContactsFragment;
import com.evvovo.passenger.core.BaseActivity;

import java.util.ArrayList;

import lombok.val;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsListActivity extends BaseActivity implements ContactsCallbacks {

    /**
     * Created lazily by onContactSelected and rebuilt from scratch by onContactsInvited.
     */
    JSONArray contactsJson;

    private boolean searchBlocked = false;

    String searchText = "";

    /**
     * All four keys are always present, so the receiver finds them even when a lookup finds
     * nothing; returns null on JSONException.
     */
    private JSONObject createEmptyContact() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("firstname", "");
            ret.put("lastname", "");
            ret.put("mobile","");
            ret.put("email","");
        } catch (JSONException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    @Override
    public void onContactSelected(Uri contactUri) {
        if (contactsJson == null) {
            contactsJson = new JSONArray();
        }

        if (readContact(contactUri) != null) contactsJson.put(readContact(contactUri));
    }

    @Override
    public void onContactsInvited(ArrayList<Uri> selected) {
        // The array is rebuilt from the selection, so contacts added earlier through onContactSelected
        // are dropped. Contacts for which readContact returns null are skipped.
        contactsJson = new JSONArray();
        for (Uri contactUri : selected) {
            if (readContact(contactUri) != null) contactsJson.put(readContact(contactUri));
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("Result", contactsJson.toString());
        setResult(RESULT_OK, returnIntent);
        finish();

    }

    @Override
    public boolean onSearchRequested() {
        boolean result = false;

        if (!searchBlocked) {
            result = super.onSearchRequested();
        }

        return result;
    }

    /**
     * Runs four provider queries: the structured-name data row (DATA2 as first name, DATA3 as last
     * name), the contact row for its id and has-phone flag, then phone rows and email rows
     * filtered by that id. Returns null when no id is found or when Boolean.valueOf(hasPhone) is
     * true.
     */
    public JSONObject readContact(final Uri contactUri) {
        JSONObject contactInfo = null;

        Uri uri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);

        Cursor nameCur = this.getContentResolver().query(
                uri,
                null,
                ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + "=?",
                new String[]{ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
                null);


        contactInfo = createEmptyContact();

        if (nameCur.moveToFirst()) {

            String firstName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.Contacts.Data.DATA2));
            try {
                contactInfo.put("firstname",firstName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String lastName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.Contacts.Data.DATA3));
            try {
                contactInfo.put("lastname",lastName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        nameCur.close();

        // Look up the contact id and its phone flag
        String hasPhone = "";
        String contactID = null;

        Cursor contact = this.getContentResolver().query(contactUri, null, null, null, null);

        if (contact.moveToFirst()) {
            contactID = contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID));
            hasPhone = contact.getString(contact.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        }

        contact.close();

        if ((Boolean.valueOf(hasPhone)) || (contactID == null)) return null;

        // Retrieve phone numbers
        Cursor phoneCursor = this.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactID}, null);

        // The first phone row of the mobile type is used; with none, mobile stays empty.
        while (phoneCursor.moveToNext()) {
            if (phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) != ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                continue;
            }
            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            try {
                contactInfo.put("mobile",phoneNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }

        phoneCursor.close();

        // Retrieve Email addresses
        Cursor emailCursor = this.getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactID}, null);

        // Only the first email row is used; the loop breaks after it.
        while (emailCursor.moveToNext()) {
            String emailAddress = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

            try {
                contactInfo.put("email",emailAddress);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }

        emailCursor.close();

        return contactInfo;
    }

    @Override
    public void onSelectionCleared() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            val frg = ContactsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frmContactList, frg).commit();
        }
    }

}
