// Small working replacement of the permission library com.my.permissionmanager (no registry serves it).
package com.my.permissionmanager.listener.multi;

import com.my.permissionmanager.PermissionToken;
import com.my.permissionmanager.PermissionsReport;
import com.my.permissionmanager.listener.PermissionRequest;

import java.util.List;

public interface MultiplePermissionsListener {
	void onPermissionsChecked(PermissionsReport report);

	void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token);
}
