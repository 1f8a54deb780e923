/*
 * Builds a grid of every file in the picture folder. The folder is looked up on external storage
 * when FaceDetectActivity reports it present, and under internal files otherwise. Each path
 * becomes a one-entry map that SimpleAdapter binds to the item ImageView, loading it as a Uri
 * because the string is not numeric. The folder is read once, in onCreate.
 */
package com.misalin.hair.changer.and.mustache.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.misalin.hair.changer.and.mustache.FaceDetectActivity;
import com.misalin.hair.changer.and.mustache.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * My work: shows the pictures that FaceDetectActivity.saveImage wrote, from the same folder.
 */
public class MyGallery extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gallery);
		File folder = new File((FaceDetectActivity.isSdPresent() ? FaceDetectActivity.extStorageDirectory
				: getFilesDir().toString()) + FaceDetectActivity.newFolder);
		List<Map<String, String>> pictures = new ArrayList<Map<String, String>>();
		File[] files = folder.listFiles();
		// listFiles gives null when the folder doesn't exist or can't be read, which leaves the
		// grid empty; files appear in whatever order listFiles returns.
		for (int i = 0; files != null && i < files.length; i++) {
			pictures.add(Collections.singletonMap("picture", files[i].getPath()));
		}
		GridView savedGridView = (GridView) findViewById(R.id.savedGridView);
		savedGridView.setAdapter(new SimpleAdapter(this, pictures, R.layout.image_adapter,
				new String[] { "picture" }, new int[] { R.id.itemImage }));
	}
}
