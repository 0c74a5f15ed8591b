package com.belbera.wedding.dresses.effect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;

/**
 * The frames and promoted apps the screens list, and the helpers they share.
 */
public final class FrameResources {

	/** The frames, in the order FrameGridAdapter shows them. */
	public static final int[] frameIds = { R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4 };

	/** Store package ids of the promoted apps, in the order ThumbnailAdapter shows them (placeholders). */
	public static final String[] appIds = { "com.example.promoted.first", "com.example.promoted.second",
			"com.example.promoted.third" };

	/**
	 * Lists the permissions that were denied for good; only the app's settings page can grant them now.
	 */
	public static void showDeniedPermissionsDialog(final Activity activity, StringBuilder deniedPermissions) {
		// Needs an Activity both to show the dialog and to start the settings screen. The package:
		// Uri opens this app's own details page.
		new AlertDialog.Builder(activity)
				.setTitle("Permissions denied")
				.setMessage("Grant these permissions in the app's settings:\n" + deniedPermissions)
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null)));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	/** Adds value x 255 to each colour channel; 0 leaves the picture as it is. */
	public static Bitmap adjustBrightness(Bitmap src, float value) {
		// For example, value 0.2 adds 51 to each channel. The colour filter clamps results to
		// 0..255, and alpha is left alone.
		float offset = value * 255;
		return applyColorMatrix(src, new ColorMatrix(new float[] {
				1, 0, 0, 0, offset,
				0, 1, 0, 0, offset,
				0, 0, 1, 0, offset,
				0, 0, 0, 1, 0 }));
	}

	/** Stretches each channel by 1 + value around mid-grey; 0 leaves the picture as it is. */
	public static Bitmap adjustContrast(Bitmap src, float value) {
		float scale = 1 + value;
		// The offset keeps 127.5 fixed, since 127.5 x scale + (1 - scale) x 127.5 = 127.5. For
		// value 1, scale is 2 and the offset is -127.5, so 100 becomes 72.5 and 200 becomes 272.5,
		// clamped to 255.
		float offset = (1 - scale) * 127.5f;
		return applyColorMatrix(src, new ColorMatrix(new float[] {
				scale, 0, 0, 0, offset,
				0, scale, 0, 0, offset,
				0, 0, scale, 0, offset,
				0, 0, 0, 1, 0 }));
	}

	private static Bitmap applyColorMatrix(Bitmap src, ColorMatrix matrix) {
		// Always ARGB_8888, whatever src's config. src is left untouched and a new bitmap of the
		// same size comes back.
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		// Drawn at 0,0 with no scaling, so each result pixel comes from the same src pixel.
		new Canvas(result).drawBitmap(src, 0, 0, paint);
		return result;
	}
}
