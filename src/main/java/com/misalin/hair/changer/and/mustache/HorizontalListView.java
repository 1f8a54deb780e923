/*
 * Adds nothing to the platform Gallery except the constructor that layout inflation calls, so XML
 * can name this class; centring, scrolling and item clicks are Gallery's own.
 */
package com.misalin.hair.changer.and.mustache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The sideways, scrolling list of hair styles or mustaches. A tap on an item calls the
 * OnItemClickListener with that item's position.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
