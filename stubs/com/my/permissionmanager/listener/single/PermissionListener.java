// Small working replacement of the permission library com.my.permissionmanager (no registry serves it).
package com.my.permissionmanager.listener.single;

import com.my.permissionmanager.PermissionToken;
import com.my.permissionmanager.listener.PermissionDeniedResponse;

public interface PermissionListener {
	void onPermissionGranted();

	void onPermissionDenied(PermissionDeniedResponse response);

	void onPermissionRationaleShouldBeShown(PermissionToken token);
}
