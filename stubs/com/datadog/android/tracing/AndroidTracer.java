package com.datadog.android.tracing;

import android.util.Log;

import com.datadog.android.Datadog;

import io.opentracing.mock.MockSpan;
import io.opentracing.mock.MockTracer;

/**
 * Stand-in for the Datadog SDK's OpenTracing tracer and its builder: hands the work on to
 * opentracing-mock's MockTracer, which keeps the finished spans, and writes each finished span to
 * the log.
 */
public class AndroidTracer extends MockTracer {
    private AndroidTracer() {
    }

    @Override
    protected void onSpanFinished(MockSpan span) {
        Datadog.log(Log.INFO, "span finished " + span);
    }

    public static class Builder {
        public AndroidTracer build() {
            return new AndroidTracer();
        }
    }
}
