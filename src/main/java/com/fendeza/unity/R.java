package com.fendeza.unity;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int sp_notification_local_channel_name=0x7f13019b;

    public static int sp_notification_remote_channel_name=0x7f13019c;
  }
}
