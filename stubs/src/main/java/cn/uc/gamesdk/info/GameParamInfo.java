/*
 * Stand-in for the UC game SDK (a sign-in and billing SDK this project can't have): only the members
 * that AnySDKHandler and SuperPlatform call.
 */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	public void setCpId(int cpId) {
	}

	public void setGameId(int gameId) {
	}

	public void setServerId(int serverId) {
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}
}
