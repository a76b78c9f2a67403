/*
 * Checks notification channel setup and lookup on Robolectric's NotificationManager.
 * createNotificationChannels creates the general and offers channels and deletes an older local
 * one. getChannelId returns a payload's channel only when that channel exists. isChannelEnabled
 * follows importance, and createNotificationChannel refuses a channel without id or name. Results
 * are read back through NotificationManagerCompat, which reaches the shadow declared below.
 */
package com.cydero.notification.channels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContentResolver;

import androidx.core.app.NotificationManagerCompat;

import com.cydero.notification.models.PayloadData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/**
 * The Config installs the shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationChannelsUtilsTest.AndroidNullChannelId.class)
public class NotificationChannelsUtilsTest {
    /**
     * Android reads a null channel id as the default "miscellaneous" channel (absent for apps
     * targeting O and later); Robolectric's shadow throws instead.
     */
    @Implements(NotificationManager.class)
    public static class AndroidNullChannelId extends ShadowNotificationManager {
        @Implementation
        @Override
        protected NotificationChannel getNotificationChannel(String channelId) {
            // No default channel is created in these tests, so a null id finds nothing and returns
            // null instead of throwing.
            return super.getNotificationChannel(channelId == null ? NotificationChannel.DEFAULT_CHANNEL_ID : channelId);
        }
    }

    private Context context;
    private NotificationManagerCompat manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The compat wrapper delegates to the application's NotificationManager, so it sees the
        // channels the code under test creates.
        manager = NotificationManagerCompat.from(context);
    }

    @Test
    public void createsGeneralAndConfiguredChannelsAndDropsTheOldLocalOne() {
        // An old local channel is made first, so the test can see that setup deletes it.
        manager.createNotificationChannel(new NotificationChannel("cydero_local", "Local", NotificationManager.IMPORTANCE_LOW));

        NotificationChannelsUtils.createNotificationChannels(context);

        assertNull(manager.getNotificationChannel("cydero_local"));
        NotificationChannel general = manager.getNotificationChannel("cydero_remote");
        assertEquals("General notifications", general.getName());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, general.getImportance());

        NotificationChannel offers = manager.getNotificationChannel("cydero_offers");
        assertEquals("Offers", offers.getName());
        assertEquals("Special offers and events", offers.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, offers.getImportance());
        // The channel's group is created too, as the next assertion checks.
        assertEquals("cydero_marketing", offers.getGroup());
        assertNotNull(manager.getNotificationChannelGroup("cydero_marketing"));
        assertTrue(offers.shouldShowLights());
        assertEquals(0xFF00FF00, offers.getLightColor());
        assertArrayEquals(new long[]{0, 250, 250, 250}, offers.getVibrationPattern());
        assertEquals(1, offers.getLockscreenVisibility());
        assertEquals(ContentResolver.SCHEME_ANDROID_RESOURCE, offers.getSound().getScheme());
        // Both channels share one sound, an android.resource URI.
        assertEquals(offers.getSound(), general.getSound());
    }

    @Test
    public void channelIdFallsBackToTheGeneralChannelUnlessKnown() throws Exception {
        NotificationChannelsUtils.createNotificationChannels(context);

        // An empty payload and an unknown id both fall back to the general channel. Only the id of
        // an existing channel is returned as given, and the JSON overload follows the same rule.
        assertEquals("cydero_remote", NotificationChannelsUtils.getChannelId(manager, new PayloadData(Collections.emptyMap())));
        assertEquals("cydero_remote", NotificationChannelsUtils.getChannelId(manager, new PayloadData(Collections.singletonMap("channelId", "nope"))));
        assertEquals("cydero_offers", NotificationChannelsUtils.getChannelId(manager, new PayloadData(Collections.singletonMap("channelId", "cydero_offers"))));
        assertEquals("cydero_remote", NotificationChannelsUtils.getChannelId(manager, new JSONObject("{\"title\":\"x\"}")));
        assertEquals("cydero_remote", NotificationChannelsUtils.getChannelId(manager, new JSONObject("{\"channelId\":\"nope\"}")));
        assertEquals("cydero_offers", NotificationChannelsUtils.getChannelId(manager, new JSONObject("{\"channelId\":\"cydero_offers\"}")));
    }

    @Test
    public void channelEnabledFollowsImportance() {
        manager.createNotificationChannel(new NotificationChannel("muted", "Muted", NotificationManager.IMPORTANCE_NONE));
        NotificationChannelsUtils.createNotificationChannels(context);

        assertTrue(NotificationChannelsUtils.isChannelEnabled(manager, "cydero_remote"));
        // An existing channel with IMPORTANCE_NONE counts as disabled. The general channel,
        // created with default importance, counts as enabled.
        assertFalse(NotificationChannelsUtils.isChannelEnabled(manager, "muted"));
        // No such channel: the app's notification switch decides.
        assertTrue(NotificationChannelsUtils.isChannelEnabled(manager, "nope"));
    }

    @Test
    public void channelWithoutIdOrNameIsRefused() {
        // A null id or an empty name returns null and creates nothing. A valid channel returns its
        // id.
        assertNull(NotificationChannelsUtils.createNotificationChannel(context, new CyderoNotificationChannel(null, "Name"), manager));
        assertNull(NotificationChannelsUtils.createNotificationChannel(context, new CyderoNotificationChannel("id", ""), manager));
        assertEquals("id", NotificationChannelsUtils.createNotificationChannel(context, new CyderoNotificationChannel("id", "Name"), manager));
        // No setup runs in this test, so the count covers only the channel created above.
        assertEquals(1, manager.getNotificationChannels().size());
    }
}
