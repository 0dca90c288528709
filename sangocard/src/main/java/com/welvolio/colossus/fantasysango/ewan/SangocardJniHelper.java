/*
 * Native hooks that post a notification key, alone or with one string value.
 */
package com.welvolio.colossus.fantasysango.ewan;

public class SangocardJniHelper {
	public static native void postNotificationOnly(String key);
	public static native void postNotification(String key, String key2);
}
