package com.cydero.ads.manager.enums;

/**
 * Cause passed to provider load and show listeners on failure.
 */
public enum AdFailureReason {
  NONE,
  UNSPECIFIED,
  NO_ACTIVITY,
  TIMEOUT,
  NETWORK_ERROR,
  NO_FILL,
  ALREADY_DISPLAYING,
  SYSTEM_UNINITIALIZED,
  UNCAUGHT_EXCEPTION,
  NO_AD_READY,
  VIDEO_PLAYBACK_ERROR,
  ALREADY_LOADING,
  ALREADY_LOADED,
  WRONG_THREAD, AD_CANCELLED
}
