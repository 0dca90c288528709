/*
 * Declares native methods that post an event name, with or without data.
 */
package com.welvolio.colossus.fantasysango.uc;

public class SangocardJniHelper {
	public static native void postNotification(String event, String data);
    public static native void postNotificationOnly(String event);
}
