// Small working replacement of the permission library com.my.permissionmanager (no registry serves it).
package com.my.permissionmanager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.my.permissionmanager.listener.PermissionDeniedResponse;
import com.my.permissionmanager.listener.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for the missing permissions and receives its answer, which the app's screens don't.
 */
public final class PermissionActivity extends Activity {
	static final String EXTRA_PERMISSIONS = "permissions";
	private String[] permissions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
		List<PermissionRequest> rationale = new ArrayList<>();
		for (String permission : permissions) {
			if (shouldShowRequestPermissionRationale(permission))
				rationale.add(new PermissionRequest(permission));
		}
		if (rationale.isEmpty())
			requestMissing();
		else
			PermissionManager.showRationale(rationale, new PermissionToken(this));
	}

	void requestMissing() {
		requestPermissions(permissions, 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
		List<PermissionDeniedResponse> denied = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			// The system shows no rationale after a denial that is for good.
			if (results[i] != PackageManager.PERMISSION_GRANTED)
				denied.add(new PermissionDeniedResponse(names[i], !shouldShowRequestPermissionRationale(names[i])));
		}
		finish();
		PermissionManager.deliver(new PermissionsReport(denied));
	}
}
