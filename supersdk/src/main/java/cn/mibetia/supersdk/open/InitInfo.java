/*
 * SuperPlatform.init keeps this and reads it on every request: appId and packetid are sent,
 * signKey only ends the signed text, and debugMode 1 sets the channel's debug flag.
 */
package cn.mibetia.supersdk.open;

/**
 * The game's ids and sign key for init; every request carries the ids and is signed with the key.
 */
public class InitInfo {
	String appId;
	String signKey;
	String packetid;
	int debugMode;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public void setPacketid(String packetid) {
		this.packetid = packetid;
	}

	public void setDebugMode(int debugMode) {
		this.debugMode = debugMode;
	}
}
