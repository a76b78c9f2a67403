/*
 * Static bridge from flat key and value string arrays into the Datadog Android SDK's RUM, logging
 * and tracing. SetupConfig writes feature flags into the shared _datadogSetupConfig, and Setup
 * then builds a DatadogInitializer that configures Datadog from those flags, so SetupConfig must
 * run first for its flags to shape initialization. Every later entry point checks the same flags
 * at call time and returns early when its feature is off. Attribute arrays become maps through
 * CustomAttributesArraysToMap. The error paths move the stacktrace and log_type entries into a
 * chained Throwable and a _dd.error_type attribute.
 */
package com.cydero.sdk.datadog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.datadog.android.Datadog;
import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.core.configuration.Credentials;
import com.datadog.android.log.Logger;
import com.datadog.android.ndk.NdkCrashReportsPlugin;
import com.datadog.android.plugin.Feature;
import com.datadog.android.privacy.TrackingConsent;
import com.datadog.android.rum.GlobalRum;
import com.datadog.android.rum.RumActionType;
import com.datadog.android.rum.RumErrorSource;
import com.datadog.android.rum.RumMonitor;
import com.datadog.android.rum.RumResourceKind;
import com.datadog.android.rum.tracking.MixedViewTrackingStrategy;
import com.datadog.android.tracing.AndroidTracer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.opentracing.Scope;
import io.opentracing.Span;
import io.opentracing.Tracer;
import io.opentracing.util.GlobalTracer;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Datadog adapter. Setup initializes Datadog and then starts an additional "shadow"
 * activity that finishes immediately.
 */

public class DatadogPlugin {

    /**
     * Assigned only by initializeLogger, which runs during Setup only when LogsEnabled is true
     * then; the debug, info, notice and warn methods use it.
     */
    private static Logger _logger;
    /**
     * Java defaults apply until SetupConfig runs: every flag false and a sampling rate of 0, so
     * Setup without SetupConfig initializes with all features off.
     */
    private static DatadogSetupConfig _datadogSetupConfig = new DatadogSetupConfig();

    /**
     * Only writes flags. A call after Setup leaves the Datadog configuration unchanged but still
     * switches the per-call gates, because those read the flags live.
     */
    public static void SetupConfig(boolean enableLogs, boolean enableTraces, boolean enableCrashReports, boolean enableRums,
                                   float rumSamplingRate) {
        _datadogSetupConfig.LogsEnabled = enableLogs;
        _datadogSetupConfig.TracesEnabled = enableTraces;
        _datadogSetupConfig.CrashReportsEnabled = enableCrashReports;
        _datadogSetupConfig.RumEnabled = enableRums;
        _datadogSetupConfig.RumSamplingRate = rumSamplingRate;
    }

    /* Datadog initialization function
    * */
    public static void Setup(Activity activity, String clientToken, String environment, String rumApplicationId,
                             String serviceName) {
        // Datadog is initialized inside the DatadogInitializer constructor, using the flags as
        // they stand now; the instance itself is not kept.
        Application application = activity.getApplication();
        new DatadogInitializer(application, clientToken, environment, rumApplicationId, serviceName);
        Intent intent = new Intent(activity, CyderoDatadogActivity.class);
        activity.startActivity(intent);
    }


    public static void SetUserId(String userId) {
        Datadog.setUserInfo(userId);
    }

    public static void SetVerbose(boolean enable) {
        // Android.Util.Log.VERBOSE when enabled, Log.ERROR otherwise
        int sdkVerbosity = enable ? Log.VERBOSE : Log.ERROR;
        Datadog.setVerbosity(sdkVerbosity);
    }

    public static void SetTrackingConsent(boolean isGranted) {
        // Initialization starts consent as PENDING; this call replaces it with GRANTED or
        // NOT_GRANTED.
        Datadog.setTrackingConsent(isGranted ? TrackingConsent.GRANTED : TrackingConsent.NOT_GRANTED);
    }

