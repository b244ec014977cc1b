/*
 * Starts one push SDK, chosen by a case-insensitive name: Getui, JPush with debug mode on, or
 * Xinge. The PUSHER_YUPUSH name and any unrecognized name start nothing.
 */
package cn.com.torlario.pushreceiver;

import android.content.Context;

import cn.com.torlario.util.StringUtil;
import cn.jpush.android.api.JPushInterface;

import com.igexin.sdk.PushManager;
import com.tencent.android.tpush.XGPushManager;

/**
 * 推送引擎初始化操作
 * <p>
 * 此类比较特殊，需要在Activity中初始化。<br>
 * 个推、极光、信鸽推送基本上都需要在Activity中配置SDK <br>
 * 所以，此类的initialize必须在Activity类的onCreate方法中调用
 * </p>
 */
public class PusherInitializer {

	public static void initialize(Context ctx, String g_pusher) {
		// A name that StringUtil.isEmpty reports as empty falls back to PUSHER_GETUI, so Getui is
		// what starts by default.
		if (StringUtil.isEmpty(g_pusher)) {
			g_pusher = "PUSHER_GETUI";
		}

		if ("PUSHER_GETUI".equalsIgnoreCase(g_pusher)) {
			// 初始化个推
			PushManager.getInstance().initialize(ctx);
		} else if ("PUSHER_JPUSH".equalsIgnoreCase(g_pusher)) {
			// JPush初始化
			JPushInterface.init(ctx);
			// 测试用， 上线后可以关闭
			JPushInterface.setDebugMode(true);
		} else if ("PUSHER_XINGE".equalsIgnoreCase(g_pusher)) {
			// 注册信鸽
			XGPushManager.registerPush(ctx);
		} else if ("PUSHER_YUPUSH".equalsIgnoreCase(g_pusher)) {
			// 此处无需初始化
		}
	}

}
