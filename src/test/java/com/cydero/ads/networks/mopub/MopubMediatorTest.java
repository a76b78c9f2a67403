/*
 * Checks how MopubMediator.getFailureReason maps MoPub error codes: NO_FILL stays NO_FILL, a
 * network timeout or invalid network state becomes NETWORK_ERROR, and other codes, as well as
 * null, become UNSPECIFIED.
 */
package com.cydero.ads.networks.mopub;

import static org.junit.Assert.assertEquals;

import com.cydero.ads.manager.enums.AdFailureReason;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Test;

public class MopubMediatorTest {
    @Test
    public void moPubErrorsMapToFailureReasons() {
        assertEquals(AdFailureReason.NO_FILL, MopubMediator.getFailureReason(MoPubErrorCode.NO_FILL));
        assertEquals(AdFailureReason.NETWORK_ERROR, MopubMediator.getFailureReason(MoPubErrorCode.NETWORK_TIMEOUT));
        assertEquals(AdFailureReason.NETWORK_ERROR, MopubMediator.getFailureReason(MoPubErrorCode.NETWORK_INVALID_STATE));
        assertEquals(AdFailureReason.UNSPECIFIED, MopubMediator.getFailureReason(MoPubErrorCode.VIDEO_NOT_AVAILABLE));
        // A null code is accepted and gives UNSPECIFIED.
        assertEquals(AdFailureReason.UNSPECIFIED, MopubMediator.getFailureReason(null));
    }
}
