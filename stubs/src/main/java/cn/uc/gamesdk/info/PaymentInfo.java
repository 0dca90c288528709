/*
 * Stand-in for the UC game SDK (a sign-in and billing SDK this project can't have): only the members
 * that AnySDKHandler and SuperPlatform call.
 */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	String customInfo;
	int amount;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setServerId(int serverId) {
	}

	public void setRoleId(String roleId) {
	}

	public void setRoleName(String roleName) {
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
