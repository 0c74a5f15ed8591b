// Small working replacement of the permission library com.my.permissionmanager (no registry serves it).
package com.my.permissionmanager;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.my.permissionmanager.listener.PermissionRequest;
import com.my.permissionmanager.listener.multi.MultiplePermissionsListener;
import com.my.permissionmanager.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks permissions against the app; what is missing is asked of the system through PermissionActivity.
 * The app never initialises it, so it finds the application itself.
 */
public final class PermissionManager {
	/** The listener that waits for its answer; null while no request is ongoing. */
	private static MultiplePermissionsListener pendingListener;

	private PermissionManager() {
	}

	public static boolean isRequestOngoing() {
		return pendingListener != null;
	}

	public static void checkPermission(final PermissionListener listener, String permission) {
		checkPermissions(new MultiplePermissionsListener() {
			@Override
			public void onPermissionsChecked(PermissionsReport report) {
				if (report.areAllPermissionsGranted())
					listener.onPermissionGranted();
				else
					listener.onPermissionDenied(report.getDeniedPermissionResponses().get(0));
			}

			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
				listener.onPermissionRationaleShouldBeShown(token);
			}
		}, permission);
	}

	public static void checkPermissions(MultiplePermissionsListener listener, String... permissions) {
		pendingListener = listener;
		Application app = ActivityThread.currentApplication();
		ArrayList<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				missing.add(permission);
		}
		if (missing.isEmpty()) {
			deliver(new PermissionsReport(new ArrayList<>()));
			return;
		}
		app.startActivity(new Intent(app, PermissionActivity.class)
				.putExtra(PermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	static void showRationale(List<PermissionRequest> permissions, PermissionToken token) {
		pendingListener.onPermissionRationaleShouldBeShown(permissions, token);
	}

	static void deliver(PermissionsReport report) {
		MultiplePermissionsListener listener = pendingListener;
		pendingListener = null;
		listener.onPermissionsChecked(report);
	}
}
