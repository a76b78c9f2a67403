/*
 * Round-trips text through the static Clipboard calls with a Unity player activity started, and
 * checks that an untouched clipboard reads as an empty string.
 */
package com.zenrevia.clipboard;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    @Before
    public void startPlayer() {
        // Runs before each test, so the player activity exists before any clipboard call.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    @Test
    public void setThenGetRoundTrips() {
        Clipboard.SetClipboardText("first code");
        assertEquals("first code", Clipboard.GetClipboardText());
        // A second set replaces the first text rather than adding to it.
        Clipboard.SetClipboardText("second code");
        assertEquals("second code", Clipboard.GetClipboardText());
    }

    @Test
    public void emptyClipboardGivesEmptyText() {
        // Nothing is set in this test, and the expected value is "" rather than null.
        assertEquals("", Clipboard.GetClipboardText());
    }
}
