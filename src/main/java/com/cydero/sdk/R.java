package com.cydero.sdk;

/**
 * Resource files
 */
public final class R {
    private R() {}

    /**
     * Layout constants for the App
     */
    public static final class layout {
        public static int banner_ad_layout = 0x7f0d0020;

        private layout() {}
    }

    /**
     * String constants for the app
     */
    public static final class string {
        public static int notification_you_have_unread_messages = 0x7f130160;

        private string() {}
    }

    /**
     * Raw constants for the app
     */
    public static final class raw {
        public static int cydero_notification = 0x7f12000e;

        private raw() {}
    }
}
