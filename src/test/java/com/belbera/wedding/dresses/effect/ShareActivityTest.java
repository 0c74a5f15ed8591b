/*
 * Robolectric tests of the share screen, opened on a saved 300x200 JPEG path, as the editor's save
 * opens it. They check how the picture is sized on screen. Each share button sends the picture
 * through a chooser to its app when that app is installed, or shows a not-installed toast when it
 * isn't. The promoted apps grid opens each app's store page in order. A camera capture on the main
 * screen without mounted storage goes through the internal content provider and reaches the
 * editor.
 */
package com.belbera.wedding.dresses.effect;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
	/**
	 * The package, button and toast-name arrays run in parallel: index i in each refers to the
	 * same app.
	 */
	private static final String[] SHARE_PACKAGES = { "com.facebook.katana", "com.whatsapp", "com.instagram.android" };
	private static final int[] SHARE_BUTTONS = { R.id.share_facebook, R.id.share_whatup, R.id.share_instagram };
	private static final String[] NOT_INSTALLED = { "facebook", "whatsapp", "instagram" };

	/** The share screen, opened the way the editor's save opens it, on a saved 300x200 picture. */
	private static ShareActivity openShareScreen() throws Exception {
		// Named like the first picture the editor's save writes, but kept in the app's files
		// folder.
		File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "magazine_1.JPEG");
		try (FileOutputStream out = new FileOutputStream(saved)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Robolectric.buildActivity(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("mImageUri", saved.getAbsolutePath())).setup().get();
	}

	private static Intent sharedBy(ShareActivity share, int button) {
		share.findViewById(button).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// Every share carries the saved file as a file Uri under EXTRA_STREAM, wrapped in a
		// chooser intent.
		assertEquals(Uri.fromFile(new File(share.getIntent().getStringExtra("mImageUri"))), send.getParcelableExtra(Intent.EXTRA_STREAM));
		return send;
	}

	@Test
	public void showsThePictureFittedIntoTheScreen() throws Exception {
		Bitmap shown = ((BitmapDrawable) ((ImageView) openShareScreen().findViewById(R.id.imgShare)).getDrawable()).getBitmap();
		// The 300x200 picture is shown at 788x525, keeping about the same 3:2 shape.
		assertEquals(788, shown.getWidth());
		assertEquals(525, shown.getHeight());
	}

	@Test
	public void sharesToEachAppOrSaysItIsNotInstalled() throws Exception {
		ShareActivity share = openShareScreen();
		for (String installed : SHARE_PACKAGES)
			shadowOf(share.getPackageManager()).addPackage(installed);
		for (int i = 0; i < SHARE_BUTTONS.length; i++)
			assertEquals(SHARE_PACKAGES[i], sharedBy(share, SHARE_BUTTONS[i]).getPackage());
		// The other button sets no package, so the send is not tied to one app.
		assertNull(sharedBy(share, R.id.share_other).getPackage());

		// The apps are removed from this device.
		for (int i = 0; i < SHARE_BUTTONS.length; i++) {
			// Once a button's package is removed, that button shows a toast naming the missing app
			// instead of sharing.
			shadowOf(share.getPackageManager()).removePackage(SHARE_PACKAGES[i]);
			share.findViewById(SHARE_BUTTONS[i]).performClick();
			assertEquals(NOT_INSTALLED[i] + " is not installed in your device !", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void moreAppsOpensEachPromotedAppsPage() throws Exception {
		ShareActivity share = openShareScreen();
		GridView promo = share.findViewById(R.id.promoapps);
		assertEquals(FrameResources.appIds.length, promo.getAdapter().getCount());
		for (int i = 0; i < FrameResources.appIds.length; i++) {
			// Tapping grid position i opens the store details page for appIds[i], in the same
			// order as the thumbnails.
			promo.performItemClick(null, i, i);
			assertEquals("https://play.google.com/store/apps/details?id=" + FrameResources.appIds[i],
					shadowOf(share).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void cameraWritesThroughTheProviderWhenStorageIsNotMounted() throws Exception {
		// Storage is not set to mounted here, so the capture output should be the internal
		// provider's content Uri.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE);
		MainActivity main = MainActivityTest.openMainScreen();
		main.findViewById(R.id.cameraBtn).performClick();
		MainActivityTest.openPermissionActivity();
		IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(InternalStorageContentProvider.contentUri, output);

		// The camera app writes its capture through the Uri it was handed.
		ContentResolver resolver = main.getContentResolver();
		// The write goes through the resolver into the provider's backing file, temp_image.jpg in
		// the app's files folder.
		try (OutputStream out = resolver.openOutputStream(output)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(new File(main.getFilesDir(), "temp_image.jpg").getPath(), open.getStringExtra("imageUri"));
		MasterActivity editor = Robolectric.buildActivity(MasterActivity.class, open).setup().get();
		// The editor decodes the 64-wide PNG that was written through the provider.
		assertEquals(64, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImage)).getDrawable()).getBitmap().getWidth());

		String authority = "content://" + output.getAuthority();
		// The provider reports image/jpeg for .jpg and .jpeg paths and no type for .png.
		assertEquals("image/jpeg", resolver.getType(Uri.parse(authority + "/a.jpg")));
		assertEquals("image/jpeg", resolver.getType(Uri.parse(authority + "/a.jpeg")));
		assertNull(resolver.getType(Uri.parse(authority + "/a.png")));
		main.tempFile.delete();
		// With its backing file deleted, opening the provider Uri fails with
		// FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> resolver.openFileDescriptor(output, "r"));
	}
}
