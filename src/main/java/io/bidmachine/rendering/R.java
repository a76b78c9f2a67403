package io.bidmachine.rendering;

/**
 * Resource files
 */
public final class R {
	private R() { }

	/**
	 * Animation resource constants
	 */
	public static final class anim {
		/**
		 * This is the definition for the 'bm_bottom_sheet_slide_in' slide in.
		 */
		public static int bm_bottom_sheet_slide_in = 0x7f01000e;
		/**
		 * This is the definition for the 'bm_bottom_sheet_slide_out' slide out.
		 */
		public static int bm_bottom_sheet_slide_out = 0x7f01000f;

		private anim() { }
	}

	/**
	 * Color resource constants
	 */
	public static final class color {
		/**
		 * This is the definition for the 'bm_privacy_button_bg_color' resource.
		 */
		public static int bm_privacy_button_bg_color = 0x7f060037;
		/**
		 * This is the definition for the 'bm_privacy_button_icon_color' resource.
		 */
		public static int bm_privacy_button_icon_color = 0x7f060038;
		/**
		 * This is the definition for the 'bm_privacy_button_ripple_color' resource.
		 */
		public static int bm_privacy_button_ripple_color = 0x7f060039;
		/**
		 * This is the definition for the 'bm_privacy_button_text_color' resource.
		 */
		public static int bm_privacy_button_text_color = 0x7f06003a;
		/**
		 * This is the definition for the 'bm_privacy_icon_ripple_color' resource.
		 */
		public static int bm_privacy_icon_ripple_color = 0x7f06003b;
		/**
		 * This is the definition for the 'bm_privacy_sheet_bg_color' resource.
		 */
		public static int bm_privacy_sheet_bg_color = 0x7f06003c;
		/**
		 * This is the definition for the 'bm_privacy_subtitle_color' resource.
		 */
		public static int bm_privacy_subtitle_color = 0x7f06003d;
		/**
		 * This is the definition for the 'bm_privacy_title_color' resource.
		 */
		public static int bm_privacy_title_color = 0x7f06003e;

		private color() { }
	}

	/**
	 * Dimension resource constants
	 */
	public static final class dimen {
		/**
		 * This is the definition for the 'bm_bottom_sheet_round_radius' resource.
		 */
		public static int bm_bottom_sheet_round_radius = 0x7f070060;

		private dimen() { }
	}

	/**
	 * Drawable resource constants
	 */
	public static final class drawable {
		/**
		 * This is the definition for the 'bm_bg_privacy_button' resource.
		 */
		public static int bm_bg_privacy_button = 0x7f0800ba;
		/**
		 * This is the definition for the 'bm_bg_privacy_divider' resource.
		 */
		public static int bm_bg_privacy_divider = 0x7f0800bb;
		/**
		 * This is the definition for the 'bm_bg_privacy_sheet' resource.
		 */
		public static int bm_bg_privacy_sheet = 0x7f0800bc;
		/**
		 * This is the definition for the 'bm_bg_ripple_circle' resource.
		 */
		public static int bm_bg_ripple_circle = 0x7f0800bd;
		/**
		 * This is the definition for the 'bm_ic_close' resource.
		 */
		public static int bm_ic_close = 0x7f0800be;

		private drawable() { }
	}

	/**
	 * ID resource constants
	 */
	public static final class id {
		/**
		 * This is the definition for the 'bmPrivacySheetActionButtonsContainer' id.
		 */
		public static int bmPrivacySheetActionButtonsContainer = 0x7f0a0088;
		/**
		 * This is the definition for the 'bmPrivacySheetClose' id.
		 */
		public static int bmPrivacySheetClose = 0x7f0a0089;
		/**
		 * This is the definition for the 'bmPrivacySheetSubtitle' id.
		 */
		public static int bmPrivacySheetSubtitle = 0x7f0a008a;
		/**
		 * This is the definition for the 'bmPrivacySheetTitle' id.
		 */
		public static int bmPrivacySheetTitle = 0x7f0a008b;

		private id() { }
	}

	/**
	 * Integer resource constants
	 */
	public static final class integer {
		/**
		 * This is the definition for the 'bm_bottom_sheet_slide_duration' resource.
		 */
		public static int bm_bottom_sheet_slide_duration = 0x7f0b0004;

		private integer() { }
	}

	/**
	 * Layout resource constants
	 */
	public static final class layout {
		/**
		 * This is the definition for the 'bm_privacy_sheet' layout id.
		 */
		public static int bm_privacy_sheet = 0x7f0d002b;

		private layout() { }
	}

	/**
	 * Style resource constants
	 */
	public static final class style {
		/**
		 * This is the definition for the 'Bm_Animation_BottomSheetDialog' resource.
		 */
		public static int Bm_Animation_BottomSheetDialog = 0x7f140127;
		/**
		 * This is the definition for the 'Bm_BottomSheetDialog' resource.
		 */
		public static int Bm_BottomSheetDialog = 0x7f140128;

		private style() { }
	}
}
