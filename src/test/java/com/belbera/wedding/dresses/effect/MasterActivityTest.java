/*
 * Robolectric tests of the editor, run with native graphics so that real pixel values can be read
 * back. Each test writes a two-tone photo into the main screen's temp file and opens the editor
 * with that path, as the main screen does. The tests then drive the frame dialog and strip, the
 * brightness and contrast bars, the mirror, touch gestures, reloading a photo, saving and
 * teardown. They check the shown bitmaps, the image matrix, the saved files and the activities
 * that get started.
 */
package com.belbera.wedding.dresses.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MasterActivityTest {
	/**
	 * A grey whose red, green and blue channels are each 0x64, i.e. 100. It marks the photo's left
	 * half in pixel checks.
	 */
	private static final int LEFT = 0xFF646464;
	private static final int RIGHT = Color.BLUE;
	private MainActivity main;
	private ActivityController<MasterActivity> controller;
	private MasterActivity editor;

	/** A photo whose left half is grey and right half blue. */
	private static Bitmap photo(int width, int height) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(LEFT);
		Paint paint = new Paint();
		paint.setColor(RIGHT);
		// The blue rectangle starts at width / 2, so for width 40, pixels 0–19 are grey and 20–39
		// are blue.
		new Canvas(photo).drawRect(width / 2, 0, width, height, paint);
		return photo;
	}

	private static void write(Bitmap photo, File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so before any edit the decoded pixels are exactly LEFT and RIGHT.
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The editor, opened the way the main screen opens it, on a photo in its temp file. */
	private void openEditor(int width, int height) throws Exception {
		main = MainActivityTest.openMainScreen();
		write(photo(width, height), main.tempFile);
		controller = Robolectric.buildActivity(MasterActivity.class,
				new Intent(main, MasterActivity.class).putExtra("imageUri", main.tempFile.getPath())).setup();
		editor = controller.get();
	}

	private Bitmap shown(int id) {
		// Assumes the view's drawable is a BitmapDrawable, which holds for every image these tests
		// read.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
	}

	private static MotionEvent touch(int action, float... xy) {
		// xy holds one x,y pair per pointer; an odd trailing value is ignored. Pointer ids follow
		// the index, so 0 is the first finger.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Both times are 0, the precisions are 1, and all other fields are 0, which is all the
		// editor's touch handling reads here.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void opensThePhotoSampledDownByAPowerOfTwo() throws Exception {
		openEditor(3000, 2000);
		// 3000x2000 is shown at 750x500, a quarter on each side, which matches a sample size of 4.
		assertEquals(750, shown(R.id.mainImage).getWidth());
		assertEquals(500, shown(R.id.mainImage).getHeight());
	}

	@Test
	public void framesDialogLaysTheTappedFrameAndSizesTheCanvas() throws Exception {
		openEditor(400, 300);
		editor.findViewById(R.id.settingBtn).performClick();
		editor.findViewById(R.id.layoutBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = dialog.findViewById(R.id.coverpagegridView);
		assertEquals(FrameResources.frameIds.length, grid.getAdapter().getCount());
		// Position 1 selects the second frame; the dialog should close once a frame is chosen.
		grid.performItemClick(null, 1, 1);

		// A 400x700 frame, 1200x2100 on this screen, is capped at the screen's height less 160 px.
		Bitmap frame = shown(R.id.frameImage);
		// Worked example: 2100 is capped at 1760, a 1920 px screen less 160. The width scales by
		// the same ratio, 1200 × 1760 / 2100 = 1005.7, so it ends up as 1005.
		assertEquals(1005, frame.getWidth());
		assertEquals(1760, frame.getHeight());
		// The corner pixel's colour shows which frame's drawable was laid.
		assertEquals(Color.rgb(233, 30, 99), frame.getPixel(0, 0));
		// The canvas layout takes exactly the frame bitmap's size, so the frame and canvas line
		// up.
		assertEquals(1005, editor.findViewById(R.id.mlayout).getLayoutParams().width);
		assertEquals(1760, editor.findViewById(R.id.mlayout).getLayoutParams().height);
		assertFalse(dialog.isShowing());
		// Picking a frame also hides the adjustment bars that settingBtn had shown.
		assertEquals(View.GONE, editor.findViewById(R.id.seekBarLyt).getVisibility());
	}

	@Test
	public void stripLaysTheFrameAtThatPosition() throws Exception {
		openEditor(400, 300);
		Gallery strip = editor.findViewById(R.id.templateGallery);
		assertEquals(FrameResources.frameIds.length, strip.getAdapter().getCount());
		// A real item view from the adapter is passed in; position 3 selects the fourth frame.
		strip.performItemClick(strip.getAdapter().getView(3, null, strip), 3, 3);

		// A 700x400 frame, 2100x1200 on this screen, is narrowed to the screen's width.
		Bitmap frame = shown(R.id.frameImage);
		// Worked example: the width is capped at 1080, and the height scales to 1200 × 1080 / 2100
		// = 617.1, which becomes 617.
		assertEquals(1080, frame.getWidth());
		assertEquals(617, frame.getHeight());
		assertEquals(Color.rgb(63, 81, 181), frame.getPixel(0, 0));
	}

	@Test
	public void adjustBarsChangeThePhotoWhenLetGo() throws Exception {
		openEditor(40, 20);
		View bars = editor.findViewById(R.id.seekBarLyt);
		editor.findViewById(R.id.settingBtn).performClick();
		assertEquals(View.VISIBLE, bars.getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.templateGallery).getVisibility());

		SeekBar brightness = editor.findViewById(R.id.brightness);
		brightness.setProgress(100);
		// setProgress alone leaves the photo as it is; the change is applied when the listener's
		// stop-tracking call runs, as when a finger lets go.
		editor.brightnessListener.onStopTrackingTouch(brightness);
		// The grey channel of 100 rises to 138 at full brightness.
		assertEquals(Color.rgb(138, 138, 138), shown(R.id.mainImage).getPixel(0, 0));

		SeekBar contrast = editor.findViewById(R.id.contrast);
		contrast.setProgress(100);
		editor.contrastListener.onStopTrackingTouch(contrast);
		assertEquals(Color.rgb(96, 96, 96), shown(R.id.mainImage).getPixel(0, 0));
		// The blue half stays pure blue, while the grey half moves to 96.
		assertEquals(Color.rgb(0, 0, 255), shown(R.id.mainImage).getPixel(39, 0));

		contrast.setProgress(0);
		editor.contrastListener.onStopTrackingTouch(contrast);
		// Setting contrast back to 0 shows the original grey at the left edge again, even though
		// the brightness bar still reads 100.
		assertEquals(LEFT, shown(R.id.mainImage).getPixel(0, 0));

		editor.findViewById(R.id.settingBtn).performClick();
		assertEquals(View.GONE, bars.getVisibility());
	}

	@Test
	public void mirrorTogglesTheFlip() throws Exception {
		openEditor(40, 20);
		editor.findViewById(R.id.mirrorBtn).performClick();
		// One tap swaps the halves, so blue is at x 0 and grey at x 39; a second tap restores the
		// order.
		assertEquals(RIGHT, shown(R.id.mainImage).getPixel(0, 0));
		assertEquals(LEFT, shown(R.id.mainImage).getPixel(39, 0));
		editor.findViewById(R.id.mirrorBtn).performClick();
		assertEquals(LEFT, shown(R.id.mainImage).getPixel(0, 0));
	}

	@Test
	public void oneFingerMovesAndTwoFingersScale() throws Exception {
		openEditor(40, 20);
		ImageView image = editor.findViewById(R.id.mainImage);
		float[] values = new float[9];

		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));
		image.getImageMatrix().getValues(values);
		// Worked example: a one-finger drag from (100,100) to (150,130) moves the image matrix by
		// (50,30).
		assertEquals(50, values[Matrix.MTRANS_X], 0.01);
		assertEquals(30, values[Matrix.MTRANS_Y], 0.01);

		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// A second finger, pointer index 1, goes down at (200,100), 100 px from the first.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		// The fingers move to 50 and 250, now 200 px apart, so the scale becomes 200 / 100 = 2 on
		// both axes.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		image.getImageMatrix().getValues(values);
		assertEquals(2, values[Matrix.MSCALE_X], 0.01);
		assertEquals(2, values[Matrix.MSCALE_Y], 0.01);
	}

	@Test
	public void selectImageReloadsFromCameraAndGallery() throws Exception {
		openEditor(40, 20);
		editor.findViewById(R.id.selectImageBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
		IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(2, capture.requestCode);
		// A capture started from the editor writes through the internal provider's content Uri,
		// not a file Uri.
		assertEquals(InternalStorageContentProvider.contentUri, capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
		// The new 30-wide photo goes into the temp file, as the camera would write it through that
		// Uri.
		write(photo(30, 10), main.tempFile);
		shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertEquals(30, shown(R.id.mainImage).getWidth());

		editor.findViewById(R.id.selectImageBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		File picked = new File(editor.getCacheDir(), "picked.png");
		write(photo(60, 10), picked);
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(60, shown(R.id.mainImage).getWidth());
		// The picked file's bytes replace the temp file's bytes unchanged.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(main.tempFile.toPath()));
	}

	@Test
	public void saveWritesNumberedJpegsAndOpensTheShareScreen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openEditor(400, 300);
		View canvas = editor.findViewById(R.id.mlayout);
		// Saved pictures go to "<app name>/DCIM" on external storage, which is why the storage
		// state is set to mounted first.
		File dcim = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name) + "/DCIM");
		for (int n = 1; n <= 2; n++) {
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			editor.findViewById(R.id.saveBtn).performClick();
			// Each save takes the next number starting at 1, so two saves give magazine_1 and
			// magazine_2.
			File saved = new File(dcim, "magazine_" + n + ".JPEG");
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(saved.getPath(), options);
			assertEquals("image/jpeg", options.outMimeType);
			assertEquals(width, options.outWidth);
			// The JPEG has the canvas layout's size as it was measured just before the save.
			assertEquals(height, options.outHeight);
			Intent share = shadowOf(editor).getNextStartedActivity();
			assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
			// The share screen gets the saved file's absolute path under "mImageUri".
			assertEquals(saved.getAbsolutePath(), share.getStringExtra("mImageUri"));
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Save to : "));
		}
	}

	@Test
	public void leavingDeletesTheTempFile() throws Exception {
		openEditor(40, 20);
		assertTrue(main.tempFile.exists());
		// Taking the editor through pause, stop and destroy removes the temp file it was opened
		// on.
		controller.pause().stop().destroy();
		assertFalse(main.tempFile.exists());
	}
}
