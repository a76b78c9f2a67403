package com.mopub.mobileads;

import android.app.Activity;

/**
 * Stand-in for MoPub's video player activity.
 */
public class MraidVideoPlayerActivity extends Activity {
}
