package com.cydero.ads.listeners;

/**
 * Implemented by the game and handed in for banner (ad view) events. No event is sent to it yet.
 */
public interface IAdViewEventsListener {
}
