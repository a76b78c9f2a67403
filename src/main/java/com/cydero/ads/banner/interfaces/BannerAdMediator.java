package com.cydero.ads.banner.interfaces;

/**
 * A banner provider that mediates between several networks.
 */
public interface BannerAdMediator extends BannerAdProvider {
}
