package com.cydero;

import com.cydero.unity.UnityActivityManager;

/**
 * Holds the activity manager that the application hands on at start, for the code that needs the
 * current activity.
 */
public final class ActivityManagerFactory {
    private static UnityActivityManager activityManager;

    private ActivityManagerFactory() {}

    public static void setActivityManager(UnityActivityManager manager) {
        activityManager = manager;
    }

    /**
     * Gets the activity manager, or null before the application has set it.
     *
     * @return the activity manager
     */
    public static UnityActivityManager getActivityManager() {
        return activityManager;
    }
}
