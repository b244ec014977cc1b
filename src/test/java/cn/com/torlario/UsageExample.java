/*
 * Plays a host app under Robolectric: sets the webapp id, starts the engine named by the pusher
 * property, fires one Getui-style and two JPush broadcasts and prints the toasts and notification
 * they produce, then runs TamperproofProcessor against a loopback IntegrityServer and prints its
 * verdict.
 */
package cn.com.torlario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import cn.com.torlario.constant.YUAppConstants;
import cn.com.torlario.constant.YUConfiguration;
import cn.com.torlario.pushreceiver.PusherInitializer;
import cn.com.torlario.tamperproof.TamperproofProcessor;
import cn.jpush.android.api.JPushInterface;

import integrity.IntegrityServer;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's example, not a test: plays an app that uses the library and the push services that
 * reach it, and prints what a user would see.
 * mvn test -Dtest=UsageExample [-Dpusher=PUSHER_JPUSH] [-Dpayload=text]
 */
@RunWith(RobolectricTestRunner.class)
public class UsageExample {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idles the main looper so the receivers run before the newest toast is read; an earlier toast
	 * stays newest if this delivery shows none.
	 */
	private void deliver(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void run() throws Exception {
		// the app's activity, in onCreate
		YUAppConstants.webappId = "H5DEMO01";
		// An unset property gives an empty string, which PushTest expects to start the same engine
		// as null.
		PusherInitializer.initialize(app, System.getProperty("pusher", ""));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.matches("PushManager|JPushInterface|XGPushManager")) {
				System.out.println("engine: " + item.msg);
			}
		}

		// the push services
		String payload = System.getProperty("payload", "你好");
		deliver(new Intent("com.igexin.sdk.action.GETUI_APP_ID").putExtra("action", 10001)
				.putExtra("payload", payload.getBytes()).putExtra("taskid", "task-1").putExtra("messageid", "msg-1"));
		// Id 1 is where PushTest expects the message's notification; with none posted, n is null
		// and the next statement throws.
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
				+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + " | opens "
				+ shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		String extra = new JSONObject().put("payload", payload).toString();
		deliver(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra(JPushInterface.EXTRA_EXTRA, extra));
		deliver(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra));

		// the tamper check against the integrity server
		String path = YUConfiguration.getInstance(app, "H5DEMO01").getProperty("integrity#server-path");
		// Listens on the port of the configured integrity#server-path, answering for H5DEMO01 from
		// the genuine www files.
		IntegrityServer server = new IntegrityServer("H5DEMO01",
				new File("src/test/assets/apps/H5DEMO01/www"), URI.create(path).getPort());
		// An array lets the anonymous listener write the outcome.
		final String[] result = new String[1];
		new TamperproofProcessor(app, true).process(new TamperproofProcessor.ResultListener() {
			public void result_ok(String message) {
				result[0] = "result_ok: " + message;
			}

			public void result_error(String message) {
				result[0] = "result_error: " + message;
			}
		});
		// Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper so a result posted
		// there arrives; result stays null on timeout.
		for (int i = 0; i < 1000 && result[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop();
		System.out.println("tamper check: " + result[0]);
	}

}
