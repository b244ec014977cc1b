package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Xinge push SDK (its push service is not rebuilt here): only logs the call.
 */
public class XGPushManager {

	public static void registerPush(Context context) {
		Log.i("XGPushManager", "Xinge registerPush");
	}

}
