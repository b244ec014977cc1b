/*
 * Tests push handling under Robolectric: each case sends a broadcast, idles the main looper so
 * receivers run, then asserts on logs, toasts and notifications through shadows; engine choice is
 * read from the log lines the SDK classes write under their tags.
 */
package cn.com.torlario.pushreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import cn.com.torlario.yumobile_android_common.R;
import cn.jpush.android.api.JPushInterface;

import io.dcloud.PandoraEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = app.getSystemService(NotificationManager.class);

	/**
	 * Clears old logs so only this call's SDK messages are joined, each ending in ';'; no engine
	 * gives an empty string.
	 */
	private String started(String pusher) {
		ShadowLog.clear();
		PusherInitializer.initialize(app, pusher);
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.matches("PushManager|JPushInterface|XGPushManager")) {
				sb.append(item.msg).append(';');
			}
		}
		return sb.toString();
	}

	private void deliver(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fixed task and message ids let the payload log be checked exactly.
	 */
	private Intent getui(int action) {
		return new Intent("com.igexin.sdk.action.GETUI_APP_ID").putExtra("action", action)
				.putExtra("payload", "你好".getBytes()).putExtra("taskid", "t1").putExtra("messageid", "m1");
	}

	@Test
	public void initializeStartsTheNamedEngine() {
		// Names are expected to match regardless of case, with null and empty falling back to
		// Getui and PUSHER_YUPUSH starting no logged engine.
		assertEquals("Getui initialize;", started(null));
		assertEquals("Getui initialize;", started(""));
		assertEquals("Getui initialize;", started("pusher_getui"));
		assertEquals("JPush init;JPush setDebugMode true;", started("Pusher_JPush"));
		assertEquals("Xinge registerPush;", started("PUSHER_XINGE"));
		assertEquals("", started("PUSHER_YUPUSH"));
	}

	@Test
	public void getuiPayloadShowsToastAndNotification() {
		deliver(getui(10001));
		assertEquals("payload:你好", ShadowToast.getTextOfLatestToast());
		// The payload log joins payload, message id and task id with '--'.
		assertEquals("你好--m1--t1", ShadowLog.getLogsForTag("payload").get(0).msg);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals(R.drawable.ic_launcher, n.icon);
		assertEquals("透传消息", n.tickerText);
		assertEquals("透传消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("你好", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(PandoraEntryActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void getuiOtherActionDoesNothing() {
		// Any other action code, here 10002, must give neither toast nor notification.
		deliver(getui(10002));
		assertNull(ShadowToast.getLatestToast());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void jpushExtrasAreLoggedAndToasted() {
		deliver(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"k\":\"v\"}"));
		// Each JSON key is expected as a log tag with its value as message, and the raw extra is
		// toasted after a JPush prefix.
		assertEquals("v", ShadowLog.getLogsForTag("k").get(0).msg);
		assertEquals("JPush{\"k\":\"v\"}", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void jpushBadJsonLogsErrorAndOpenedActionToasts() {
		// Malformed JSON only logs an error; the opened action still toasts its name, and a count
		// of one rules out any toast from the extras.
		deliver(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{bad"));
		assertEquals("Get message extra JSON error!", ShadowLog.getLogsForTag("tag").get(0).msg);
		assertEquals("ACTION_NOTIFICATION_OPENED", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

}
