package com.IxdaNia.org;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int syvinex_info = 0x7f020000;
		public static final int icon = 0x7f020001;
	}

	public static final class id {
		public static final int cancle = 0x7f060002;
		public static final int confirm = 0x7f060001;
		public static final int message = 0x7f060000;
	}

	public static final class layout {
		public static final int alert_message = 0x7f030000;
	}

	public static final class string {
		public static final int Cancel = 0x7f040003;
		public static final int Ensure = 0x7f040002;
		public static final int app_name = 0x7f040004;
		public static final int confirm_install = 0x7f040001;
		public static final int confirm_install_hint = 0x7f040000;
	}

	public static final class style {
		public static final int Theme_billing_dialog = 0x7f050000;
	}
}
