/*
 * Checks what MaxMediator.init sets on the AppLovin SDK and how it handles GDPR consent. The
 * game's success callback records the consent status it reads at that moment, so the test can
 * compare the status during init with the status after it. With a German locale, the callback sees
 * UNKNOWN and the status is NO afterwards, while a consent granted later survives a second init.
 * With the default locale, the country is US, consent does not apply and is never set, and data
 * sharing consent is the inverse of do-not-sell.
 */
package com.cydero.ads.networks.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.cydero.ads.listeners.IMediatorEventsListener;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MaxMediatorTest {
    private Activity activity;
    /** What the game's listener saw, with the consent status it read at that moment. */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void startPlayer() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        MaxMediator.setMediatorEventsListener(new IMediatorEventsListener() {
            @Override
            public void OnInitializationSucceeded() {
                seen.add("succeeded, consent " + MaxMediator.getGdprConsentStatus());
            }

            @Override
            public void OnInitializationFailure(String error) {
                seen.add("failed " + error);
            }
        });
    }

    /**
     * Fixed ad unit ids and SDK key, so each test varies only the user id, segments and GDPR extra
     * parameters. The idle lets the success callback, delivered through the main looper, run
     * before the assertions.
     */
    private void init(String userId, String segments, String gdprExtraParameters) {
        MaxMediator.init(userId, true, "[\"inter-1\",\"rewarded-1\"]", segments, "sdk-key",
                gdprExtraParameters, "floor_cpm", "{}", "{}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The de-rDE qualifier sets the device locale to Germany, which the mediator reports as
     * country DE and treats as a GDPR country.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void initInAGdprCountryAppliesSettingsAndRevokesOnlyUnsetConsent() {
        // Segments are "key:values" strings such as "3:1,2", and "x:1" has a key that is not a
        // number. The GDPR flags list ["a","b"] is expected to reach the SDK joined as "a,b".
        init("player-7", "[\"3:1,2\",\"4:5\",\"x:1\",\"6:7\"]", "{\"gdpr_flags\":[\"a\",\"b\"]}");

        // The callback saw UNKNOWN while the status read after init is NO, so the revoke of unset
        // consent happens after success is reported.
        assertEquals(List.of("succeeded, consent UNKNOWN"), seen);
        assertEquals("NO", MaxMediator.getGdprConsentStatus());
        assertEquals("DE", MaxMediator.getCountry());
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        assertEquals("player-7", sdk.getSettings().getUserIdentifier());
        assertEquals(Map.of("gdpr_flags", "a,b"), sdk.getSettings().getExtraParameters());
        assertEquals(List.of("inter-1", "rewarded-1"), sdk.getInitializationConfiguration().getAdUnitIds());
        // The bad entry "x:1" ends the segments: those before it stay.
        assertEquals("[3:[1, 2], 4:[5]]", sdk.getInitializationConfiguration().getSegmentCollection().toString());

        // Once consent is granted, a second init keeps YES but still replaces the user identifier.
        MaxMediator.grantGdprConsent();
        assertEquals("YES", MaxMediator.getGdprConsentStatus());
        init("player-8", "[]", "{}");
        assertEquals("YES", MaxMediator.getGdprConsentStatus());
        assertEquals("player-8", sdk.getSettings().getUserIdentifier());
        MaxMediator.revokeGdprConsent();
        assertEquals("NO", MaxMediator.getGdprConsentStatus());
    }

    @Test
    public void outsideGdprConsentDoesNotApplyAndDataSharingInvertsDoNotSell() {
        // Before any init the status reads UNKNOWN.
        assertEquals("UNKNOWN", MaxMediator.getGdprConsentStatus());
        // Malformed JSON in both arguments does not stop init: it still succeeds, and the extra
        // parameters stay empty.
        init("player-1", "not json", "not json");

        assertEquals(List.of("succeeded, consent DOES_NOT_APPLY"), seen);
        // Robolectric's default en-US locale gives the country US.
        assertEquals("US", MaxMediator.getCountry());
        assertFalse(AppLovinPrivacySettings.isUserConsentSet(activity));
        assertEquals(Map.of(), AppLovinSdk.getInstance(activity).getSettings().getExtraParameters());

        // Allowing data sharing clears do-not-sell, and refusing it sets do-not-sell.
        MaxMediator.setDataSharingConsentStatus(true);
        assertFalse(AppLovinPrivacySettings.isDoNotSell(activity));
        MaxMediator.setDataSharingConsentStatus(false);
        assertTrue(AppLovinPrivacySettings.isDoNotSell(activity));
    }
}
