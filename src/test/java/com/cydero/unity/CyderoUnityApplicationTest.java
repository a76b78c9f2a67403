/*
 * Checks the application Robolectric builds from the manifest: that its startup publishes itself,
 * hands over UnityActivityManager and creates the default Firebase app, and that the network type
 * it reports depends on the basic phone-state permission.
 */
package com.cydero.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.cydero.ActivityManagerFactory;
import com.google.firebase.FirebaseApp;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CyderoUnityApplicationTest {
    @Test
    public void manifestAppRunsOnCreateAndHandsOnTheActivityManager() {
        // The cast fails if the manifest names any other application class.
        CyderoUnityApplication app = (CyderoUnityApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CyderoUnityApplication.getInstance());
        assertSame(app, CyderoUnityApplication.getContext());
        assertSame(UnityActivityManager.getInstance(), ActivityManagerFactory.getActivityManager());
        assertTrue(FirebaseApp.getApps(app).stream().anyMatch(
                firebaseApp -> FirebaseApp.DEFAULT_APP_NAME.equals(firebaseApp.getName())));

        // An activity started after app setup becomes the current activity of the handed-over
        // manager.
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertSame(activity, ActivityManagerFactory.getActivityManager().getCurrentActivity());
    }

    @Test
    public void networkTypeNeedsThePhoneStatePermission() {
        CyderoUnityApplication app = CyderoUnityApplication.getInstance();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);

        shadowOf(app).denyPermissions(Manifest.permission.READ_BASIC_PHONE_STATE);
        // The data network type is already set to LTE, yet while the permission is denied the
        // reported type is "Unknown".
        assertEquals("Unknown", app.getCurrentNetworkTypeImpl());

        shadowOf(app).grantPermissions(Manifest.permission.READ_BASIC_PHONE_STATE);
        // Once the permission is granted, the reported value is NETWORK_TYPE_LTE (13) as text.
        assertEquals("13", app.getCurrentNetworkTypeImpl());
    }
}
