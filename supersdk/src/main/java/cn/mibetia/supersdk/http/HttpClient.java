/*
 * Posts form-encoded fields on a new thread for each call and reports through HttpCallback. Any
 * I/O failure, including a non-200 status, becomes onError with ERROR_NETWORK; otherwise the whole
 * reply goes to onResponse as UTF-8 text. Calls share no state.
 */
package cn.mibetia.supersdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a request's fields, form-encoded, to a URL on a thread of its own, and hands the reply text,
 * or the failure, to an HttpCallback on that thread.
 */
public class HttpClient {

	/**
	 * The failure code of a request that got no 200 reply: no connection, a timeout or an HTTP
	 * error.
	 */
	public static final int ERROR_NETWORK = 2001;

	/**
	 * The callback's data is the request's fields.
	 */
	public static void post(final String url, final Map<String, String> params, final HttpCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content;
				try {
					StringBuilder body = new StringBuilder();
					// Fields go in the map's iteration order, with keys written raw and values
					// URL-encoded, so a TreeMap {b=2, a=1} gives "a=1&b=2".
					for (Map.Entry<String, String> field : params.entrySet()) {
						body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
								.append(URLEncoder.encode(field.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// A non-200 status is thrown as an IOException so that the single catch
					// reports it the same way as a timeout.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int count; (count = in.read(buffer)) > 0;) {
						reply.write(buffer, 0, count);
					}
					in.close();
					content = reply.toString("UTF-8");
				} catch (IOException e) {
					callback.onError(ERROR_NETWORK, e);
					return;
				}
				// This call sits outside the try, so an exception thrown by the callback is never
				// reported as a network error.
				callback.onResponse(content, params);
			}
		}).start();
	}
}
