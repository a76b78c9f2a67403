/*
 * Told which rewarded mediator's loaded ads stopped being usable, with the mediator passed in.
 */
package com.cydero.ads.incentivized.interfaces;

public interface IncentivizedInvalidationListener {
    void onIncentivizedInvalidated(IncentivizedAdMediator mediator);
}
