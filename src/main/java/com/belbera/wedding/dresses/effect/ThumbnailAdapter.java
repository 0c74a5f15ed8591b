package com.belbera.wedding.dresses.effect;

import android.content.Context;

/**
 * One thumbnail for each FrameResources.appIds entry, in the same order.
 */
public class ThumbnailAdapter extends FrameGridAdapter {
	/**
	 * Must keep the length and order of FrameResources.appIds, since thumbnail i stands for app i.
	 */
	private static final int[] thumbnailIds = { R.drawable.thumb1, R.drawable.thumb2, R.drawable.thumb3 };

	public ThumbnailAdapter(Context context) {
		super(context, thumbnailIds);
	}
}
