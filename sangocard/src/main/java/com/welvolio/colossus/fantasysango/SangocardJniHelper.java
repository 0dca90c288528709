/*
 * Declares JNI methods that post named notifications, with or without a message string, to native
 * code.
 */
package com.welvolio.colossus.fantasysango;

public class SangocardJniHelper {

	public static native void postNotificationOnly(final String notificationName);
	public static native void postNotification(final String notificationName,final String message);
	
}
