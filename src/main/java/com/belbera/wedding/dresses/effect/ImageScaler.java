package com.belbera.wedding.dresses.effect;

/**
 * How a picture is fitted into a target area.
 */
public final class ImageScaler {
	/**
	 * FIT can leave empty bands in the area; CROP never does but loses the edges.
	 */
	public enum FitMode {
		/** The whole picture shows inside the area. */
		FIT,
		/** The picture fills the area and its overflow is cut off. */
		CROP
	}
}
