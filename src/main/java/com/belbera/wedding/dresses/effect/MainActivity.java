/*
 * Main menu screen: the camera and gallery buttons ask for runtime permissions through Dexter, get
 * an image into tempFile, then open MasterActivity with that file's path; the other two buttons
 * share a store link or open a store page. tempFile is chosen once in onCreate: on external
 * storage when it is mounted, otherwise in the private files directory under the name
 * InternalStorageContentProvider serves. The camera writes straight to that location, while a
 * gallery pick arrives as a content URI and is copied into it in onActivityResult. Request codes 1
 * and 2 tie each launch to its result branch.
 */
package com.belbera.wedding.dresses.effect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belbera.wedding.dresses.effect.utils.InterstitialHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
	
	
	/**
	 * Set to the most recently created instance in onCreate; getInstance returns null until then.
	 */
	public static MainActivity instance;
	private InterstitialHelper adManager;

	/**
	 * Output location last handed to the camera; reset before each capture.
	 */
	Uri imageUri;
	/**
	 * File that every captured or picked image ends up in, and whose path MasterActivity receives.
	 */
	File tempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

	
		adManager = new InterstitialHelper(this);
		
		instance = MainActivity.this;
		Dexter.initialize(getApplicationContext());

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The temp folder is created on external storage before its mount state is checked.
		// mkdirs() just returns false if that fails, as it does before storage permission is
		// granted, so the camera and gallery handlers create it again once it is.
		final String sdcard = Environment.getExternalStorageDirectory().toString();

		final File extDir = new File(sdcard + File.separator + getString(R.string.app_name) + File.separator + "temp");
		extDir.mkdirs();

		// Checked only here: when storage is unmounted, the private file has the same directory
		// and name as InternalStorageContentProvider's file, so camera output sent to the provider
		// URI lands in tempFile.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempFile = new File(sdcard + File.separator + getString(R.string.app_name) + File.separator + "temp" + File.separator, "temp_image.jpg");
		} else {
			tempFile = new File(MainActivity.this.getFilesDir(), "temp_image.jpg");
		}
		findViewById(R.id.cameraBtn).setOnClickListener(this);
		findViewById(R.id.galleryBtn).setOnClickListener(this);
		findViewById(R.id.shareappBtn).setOnClickListener(this);
		findViewById(R.id.moreappBtn).setOnClickListener(this);
	}
 
	
	public static MainActivity getInstance()
	{
		return instance;
	}
	
	@Override
	public void onBackPressed() {
		// Back never finishes directly: a non-cancelable confirmation dialog is shown, and only
		// its yes button finishes the activity.
		final Dialog dialog = new Dialog(MainActivity.this, R.style.alert_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_exit_confirm);
		dialog.setCancelable(false);
		dialog.findViewById(R.id.btn_exit_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				dialog.cancel();
				MainActivity.this.finish();
			}
		});
		dialog.findViewById(R.id.btn_exit_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
		// The interstitial is requested right after the dialog appears, on every back press.
		adManager.showAd();

	}

	@Override
	protected void onResume() {
		super.onResume();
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
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private static void copyStream(InputStream input, OutputStream output) throws IOException {
		// Copies in 1024-byte chunks until read returns -1; for example, 2500 bytes go out as
		// 1024, 1024 and 452. Neither stream is closed here; the caller's try-with-resources
		// closes them.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick or capture returns another result code, and nothing happens.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			// Gallery result: the pick is a content URI, so its bytes are copied over tempFile
			// before the next screen opens.
			case 1:
				try (final InputStream in = this.getContentResolver().openInputStream(data.getData());
						FileOutputStream fos = new FileOutputStream(tempFile)) {
					copyStream(in, fos);
					startMasterActivity();
				} catch (Exception e) {
					// Any failure to read or copy is reported, and the next screen is not opened.
					Toast.makeText(MainActivity.this, "Could not open the picked image !", Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			case 2:
				// Camera result: the camera has already written to imageUri, which points at
				// tempFile's location, so nothing is copied.
				startMasterActivity();
				break;
			}
		}

	}

	private void startMasterActivity() {
		Intent mIntent = new Intent(MainActivity.this, MasterActivity.class);
		// Passes a file path, not a URI string, under the extra name "imageUri".
		mIntent.putExtra("imageUri", tempFile.getPath());
		startActivity(mIntent);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cameraBtn:
			// While Dexter has a request pending, a tap on this button does nothing.
			if (!Dexter.isRequestOngoing()) {
				MultiplePermissionsListener listener = new MultiplePermissionsListener() {
					@Override
					public final void onPermissionsChecked(MultiplePermissionsReport report) {
						if (report.areAllPermissionsGranted()) {
							// The temp folder is created again now that storage access is granted.
							tempFile.getParentFile().mkdirs();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							try {
								imageUri = null;

								if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
									imageUri = Uri.fromFile(tempFile);
								} else {
									imageUri = InternalStorageContentProvider.contentUri;
								}
								// EXTRA_OUTPUT tells the camera where to write the full image: a
								// file URI for tempFile, or the provider URI when external storage
								// is unmounted.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
								intent.putExtra("return-data", true);
								startActivityForResult(intent, 2);
							}
							catch (ActivityNotFoundException e) {
								Toast.makeText(MainActivity.this, "No camera app is installed in your device !", Toast.LENGTH_SHORT).show();
							}
						} else if (report.isAnyPermissionPermanentlyDenied()) {
								List<PermissionDeniedResponse> deniedResponses = report.getDeniedPermissionResponses();
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < deniedResponses.size(); i++) {
								sb.append("- ");
									String permissionName = deniedResponses.get(i).getPermissionName();
								String shortName = null;
								if (permissionName.contains("android.permission.")) {
										shortName = permissionName.replace("android.permission.", "");

								}
								sb.append(shortName);
								sb.append("\n");
							}
							FrameResources.showDeniedPermissionsDialog(MainActivity.this, sb);
						}
					}

					@Override
					public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionsDenied, PermissionToken token) {
						// Continues the request at once, so the system prompt appears without any
						// rationale shown first.
						token.continuePermissionRequest();
					}
				};
				Dexter.checkPermissions(listener, Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE);
			}

			break;

		case R.id.galleryBtn:
			if (!Dexter.isRequestOngoing()) {
				PermissionListener listener = new PermissionListener() {
					@Override
					public final void onPermissionDenied(PermissionDeniedResponse permission) {
						// Unlike the camera path, any denial here, permanent or not, shows the
						// dialog naming the single permission.
						StringBuilder sb = new StringBuilder();
						sb.append("- ");
						String permissionName = permission.getPermissionName();
						String shortName = null;
						if (permissionName.contains("android.permission.")) {
							shortName = permissionName.replace("android.permission.", "");
						}
						sb.append(shortName);
						FrameResources.showDeniedPermissionsDialog(MainActivity.this, sb);
					}

					@Override
					public final void onPermissionGranted(PermissionGrantedResponse response) {
						tempFile.getParentFile().mkdirs();
						Intent photoPickerIntent = new Intent();
						photoPickerIntent.setType("image/*");
						photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(photoPickerIntent, 1);
					}

					@Override
					public final void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
						token.continuePermissionRequest();
					}
				};
				Dexter.checkPermission(listener,
						Manifest.permission.READ_EXTERNAL_STORAGE);
			}

			break;

				case R.id.shareappBtn:
			{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String text = "Hey there i am using this beautiful andoroid app " + getString(R.string.app_name)
						+ "\nIts really nice to have this app in my phone.";
				text += "\n\n";
				text += "You can also download it from here \n\n";
				text += "https://play.google.com/store/apps/details?id=" + getPackageName();

				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(intent, "Share Via"));
				// return ends onClick just as break would, since nothing follows the switch.
				return;
			}
		
	
		case R.id.moreappBtn:
			// Opens the store's developer page in whichever app handles that https link.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
			break;
			
		}
	}

}
