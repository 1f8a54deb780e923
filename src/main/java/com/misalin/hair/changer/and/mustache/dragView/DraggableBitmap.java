/*
 * Pairs a bitmap with a mutable position that DraggableImageView sets, moves and hit-tests through
 * these package-private fields.
 */
package com.misalin.hair.changer.and.mustache.dragView;

import android.graphics.Bitmap;

/**
 * An overlay bitmap and the point of the view where its top left corner stands.
 */
public class DraggableBitmap {

	Bitmap bitmap;
	float left, top;

	public DraggableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	boolean contains(float x, float y) {
		// The test is half-open: a 120-wide bitmap at left 0 takes x from 0 up to, but not
		// including, 120.
		return x >= left && y >= top && x < left + bitmap.getWidth() && y < top + bitmap.getHeight();
	}
}
