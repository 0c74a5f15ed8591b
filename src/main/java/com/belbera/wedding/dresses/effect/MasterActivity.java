/*
 * Lets the user place a photo under a chosen frame overlay, pan, pinch-scale and rotate it by
 * touch, flip it, change its brightness or contrast, and save the framed result as a JPEG. A
 * picture from the launching intent, the gallery or the camera is decoded into the bitmap field by
 * loadImage. A frame pick decodes a resource into overlayBitmap, and updateFrame sizes the canvas
 * layout to match it. Saving renders the canvas layout into the temp file held by MainActivity,
 * copies it to a numbered file and opens ShareActivity with that path. The same temp file is the
 * camera's output target and the gallery copy target, and onDestroy deletes it.
 */
package com.belbera.wedding.dresses.effect;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.belbera.wedding.dresses.effect.utils.InterstitialHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MasterActivity extends Activity implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	/**
	 * Prefix of saved file names. It is public static, so it is shared by every instance, and each
	 * save sets it before building the numbered name.
	 */
	public static String filePrefix;
	
	private ImageView mainImage;
	private ImageView frameImage;
	
	private RelativeLayout canvasLayout;
	private LinearLayout seekBarLayout;
	private SeekBar brightnessBar;
	private SeekBar contrastBar;
	private ImageButton layoutButton;
	private ImageButton settingButton;
	private Gallery templateGallery;
	private Dialog dialog;

	/**
	 * onItemClick applies a frame only while this is 1. The touch listener's mode field is a
	 * separate variable, so gestures do not change this one.
	 */
	private int mode = 1;
	/**
	 * Cleared when either the JPEG write or the copy fails. It decides both the success toast and
	 * whether ShareActivity is opened.
	 */
	private boolean saved;

	private Display display;
	private Point size;
	/**
	 * Screen size in pixels, used by updateFrame to bound the scaled frame.
	 */
	private int height;
	private int width;
	
	/**
	 * Holds imageMatrix as it was when the gesture started. Each move rebuilds imageMatrix from
	 * it, so a transform is measured from the gesture start rather than added up event by event.
	 */
	private Matrix savedMatrix = new Matrix();
	private Matrix imageMatrix = new Matrix();
	/**
	 * The decoded photo as loaded. Mirror, brightness and contrast are each derived from it, so
	 * their results replace one another instead of stacking.
	 */
	private Bitmap bitmap;
	Bitmap overlayBitmap;
	private InterstitialHelper adManager = null;
	File saveFile;
	/**
	 * Whether the displayed photo is unflipped; the mirror button toggles it.
	 */
	private boolean isOriginal = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master);
		
		mode = 1;
		String filepath = Environment.getExternalStorageDirectory().toString();
		(new File(filepath + "/" + getString(R.string.app_name) + "/temp")).mkdirs();
		// When external storage is mounted, the temp file lives in the app-named folder; otherwise
		// it goes in the app's private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			MainActivity.getInstance().tempFile = new File(filepath + "/" + getString(R.string.app_name) + "/temp/",	"temp_image.jpg");
		} else {
			MainActivity.getInstance().tempFile = new File(getFilesDir(), "temp_image.jpg");
		}

		WindowManager w = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		display = w.getDefaultDisplay();
		size = new Point();
		// Display.getSize needs API 13 or later, which is what this check selects; older devices
		// use the deprecated getWidth and getHeight.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			display.getSize(size);
			width = size.x;
			height = size.y;
		} else {
			width = display.getWidth();
			height = display.getHeight();
		}

		canvasLayout = (RelativeLayout) findViewById(R.id.mlayout);
		seekBarLayout = (LinearLayout) findViewById(R.id.seekBarLyt);

		templateGallery = (Gallery) findViewById(R.id.templateGallery);
		templateGallery.setOnItemClickListener(this);
		// Both this strip and the layout dialog use FrameGridAdapter, so a click position indexes
		// FrameResources.frameIds.
		templateGallery.setAdapter(new FrameGridAdapter(this));

		mainImage = (ImageView) findViewById(R.id.mainImage);
		mainImage.setOnTouchListener(new MatrixTouchListener());
		frameImage = (ImageView) findViewById(R.id.frameImage);

		layoutButton = (ImageButton) findViewById(R.id.layoutBtn);
		settingButton = (ImageButton) findViewById(R.id.settingBtn);

		findViewById(R.id.selectImageBtn).setOnClickListener(this);
		findViewById(R.id.saveBtn).setOnClickListener(this);
		findViewById(R.id.mirrorBtn).setOnClickListener(this);
		settingButton.setOnClickListener(this);
		layoutButton.setOnClickListener(this);

		brightnessBar = (SeekBar) findViewById(R.id.brightness);
		contrastBar = (SeekBar) findViewById(R.id.contrast);

		brightnessBar.setOnSeekBarChangeListener(brightnessListener);
		contrastBar.setOnSeekBarChangeListener(contrastListener);

		// The launching intent must carry a file path under "imageUri", because loadImage passes
		// it straight to BitmapFactory.decodeFile.
		loadImage(getIntent().getStringExtra("imageUri"));

		adManager = new InterstitialHelper(this);

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Reads only the image bounds first, then picks a power-of-two inSampleSize so that neither
	 * side exceeds 1000 pixels. For example, 4000x3000 halves twice to 1000x750, giving a sample
	 * size of 4. The decoded result replaces bitmap and is shown in mainImage.
	 */
	private void loadImage(String newImagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(newImagePath, options);
		int w = options.outWidth;
		int h = options.outHeight;
		int scale = 1;
		while (w > 1000 || h > 1000) {
			w /= 2;
			h /= 2;
			scale *= 2;
		}

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = scale;

		bitmap = BitmapFactory.decodeFile(newImagePath, opt);
		mainImage.setImageBitmap(bitmap);
	}

	/**
	 * Fits overlayBitmap inside the screen width and the screen height minus 160, keeping its
	 * aspect, then shows it and makes the canvas layout that exact size. On a 720x1280 screen a
	 * 1000x1500 frame is capped at h 1120, which gives w = 1000*1120/1500 = 746. That is wider
	 * than 720, so w becomes 720 and h = 1500*720/1000 = 1080. Multiplying before dividing leaves
	 * integer truncation to the final step.
	 */
	final void updateFrame() {

		Bitmap scaledFrame = null;
		if (overlayBitmap != null) {
			int h = overlayBitmap.getHeight();
			if (h > height - 160) {
				h = height - 160;
			}
			int w = (overlayBitmap.getWidth() * h / overlayBitmap.getHeight());
			if (w > width) {
				w = width;
				h = (overlayBitmap.getHeight() * w / overlayBitmap.getWidth());
			}
			scaledFrame = Bitmap.createScaledBitmap(overlayBitmap, w, h, true);
		}
		frameImage.setImageBitmap(scaledFrame);
		// Matching the canvas to the frame makes the saved drawing cache cover exactly the framed
		// area.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaledFrame.getWidth(), scaledFrame.getHeight());
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		canvasLayout.setLayoutParams(params);
	}

	/**
	 * Copies in 1 KB chunks until read returns 0 or -1.
	 */
	private static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0)
			out.write(buf, 0, len);
		in.close();
		out.close();
	}

	/**
	 * A -1 x-scale flips the image horizontally into a new bitmap; flipping that result again
	 * restores the original orientation.
	 */
	private static Bitmap mirror(Bitmap src) {
		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/**
	 * One finger pans (mode 1), and two fingers scale and rotate together (mode 2). Lifting any
	 * finger sets mode 0, so moves are ignored until the next first-finger touch.
	 */
	final class MatrixTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			view = (ImageView) v;
			// ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
			// whichever finger caused them.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				startX = event.getX();
				startY = event.getY();
				mode = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startAngle = angle(event);
				startSpacing = spacing(event);
				savedMatrix.set(imageMatrix);
				// The midpoint of the first two fingers at touch time becomes the scaling pivot.
				midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = 2;
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				mode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = event.getX();
				currentY = event.getY();
				float xDiffPort = Math.abs(Math.abs(startX) - Math.abs(currentX));
				if (!(xDiffPort > 10f)) {
					Math.abs(Math.abs(startY) - Math.abs(currentY));
				}

				if (mode == 1) {
					imageMatrix.set(savedMatrix);
					// Applies the total offset from the touch-down point to the saved matrix. A
					// touch down at (100,200) that is now at (130,180) shifts the photo by
					// (30,-20) from where it started.
					imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

				} else if (mode == 2) {
					float newSpacing = spacing(event);
					float newAngle = angle(event);
					imageMatrix.set(savedMatrix);
					// The new spacing is divided by the spacing at second-finger down, so 200
					// growing to 300 scales the photo by 1.5 about the midpoint. At 10 pixels or
					// less only the rotation is applied.
					if (newSpacing > 10f) {
						float scale = newSpacing / startSpacing;
						imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
					// Rotation is the change in the angle of the line between the two fingers
					// since the second finger landed, pivoting on the view centre rather than the
					// finger midpoint.
					float rotate = newAngle - startAngle;
					imageMatrix.postRotate(rotate, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
				}
				break;
			}
			((ImageView) v).setImageMatrix(imageMatrix);
			return true;
		}

		/**
		 * Distance between pointers 0 and 1, so the event must hold at least two pointers.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt((x * x) + (y * y));
		}

		/**
		 * Angle in degrees of the vector from pointer 1 to pointer 0. Math.atan2 keeps it within
		 * -180 to 180.
		 */
		private float angle(MotionEvent event) {
			double delta_x = (event.getX(0) - event.getX(1));
			double delta_y = (event.getY(0) - event.getY(1));
			double radians = Math.atan2(delta_y, delta_x);
			return (float) Math.toDegrees(radians);
		}

		float startX;
		float startY;
		float currentX;
		float currentY;
		PointF startPoint = new PointF();
		int mode = 0;
		PointF midPoint = new PointF();
		private float startAngle;
		float startSpacing = 1f;
		ImageView view;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectImageBtn:
			// Kept in a field so the camera and gallery branches can cancel the dialog that
			// launched them.
			dialog = new Dialog(this, R.style.TemplateDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.camera_gallery_dialog);
			dialog.findViewById(R.id.cameraBtn).setOnClickListener(this);
			dialog.findViewById(R.id.galleryBtn).setOnClickListener(this);
			dialog.show();
			break;
		case R.id.cameraBtn:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// The camera writes straight to this Uri: a file Uri of the temp file when storage
				// is mounted, otherwise the content provider's Uri. Request code 2 is handled in
				// onActivityResult by reloading the temp file.
				MainActivity.getInstance().imageUri = null;
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					MainActivity.getInstance().imageUri = Uri.fromFile(MainActivity.getInstance().tempFile);
				} else {
					MainActivity.getInstance().imageUri = InternalStorageContentProvider.contentUri;
				}

				intent.putExtra(MediaStore.EXTRA_OUTPUT, MainActivity.getInstance().imageUri);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 2);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No camera app is installed in your device !", Toast.LENGTH_SHORT).show();
			}
			dialog.cancel();
			break;
		case R.id.galleryBtn:
			Intent photoPickerIntent = new Intent();
			photoPickerIntent.setType("image/*");
			photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 1 returns a content Uri, which onActivityResult copies into the temp
			// file before loading it.
			startActivityForResult(photoPickerIntent, 1);
			dialog.cancel();
			break;
		case R.id.layoutBtn:
			final Dialog lDialog = new Dialog(this, R.style.TemplateDialog);
			lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			lDialog.setContentView(R.layout.frames_grid);
			GridView layoutGrid = (GridView) lDialog.findViewById(R.id.coverpagegridView);
			layoutGrid.setAdapter(new FrameGridAdapter(this));
			layoutGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Same effect as a click in the frame strip: the position indexes
					// FrameResources.frameIds and the canvas is resized to the new frame.
					overlayBitmap = BitmapFactory.decodeResource(getResources(), FrameResources.frameIds[position]);
					updateFrame();
					lDialog.cancel();
				}
			});
			lDialog.show();
			// The layout dialog and the adjustment sliders hide each other's panel, so only one
			// control area shows at a time.
			seekBarLayout.setVisibility(View.GONE);
			break;
		case R.id.settingBtn:
			if (seekBarLayout.getVisibility() == View.VISIBLE) {
				seekBarLayout.setVisibility(View.GONE);
			} else {
				seekBarLayout.setVisibility(View.VISIBLE);
			}
			templateGallery.setVisibility(View.GONE);
			break;

		case R.id.mirrorBtn:
			// Both branches derive from the unmodified bitmap, so a brightness or contrast result
			// on screen is replaced by the flip.
			if (isOriginal) {
				isOriginal = false;
				if (bitmap != null) {
					Bitmap mirror = mirror(bitmap);
					mainImage.setImageBitmap(mirror);
				}
			} else {
				if (bitmap != null) {
					Bitmap mirror = mirror(bitmap);
					Bitmap twiceMirror = mirror(mirror);
					mainImage.setImageBitmap(twiceMirror);
					isOriginal = true;
				}
			}
			break;
		case R.id.saveBtn:
			saved = true;
			filePrefix = "magazine_";
			// Enabling the cache and laying the canvas out at its measured size lets
			// getDrawingCache capture everything the canvas draws as one bitmap.
			canvasLayout.setDrawingCacheEnabled(true);
			int measuredWidth = canvasLayout.getMeasuredWidth();
			int measuredHeight = canvasLayout.getMeasuredHeight();
			canvasLayout.layout(0, 0, measuredWidth, measuredHeight);
			Bitmap canvasBitmap = canvasLayout.getDrawingCache(true);
			FileOutputStream out;
			try {
				out = new FileOutputStream(MainActivity.getInstance().tempFile);
				// JPEG quality 90 is written to the temp file first; that file is then copied to
				// the numbered destination.
				canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				saved = false;
			}

			// A persistent counter numbers the saves, so the first save becomes magazine_1.JPEG.
			// commit writes synchronously before the number is used.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MasterActivity.this);
			int count = sharedPreferences.getInt("count", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("count", ++count);
			editor.commit();
			String filepath = Environment.getExternalStorageDirectory().toString();
			(new File(filepath + "/" + getString(R.string.app_name) + "/DCIM")).mkdirs();

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				saveFile = new File(filepath + "/" + getString(R.string.app_name) + "/DCIM/" + filePrefix + count + ".JPEG");
				try {
					// Opening and closing the stream creates or empties the destination before
					// copyFile fills it.
					out = new FileOutputStream(saveFile);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				saveFile = new File(getFilesDir(), filePrefix + count + ".JPEG");
			}
			try {
				copyFile(MainActivity.getInstance().tempFile, saveFile);
			} catch (IOException e) {
				e.printStackTrace();
				saved = false;
			}
			// Resets the canvas to the frame view's current size, centred, and disabling the cache
			// releases the captured bitmap.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameImage.getWidth(), frameImage.getHeight());
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			canvasLayout.setLayoutParams(params);
			canvasLayout.setDrawingCacheEnabled(false);
			if (saved)
				Toast.makeText(this, "Save to : " + filepath, Toast.LENGTH_SHORT).show();
			// The media scan and the broadcast are best effort; any exception from them is
			// swallowed and does not affect saved.
			try {
				MediaScannerConnection.scanFile(getApplicationContext(), new String[] { saveFile.getAbsolutePath() },
						null, new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, final Uri uri) {
							}
						});
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			} catch (Exception e) {
			}
			if (saved) {
				Intent shareActivity = new Intent(this, ShareActivity.class);
				// ShareActivity expects an absolute file path under "mImageUri".
				shareActivity.putExtra("mImageUri", saveFile.getAbsolutePath());
				startActivity(shareActivity);
			} else {
				Toast.makeText(this, "Please Save Your Work First !", Toast.LENGTH_LONG).show();
			}
			
			// The interstitial is shown after every save attempt, whether or not it succeeded.
			adManager.showAd();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies until end of stream (-1) and closes neither stream; the caller's try-with-resources
	 * does that.
	 */
	private static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * The progress is scaled by 0.0015, so 100 gives 0.15. It is applied only when the thumb is
	 * released, and always to the original bitmap, so repeated moves do not compound and a
	 * brightness change replaces a shown contrast result.
	 */
	SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
		float val;
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			 val = progress * 0.0015f;
		}
		public void onStartTrackingTouch(SeekBar seekBar) {}
		public void onStopTrackingTouch(SeekBar seekBar) {mainImage.setImageBitmap(FrameResources.adjustBrightness(bitmap, val));}
	};

	/**
	 * Uses the same 0.0015 scaling and release-only update as the brightness listener, but calls
	 * adjustContrast on the original bitmap.
	 */
	SeekBar.OnSeekBarChangeListener contrastListener = new SeekBar.OnSeekBarChangeListener() {
		float val;
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			val = progress * 0.0015f;
		}
		public void onStartTrackingTouch(SeekBar seekBar) { }
		public void onStopTrackingTouch(SeekBar seekBar) {mainImage.setImageBitmap(FrameResources.adjustContrast(bitmap, val));}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// Cancelled or failed returns leave the current photo unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					// The picked content is copied into the temp file because loadImage decodes
					// only from a file path, and a content Uri is not one.
					Uri selectedImage = imageReturnedIntent.getData();
					try (InputStream imageStream = getContentResolver().openInputStream(selectedImage);
							FileOutputStream fout = new FileOutputStream(MainActivity.getInstance().tempFile)) {
						copyStream(imageStream, fout);
					}
					loadImage(MainActivity.getInstance().tempFile.getPath());
				} catch (Exception e) {
					Toast.makeText(this, "Could not open the picked image !", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				// The camera already wrote the photo to the temp file through EXTRA_OUTPUT.
				loadImage(MainActivity.getInstance().tempFile.getPath());
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (mode) {
		case 1:
			overlayBitmap = BitmapFactory.decodeResource(getResources(), FrameResources.frameIds[position]);
			updateFrame();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adManager != null)
			adManager.requestAd();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Deletes the temp file held by MainActivity, which is shared with that activity, and
		// frees the overlay's pixels.
		if (MainActivity.getInstance().tempFile.exists())
			MainActivity.getInstance().tempFile.delete();

		if (overlayBitmap != null)
			overlayBitmap.recycle();

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
