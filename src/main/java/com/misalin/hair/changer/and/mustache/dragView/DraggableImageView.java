/*
 * Draws overlay bitmaps over the ImageView's own image in list order, so later ones cover earlier
 * ones. Handles are list indices, valid until removeAll clears the list. A press picks the topmost
 * overlay under it, and each move shifts that overlay by the finger's delta.
 */
package com.misalin.hair.changer.and.mustache.dragView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the photo, then its overlays on top in the order they were added. A finger pressed on
 * an overlay drags the topmost one under it.
 */
public class DraggableImageView extends ImageView {

	private List<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();
	private DraggableBitmap dragged;
	private float lastX, lastY;

	public DraggableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Places the overlay in the middle of the view and returns its handle.
	 */
	public int addOverlayBitmap(DraggableBitmap overlay) {
		// Centres with integer division on the view's current size: a 120-wide overlay in a
		// 480-wide view gets left 180, and before layout, at width 0, it gets -60.
		overlay.left = (getWidth() - overlay.bitmap.getWidth()) / 2;
		overlay.top = (getHeight() - overlay.bitmap.getHeight()) / 2;
		overlays.add(overlay);
		invalidate();
		return overlays.size() - 1;
	}

	/**
	 * Puts the overlay where the overlay with this handle stood, in its place.
	 */
	public void replaceOverlayBitmap(DraggableBitmap overlay, int handle) {
		// set returns the displaced overlay, and the new one takes its position; a handle outside
		// the list throws IndexOutOfBoundsException.
		DraggableBitmap old = overlays.set(handle, overlay);
		overlay.left = old.left;
		overlay.top = old.top;
		invalidate();
	}

	public void removeAll() {
		overlays.clear();
		dragged = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (DraggableBitmap overlay : overlays) {
			canvas.drawBitmap(overlay.bitmap, overlay.left, overlay.top, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = null;
			// Scans from the end because later overlays are drawn on top, and stops at the first
			// hit.
			for (int i = overlays.size() - 1; i >= 0 && dragged == null; i--) {
				if (overlays.get(i).contains(x, y)) {
					dragged = overlays.get(i);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged != null) {
				dragged.left += x - lastX;
				dragged.top += y - lastY;
				invalidate();
			}
			break;
		default:
			dragged = null;
		}
		// Updated on every event, so the first MOVE measures from the press point.
		lastX = x;
		lastY = y;
		// Returning true while an overlay is held keeps the rest of the gesture coming here;
		// otherwise ImageView's handling decides.
		return dragged != null || super.onTouchEvent(event);
	}
}
