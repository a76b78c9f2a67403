package com.qualarel.unity;

/**
 * Resource files
 */
public final class R {
	private R() { }

	/**
	 * ID resource constants
	 */
	public static final class id {
		/**
		 * This is the definition for the 'native_share_app_icon' id.
		 */
		public static int native_share_app_icon = 0x7f0a024a;
		/**
		 * This is the definition for the 'native_share_app_name' id.
		 */
		public static int native_share_app_name = 0x7f0a024b;
		/**
		 * This is the definition for the 'native_share_grid_view_holder' id.
		 */
		public static int native_share_grid_view_holder = 0x7f0a024c;

		private id() { }
	}

	/**
	 * Layout resource constants
	 */
	public static final class layout {
		/**
		 * This is the definition for the 'native_share_custom_dialog_holder' layout id.
		 */
		public static int native_share_custom_dialog_holder = 0x7f0d00bd;
		/**
		 * This is the definition for the 'native_share_grid_element' layout id.
		 */
		public static int native_share_grid_element = 0x7f0d00be;
		/**
		 * This is the definition for the 'native_share_grid_view' layout id.
		 */
		public static int native_share_grid_view = 0x7f0d00bf;

		private layout() { }
	}

	/**
	 * Style resource constants
	 */
	public static final class style {
		/**
		 * This is the definition for the transparent theme resource.
		 */
		public static int Theme_NativeShareTransparent = 0x7f1402d7;

		private style() { }
	}
}
