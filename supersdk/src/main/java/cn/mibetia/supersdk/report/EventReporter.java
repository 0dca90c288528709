/*
 * A process-wide static map. Both methods lock the class, a repeat set replaces the url, and an id
 * that was never set gives null.
 */
package cn.mibetia.supersdk.report;

import java.util.HashMap;
import java.util.Map;

/**
 * Where each reported event id is sent; the init reply points them at its url.
 */
public class EventReporter {
	private static final Map<Integer, String> eventUrls = new HashMap<Integer, String>();

	public static synchronized void setEventUrl(int eventId, String url) {
		eventUrls.put(eventId, url);
	}

	public static synchronized String getEventUrl(int eventId) {
		return eventUrls.get(eventId);
	}
}
