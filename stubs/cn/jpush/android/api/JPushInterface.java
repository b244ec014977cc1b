package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush SDK (its push service is not rebuilt here): the names the receiver and the
 * manifest use, and calls that only log.
 */
public class JPushInterface {
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static void init(Context context) {
		Log.i("JPushInterface", "JPush init");
	}

	public static void setDebugMode(boolean debug) {
		Log.i("JPushInterface", "JPush setDebugMode " + debug);
	}

}
