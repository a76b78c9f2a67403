package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for MoPub's full-screen ad activity: showing starts it, its creation is the ad shown,
 * and finishing it (the user's close) is the dismissal. click() and reward() are the user's click
 * and earned reward.
 */
public class MoPubActivity extends Activity {
    interface Session {
        void onShown();

        void onClicked();

        void onRewarded(String label, int amount);

        void onClosed();
    }

    private static final String EXTRA_SESSION = "com.mopub.mobileads.session";
    private static final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    private static final AtomicLong sessionIds = new AtomicLong();
    private Session session;

    static void start(Context context, Session session) {
        long id = sessionIds.incrementAndGet();
        sessions.put(id, session);
        Intent intent = new Intent(context, MoPubActivity.class).putExtra(EXTRA_SESSION, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView ad = new TextView(this);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        setContentView(ad);
        session = sessions.remove(getIntent().getLongExtra(EXTRA_SESSION, 0));
        if (session != null) {
            session.onShown();
        }
    }

    /** Stand-in control: the user clicks the ad. */
    public void click() {
        session.onClicked();
    }

    /** Stand-in control: the user earns the ad's reward. */
    public void reward(String label, int amount) {
        session.onRewarded(label, amount);
    }

    @Override
    public void finish() {
        if (session != null) {
            Session closed = session;
            session = null;
            closed.onClosed();
        }
        super.finish();
    }
}
