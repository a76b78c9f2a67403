package com.fendeza.scrabble;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int adaptive_icon_monochrome=0x7f080081;

    public static int unity_static_splash=0x7f08021c;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int app_icon=0x7f100000;

    public static int app_icon_round=0x7f100001;

    public static int ic_launcher_background=0x7f100002;

    public static int ic_launcher_foreground=0x7f100003;
  }

  public static final class string {
    private string() {}

    public static int app_name=0x7f130023;

    public static int default_web_client_id=0x7f130078;

    public static int firebase_database_url=0x7f1300c1;

    public static int gcm_defaultSenderId=0x7f1300c3;

    public static int google_api_key=0x7f1300c5;

    public static int google_app_id=0x7f1300c6;

    public static int google_crash_reporting_api_key=0x7f1300c7;

    public static int google_storage_bucket=0x7f1300c8;

    public static int project_id=0x7f13017b;
  }
}