    public static void StartView(String key, String name, String[] customAttributesKeys,
                                 String[] customAttributesValues, int customAttributesCount) {
        // Each RUM entry point returns silently when RUM is off, checking the flag on every call.
        if (!_datadogSetupConfig.RumEnabled)
            return;
        // The same key must be passed to StopView to end this view.
        GlobalRum.get().startView(key, name, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }
    public static void StopView(String key, String[] customAttributesKeys, String[] customAttributesValues,
                                int customAttributesCount) {
        if (!_datadogSetupConfig.RumEnabled)
            return;
        GlobalRum.get().stopView(key, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }

    public static void AddUserAction(String name, String[] customAttributesKeys,
                                     String[] customAttributesValues, int customAttributesCount) {

        if (!_datadogSetupConfig.RumEnabled)
            return;

        // Records a single instant action, unlike the StartUserAction and StopUserAction pair;
        // every action here uses RumActionType.CUSTOM.
        GlobalRum.get().addUserAction(RumActionType.CUSTOM, name, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }
    public static void StartUserAction(String name, String[] customAttributesKeys,
                                       String[] customAttributesValues, int customAttributesCount) {
        if (!_datadogSetupConfig.RumEnabled)
            return;
        // StopUserAction passes the same CUSTOM type and name to end the action started here.
        GlobalRum.get().startUserAction(RumActionType.CUSTOM, name, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }
    public static void StopUserAction(String name, String[] customAttributesKeys,
                                      String[] customAttributesValues, int customAttributesCount) {
        if (!_datadogSetupConfig.RumEnabled)
            return;
        GlobalRum.get().stopUserAction(RumActionType.CUSTOM, name, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }


    public static void StartResource(String key, String method, String url, String[] customAttributesKeys, String[] customAttributesValues,
                                     int customAttributesCount) {
        if (!_datadogSetupConfig.RumEnabled)
            return;
        // The key links this start to a later StopResource or StopResourceWithError call.
        GlobalRum.get().startResource(key, method, url, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }

    public static void StopResource(String key, int statusCode, long size, String[] customAttributesKeys,
                                    String[] customAttributesValues, int customAttributesCount) {

        if (!_datadogSetupConfig.RumEnabled)
            return;

        // The resource kind is always reported as UNKNOWN, and size is passed through unchanged.
        GlobalRum.get().stopResource(key, statusCode, size, RumResourceKind.UNKNOWN, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }

    public static void StopResourceWithError(String key, int statusCode, String message, String[] customAttributesKeys,
                                             String[] customAttributesValues, int customAttributesCount) {
        if (!_datadogSetupConfig.RumEnabled)
            return;

        Map<String, String> customAttributes = CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount);

        // Example: message "timeout", key "r1" and status 504 give "timeout\nkey: r1\nstatus:
        // 504\n". The int is formatted with the default locale's number format, so a value of 1000
        // or more would carry a grouping separator.
        String fullMessage = MessageFormat.format("{0}\nkey: {1}\nstatus: {2}\n", message, key, statusCode);

        // Without both keys, the resource is stopped with the attributes as given.
        if (customAttributes.containsKey("stacktrace") && customAttributes.containsKey("log_type")) {
            // This branch is reached only with a mutable HashMap, because the empty map returned
            // for a zero count holds neither key. Example: {stacktrace:"at Foo()",
            // log_type:"Exception", screen:"menu"} becomes {screen:"menu",
            // _dd.error_type:"Exception"}, and the trace text travels as the message of the cause
            // Throwable, not as parsed frames.
            String originalStacktrace  = customAttributes.get("stacktrace").toString();
            customAttributes.remove("stacktrace");
            String logType  = customAttributes.get("log_type").toString();
            customAttributes.remove("log_type");
            customAttributes.put("_dd.error_type", logType);

            GlobalRum.get().stopResourceWithError(key, statusCode, fullMessage, RumErrorSource.SOURCE, new Throwable(fullMessage, new Throwable(originalStacktrace)), customAttributes);
        } else {
            GlobalRum.get().stopResourceWithError(key, statusCode, fullMessage, RumErrorSource.SOURCE, new Throwable(fullMessage), customAttributes);
        }
    }

    public static void StartTrace(String name) {
        // Spans are tracked by name in CustomTracer, so starting a name that is already open does
        // nothing.
        if (!_datadogSetupConfig.TracesEnabled)
            return;
        CustomTracer.StartTrace(name);
    }

    public static void StopTrace(String name) {
        if (!_datadogSetupConfig.TracesEnabled)
            return;
        CustomTracer.StopTrace(name);
    }


    public static void LogDebugDD(String message, String[] customAttributesKeys, String[] customAttributesValues,
                                  int customAttributesCount) {

        if (!_datadogSetupConfig.LogsEnabled)
            return;

        // No throwable is attached; the map built from the arrays is sent as the log's attributes.
        _logger.log(Log.DEBUG, message, null,  CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }

    public static void LogInfoDD(String message, String[] customAttributesKeys, String[] customAttributesValues,
                                 int customAttributesCount) {

        if (!_datadogSetupConfig.LogsEnabled)
            return;

        _logger.log(Log.INFO, message, null, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }

    public static void LogNoticeDD(String message, String[] customAttributesKeys, String[] customAttributesValues,
                                   int customAttributesCount) {

        if (!_datadogSetupConfig.LogsEnabled)
            return;

        // Android has no notice priority; notice messages are sent at Log.INFO, the nearest one
        // not below it.
        _logger.log(Log.INFO, message, null, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }

    public static void LogWarnDD(String message, String[] customAttributesKeys, String[] customAttributesValues,
                                 int customAttributesCount) {

        if (!_datadogSetupConfig.LogsEnabled)
            return;

        _logger.log(Log.WARN, message, null, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }

    public static void LogErrorDD(String message, String[] customAttributesKeys, String[] customAttributesValues,
                                  int customAttributesCount) {

        // Error and critical messages go to RUM as errors, not to _logger. They are therefore
        // gated by RumEnabled rather than LogsEnabled.
        addRumErrorWithStacktrace(message, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }

    public static void LogCriticalDD(String message, String[] customAttributesKeys, String[] customAttributesValues,
                                     int customAttributesCount) {

        // Takes the same path as LogErrorDD, so the two levels produce identical RUM errors.
        addRumErrorWithStacktrace(message, CustomAttributesArraysToMap(customAttributesKeys, customAttributesValues, customAttributesCount));
    }

    /**
     * Mutates the given map in place when both stacktrace and log_type are present. Without them
     * the error is sent with the attributes as given and no throwable.
     */
    private static void addRumErrorWithStacktrace(String message, Map<String, String> customAttributes) {

        if (!_datadogSetupConfig.RumEnabled)
            return;

        if (customAttributes.containsKey("stacktrace") && customAttributes.containsKey("log_type")) {
            String originalStacktrace  = customAttributes.get("stacktrace").toString();
            customAttributes.remove("stacktrace");
            String logType  = customAttributes.get("log_type").toString();
            customAttributes.remove("log_type");
            customAttributes.put("_dd.error_type", logType);
            // Unlike StopResourceWithError, the outer Throwable carries the raw message, without
            // key or status lines.
            GlobalRum.get().addError(message, RumErrorSource.SOURCE, new Throwable(message, new Throwable(originalStacktrace)), customAttributes);
        } else {
            GlobalRum.get().addError(message, RumErrorSource.SOURCE, null, customAttributes);
        }
    }

    /**
     * Pairs keys[i] with values[i] for each i below count. A count larger than either array throws
     * ArrayIndexOutOfBoundsException, and longer arrays are read only up to count. A repeated key
     * keeps the last value: keys {a,a}, values {1,2} and count 2 give {a=2}. A zero count returns
     * the immutable empty map without reading the arrays, so null arrays are accepted then. A
     * negative count yields an empty mutable map.
     */
    private static Map<String, String> CustomAttributesArraysToMap(String[] customAttributesKeys, String[] customAttributesValues,
                                                                   int customAttributesCount) {
       if (customAttributesCount == 0)
           return Collections.emptyMap();

        Map<String, String> customAttributes = new HashMap<>();
        for (int i = 0; i < customAttributesCount; i++) {
            customAttributes.put(customAttributesKeys[i], customAttributesValues[i]);
        }
        return customAttributes;
    }


    /**
     * Does all its work in the constructor: it stores the arguments, reads the version code, then
     * initializes. initializeDatadog relies on every field already being set.
     */
    static class DatadogInitializer {
        private Application _application;

        private String _clientToken;
        private String _environment;
        private String _rumApplicationId;
        private String _serviceName;
        private String _buildVersion;

        public DatadogInitializer(Application application, String clientToken, String environment, String rumApplicationId,
                                  String serviceName) {
            _application = application;

            _clientToken = clientToken;
            _environment = environment;
            _rumApplicationId = rumApplicationId;
            _serviceName = serviceName;

            // Stored as a string, for example 42 becomes "42", and used as the RUM "build"
            // attribute and the logger "build" tag; it is "0" when the package lookup fails.
            _buildVersion = String.valueOf(GetVersionCodeFromApplication(_application));

            initializeDatadog();
        }
        /**
         * Reads the versionCode of the app's own package. On NameNotFoundException it prints the
         * trace and returns 0.
         */
        int GetVersionCodeFromApplication(Application application) {
            int versionCode = 0;

            try {
                PackageManager pm = application.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(application.getPackageName(), 0);
                versionCode = packageInfo.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return versionCode;
        }

        private void initializeDatadog() {
            // Datadog is initialized before any tracer, RUM monitor or logger is built, with
            // consent left PENDING until SetTrackingConsent is called.
            Datadog.initialize(_application, createDatadogCredentials(), createDatadogConfiguration(), TrackingConsent.PENDING);

            // registerIfAbsent keeps the first tracer registered, so a repeated Setup does not
            // replace it; the same holds for the RUM monitor below.
            if (_datadogSetupConfig.TracesEnabled)
                GlobalTracer.registerIfAbsent(new AndroidTracer.Builder().build());

            if (_datadogSetupConfig.RumEnabled) {
                GlobalRum.registerIfAbsent(new RumMonitor.Builder().build());
                // A global attribute, added to every RUM event from here on.
                GlobalRum.addAttribute("build", _buildVersion);
            }

            if (_datadogSetupConfig.LogsEnabled) {
                initializeLogger();
            }
        }

        private Credentials createDatadogCredentials() {
            return new Credentials(_clientToken, _environment, "", _rumApplicationId, _serviceName);
        }

        private Configuration createDatadogConfiguration() {
            // The four booleans are positional in the order logs, traces, crash reports, RUM.
            // RumSamplingRate is the percentage of sessions kept, so the default of 0 keeps none.
            Configuration.Builder configBuilder =
                    new Configuration.Builder(_datadogSetupConfig.LogsEnabled,
                            _datadogSetupConfig.TracesEnabled,
                            _datadogSetupConfig.CrashReportsEnabled,
                            _datadogSetupConfig.RumEnabled)
                            .useViewTrackingStrategy(new MixedViewTrackingStrategy(true))
                            .trackInteractions()
                            .trackLongTasks()
                            .sampleRumSessions(_datadogSetupConfig.RumSamplingRate);

            if (_datadogSetupConfig.CrashReportsEnabled) {
                // NDK crash reporting is attached, as a CRASH-feature plugin, only when crash
                // reports are on.
                configBuilder.addPlugin(new NdkCrashReportsPlugin(), Feature.CRASH);
            }

            // RUM events are not tracked while the app is in the background.
            configBuilder.trackBackgroundRumEvents(false);
            return configBuilder.build();
        }

        private void initializeLogger() {
            // The logger writes to both logcat and Datadog and attaches network info and the
            // current RUM and trace context to each log.
            _logger = new Logger.Builder()
                    .setLogcatLogsEnabled(true)
                    .setNetworkInfoEnabled(true)
                    .setBundleWithRumEnabled(true)
                    .setBundleWithTraceEnabled(true)
                    .setDatadogLogsEnabled(true)
                    .setServiceName(_serviceName)
                    .build();

            JsonObject deviceInfo = new JsonObject();
            JsonArray abis = new JsonArray();
            // The catch-all means a failure while reading Build fields leaves the objects partly
            // filled instead of aborting setup; they are still attached below.
            try {
                deviceInfo.addProperty("api", Build.VERSION.SDK_INT);
                deviceInfo.addProperty("brand", Build.BRAND);
                deviceInfo.addProperty("manufacturer", Build.MANUFACTURER);
                deviceInfo.addProperty("model", Build.MODEL);

                // SUPPORTED_ABIS exists only from API 21; below that the abis array stays empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    for (String abi : Build.SUPPORTED_ABIS) {
                        abis.add(abi);
                    }
                }
            } catch (Throwable ignored) {
            }

            _logger.addAttribute("device", deviceInfo);
            _logger.addAttribute("supported_abis", abis);
            // The build number goes on the logger as a tag, whereas RUM receives it as an
            // attribute.
            _logger.addTag("build", _buildVersion);
        }
    }


    /**
     * Plain flag holder, shared only through the static _datadogSetupConfig instance.
     */
    static class DatadogSetupConfig {
        boolean RumEnabled;
        boolean LogsEnabled;
        boolean TracesEnabled;
        boolean CrashReportsEnabled;
        float RumSamplingRate;
    }

    /**
     * Keeps one open span and its scope per name, under the same key in both maps. A name can
     * start again only after StopTrace removes it. Spans come from GlobalTracer, which holds the
     * AndroidTracer only if traces were on at Setup; otherwise it returns OpenTracing's no-op
     * tracer.
     */
    static class CustomTracer {
        static Map<String, Span> _spanMap = new HashMap<String, Span>();
        static Map<String, Scope> _scopeMap = new HashMap<String, Scope>();

        public static void StartTrace(String spanName) {
            // A duplicate start for an open name is ignored, and the first span is kept.
            if (_spanMap.containsKey(spanName))
                return;

            Tracer tracer = GlobalTracer.get();
            Span span = tracer.buildSpan(spanName).start();
            _spanMap.put(spanName, span);
            // Activating makes the span current on this thread, so spans started afterwards become
            // its children. Example: StartTrace("load") followed by StartTrace("parse") makes
            // parse a child of load.
            Scope scope = tracer.activateSpan(span);
            _scopeMap.put(spanName, scope);
        }
        public static void StopTrace(String spanName) {
            if (!_spanMap.containsKey(spanName))
                return;

            // The scope is closed before the span is finished. Both entries are then removed so
            // the name can be started again.
            Scope scope = _scopeMap.get(spanName);
            if (scope != null)
                scope.close();

            Span span = _spanMap.get(spanName);
            if (span != null)
                span.finish();

            _scopeMap.remove(spanName);
            _spanMap.remove(spanName);
        }
    }
}
