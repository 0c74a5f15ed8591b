// Small working replacement of the permission library com.my.permissionmanager (no registry serves it).
package com.my.permissionmanager.listener;

/** A permission for which the system says a rationale should be shown. */
public final class PermissionRequest {
	public final String name;

	public PermissionRequest(String name) {
		this.name = name;
	}
}
