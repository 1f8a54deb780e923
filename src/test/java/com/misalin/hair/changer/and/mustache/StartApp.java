/*
 * Resolves the launch intent through the package manager instead of naming a class, so whichever
 * activity the manifest marks as launcher is started. setup brings that activity to resumed and
 * visible. The window's decor view is then drawn into an ARGB bitmap of its own size, written as
 * PNG, and the absolute path is printed.
 */
package com.misalin.hair.changer.and.mustache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: opens the app's launcher activity as the launcher would and writes a
 * PNG of its window to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// getLaunchIntentForPackage gives null when the package has no launcher activity, and the
		// next statement would then throw.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.misalin.hair.changer.and.mustache");
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		View window = activity.getWindow().getDecorView();
		Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screenshot));
		// The path is relative to the working directory; if the target folder is missing,
		// FileOutputStream throws FileNotFoundException.
		File file = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot of " + activity.getLocalClassName() + ": " + file);
	}
}
