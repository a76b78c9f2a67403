package com.mopub.common;

import android.app.Activity;

/**
 * Stand-in for MoPub's in-app browser activity.
 */
public class MoPubBrowser extends Activity {
}
