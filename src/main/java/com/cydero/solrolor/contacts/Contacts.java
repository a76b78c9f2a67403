/*
 * Reads the device address book for contacts that have a phone number and hands them to a callback
 * as one JSON string. Callers check or request READ_CONTACTS through CheckPermission and
 * RequestPermission, then call LoadContacts, which runs GetContacts on a new background thread and
 * posts the serialized result back to the calling thread's Looper. The result has the shape
 * {"Contacts":[{"Name":...,"Phones":[...],"Emails":[...]}]}. A single static thread reference
 * tracks the latest load.
 */
package com.cydero.solrolor.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contacts {

    private static final String TAG = "Solrolor_Contacts";

    /**
     * Returns 1 when READ_CONTACTS is granted and 0 otherwise, the same int flag style used for
     * permission results.
     */
    public static int CheckPermission(Context context){
        return context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                ? 1 : 0;
    }

    /**
     * Results arrive through callbacks.OnPermissionResult as 1 or 0; only when the permission is
     * missing and allowSystemRequest is nonzero does it add a PermissionFragment, so context must
     * then be an Activity or the cast fails.
     */
    public static void RequestPermission(Context context, Callbacks callbacks, int allowSystemRequest){
        if (CheckPermission(context) == 1) {
            callbacks.OnPermissionResult(1);
            return;
        }
        if (allowSystemRequest == 0) {
            callbacks.OnPermissionResult(0);
            return;
        }
        PermissionFragment fragment = new PermissionFragment(callbacks);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // add fragment to Activity
        FragmentManager fm = ((Activity)context).getFragmentManager();
        fm.beginTransaction().add(0, fragment)
                .commit();

    }

    /**
     * Opens this app's system details screen, where the user can grant the permission after a
     * denial.
     */
    public static void OpenSettings(Context context) {
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Null becomes an empty string, and double quotes, single quotes, braces and brackets are
     * stripped, so "O'Neil {x}" becomes "ONeil x".
     */
    private static String SanitizeString(String str){
        if(str == null){
            return "";
        }
        return str.replaceAll("[\"'\\{\\[\\}\\]]","");
    }

    /**
     * Most recently started loader thread, shared across calls so that a new LoadContacts
     * interrupts the previous one.
     */
    private static Thread _loadThread;

    /**
     * Holds one contact's display name plus all of its phone numbers and email addresses.
     */
    public static class ContactDataModel
    {
        private String Name;
        private ArrayList<String> Phones = new ArrayList<>();
        private ArrayList<String> Emails = new ArrayList<>();


        /**
         * Every value passes through SanitizeString; a JSONException is logged and the partly
         * filled object is still returned.
         */
        public JSONObject ToJSON(){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Name", SanitizeString(Name));
                JSONArray phonesArray = new JSONArray();
                for(String phone: Phones){
                    phonesArray.put(SanitizeString(phone));
                }
                jsonObject.put("Phones", phonesArray);
                JSONArray emailsArray = new JSONArray();
                for(String email: Emails){
                    emailsArray.put(SanitizeString(email));
                }
                jsonObject.put("Emails", emailsArray);
            } catch (JSONException e) {
                Log.e(TAG, "Error calling ToJSON: " + e.getMessage());
            }
            return jsonObject;
        }
    }

    /**
     * Only rows whose HAS_PHONE_NUMBER is above zero become entries, and each entry costs two more
     * queries keyed by the contact _ID, one for numbers and one for emails. Phones and Emails keep
     * their empty initial lists when a query returns a null cursor.
     */
    private static ArrayList<ContactDataModel> GetContacts(ContentResolver cr){
        ArrayList<ContactDataModel> contacts = new ArrayList<>();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cur != null) {
            //Extract values
            while(cur.moveToNext()){
                 if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    ContactDataModel contact = new ContactDataModel();
                    String contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    contact.Name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    Cursor phonesCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[] { contactId }, null);
                    if (phonesCursor != null) {
                        contact.Phones = getArrayListFromCursor(phonesCursor, ContactsContract.CommonDataKinds.Phone.NUMBER);
                    }
                    Cursor emailCursor = cr.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    if (emailCursor != null) {
                        contact.Emails = getArrayListFromCursor(emailCursor, ContactsContract.CommonDataKinds.Email.DATA);
                    }
                    contacts.add(contact);
                }
            }
            //Close cursor
            cur.close();
        }

        return contacts;
    }

    /**
     * Collects one column from every remaining row and closes the cursor, so callers must not use
     * it afterwards.
     */
    private static ArrayList<String> getArrayListFromCursor(Cursor cursor, String columnName){

        ArrayList<String> output = new ArrayList<>();
        // Load all values
        while (cursor.moveToNext()) {
            output.add(cursor.getString(cursor.getColumnIndex(columnName)));
        }
        //Close cursor
        cursor.close();

        return output;
    }

    public static void LoadContactsThread(Looper looper, ContentResolver applicationContentResolver, Callbacks callbacks) {
        ArrayList<ContactDataModel> contacts = GetContacts(applicationContentResolver);
        JSONObject jsonOutput = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            for (ContactDataModel contact : contacts) {
                JSONObject jsonObject = contact.ToJSON();

                JSONArray jsonArrayPhones = new JSONArray();
                for (String phone : contact.Phones) {
                    jsonArrayPhones.put(phone);
                }
                // Replaces the sanitized Phones array set by ToJSON with the raw numbers; the same
                // happens for Emails below, so only Name reaches the output sanitized.
                jsonObject.put("Phones", jsonArrayPhones);

                JSONArray jsonArrayEmails = new JSONArray();
                for (String email : contact.Emails) {
                    jsonArrayEmails.put(email);
                }
                jsonObject.put("Emails", jsonArrayEmails);

                jsonArray.put(jsonObject);
            }
            jsonOutput.put("Contacts", jsonArray);
        } catch (JSONException e){
            Log.e(TAG, "Error calling LoadContactsThread: " + e.getMessage());
        }
        // Reached even when a JSONException cut the loop short; if it struck before "Contacts" was
        // put, the callback receives "{}".
        final String jsonStr =jsonOutput.toString();
        // Posting through a Handler on the captured looper makes OnContactsLoaded run on the
        // caller's thread rather than on this background one.
        Handler handler =  new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.OnContactsLoaded(jsonStr);
            }
        });
        _loadThread.interrupt();
    }

    public static void LoadContacts(Context applicationContext, ContentResolver cr, Callbacks callbacks){
        if(_loadThread!=null) {
            _loadThread.interrupt();
        }
        // Looper.myLooper is null on a thread without a Looper, so LoadContacts must be called
        // from a thread that has one for the result to be posted back.
        final Looper unityThreadLooper = Looper.myLooper();
        _loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LoadContactsThread(unityThreadLooper, cr, callbacks);
            }
        });
        // Starts thread
        _loadThread.start();
    }
}
