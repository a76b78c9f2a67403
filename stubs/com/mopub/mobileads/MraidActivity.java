package com.mopub.mobileads;

import android.app.Activity;

/**
 * Stand-in for MoPub's rich-media ad activity.
 */
public class MraidActivity extends Activity {
}
