package com.belbera.wedding.dresses.effect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows drawables as square images, the frames by default, in a GridView or a Gallery.
 */
public class FrameGridAdapter extends BaseAdapter {
	private final Context context;
	private final int[] imageIds;

	public FrameGridAdapter(Context context) {
		this(context, FrameResources.frameIds);
	}

	/**
	 * Package-private so ThumbnailAdapter can reuse the views with its own drawables. The array is
	 * kept as given, not copied.
	 */
	FrameGridAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return imageIds[position];
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids stay stable only while the array keeps its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every view this adapter hands out is an ImageView.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// Gallery casts its children's params to its own type; GridView converts them.
			imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageResource(imageIds[position]);
		return imageView;
	}
}
