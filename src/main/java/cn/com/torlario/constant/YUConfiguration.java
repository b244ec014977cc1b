/*
 * Loads apps/<webappId>/config.properties from the assets once per id and caches it in a static
 * map, so later lookups for that id reuse the same Properties and ignore the context passed.
 * getInstance is synchronized, so concurrent first calls for one id build a single instance. A
 * missing or unreadable file surfaces as UncheckedIOException from getInstance, and nothing is
 * cached for that id.
 */
package cn.com.torlario.constant;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * webapp配置
 * <p>
 * 读取assets下 apps/&lt;webappId&gt;/config.properties，每个webappId一个实例
 * </p>
 */
public class YUConfiguration {
	private static final Map<String, YUConfiguration> instances = new HashMap<String, YUConfiguration>();
	private final Properties properties = new Properties();

	private YUConfiguration(Context context, String webappId) {
		try (InputStream in = context.getAssets().open("apps/" + webappId + "/config.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized YUConfiguration getInstance(Context context, String webappId) {
		YUConfiguration inst = instances.get(webappId);
		if (inst == null) {
			inst = new YUConfiguration(context, webappId);
			instances.put(webappId, inst);
		}
		return inst;
	}

	/**
	 * @return 配置值，没有时为null
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

}
