/*
 * Handles push broadcasts whose extras carry an action code. For action 10001 it decodes the
 * byte-array payload using the platform default charset, then shows it in a toast and logs it with
 * the message and task ids. It then posts a status-bar notification whose content text is the
 * payload and which opens PandoraEntryActivity when tapped.
 */
package cn.com.torlario.pushreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.com.torlario.yumobile_android_common.R;

import io.dcloud.PandoraEntryActivity;

/**
 * 个推透传消息接收
 * <p>
 * 根据透传消息，决定如何处理
 * 请根据实际情况处理
 * </p>
 */
public class GetuiPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		// 10001：透传型消息（payload）
		if (bundle.getInt("action") == 10001) {

			// Stays empty when no payload bytes arrive, so the notification below is still posted,
			// but with empty content text.
			String payload = "";
			byte[] payloadByte = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			if (payloadByte != null) {
				// The String(byte[]) constructor uses the default charset, so the payload bytes
				// must match it to decode as expected.
				payload = new String(payloadByte);
				Toast.makeText(context, "payload:" + payload, Toast.LENGTH_SHORT).show();
				Log.i("payload", payload + "--" + messageid + "--" + taskid);
			}

			// 实现通知栏推送
			// 1. 创建状态栏通知
			Notification notification = new Notification();
			// 2. 设置通知图标
			notification.icon = R.drawable.ic_launcher;
			// 3. 设置通知提示文字
			notification.tickerText = "透传消息";
			// 4. 设置默认提示音
			notification.defaults = Notification.DEFAULT_SOUND;
			// 5. 点击后自动清除通知
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// 6.设置通知内容，点击时跳转
			notification.setLatestEventInfo(context,
					"透传消息",
					payload,
					PendingIntent.getActivity(
							context,
							0,
							new Intent(context, PandoraEntryActivity.class),
							0));

			// 7.发送通知，notify()的第1个参数是id，用于区分不同的通知
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed id of 1 means each new payload notification replaces the previous one on
			// screen instead of stacking.
			nm.notify(1, notification);
		}

	}

}
