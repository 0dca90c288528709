/*
 * Holds one process-wide flag, off until something sets it, that callers read to decide whether to
 * log.
 */
package cn.mibetia.supersdk.util;

/**
 * The log switch that the init reply sets.
 */
public class ReportUtils {
	private static boolean logEnabled = false;

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static boolean isLogEnabled() {
		return logEnabled;
	}
}
