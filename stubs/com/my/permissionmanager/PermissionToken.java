// Small working replacement of the permission library com.my.permissionmanager (no registry serves it).
package com.my.permissionmanager;

/**
 * Handed to a rationale callback; goes on with the request that waits for it.
 */
public final class PermissionToken {
	private final PermissionActivity activity;

	PermissionToken(PermissionActivity activity) {
		this.activity = activity;
	}

	public void continuePermissionRequest() {
		activity.requestMissing();
	}
}
