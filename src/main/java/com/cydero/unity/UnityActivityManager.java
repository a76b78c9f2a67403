package com.cydero.unity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the application's activities, so that the current one can be asked for.
 */
public class UnityActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final UnityActivityManager instance = new UnityActivityManager();
    private Application application;
    private Activity currentActivity;

    public static UnityActivityManager getInstance() {
        return instance;
    }

    /**
     * Starts tracking the activities of the given application; a second call for the same
     * application does nothing.
     *
     * @param application the application
     */
    public synchronized void initialize(Application application) {
        if (this.application != application) {
            if (this.application != null) {
                this.application.unregisterActivityLifecycleCallbacks(this);
            }
            this.application = application;
            currentActivity = null;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Gets the activity that was created or resumed last and is not destroyed yet.
     *
     * @return the current activity, or null
     */
    public synchronized Activity getCurrentActivity() {
        return currentActivity;
    }

    private synchronized void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
