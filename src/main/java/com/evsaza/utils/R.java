package com.evsaza.utils;

public final class R
{

	public static final class string {

		public static final int not_support_weixin_share = 2131296637;

		public static final int share_to_weixin_failed = 2131296821;

		public static final int app_name = 2131296329;

	}

	public static final class id {

		public static final int data = 2131034113;

	}

}
