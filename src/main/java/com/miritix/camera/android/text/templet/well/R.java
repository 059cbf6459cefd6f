package com.miritix.camera.android.text.templet.well;

public final class R {

	private R() {
	}

	public static final class drawable {

		private drawable() {
		}

		public static final int logo = 2130771968;
		public static final int text_bg = 2130771969;
	}

	public static final class string {

		private string() {
		}

		public static final int app_name = 2130837504;
		public static final int text_templet_logo = 2130837505;
	}

}
