/*
 * Periodic timer task that, once the app has a positive resume time, retries plugin init without
 * blocking: tryLock skips the init checks when the lock is busy. It forces SendOnReady(null) 5000
 * ms after resume if no init callback went out, otherwise schedules an init call once the delay
 * passes.
 */
package com.evrovel.sdk;

import java.util.TimerTask;

public final class PluginUpdateTask extends TimerTask {
    public final EvrovelPlugin plugin;
    public PluginUpdateTask(EvrovelPlugin instance) {
        plugin = instance;
    }

    @Override
    public final void run() {
        if (plugin._state._resumeTime <= 0) {
            return;
        }

        long now = EvrovelPlugin.Now();
        if (plugin._initLock.tryLock()) {
            if (!EvrovelPlugin._isInitCallbackDispatched && plugin._state._resumeTime + 5000 <= now) {
                plugin.SendOnReady(null);
            } else if (!EvrovelPlugin._isValidInitReceivedInSession && plugin._initConnection == null) {
                if (plugin._timeOfLastInitCall + plugin._initDelay <= now) {
                    plugin.ScheduleInitCall(now);
                }
            }
            plugin._initLock.unlock();
        }

        // Runs on every tick with a positive resume time, even when the lock was busy.
        EvrovelPlugin.Events.OnUpdate();
    }
}
