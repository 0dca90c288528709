/*
 * Stand-in for the SuperSDK server (not to be had here): a small HTTP server on loopback for init,
 * login, order and collect. It takes the client's form fields, checks that the fields it needs are
 * there and that the sign matches its sign key, and answers URL-encoded JSON in the fields the
 * SDK's reply handlers read, computed from the request; collected role reports are kept in roles.
 * By hand: java -cp stubs/target/classes stubs.SuperSdkServer PORT SIGN_KEY
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SuperSdkServer implements HttpHandler {
	private final HttpServer server;
	private final String signKey;
	private final AtomicInteger orders = new AtomicInteger();
	public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public SuperSdkServer(int port, String signKey) throws IOException {
		this.signKey = signKey;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int count; (count = in.read(buffer)) > 0;) {
			body.write(buffer, 0, count);
		}
		Map<String, String> fields = new TreeMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				fields.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		String reply = answer(exchange.getRequestURI().getPath(), fields);
		byte[] bytes = URLEncoder.encode(reply, "UTF-8").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String answer(String path, Map<String, String> fields) {
		String needed = path.equals("/login") ? "sid" : path.equals("/order") ? "openid amount"
				: path.equals("/collect") ? "roleid" : "";
		for (String name : ("appid packetid sign " + needed).trim().split(" ")) {
			if (fields.get(name) == null || fields.get(name).isEmpty()) {
				return error(1001, name + " missing");
			}
		}
		String sign = fields.remove("sign");
		StringBuilder signed = new StringBuilder();
		for (String value : fields.values()) {
			signed.append(value);
		}
		if (!md5(signed.append(signKey).toString()).equals(sign)) {
			return error(1002, "bad sign");
		}
		if (path.equals("/init")) {
			return "{\"status\":200,\"content\":\"welcome\",\"url\":\"http://127.0.0.1:" + getPort()
					+ "/event\",\"logflag\":1}";
		} else if (path.equals("/login")) {
			return "{\"status\":200,\"openid\":\"uc_" + md5(fields.get("sid")) + "\",\"token\":\""
					+ UUID.randomUUID() + "\",\"timestamp\":" + System.currentTimeMillis() + "}";
		} else if (path.equals("/order")) {
			return "{\"status\":200,\"ordernum\":\"" + System.currentTimeMillis() + "-" + orders.incrementAndGet() + "\"}";
		} else if (path.equals("/collect")) {
			roles.add(fields);
			return "{\"status\":200}";
		}
		return error(1004, path + " not found");
	}

	private static String error(int code, String message) {
		return "{\"status\":400,\"error\":" + code + ",\"errorMsg\":\"" + message + "\"}";
	}

	private static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		SuperSdkServer server = new SuperSdkServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("SuperSDK server stand-in on 127.0.0.1:" + server.getPort());
	}
}
