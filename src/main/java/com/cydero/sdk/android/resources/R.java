package com.cydero.sdk.android.resources;

/**
 * Package used to hold android resources.
 */
public final class R {
    private R() { }

    /**
     * Layout resource constants
     */
    public static final class layout {
        /**
         * This is the definition for the banner_ad_layout resource.
         */
        public static int banner_ad_layout = 0x7f0d0020;

        private layout() {}
    }

    /**
     * String resource constants
     */
    public static final class string {
        /**
         * This is the app_id string resource.
         */
        public static int app_id = 0x7f130022;
        /**
         * This is the app_name string resource.
         */
        public static int app_name = 0x7f130023;
        /**
         * This is the package_name string resource.
         */
        public static int package_name = 0x7f130171;
        /**
         * This is the notification_you_have_unread_messages string resource.
         */
        public static int notification_you_have_unread_messages = 0x7f130160;

        private string() {}
    }

    /**
     * Raw constants for the app
     */
    public static final class raw {
        /**
         * This is the definition for the notification_channels raw asset.
         */
        public static int notification_channels = 0x7f120009;
        /**
         * This is the definition for the helpshiftapiconfig raw asset.
         */
        public static int helpshiftapiconfig = 0x7f120004;
        /**
         * This is the definition for the helpshiftinstallconfig raw asset.
         */
        public static int helpshiftinstallconfig = 0x7f120005;

        private raw() {}
    }

    /**
     * Color constants for the App
     */
    public static final class color {
        /**
         * Definition of the host application background color.
         */
        public static int background = 0x7f060032;

        private color() {}
    }

    /**
     * Style constants for the App
     */
    public static final class style {
        /**
         * This is the reference to the definition for the theme.
         */
        public static int ScrabbleTheme = 0x7f1401ad;

        /**
         * This is the definition for the BaseUnityTheme.
         */
        public static int BaseUnityTheme = 0x7f140126;

        /**
         * This is the definition for the UnityThemeSelector.
         */
        public static int UnityThemeSelector = 0x7f14034c;

        /**
         * This is the definition for the UnityThemeSelector translucent.
         */
        public static int UnityThemeSelector_Translucent = 0x7f14034d;

        private style() {}
    }

    /**
     * Drawable constants for the App
     */
    public static final class drawable {
        /**
         * This is the definition for the app_banner drawable resource.
         */
        public static int app_banner = 0x7f080085;
        /**
         * This is the definition for the app_icon drawable resource.
         */
        public static int app_icon = 0x7f080086;
        /**
         * This is the definition for the notifications_icon drawable resource.
         */
        public static int notifications_icon = 0x7f080209;

        private drawable() {}
    }

    /**
     * XML constants for the App
     */
    public static final class xml {
        /**
         * This is the network security configuration XML resource.
         */
        public static int network_security_config = 0x7f160007;

        private xml() {}
    }
}
