/*
 * Stand-in for the UC game SDK (a sign-in and billing SDK this project can't have): only the members
 * that AnySDKHandler and SuperPlatform call.
 */
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT
}
