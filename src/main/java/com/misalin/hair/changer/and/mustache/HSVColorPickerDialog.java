/*
 * Builds an AlertDialog whose view is a colour swatch above three seek bars. Every bar change
 * rebuilds the shared hsv array from all three bars and repaints the swatch. OK converts that
 * array to an ARGB colour for the listener, so the listener gets the bars' current positions.
 */
package com.misalin.hair.changer.and.mustache;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Picks a colour by hue, saturation and value, starting from the initial colour. OK hands the
 * chosen colour to the listener; Cancel hands nothing.
 */
public class HSVColorPickerDialog extends AlertDialog {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	/**
	 * Index 0 is hue in degrees; 1 and 2 are saturation and value as 0-1 fractions, as Color's HSV
	 * methods expect.
	 */
	private final float[] hsv = new float[3];
	// Hue runs 0-360 degrees, saturation and value 0-100 percent.
	private final SeekBar[] bars = new SeekBar[3];
	private final View preview;

	public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		Color.colorToHSV(initialColor, hsv);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(i == 0 ? 360 : 100);
			// Only saturation and value are scaled, since hue already matches its bar; a
			// saturation of 0.456 starts its bar at 46.
			bars[i].setProgress(Math.round(i == 0 ? hsv[0] : hsv[i] * 100));
			// The listener is attached after setProgress, so setting the start position does not
			// run updateColor while later bars are still null.
			bars[i].setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					updateColor();
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			layout.addView(bars[i]);
		}
		// Runs once all three bars exist, because updateColor reads every bar. It also rounds hsv
		// to whole degrees and percents, so OK with no move can give a colour slightly off
		// initialColor.
		updateColor();
		setView(layout);
		setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.colorSelected(Color.HSVToColor(hsv));
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
	}

	private void updateColor() {
		hsv[0] = bars[0].getProgress();
		hsv[1] = bars[1].getProgress() / 100f;
		hsv[2] = bars[2].getProgress() / 100f;
		preview.setBackgroundColor(Color.HSVToColor(hsv));
	}
}
