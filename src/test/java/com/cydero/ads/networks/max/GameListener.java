/*
 * Takes the game's place for the mediator, interstitial, rewarded and insights listener
 * interfaces, recording each callback as an array of its method name followed by its arguments in
 * order. Tests read the whole list, just the method names in call order, or the newest call of one
 * method. The list is a plain ArrayList, which suits callbacks delivered on the test's own thread,
 * as they are when the tests idle the Robolectric main looper.
 */
package com.cydero.ads.networks.max;

import com.cydero.ads.listeners.IInterstitialEventsListener;
import com.cydero.ads.listeners.IMediatorEventsListener;
import com.cydero.ads.listeners.IRewardedEventsListener;
import com.cydero.ads.networks.evrovel.max.listeners.IEvrovelInsightsEventsListener;

import java.util.ArrayList;
import java.util.List;

/** The game's side: the listeners its C# hands in, recording every call as {method, args...}. */
public class GameListener implements IMediatorEventsListener, IInterstitialEventsListener,
        IRewardedEventsListener, IEvrovelInsightsEventsListener {
    /**
     * Public so tests can index it directly; arguments are kept as given, so a null id stays null
     * in its slot.
     */
    public final List<String[]> events = new ArrayList<>();

    /**
     * The varargs packs the method name and its arguments into one array, so index 0 is always the
     * method name.
     */
    private void add(String... event) {
        events.add(event);
    }

    /**
     * Keeps call order, so a test can compare the whole sequence of callbacks with one list.
     */
    public List<String> methods() {
        List<String> methods = new ArrayList<>();
        for (String[] event : events) {
            methods.add(event[0]);
        }
        return methods;
    }

    /**
     * Searches from the end, so the newest matching call wins. It returns null when the method was
     * never called, and a caller indexing that result would throw.
     */
    public String[] last(String method) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i)[0].equals(method)) {
                return events.get(i);
            }
        }
        return null;
    }

    @Override public void OnInitializationSucceeded() { add("OnInitializationSucceeded"); }
    @Override public void OnInitializationFailure(String error) { add("OnInitializationFailure", error); }
    /**
     * Callbacks with JSON store it at index 1 and the id at index 2.
     */
    @Override public void OnInterstitialLoaded(String json, String id) { add("OnInterstitialLoaded", json, id); }
    @Override public void OnInterstitialLoadFailed(String json, String id) { add("OnInterstitialLoadFailed", json, id); }
    @Override public void OnInterstitialShown(String json, String id) { add("OnInterstitialShown", json, id); }
    @Override public void OnInterstitialShowFailed(String json, String id) { add("OnInterstitialShowFailed", json, id); }
    @Override public void OnInterstitialImpression(String json, String id) { add("OnInterstitialImpression", json, id); }
    /**
     * Clicked and dismissed carry only an id, so it sits at index 1.
     */
    @Override public void OnInterstitialClicked(String id) { add("OnInterstitialClicked", id); }
    @Override public void OnInterstitialDismissed(String id) { add("OnInterstitialDismissed", id); }
    @Override public void OnRewardedLoaded(String json, String id) { add("OnRewardedLoaded", json, id); }
    @Override public void OnRewardedLoadFailed(String json, String id) { add("OnRewardedLoadFailed", json, id); }
    @Override public void OnRewardedShown(String json, String id) { add("OnRewardedShown", json, id); }
    @Override public void OnRewardedShowFailed(String json, String id) { add("OnRewardedShowFailed", json, id); }
    @Override public void OnRewardedImpression(String json, String id) { add("OnRewardedImpression", json, id); }
    @Override public void OnRewardedClicked(String id) { add("OnRewardedClicked", id); }
    @Override public void OnRewardedDismissed(String id) { add("OnRewardedDismissed", id); }
    /**
     * The reward string sits at index 1 and the id at index 2.
     */
    @Override public void OnUserRewarded(String reward, String id) { add("OnUserRewarded", reward, id); }
    /**
     * Ad type at index 1, id at index 2 and insight JSON at index 3.
     */
    @Override public void OnInsightsResolved(String adType, String id, String json) { add("OnInsightsResolved", adType, id, json); }
}
