/*
 * Adapts an array of drawable resource ids for a list view. It reuses the recycled view when one
 * is given, otherwise inflates the item layout, then sets the image for that position.
 */
package com.misalin.hair.changer.and.mustache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * Shows each drawable of the array, in its order, in the given item layout (an ImageView).
 */
public class HairAdapter extends ArrayAdapter<Integer> {

	private int layout;

	public HairAdapter(Context context, int layout, Integer[] drawables) {
		super(context, layout, drawables);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root must be an ImageView or the cast throws; attachToRoot false leaves
		// adding the view to the list itself.
		ImageView imageView = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false));
		imageView.setImageResource(getItem(position));
		return imageView;
	}
}
