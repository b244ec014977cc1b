/*
 * Reacts to JPush broadcasts in two independent steps. First, if the extras hold a non-empty
 * EXTRA_EXTRA string, it is parsed as a JSON object, each pair is logged with the key as the log
 * tag, and the whole object is shown in a toast. Then, whatever happened in the first step, an
 * opened-notification action shows its own toast.
 */
package cn.com.torlario.pushreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush推送消息接收
 * <p>
 * 通过扩展字段Extra交给开发者来处理
 * 开发者可以在消息中获取key-value信息。
 * </p>
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (bundle.keySet().contains(JPushInterface.EXTRA_EXTRA)) {
			if (!TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
				// The catch covers the whole block, so a JSONException at any point skips the
				// toast but still lets the opened-notification check below run.
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						Log.i(myKey, json.getString(myKey));
					}

					Toast.makeText(context, "JPush" + json.toString(), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Log.e("tag", "Get message extra JSON error!");
				}
			}
		}

		// The check is on the intent action alone, so it also fires when the extras carried no
		// JSON.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

			// 当通知被打开
			Toast.makeText(context, "ACTION_NOTIFICATION_OPENED", Toast.LENGTH_SHORT).show();
		}

	}

}
