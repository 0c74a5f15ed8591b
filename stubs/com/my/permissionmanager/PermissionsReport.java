// Small working replacement of the permission library com.my.permissionmanager (no registry serves it).
package com.my.permissionmanager;

import com.my.permissionmanager.listener.PermissionDeniedResponse;

import java.util.List;

public final class PermissionsReport {
	private final List<PermissionDeniedResponse> denied;

	PermissionsReport(List<PermissionDeniedResponse> denied) {
		this.denied = denied;
	}

	public boolean areAllPermissionsGranted() {
		return denied.isEmpty();
	}

	public boolean isAnyPermissionPermanentlyDenied() {
		for (PermissionDeniedResponse response : denied) {
			if (response.isPermanentlyDenied())
				return true;
		}
		return false;
	}

	public List<PermissionDeniedResponse> getDeniedPermissionResponses() {
		return denied;
	}
}
