// Small working replacement of the permission library com.my.permissionmanager (no registry serves it).
package com.my.permissionmanager.listener;

public final class PermissionDeniedResponse {
	private final String permissionName;
	private final boolean permanentlyDenied;

	public PermissionDeniedResponse(String permissionName, boolean permanentlyDenied) {
		this.permissionName = permissionName;
		this.permanentlyDenied = permanentlyDenied;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public boolean isPermanentlyDenied() {
		return permanentlyDenied;
	}
}
