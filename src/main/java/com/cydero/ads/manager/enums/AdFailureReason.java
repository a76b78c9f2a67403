package com.cydero.ads.manager.enums;

import com.cydero.ads.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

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
  WRONG_THREAD, AD_CANCELLED,
  CONTROLLER_ERROR,
  RENDER_ERROR;

  /**
   * Failure JSON for the game, with the keys of MaxMediator.generateMaxErrorJsonString; the ad unit
   * is not known here, so ad_unit_id is empty.
   */
  public static String createJsonString(AdFailureReason reason, String detail) {
    Map<String, String> errorMap = new HashMap<>();
    errorMap.put("ad_unit_id", "");
    errorMap.put("reason", reason.name());
    errorMap.put("reason_detail", detail);
    return JsonUtils.toJsonString(errorMap);
  }

  /**
   * Failure JSON for an exception caught on the way: UNCAUGHT_EXCEPTION with the exception as detail.
   */
  public static String createExceptionJsonString(Exception exception) {
    return createJsonString(UNCAUGHT_EXCEPTION, exception.toString());
  }
}
