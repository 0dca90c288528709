/*
 * Drives each response handler directly with a canned reply and checks what reaches a recording
 * callback, with no network involved. Each test feeds a success body, checks the parsed model or
 * its side effect, then runs the shared failure sequence in assertFailures. Result keeps only the
 * latest outcome in its fields, so each assertion reads what the most recent callback wrote.
 */
package cn.mibetia.supersdk.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.mibetia.supersdk.http.HttpCallback;
import cn.mibetia.supersdk.model.BillingResponse;
import cn.mibetia.supersdk.model.CommonResponse;
import cn.mibetia.supersdk.model.InitResponse;
import cn.mibetia.supersdk.model.LoginResponse;
import cn.mibetia.supersdk.model.OrderResponse;
import cn.mibetia.supersdk.model.VivoOrderResponse;
import cn.mibetia.supersdk.report.EventReporter;
import cn.mibetia.supersdk.util.ReportUtils;

import java.io.IOException;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Records the one outcome a handler reports. */
	static class Result implements ResultCallback {
		CommonResponse response;
		int code;
		String message;

		@Override
		public void onSuccess(CommonResponse result) {
			response = result;
		}

		@Override
		public void onFailure(int code, String message) {
			this.code = code;
			this.message = message;
		}
	}

	/**
	 * URL-encodes the JSON before handing it over, so every handler must decode its body before
	 * parsing; returns the same Result so callers can chain to its response.
	 */
	static Result reply(HttpCallback handler, String json, Result result) throws IOException {
		handler.onResponse(URLEncoder.encode(json, "UTF-8"), null);
		return result;
	}

	/** The failure paths every handler shares: an error reply, one without its fields, no JSON, no reply. */
	static void assertFailures(HttpCallback handler, Result result, String status, String errorMsg) throws IOException {
		// The status key is a parameter because the Vivo handler reads respCode; error 7 must
		// surface as code 7 with the message the caller expects, which is empty for billing and
		// Vivo.
		reply(handler, "{\"" + status + "\":500,\"error\":7,\"errorMsg\":\"down\"}", result);
		assertEquals(7, result.code);
		assertEquals(errorMsg, result.message);
		// A failing status without error fields and a body that is not JSON both map to 2002.
		reply(handler, "{\"" + status + "\":500}", result);
		assertEquals(2002, result.code);
		reply(handler, "not json", result);
		assertEquals(2002, result.code);
		// Transport errors skip parsing: the onError code and the exception's message reach the
		// callback unchanged.
		handler.onError(2001, new IOException("refused"));
		assertEquals(2001, result.code);
		assertEquals("refused", result.message);
	}

	@Test
	public void initSetsEventUrlsAndLogSwitchBeforeSuccess() throws IOException {
		// A one-element array lets the anonymous callback record a value, since captured locals
		// must be effectively final.
		final boolean[] seen = new boolean[1];
		Result result = new Result() {
			@Override
			public void onSuccess(CommonResponse response) {
				// Checked inside onSuccess, so it proves the event URL and the log switch (on for
				// logflag 2) are set before success is reported.
				seen[0] = "http://a/b".equals(EventReporter.getEventUrl(120027)) && ReportUtils.isLogEnabled();
				super.onSuccess(response);
			}
		};
		InitHandler handler = new InitHandler(context, result);
		reply(handler, "{\"status\":200,\"url\":\"http://a/b\",\"logflag\":2}", result);
		assertTrue(seen[0]);
		assertEquals("http://a/b", ((InitResponse) result.response).getUrl());
		assertEquals("http://a/b", EventReporter.getEventUrl(120032));
		// A success reply without logflag turns the switch back off.
		reply(handler, "{\"status\":200}", result);
		assertEquals(false, ReportUtils.isLogEnabled());
		assertFailures(handler, result, "status", "down");
	}

	@Test
	public void loginKeepsLongTimestamp() throws IOException {
		Result result = new Result();
		LoginHandler handler = new LoginHandler(context, result);
		LoginResponse login = (LoginResponse) reply(handler,
				"{\"status\":200,\"openid\":\"o1\",\"token\":\"t1\",\"timestamp\":9876543210}", result).response;
		assertEquals("o1", login.getOpenId());
		assertEquals("t1", login.getToken());
		// 9876543210 is above Integer.MAX_VALUE (2147483647), so this passes only if the timestamp
		// is parsed as a long.
		assertEquals(9876543210L, login.getTimestamp());
		assertFailures(handler, result, "status", "down");
	}

	@Test
	public void orderGivesOrderNumber() throws IOException {
		Result result = new Result();
		OrderHandler handler = new OrderHandler(context, result);
		assertEquals("N1", ((OrderResponse) reply(handler, "{\"status\":200,\"ordernum\":\"N1\"}", result).response).getOrderNum());
		assertFailures(handler, result, "status", "down");
	}

	@Test
	public void billingKeepsPayCodeOrder() throws IOException {
		Result result = new Result();
		BillingHandler handler = new BillingHandler(result);
		BillingResponse billing = (BillingResponse) reply(handler, "{\"status\":200,\"billing\":["
				+ "{\"code\":\"c1\",\"price\":6,\"name\":\"n1\"},{\"code\":\"c2\"}]}", result).response;
		assertEquals(2, billing.getPayCodes().size());
		assertEquals("c1", billing.getPayCodes().get(0).getCode());
		assertEquals(6, billing.getPayCodes().get(0).getPrice());
		// The second pay code has no price and reads as 0; list order follows the JSON array.
		assertEquals(0, billing.getPayCodes().get(1).getPrice());
		// Cleared so the null check below shows a billing array with a non-object element is
		// rejected with 2002 and never passed to onSuccess.
		result.response = null;
		reply(handler, "{\"status\":200,\"billing\":[1]}", result);
		assertEquals(2002, result.code);
		assertEquals(null, result.response);
		assertFailures(handler, result, "status", "");
	}

	@Test
	public void activationIsStored() throws IOException {
		Result result = new Result();
		ActivationHandler handler = new ActivationHandler(context, result);
		reply(handler, "{\"status\":200,\"content\":\"A1\"}", result);
		assertEquals("A1", context.getSharedPreferences("supersdk", 0).getString("activation", null));
		reply(handler, "{\"status\":200}", result);
		// A success reply without content stores an empty string rather than leaving the key
		// absent.
		assertEquals("", context.getSharedPreferences("supersdk", 0).getString("activation", null));
		assertFailures(handler, result, "status", "down");
	}

	@Test
	public void simpleAndVivoReplies() throws IOException {
		Result result = new Result();
		SimpleHandler simple = new SimpleHandler(context, result);
		assertEquals(CommonResponse.class, reply(simple, "{\"status\":200}", result).response.getClass());
		assertFailures(simple, result, "status", "down");
		VivoOrderHandler vivo = new VivoOrderHandler(context, "http://vivo", result);
		assertEquals("V1", ((VivoOrderResponse) reply(vivo, "{\"respCode\":200,\"vivoOrder\":\"V1\"}", result).response).getVivoOrder());
		// Success is keyed on respCode here, so a body with only status counts as malformed.
		reply(vivo, "{\"status\":200}", result);
		assertEquals(2002, result.code);
		assertFailures(vivo, result, "respCode", "");
	}
}
