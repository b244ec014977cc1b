/*
 * Tests TamperproofProcessor against a loopback IntegrityServer serving a temporary copy of
 * H5DEMO01's www, which tests may alter. check clears results, runs the processor and polls the
 * main looper for the first outcome; tearDown stops the server to free the fixed port.
 */
package cn.com.torlario.tamperproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.com.torlario.constant.YUAppConstants;
import cn.com.torlario.constant.YUConfiguration;

import integrity.IntegrityServer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TamperproofProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> results = new ArrayList<String>();
	private IntegrityServer server;
	private final TamperproofProcessor.ResultListener listener = new TamperproofProcessor.ResultListener() {
		public void result_ok(String message) {
			results.add("ok:" + message);
		}

		public void result_error(String message) {
			results.add("error:" + message);
		}
	};

	@Before
	public void setUp() {
		YUAppConstants.webappId = "H5DEMO01";
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/** starts the server on a copy of the genuine www files, which the test may change */
	private File serve(String appId) throws IOException {
		Path from = Paths.get("src/test/assets/apps/H5DEMO01/www");
		Path www = tmp.newFolder("www").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			// The first walked path is the root, mapping onto the new empty www, hence
			// REPLACE_EXISTING; parents come before children, so folders exist before their files.
			for (Path f : (Iterable<Path>) files::iterator) {
				Files.copy(f, www.resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		String path = YUConfiguration.getInstance(app, "H5DEMO01").getProperty("integrity#server-path");
		// appId sets the one id the server accepts; others get 404.
		server = new IntegrityServer(appId, www.toFile(), URI.create(path).getPort());
		return www.toFile();
	}

	private String check(boolean checkAll, String resPaths) throws Exception {
		results.clear();
		new TamperproofProcessor(app, checkAll, resPaths).process(listener);
		// Up to about ten seconds, idling the main looper so callbacks posted there run; null if
		// none came.
		for (int i = 0; i < 1000 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return results.isEmpty() ? null : results.get(0);
	}

	@Test
	public void genuineFilesPass() throws Exception {
		serve("H5DEMO01");
		assertEquals("ok:all files are genuine", check(true, null));
		// List mode accepts a folder, js, as well as a single file path.
		assertEquals("ok:all files are genuine", check(false, "js,css/style.css"));
	}

	@Test
	public void changedFileIsNamedAndOtherTypesAreLeftOut() throws Exception {
		File www = serve("H5DEMO01");
		Files.write(new File(www, "js/jquery.min.js").toPath(), "changed".getBytes());
		Files.write(new File(www, "index.html").toPath(), "changed".getBytes());
		Files.write(new File(www, "LICENSE").toPath(), "changed".getBytes());
		// Three files changed but only jquery.min.js is named, so index.html and LICENSE are
		// expected outside the checked types.
		assertEquals("error:changed or unknown: /js/jquery.min.js", check(true, null));
	}

	@Test
	public void missingListedFileGivesItsException() throws Exception {
		// No server runs, yet the expected result is the missing file's FileNotFoundException, not
		// the network error.
		String result = check(false, "js/app.js,js/none.js");
		assertTrue(result, result.startsWith("error:java.io.FileNotFoundException"));
	}

	@Test
	public void noNetworkCallsNothing() throws Exception {
		// No active network must mean no callback; the 200 ms wait gives a stray one time to show.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		new TamperproofProcessor(app, true).process(listener);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(results.isEmpty());
	}

	@Test
	public void serverFailuresAreReported() throws Exception {
		// No server gives the fixed network-error message; a server accepting only OTHER answers
		// 404, expected as a generic error.
		assertEquals("error:网络请求错误", check(true, null));
		serve("OTHER");
		assertEquals("error:某些错误", check(true, null));
	}

}
