/*
 * Shows a preview of a saved image and sends it to other apps. The absolute path arrives in the
 * "mImageUri" extra and becomes a file Uri. loadFittedBitmap decodes it into a preview sized from
 * the screen dimensions read in onCreate. Three share buttons are each limited to one app package
 * and show a toast when that app is missing; the fourth offers any app. Tapping a promo grid item
 * opens a store page built from FrameResources.appIds.
 */
package com.belbera.wedding.dresses.effect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

public class ShareActivity extends Activity implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener{

    RelativeLayout shareLayout;
    ImageView shareImage;
    GridView promoGrid;
    
    private Uri imageUri;
    private Display display;
    private Point size;
    private int height;
    private int width;
    Bitmap b2 = null;
    Intent shareIntent;
    Intent viewIntent;
    
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_activity);
        
        // The extra is an absolute file path. It becomes a file: Uri that the receiving apps can
        // open, and getPath returns that path unchanged.
        imageUri = Uri.fromFile(new File(getIntent().getStringExtra("mImageUri")));
        
        shareLayout = (RelativeLayout) findViewById(R.id.imgShareLyt);
        shareImage = (ImageView) findViewById(R.id.imgShare);
        promoGrid = (GridView) findViewById(R.id.promoapps);
        promoGrid.setOnItemClickListener(this);
        promoGrid.setAdapter(new ThumbnailAdapter(this));
        
        WindowManager w = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        display = w.getDefaultDisplay();
        // The width and height must be set before loadFittedBitmap runs at the end of onCreate,
        // since the preview size is derived from them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
        	size = new Point();
        	display.getSize(size);
        	width = size.x;
        	height = size.y;
        }else{
	        width = display.getWidth();
	        height = display.getHeight();
        }
        findViewById(R.id.share_facebook).setOnClickListener(this);
        findViewById(R.id.share_whatup).setOnClickListener(this);
        findViewById(R.id.share_instagram).setOnClickListener(this);
        findViewById(R.id.share_other).setOnClickListener(this);
        // The path comes back out of the file Uri unchanged, so the preview decodes the same file
        // that is shared.
        shareImage.setImageBitmap(loadFittedBitmap(imageUri.getPath()));
    }
    
    /**
     * Subsamples by powers of two until neither side exceeds 500 pixels, then draws into a box of
     * the screen width minus 292 by the screen height minus 550. On a 1080x1920 screen the box is
     * 788x1370. A 500x375 source (aspect 1.333) is wider than the box's 0.575, so it is drawn 788
     * wide and 788/1.333 = 591 high.
     */
    private Bitmap loadFittedBitmap(String newImagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(newImagePath, options);

        int w = options.outWidth;
        int h = options.outHeight;
        int scale = 1;
        while (w > 500 || h > 500) {
            w /= 2;
            h /= 2;
            scale *= 2;
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = scale;

        Bitmap srcBitmap = BitmapFactory.decodeFile(newImagePath, opt);

        int canvasWidth = width - 292;
        int canvasHeight = height - 550;
        // With FIT, the whole image is the source, and the target is the largest rect of the same
        // aspect that fits the box, anchored at the top-left.
        ImageScaler.FitMode fitMode = ImageScaler.FitMode.FIT;

        Rect sourceRect = null;
        Rect targetRect = null;
        
        int imgWidth = srcBitmap.getWidth();
        int imgHeight = srcBitmap.getHeight();
        if (fitMode == ImageScaler.FitMode.CROP) {
            float sourceAspect = (float) imgWidth / imgHeight;
            float targetAspect = (float) canvasWidth / canvasHeight;
    
            if (sourceAspect > targetAspect) {
                int newImgWidth = (int) (imgHeight * targetAspect);
                int marginLeft = (imgWidth - newImgWidth) / 2;
                sourceRect = new Rect(marginLeft, 0, marginLeft + newImgWidth, imgHeight);
            } else {
                int newImgHeight = (int) (imgWidth / targetAspect);
                int marginTop = (imgHeight - newImgHeight) / 2;
                sourceRect = new Rect(0, marginTop, imgWidth, marginTop + newImgHeight);
            }
        } else {
            sourceRect = new Rect(0, 0, imgWidth, imgHeight);
        }

        imgWidth = srcBitmap.getWidth();
        imgHeight = srcBitmap.getHeight();
        if (fitMode == ImageScaler.FitMode.FIT) {
            float sourceAspect = (float) imgWidth / imgHeight;
            float targetAspect = (float) canvasWidth / canvasHeight;
            
            // An image wider than the box takes the full box width with its height derived from
            // the aspect; otherwise it takes the full box height.
            if (sourceAspect > targetAspect) {
                int newImgHeight = (int) (canvasWidth / sourceAspect);            
                targetRect = new Rect(0, 0, canvasWidth, newImgHeight);
            } else {
                int newImgWidth = (int) (canvasHeight * sourceAspect);
                targetRect = new Rect(0, 0, newImgWidth, canvasHeight);
            }
        } else {
            targetRect = new Rect(0, 0, canvasWidth, canvasHeight);
        }

        // The output bitmap is exactly the target size, so the preview has no empty margins, and
        // FILTER_BITMAP_FLAG smooths the scaling.
        Bitmap bitmap = Bitmap.createBitmap(targetRect.width(), targetRect.height(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);        
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(srcBitmap, sourceRect, targetRect, paint);
        
        return bitmap;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_facebook:
			try {
				// Each click builds a fresh send intent; the field keeps only the most recent one.
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM,imageUri);
				// setPackage limits the share to that one app. getPackageInfo throws when it is not
				// installed, and that failure is caught and reported by the toast below.
				shareIntent.setPackage("com.facebook.katana");
				getPackageManager().getPackageInfo(shareIntent.getPackage(), 0);

				startActivity(Intent.createChooser(shareIntent,"Your Awesome Text and Pic..."));
			} catch (Exception e) {
				Toast.makeText(ShareActivity.this,"facebook is not installed in your device !", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.share_whatup:
			try {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "Your text here");
				shareIntent.putExtra(Intent.EXTRA_STREAM,imageUri);
				shareIntent.setPackage("com.whatsapp");
				getPackageManager().getPackageInfo(shareIntent.getPackage(), 0);

				startActivity(Intent.createChooser(shareIntent,"Your Awesome Text and Pic..."));
			} catch (Exception e) {
				Toast.makeText(ShareActivity.this,"whatsapp is not installed in your device !", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.share_instagram:
			try {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM,imageUri);
				shareIntent.setPackage("com.instagram.android");
				getPackageManager().getPackageInfo(shareIntent.getPackage(), 0);

				startActivity(Intent.createChooser(shareIntent,"Your Awesome Text and Pic..."));
			} catch (Exception e) {
				Toast.makeText(ShareActivity.this,"instagram is not installed in your device !", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.share_other:
			// Has no package restriction, so the chooser lists every app that accepts an image
			// send, and no installed-app check is needed.
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			startActivity(Intent.createChooser(shareIntent, "Share image using"));
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The click position indexes FrameResources.appIds, which must line up with the thumbnails
		// from ThumbnailAdapter.
		viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + FrameResources.appIds[position]));  
		startActivity(viewIntent);
	}
}
