package com.cydero.ads.listeners;

/**
 * Implemented by the game and handed in to learn how a mediator's initialization ended.
 */
public interface IMediatorEventsListener {
    void OnInitializationSucceeded();

    void OnInitializationFailure(String error);
}
