package integrity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the integrity server behind the setting integrity#server-path: a loopback HTTP server
 * that knows one web app by its id and the folder of its genuine www files. It compares each posted
 * resFullname/resHash with the MD5 of the genuine file and answers {"status":"true"|"false","message":...};
 * an app id it does not know gets 404.
 */
public class IntegrityServer {
	private final HttpServer server;
	private final String appId;
	private final File www;

	public IntegrityServer(String appId, File www, int port) throws IOException {
		this.appId = appId;
		this.www = www;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		JsonObject vo = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8)).getAsJsonObject();
		if (!appId.equals(vo.get("appId").getAsString())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		List<String> differ = new ArrayList<String>();
		for (JsonElement element : vo.getAsJsonArray("list")) {
			JsonObject res = element.getAsJsonObject();
			String name = res.get("resFullname").getAsString();
			File genuine = new File(www, name);
			if (!genuine.isFile() || !md5(genuine).equals(res.get("resHash").getAsString())) {
				differ.add(name);
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("status", String.valueOf(differ.isEmpty()));
		reply.addProperty("message", differ.isEmpty() ? "all files are genuine"
				: "changed or unknown: " + String.join(",", differ));
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(File file) throws IOException {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
