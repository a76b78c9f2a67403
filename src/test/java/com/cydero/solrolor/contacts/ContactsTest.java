/*
 * Robolectric tests of the static Contacts entry points, run against a started
 * UnityPlayerActivity: the permission check, the permission request, contact loading from a fake
 * contacts provider, and opening the app's settings page. Every callback answer is appended as a
 * string to one list, so each test asserts on both what was delivered and in what order.
 * Permission state is set on the application's shadow before each call, and the main looper is
 * idled so that answers posted to it arrive before the asserts.
 */
package com.cydero.solrolor.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private Activity activity;
    /**
     * Holds one entry per callback, in arrival order: "permission N" for a permission answer, or
     * the raw JSON for loaded contacts. JUnit makes a new test instance for each test, so every
     * test starts with an empty list.
     */
    private final List<String> answers = new ArrayList<>();
    private final Callbacks callbacks = new Callbacks() {
        @Override
        public void OnPermissionResult(int granted) {
            answers.add("permission " + granted);
        }

        @Override
        public void OnContactsLoaded(String json) {
            answers.add(json);
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so Contacts is handed a
        // live activity.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void checkPermissionFollowsTheGrant() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        // CheckPermission follows the shadow's grant: 0 while denied and 1 once granted.
        assertEquals(0, Contacts.CheckPermission(activity));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(1, Contacts.CheckPermission(activity));
    }

    @Test
    public void requestAnswersAtOnceWhenGrantedOrNotAllowedToAsk() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With the permission already granted, the answer 1 comes back without asking the user.
        Contacts.RequestPermission(activity, callbacks, 1);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        // When the permission is denied and the third argument is 0, the answer is 0 and no
        // request activity is started, as the assertNull below checks.
        Contacts.RequestPermission(activity, callbacks, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("permission 1", "permission 0"), answers);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void requestAsksTheUserThroughTheFragment() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        // Each round asks while the permission is denied, then fakes the user's reply: the first
        // round grants and the second denies.
        for (int answer : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            Contacts.RequestPermission(activity, callbacks, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records the permission dialog as an activity started for result, so the
            // next one is the request this round just made.
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            assertEquals(List.of(Manifest.permission.READ_CONTACTS), List.of(asked));

            // Builds the reply the system would return for the dialog and delivers it to the
            // activity as RESULT_OK.
            Intent result = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer});
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("permission 1", "permission 0"), answers);
        // After each answer, the fragment that asked is removed, so none are left once both rounds
        // are done.
        assertEquals(0, activity.getFragmentManager().getFragments().size());
    }

    @Test
    public void loadContactsDeliversThoseWithPhones() throws Exception {
        // Registers FakeContacts under the contacts authority, so queries through the activity's
        // resolver reach it.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);

        Contacts.LoadContacts(activity, activity.getContentResolver(), callbacks);
        // Loading answers asynchronously, so this polls for up to 500 × 10 ms (about 5 s), idling
        // the main looper on each pass. It stops as soon as an answer is recorded.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JSONArray contacts = new JSONObject(answers.get(0)).getJSONArray("Contacts");
        // Only contacts 1 and 3 are delivered; contact 2 has HAS_PHONE_NUMBER "0", so its email is
        // dropped too.
        assertEquals(2, contacts.length());
        assertEquals("{\"Name\":\"Ann Lee\",\"Phones\":[\"+1 555 0100\",\"+1 555 0101\"],\"Emails\":[\"ann@example.com\"]}",
                contacts.get(0).toString());
        // The provider's name Bob "B" is expected to arrive as Bob B, without the double quotes.
        // Because he has no email rows, his Emails array is empty.
        assertEquals("{\"Name\":\"Bob B\",\"Phones\":[\"555 0200\"],\"Emails\":[]}", contacts.get(1).toString());
    }

    @Test
    public void openSettingsShowsTheAppDetails() {
        Contacts.OpenSettings(activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The expected URI names com.cydero.unity, the application package in this build, not the
        // package of the Contacts class.
        assertEquals(Uri.parse("package:com.cydero.unity"), intent.getData());
    }

    /** Contacts 1 and 3 have phones; 2 has only an email. */
    public static class FakeContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A contacts-table query returns all three rows and ignores projection, selection and
            // sort order.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[]{"1", "Ann Lee", "1"});
                c.addRow(new Object[]{"2", "No Phone", "0"});
                c.addRow(new Object[]{"3", "Bob \"B\"", "1"});
                return c;
            }
            // Any other URI is served as phones if it equals the phone URI, and as emails
            // otherwise. Either way the result is a single column.
            boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            MatrixCursor c = new MatrixCursor(new String[]{phones
                    ? ContactsContract.CommonDataKinds.Phone.NUMBER : ContactsContract.CommonDataKinds.Email.DATA});
            String[][] rows = phones
                    ? new String[][]{{"1", "+1 555 0100"}, {"1", "+1 555 0101"}, {"3", "555 0200"}}
                    : new String[][]{{"1", "ann@example.com"}, {"2", "no@example.com"}};
            for (String[] row : rows) {
                // args[0] is taken as the contact id, and selection is never read. For example,
                // args {"1"} on the phone URI gives the two numbers of Ann Lee.
                if (row[0].equals(args[0])) {
                    c.addRow(new Object[]{row[1]});
                }
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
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
