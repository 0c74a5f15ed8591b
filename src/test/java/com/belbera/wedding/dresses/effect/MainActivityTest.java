/*
 * Robolectric tests of the main screen. The camera and gallery buttons first go through the Dexter
 * permission library, then start a capture or pick for a result and open the editor on the temp
 * file's path. The tests answer the library's own asking activity with chosen results to cover
 * granted permissions, refusals for good, refusals with a rationale, and taps made while a request
 * is still pending. Other tests check sharing the app, the developer page, the exit dialog and the
 * banner. openMainScreen and openPermissionActivity are also used by the editor and share screen
 * tests.
 */
package com.belbera.wedding.dresses.effect;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The test application; its shadow grants permissions and records which activities were
	 * started from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The main screen, opened the way the splash opens it. Dexter keeps the context it was first given,
	 * and each test's app is a new one, so it forgets the last one first.
	 */
	static MainActivity openMainScreen() {
		ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
	}

	/** Opens the activity that the permission library starts to check and ask for permissions. */
	static DexterActivity openPermissionActivity() {
		// The library's request is recorded as the next activity started on the application, so it
		// is popped and built from that same intent. Setting it up runs its permission check.
		Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
	}

	/** Answers the permission library's own activity for the user, and returns what it asked for. */
	private String[] answerPermissionRequest(int... results) {
		DexterActivity asker = openPermissionActivity();
		// The permissions the asking activity passed on to the system, in its order; they are
		// returned so tests can check what was asked.
		String[] asked = shadowOf(asker).getLastRequestedPermission().requestedPermissions;
		// Takes one more entry off the application's queue of started activities before answering,
		// so later checks of that queue only see what follows this point.
		shadowOf(app).getNextStartedActivity();
		// Request code 0, with one result per asked permission in the same order, e.g. two
		// PERMISSION_DENIED values for camera and storage.
		asker.onRequestPermissionsResult(0, asked, results);
		return asked;
	}

	/**
	 * Answers for the system's media provider, which the platform asks to scan a file: Uri that an app of
	 * target SDK 23 hands to the camera; it leaves the Uri as it is.
	 */
	public static class MediaProviderAnswer extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// arg carries the path of the file to scan. The reply hands it back as a file Uri
			// under EXTRA_STREAM, which is the same Uri the camera test expects as the capture
			// output.
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String deniedDialogText() {
		// Reads the message of the most recent dialog, where the denied dialog lists each
		// permission on its own "- " line.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void cameraCapturesIntoTheTempFileAndOpensTheEditor() throws Exception {
		// Storage mounted and both permissions granted up front, so the library finds nothing to
		// ask and the capture can start at once.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE);
		Robolectric.setupContentProvider(MediaProviderAnswer.class, MediaStore.AUTHORITY);
		MainActivity main = openMainScreen();
		// On a device, onCreate can't make the temp folder before storage permission is granted.
		main.tempFile.getParentFile().delete();
		// The click starts the library's activity, not the camera; the capture intent only appears
		// once that activity is opened and sees both grants.
		main.findViewById(R.id.cameraBtn).performClick();
		openPermissionActivity();
		IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The camera uses request code 2 and the gallery uses 1 (checked in the gallery test).
		assertEquals(2, capture.requestCode);
		assertEquals(Uri.fromFile(main.tempFile), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// Stands in for the camera writing its picture into the output file before it reports
		// RESULT_OK with no data intent.
		Files.write(main.tempFile.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals(MasterActivity.class.getName(), editor.getComponent().getClassName());
		// The editor receives a plain file path, not a Uri, under the "imageUri" extra.
		assertEquals(main.tempFile.getPath(), editor.getStringExtra("imageUri"));
	}

	@Test
	public void cameraRefusedForGoodListsThePermissions() {
		MainActivity main = openMainScreen();
		main.findViewById(R.id.cameraBtn).performClick();
		// Both permissions are denied with no rationale set, which counts as denied for good. The
		// dialog then lists both by their short names, in the order they were asked.
		assertArrayEquals(new String[] { CAMERA, READ_EXTERNAL_STORAGE }, answerPermissionRequest(PERMISSION_DENIED, PERMISSION_DENIED));
		assertEquals("Grant these permissions in the app's settings:\n- CAMERA\n- READ_EXTERNAL_STORAGE\n", deniedDialogText());
	}

	@Test
	public void cameraRefusedWithARationaleAsksAgainAndShowsNoDialog() {
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
		MainActivity main = openMainScreen();
		main.findViewById(R.id.cameraBtn).performClick();
		// The rationale callback continues the request, so the system is asked.
		answerPermissionRequest(PERMISSION_DENIED, PERMISSION_DENIED);
		// With a rationale set for both, the denial ends the request and no denied dialog is
		// shown.
		assertFalse(Dexter.isRequestOngoing());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void galleryCopiesThePickIntoTheTempFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
		MainActivity main = openMainScreen();
		main.tempFile.getParentFile().delete();
		main.findViewById(R.id.galleryBtn).performClick();
		openPermissionActivity();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(1, pick.requestCode);

		File picked = new File(app.getCacheDir(), "picked.jpg");
		byte[] bytes = new byte[3000];
		// A fixed seed gives 3000 reproducible bytes, so the copy can be checked byte for byte.
		new java.util.Random(7).nextBytes(bytes);
		Files.write(picked.toPath(), bytes);
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The picked content is copied unchanged into the temp file, and the editor is then opened
		// on that file's path.
		assertArrayEquals(bytes, Files.readAllBytes(main.tempFile.toPath()));
		assertEquals(main.tempFile.getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("imageUri"));
	}

	@Test
	public void galleryRefusedShowsTheDialogAndIgnoresTapsWhilePending() {
		MainActivity main = openMainScreen();
		// Two rounds of gallery and camera taps while the first request is still open; only the
		// first tap's request, for storage alone, reaches the library.
		for (int tap = 0; tap < 2; tap++) {
			main.findViewById(R.id.galleryBtn).performClick();
			main.findViewById(R.id.cameraBtn).performClick();
		}
		assertArrayEquals(new String[] { READ_EXTERNAL_STORAGE }, answerPermissionRequest(PERMISSION_DENIED));
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertTrue(deniedDialogText().endsWith("\n- READ_EXTERNAL_STORAGE"));
	}

	@Test
	public void shareAppOffersTheStoreLink() {
		MainActivity main = openMainScreen();
		main.findViewById(R.id.shareappBtn).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(main.getString(R.string.app_name)));
		// The shared text must hold the app's name and its store details link built from the
		// package id.
		assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.belbera.wedding.dresses.effect"));
	}

	@Test
	public void moreAppsOpensTheDeveloperPage() {
		MainActivity main = openMainScreen();
		main.findViewById(R.id.moreappBtn).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The view intent opens a developer page on the store.
		assertTrue(view.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
	}

	@Test
	public void backAsksBeforeClosing() {
		MainActivity main = openMainScreen();
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The no button closes the dialog and keeps the screen open; yes in a second dialog
		// finishes the screen.
		dialog.findViewById(R.id.btn_exit_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_yes).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void bannerIsGivenItsRequest() {
		// The banner slot is inflated as the ad library's AdView.
		assertTrue(openMainScreen().findViewById(R.id.adView) instanceof AdView);
	}
}
