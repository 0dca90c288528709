/*
 * SuperPlatform.collectData reads these package-private fields directly and sends each one as a
 * form field.
 */
package cn.mibetia.supersdk.open;

/**
 * One role report: its data type, the game server, the role and a note.
 */
public class CollectInfo {
	/**
	 * Sent through String.valueOf, so 2 goes out as "2".
	 */
	int dataType;
	String serverId;
	String serverName;
	String roleId;
	String roleName;
	String roleLevel;
	String ext;

	public CollectInfo(int dataType, String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String ext) {
		this.dataType = dataType;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.ext = ext;
	}
}
