package com.cydero.unity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.cydero.ActivityManagerFactory;

/**
 * This is the application class that extends {@link Application}.
 * <p></p>
 * Multidex support is installed via {@link MultiDex} if it is available.
 * <p></p>
 * Firebase support is initialized if present by default.
 */
public class CyderoUnityApplication extends Application {
    private static final String TAG = "CyderoUnityApplication";
    private static CyderoUnityApplication instance;
    private TelephonyManager telephonyManager;

    /**
     * Gets the application.
     * <p></p>
     * Returns null if the application is not yet initialized.
     *
     * @return the application
     */
    public static CyderoUnityApplication getApplication() {
        return instance;
    }

    /**
     * Gets the application context.
     *
     * @return the application context
     */
    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set the instance.
        return getApplication().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // A null result only logs a warning; startup continues without Firebase.
            if (FirebaseApp.initializeApp(this) == null) {
                Log.w(TAG, "FirebaseApp after initialization is null no default project setup");
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to initialize the FirebaseApp", e);
        }

        // Set before the activity manager below is initialized, so getContext already works during
        // those calls.
        instance = this;
        try {
            // Loading the class here runs its static initializer on the thread that runs onCreate,
            // before any other code touches it; any failure is ignored so startup continues.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        // The manager is initialized before it is handed to ActivityManagerFactory.
        UnityActivityManager.getInstance().initialize(this);
        ActivityManagerFactory.setActivityManager(UnityActivityManager.getInstance());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Runs after super.attachBaseContext and before onCreate. Builds without the MultiDex
            // library throw NoClassDefFoundError, which is logged and ignored.
            MultiDex.install(this);
        } catch (NoClassDefFoundError e) {
            Log.i(TAG, "MultiDex.install() failed, but this is normal for non-Multidex builds.");
        }
    }

    /**
     * Gets the current application.
     *
     * @return the current application.
     */
    public static CyderoUnityApplication getInstance() {
        return instance;
    }

    /**
     * Gets the current network type at the time of the call.
     * <p>
     * Up to API 32 the {@link NetworkInfo#getSubtype()} of the active network is used.
     * <p>
     * From API 33 on the {@link TelephonyManager#getDataNetworkType()} call is used, which requires the
     * {@link Manifest.permission#READ_BASIC_PHONE_STATE} permission.
     * <p>
     * Returns "Unknown" if the network type could not be resolved.
     *
     * @return the network type as a string.
     */
    public String getCurrentNetworkTypeImpl() {
        try {
            int networkType;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                NetworkInfo info = getNetworkInfo();
                // A null active network throws here, and the catch turns it into "Unknown".
                networkType = info.getSubtype();
            } else {
                // See if we have the backwards compatible permission set.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_BASIC_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "Current getCurrentNetworkTypeImpl could not resolve the network. Ensure READ_BASIC_PHONE_STATE permission for API 33+.");
                    return "Unknown";
                }

                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                }

                networkType = telephonyManager.getDataNetworkType();
            }

            // The raw type code as decimal text, for example 13 becomes "13".
            return Integer.toString(networkType);
        } catch (Exception exception) {
            Log.w(TAG, "Failed to get network type due to exception: " + exception);
        }

        return "Unknown";
    }

    /**
     * Gets the current network information.
     *
     * @return the current network information.
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }
}
