/*
 * Exercises DatadogPlugin's static entry points and reads their effect from the Datadog SDK's
 * static state. That state is the credentials and configuration, the events recorded by
 * GlobalRum.monitor, the tracer registered with GlobalTracer, and Robolectric's log. SetupConfig
 * chooses the features and Setup starts the SDK with them. A later SetupConfig alone switches
 * features for the calls that follow. Calls taking keys and values also take a count, and only
 * that many leading pairs become attributes.
 */
package com.cydero.sdk.datadog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.datadog.android.Datadog;
import com.datadog.android.plugin.Feature;
import com.datadog.android.privacy.TrackingConsent;
import com.datadog.android.rum.GlobalRum;
import com.datadog.android.rum.RumActionType;
import com.datadog.android.rum.RumErrorSource;
import com.datadog.android.rum.RumResourceKind;
import com.unity3d.player.UnityPlayerActivity;

import io.opentracing.mock.MockSpan;
import io.opentracing.mock.MockTracer;
import io.opentracing.noop.NoopTracerFactory;
import io.opentracing.util.GlobalTracer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DatadogPluginTest {
    private Activity activity;

    /**
     * Each test gets a new activity and cleared RUM, tracer and span state. These are all static
     * and would otherwise carry results from one test into the next.
     */
    @Before
    public void reset() throws Exception {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        GlobalRum.monitor = null;
        GlobalRum.attributes.clear();
        // GlobalTracer registers only once. Restoring a no-op tracer and clearing isRegistered
        // lets each test's setup register again.
        globalTracerField("tracer").set(null, NoopTracerFactory.create());
        globalTracerField("isRegistered").set(null, false);
        DatadogPlugin.CustomTracer._spanMap.clear();
        DatadogPlugin.CustomTracer._scopeMap.clear();
    }

    private static Field globalTracerField(String name) throws Exception {
        Field field = GlobalTracer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void setup(boolean logs, boolean traces, boolean crashReports, boolean rum) {
        // SetupConfig must precede Setup. The sampling rate is 50 in every setup here.
        DatadogPlugin.SetupConfig(logs, traces, crashReports, rum, 50f);
        DatadogPlugin.Setup(activity, "client-token", "prod", "rum-app", "game");
    }

    private static List<List<Object>> rumEvents() {
        List<List<Object>> events = new ArrayList<>();
        // Each event is the call name followed by its arguments. Lists compare by content where
        // arrays would not.
        for (Object[] event : GlobalRum.monitor.events)
            events.add(Arrays.asList(event));
        return events;
    }

    @Test
    public void setupInitialisesWithPendingConsentAndStartsTheShadowActivity() {
        setup(false, false, true, true);

        // Consent stays pending until the game sets it.
        assertEquals(TrackingConsent.PENDING, Datadog.trackingConsent);
        assertEquals("client-token", Datadog.credentials.clientToken);
        assertEquals("prod", Datadog.credentials.envName);
        assertEquals("rum-app", Datadog.credentials.rumApplicationId);
        assertEquals("game", Datadog.credentials.serviceName);
        assertTrue(Datadog.configuration.rumEnabled && Datadog.configuration.crashReportsEnabled);
        assertFalse(Datadog.configuration.logsEnabled || Datadog.configuration.tracesEnabled);
        assertEquals(50f, Datadog.configuration.rumSamplingRate, 0f);
        // With crash reports on, the crash plugin is added. The second setup shows the plugin map
        // stays empty with them off.
        assertTrue(Datadog.configuration.plugins.containsKey(Feature.CRASH));
        assertNotNull(GlobalRum.monitor);
        assertEquals("1", GlobalRum.attributes.get("build"));
        assertFalse(GlobalTracer.isRegistered());

        // Setup starts the plugin's own activity from the given one, and once created it is
        // already finishing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CyderoDatadogActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(CyderoDatadogActivity.class, started).create().get().isFinishing());

        // The monitor is cleared so the null check below shows that a setup with RUM off creates
        // none.
        GlobalRum.monitor = null;
        setup(false, true, false, false);
        assertTrue(GlobalTracer.isRegistered());
        assertNull(GlobalRum.monitor);
        assertTrue(Datadog.configuration.plugins.isEmpty());
    }

    @Test
    public void viewsActionsAndResourcesReachRumOnlyWhileItIsOn() {
        setup(false, false, false, true);
        String[] keys = {"level", "mode"};
        String[] values = {"3", "hard"};
        Map<String, String> both = Map.of("level", "3", "mode", "hard");
        Map<String, String> first = Map.of("level", "3");

        // The last argument counts the pairs used: 2 gives both, 1 gives only level, 0 gives none.
        DatadogPlugin.StartView("v1", "Battle", keys, values, 2);
        DatadogPlugin.AddUserAction("tap", keys, values, 1);
        DatadogPlugin.StartUserAction("drag", keys, values, 2);
        DatadogPlugin.StopUserAction("drag", keys, values, 0);
        DatadogPlugin.StartResource("r1", "GET", "https://example.com/level", keys, values, 2);
        DatadogPlugin.StopResource("r1", 200, 512L, keys, values, 1);
        DatadogPlugin.StopView("v1", keys, values, 2);

        // User actions are recorded as CUSTOM, and a stopped resource gets kind UNKNOWN.
        assertEquals(Arrays.asList(
                Arrays.asList("startView", "v1", "Battle", both),
                Arrays.asList("addUserAction", RumActionType.CUSTOM, "tap", first),
                Arrays.asList("startUserAction", RumActionType.CUSTOM, "drag", both),
                Arrays.asList("stopUserAction", RumActionType.CUSTOM, "drag", Map.of()),
                Arrays.asList("startResource", "r1", "GET", "https://example.com/level", both),
                Arrays.asList("stopResource", "r1", 200, 512L, RumResourceKind.UNKNOWN, first),
                Arrays.asList("stopView", "v1", both)), rumEvents());

        // RUM is turned off by SetupConfig alone, with logs and traces on. Every call below,
        // errors included, stays out of the monitor, so the count stays 7.
        DatadogPlugin.SetupConfig(true, true, true, false, 50f);
        DatadogPlugin.StartView("v2", "Shop", keys, values, 2);
        DatadogPlugin.AddUserAction("buy", keys, values, 2);
        DatadogPlugin.StartResource("r2", "GET", "https://example.com/shop", keys, values, 2);
        DatadogPlugin.StopResourceWithError("r2", 500, "fail",
                new String[] {"stacktrace", "log_type"}, new String[] {"at Shop", "IOException"}, 2);
        DatadogPlugin.LogErrorDD("boom", new String[] {"stacktrace", "log_type"}, new String[] {"at Shop", "Error"}, 2);
        assertEquals(7, GlobalRum.monitor.events.size());
    }

    @Test
    public void errorsAlwaysReachRumAndMoveLogTypeToErrorTypeWithAStacktrace() {
        setup(false, false, false, true);
        String[] keys = {"stacktrace", "log_type", "scene"};
        String[] values = {"at Game.Update()", "NullReferenceException", "menu"};
        // With both stacktrace and log_type present, log_type moves to _dd.error_type and
        // stacktrace leaves the attributes, while scene stays.
        Map<String, String> sent = Map.of("_dd.error_type", "NullReferenceException", "scene", "menu");

        DatadogPlugin.StopResourceWithError("r1", 504, "timeout", keys, values, 3);
        DatadogPlugin.StopResourceWithError("r2", 500, "no type", keys, values, 1);
        // Even with no attributes an error is recorded, so three resource errors and three error
        // logs give six events.
        DatadogPlugin.StopResourceWithError("r3", 500, "nothing", keys, values, 0);
        DatadogPlugin.LogErrorDD("boom", keys, values, 3);
        DatadogPlugin.LogCriticalDD("no trace", new String[] {"log_type"}, new String[] {"Fatal"}, 1);
        DatadogPlugin.LogCriticalDD("nothing", keys, values, 0);

        List<List<Object>> events = rumEvents();
        assertEquals(6, events.size());
        // The key and status are appended to the message, each on its own line.
        String fullMessage = "timeout\nkey: r1\nstatus: 504\n";
        List<Object> resourceError = events.get(0);
        assertEquals(Arrays.asList("stopResourceWithError", "r1", 504, fullMessage, RumErrorSource.SOURCE),
                resourceError.subList(0, 5));
        // The resource error layout is name, key, status, message, source, throwable, attributes.
        // The throwable carries the full message, and its cause carries the stack trace text.
        assertEquals(sent, resourceError.get(6));
        Throwable thrown = (Throwable) resourceError.get(5);
        assertEquals(fullMessage, thrown.getMessage());
        assertEquals("at Game.Update()", thrown.getCause().getMessage());

        // Without both keys the attributes go as given.
        assertEquals(Arrays.asList("stopResourceWithError", "r2", 500, "no type\nkey: r2\nstatus: 500\n"),
                events.get(1).subList(0, 4));
        assertEquals(Map.of("stacktrace", "at Game.Update()"), events.get(1).get(6));
        // A critical log with only log_type is recorded as addError with a null throwable.
        assertEquals(Arrays.asList("addError", "no trace", RumErrorSource.SOURCE, null, Map.of("log_type", "Fatal")),
                events.get(4));

        List<Object> error = events.get(3);
        // The addError layout is name, message, source, throwable, attributes.
        assertEquals(Arrays.asList("addError", "boom", RumErrorSource.SOURCE), error.subList(0, 3));
        assertEquals(sent, error.get(4));
        thrown = (Throwable) error.get(3);
        assertEquals("boom", thrown.getMessage());
        assertEquals("at Game.Update()", thrown.getCause().getMessage());
    }

    @Test
    public void tracesOpenAndFinishOneSpanPerName() throws Exception {
        setup(false, true, false, false);
        // The tracer Setup registered is read back to inspect finished spans.
        MockTracer tracer = (MockTracer) globalTracerField("tracer").get(null);

        DatadogPlugin.StartTrace("load");
        // A repeated start of an open name, and the later stop with none open, add no span. Three
        // spans finish, listed in stop order.
        DatadogPlugin.StartTrace("load");
        DatadogPlugin.StartTrace("parse");
        DatadogPlugin.StopTrace("parse");
        DatadogPlugin.StopTrace("load");
        DatadogPlugin.StopTrace("load");
        DatadogPlugin.StartTrace("load");
        DatadogPlugin.StopTrace("load");

        List<MockSpan> spans = tracer.finishedSpans();
        assertEquals(3, spans.size());
        assertEquals("parse", spans.get(0).operationName());
        assertEquals("load", spans.get(1).operationName());
        assertEquals("load", spans.get(2).operationName());
        // parse started while load was active, so it is load's child. The last load starts with
        // nothing active and is a root with parent id 0.
        assertEquals(spans.get(1).context().spanId(), spans.get(0).parentId());
        assertEquals(0, spans.get(2).parentId());
        assertNull(GlobalTracer.get().activeSpan());

        // With traces off, start and stop finish nothing new.
        DatadogPlugin.SetupConfig(true, false, true, true, 50f);
        DatadogPlugin.StartTrace("off");
        DatadogPlugin.StopTrace("off");
        assertEquals(3, tracer.finishedSpans().size());
    }

    @Test
    public void logsReachTheLoggerAtTheirPriorityOnlyWhileOn() {
        // Lines are logged under the service name given to Setup, "game".
        setup(true, false, false, false);
        String[] keys = {"coins"};
        String[] values = {"40"};

        DatadogPlugin.LogDebugDD("debug", keys, values, 1);
        DatadogPlugin.LogInfoDD("info", keys, values, 1);
        DatadogPlugin.LogNoticeDD("notice", keys, values, 1);
        DatadogPlugin.LogWarnDD("warn", keys, values, 0);

        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("game");
        assertEquals(4, lines.size());
        // Notice has no level of its own and is logged at INFO.
        assertEquals(Arrays.asList(Log.DEBUG, Log.INFO, Log.INFO, Log.WARN),
                Arrays.asList(lines.get(0).type, lines.get(1).type, lines.get(2).type, lines.get(3).type));
        // The message is followed by the attribute map, and a count of 0 gives "{}".
        assertEquals("info {coins=40}", lines.get(1).msg);
        assertEquals("warn {}", lines.get(3).msg);

        DatadogPlugin.SetupConfig(false, true, true, true, 50f);
        DatadogPlugin.LogInfoDD("off", keys, values, 1);
        assertEquals(4, ShadowLog.getLogsForTag("game").size());
    }

    @Test
    public void consentUserAndVerbosityReachTheSdk() {
        // These calls take effect without any Setup.
        DatadogPlugin.SetTrackingConsent(true);
        assertEquals(TrackingConsent.GRANTED, Datadog.trackingConsent);
        DatadogPlugin.SetTrackingConsent(false);
        assertEquals(TrackingConsent.NOT_GRANTED, Datadog.trackingConsent);

        DatadogPlugin.SetUserId("player-42");
        assertEquals("player-42", Datadog.userId);

        DatadogPlugin.SetVerbose(true);
        assertEquals(Log.VERBOSE, Datadog.verbosity);
        DatadogPlugin.SetVerbose(false);
        // Verbose on maps to Log.VERBOSE, and off maps to Log.ERROR.
        assertEquals(Log.ERROR, Datadog.verbosity);
    }
}
