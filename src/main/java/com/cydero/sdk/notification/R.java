package com.cydero.sdk.notification;

/**
 * Resource files
 */
public final class R {
    private R() {}

    /**
     * ID Resource Constants for the App
     */
    public static final class id {
        /**
         * This is the main root layout for the notifications.
         */
        public static int solrolorNotificationRootLayout = 2131362459;
        /**
         * This is the background image for the rich notification.
         */
        public static int solrolorNotificationBackground = 2131362453;
        /**
         * This is the large icon in the rich notification.
         */
        public static int solrolorNotificationLargeIcon = 2131362457;
        /**
         * This is the title text in the rich notification.
         */
        public static int solrolorNotificationTitleText = 2131362460;
        /**
         * This is the body text in the rich notification.
         */
        public static int solrolorNotificationBodyText = 2131362455;
        /**
         * This is the top title image for the notifications.
         */
        public static int solrolorNotificationTopTitleImage = 2131362461;
        /**
         * This is the bottom title image for the notifications.
         */
        public static int solrolorNotificationBotTitleImage = 2131362456;
        /**
         * This is the main linear layout for the notification.
         */
        public static int solrolorNotificationMainLinearLayout = 2131362458;
        /**
         * This is the big picture image in the rich notification.
         */
        public static int solrolorNotificationBigPicture = 2131362454;

        private id() {}
    }
    /**
     * Layout Resource Constants for the App
     */
    public static final class layout {
        /**
         * This is the collapsed rich notification layout.
         */
        public static int rich_notification_collapsed = 2131558626;
        /**
         * This is the rich notification layout when expanded.
         */
        public static int rich_notification_expanded = 2131558627;

        private layout() {}
    }
    /**
     * XML Resource Constants for the App
     */
    public static final class xml {
        /**
         * This is the file_paths XML resource.
         */
        public static int file_paths = 2132148226;

        private xml() {}
    }
}
