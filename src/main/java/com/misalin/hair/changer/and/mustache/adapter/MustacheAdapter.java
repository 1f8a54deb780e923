/*
 * Behaves exactly as HairAdapter; it only gives the mustache list its own adapter type.
 */
package com.misalin.hair.changer.and.mustache.adapter;

import android.content.Context;

/**
 * Shows the mustaches the way HairAdapter shows the hair styles.
 */
public class MustacheAdapter extends HairAdapter {

	public MustacheAdapter(Context context, int layout, Integer[] drawables) {
		super(context, layout, drawables);
	}
}
