/*
 * Runs FaceDetectActivity under Robolectric as the launcher would, and drives it through its
 * buttons, lists, dialogs and activity results. The photo view is checked by rendering it to a
 * bitmap and reading pixels at offsets from its centre. Those pixels are compared with the
 * top-left colours of the bundled drawables, read in start, so each check depends on where
 * overlays land once centred. Clicks idle the main looper before asserting, and started intents,
 * dialogs and toasts are read back through Robolectric's shadows.
 */
package com.misalin.hair.changer.and.mustache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.misalin.hair.changer.and.mustache.ScalingUtilities.ScalingLogic;
import com.misalin.hair.changer.and.mustache.constant.Constant;
import com.misalin.hair.changer.and.mustache.gallery.MyGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectActivityTest {

	private FaceDetectActivity activity;
	private View photo;
	/**
	 * Each drawable's top-left pixel; a rendered point matches only where the drawable shows that
	 * same colour.
	 */
	private int photoColour, hair01Colour, stacheColour;

	@Before
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.misalin.hair.changer.and.mustache");
		// setup runs create, start, resume and visible, so views are laid out and sized before any
		// test reads them.
		activity = Robolectric.buildActivity(FaceDetectActivity.class, launch).setup().get();
		photo = activity.findViewById(R.id.canvasImage);
		photoColour = colourOf(R.drawable.human);
		hair01Colour = colourOf(R.drawable.hair01);
		stacheColour = colourOf(R.drawable.stache_01);
	}

	private int colourOf(int drawable) {
		return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
	}

	private Bitmap render() {
		// Draws the view, image and overlays together, into a bitmap of its own size; a view with
		// zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
		photo.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The colour the photo view shows at this offset from its centre. */
	private int shownAt(int dx, int dy) {
		// In a 480x800 view, shownAt(-55, -30) reads pixel (185, 370).
		return render().getPixel(photo.getWidth() / 2 + dx, photo.getHeight() / 2 + dy);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Runs the messages the click posted, so their effects exist before the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pick(int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// Calls the item-click listener directly with a new item view, with no touch and whether
		// or not that item is on screen; the id passed is the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Picks hue 0 and full saturation and value in the open picker, then presses OK. */
	private void chooseRed() {
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		List<SeekBar> bars = new ArrayList<SeekBar>();
		// The depth-first walk finds the bars in layout order: hue, saturation, value.
		collect(picker.getWindow().getDecorView(), SeekBar.class, bars);
		// Each setProgress fires the picker's listener, which leaves hsv at (0, 1, 1); that
		// converts to opaque red.
		bars.get(0).setProgress(0);
		bars.get(1).setProgress(100);
		bars.get(2).setProgress(100);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), type, found);
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void startsWithTheBundledPhotoAndHiddenStrips() {
		assertEquals(photoColour, shownAt(0, 0));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.horizontalListLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.adlayout).getVisibility());
	}

	@Test
	public void listButtonsShowAndHideTheirLists() {
		View strip = activity.findViewById(R.id.horizontalListLayout);
		View hairList = activity.findViewById(R.id.horizontalHairListView);
		View mustacheList = activity.findViewById(R.id.horizontalMustacheListView);
		// Each button shows the strip with its own list and removes the other list; a second press
		// on the same button hides the strip again.
		click(R.id.hairBtn);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(View.VISIBLE, hairList.getVisibility());
		assertEquals(View.GONE, mustacheList.getVisibility());
		click(R.id.hairBtn);
		assertEquals(View.INVISIBLE, strip.getVisibility());
		click(R.id.mustachiconBtn);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(View.VISIBLE, mustacheList.getVisibility());
		assertEquals(View.GONE, hairList.getVisibility());
	}

	@Test
	public void tappingHairPutsItOnThePhotoAndALaterPickReplacesIt() {
		click(R.id.hairBtn);
		AdapterView<?> hairList = (AdapterView<?>) activity.findViewById(R.id.horizontalHairListView);
		// A real tap on the first item, which the list shows in its middle.
		View first = hairList.getChildAt(0);
		// Confirms the first child is position 0, so the tap lands on hair01.
		assertEquals(0, hairList.getPositionForView(first));
		assertEquals(hair01Colour, ((BitmapDrawable) ((ImageView) first).getDrawable()).getBitmap().getPixel(0, 0));
		int[] at = new int[2];
		first.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// Window x minus the list's left gives an x inside the list only when the list's parent
		// starts at window x 0; y assumes the item sits at the list's top.
		float x = at[0] - hairList.getLeft() + first.getWidth() / 2f, y = first.getHeight() / 2f;
		hairList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The UP comes 50 ms after the DOWN, well short of a long press, so it counts as a tap.
		hairList.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(hair01Colour, shownAt(0, 0));

		// hair38 (198 pixels wide) takes the place of hair01 (120 wide, centred); hair01 back in
		// its place leaves the rest of hair38's width showing the photo again.
		pick(R.id.horizontalHairListView, 26);
		// Placed where hair01 stood, at centre minus 60, hair38 spans offsets -60 to 137, so 80
		// falls inside it.
		assertEquals(colourOf(R.drawable.hair38), shownAt(80, 0));
		pick(R.id.horizontalHairListView, 0);
		// hair01 back in the same place spans -60 to 59, leaving 80 to the photo and -55 on the
		// hair.
		assertEquals(photoColour, shownAt(80, 0));
		assertEquals(hair01Colour, shownAt(-55, 0));
	}

	@Test
	public void aMustacheIsAddedBesideTheHair() {
		pick(R.id.horizontalHairListView, 0);
		pick(R.id.horizontalMustacheListView, 0);
		// The mustache, added after the hair, covers it at the centre, while at offset 50 the hair
		// still shows.
		assertEquals(stacheColour, shownAt(0, 0));
		assertEquals(hair01Colour, shownAt(50, 0));
	}

	@Test
	public void aFingerDragsTheOverlay() {
		pick(R.id.horizontalHairListView, 0);
		float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The move of (30, 40) from the press point shifts the hair by the same amount.
		touch(MotionEvent.ACTION_MOVE, x + 30, y + 40);
		touch(MotionEvent.ACTION_UP, x + 30, y + 40);
		// The hair is 120x70, so 55 left and 30 up of the centre was its corner and is now the photo.
		assertEquals(photoColour, shownAt(-55, -30));
		// The old corner (-55, -30) plus (30, 40) is (-25, 10), now inside the moved hair.
		assertEquals(hair01Colour, shownAt(-25, 10));
		// A press beside every overlay moves nothing.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		touch(MotionEvent.ACTION_MOVE, 100, 100);
		assertEquals(hair01Colour, shownAt(-25, 10));
	}

	@Test
	public void thePickedColourRecoloursTheHairInPlace() {
		pick(R.id.horizontalHairListView, 0);
		click(R.id.hairColorImageView);
		chooseRed();
		// White times red, plus 1 in blue: hair01's red stays, green goes.
		int shown = shownAt(-55, -30);
		assertEquals(Color.red(hair01Colour), Color.red(shown));
		assertEquals(0, Color.green(shown));
		// Offset -65 lies left of hair01's edge at -60, so the recolouring stayed on the hair.
		assertEquals(photoColour, shownAt(-65, 0));
	}

	@Test
	public void recolouringWithNoHairOnlyToasts() {
		click(R.id.hairColorImageView);
		chooseRed();
		assertEquals("first select the hair for changing color", ShadowToast.getTextOfLatestToast());
		assertEquals(photoColour, shownAt(0, 0));
	}

	@Test
	public void theMustachePickerRecoloursTheMustacheAlone() {
		pick(R.id.horizontalHairListView, 0);
		pick(R.id.horizontalMustacheListView, 0);
		click(R.id.mustcheColorImage);
		chooseRed();
		// Only the mustache loses its green; the hair at offset 50 keeps hair01's colour.
		assertEquals(0, Color.green(shownAt(0, 0)));
		assertEquals(hair01Colour, shownAt(50, 0));
	}

	@Test
	public void aCameraPhotoGoesThroughTheCropAndReplacesPhotoAndOverlays() {
		pick(R.id.horizontalHairListView, 0);
		// The device's media scanner, which the platform asks about the camera's file: it hands
		// back the file's own Uri, so EXTRA_OUTPUT stays that file.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ShadowActivity shadow = shadowOf(activity);
		click(R.id.cameraBtn);
		// getNextStartedActivity hands back started intents in order, one per call.
		Intent capture = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri taken = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A camera that wrote to EXTRA_OUTPUT returns no Uri, or no Intent at all.
		shadow.receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertEquals(taken, shadow.getNextStartedActivity().getData());
		shadow.receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(taken, crop.getData());

		Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		// The crop hands back a 256x256 solid blue bitmap in its data extra.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Bitmap shown = ((BitmapDrawable) ((ImageView) photo).getDrawable()).getBitmap();
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		// The shown bitmap is scaled to screen width on both sides, so a square crop on a
		// 320-pixel-wide screen shows as 320x320.
		assertEquals(screenWidth, shown.getWidth());
		assertEquals(screenWidth, shown.getHeight());
		assertEquals(Color.BLUE, shownAt(0, 0));

		// With the hair gone, recolouring has nothing to act on.
		click(R.id.hairColorImageView);
		chooseRed();
		assertEquals("first select the hair for changing color", ShadowToast.getTextOfLatestToast());

		// Extras without a data entry give a toast and leave the blue photo shown.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
		assertEquals("no image selected", ShadowToast.getTextOfLatestToast());
		assertEquals(Color.BLUE, shownAt(0, 0));
	}

	@Test
	public void aGalleryPickGoesToTheCrop() {
		click(R.id.galleryBtn);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked content Uri becomes the crop intent's data unchanged.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
	}

	private File[] savedPictures() {
		// Same folder rule as MyGallery; listFiles gives null while the folder doesn't exist, and
		// the save test counts that as zero files.
		return new File((FaceDetectActivity.isSdPresent() ? FaceDetectActivity.extStorageDirectory
				: activity.getFilesDir().toString()) + FaceDetectActivity.newFolder).listFiles();
	}

	@Test
	public void saveWritesWhatTheViewShowsAndMyWorkListsIt() {
		File[] before = savedPictures();
		pick(R.id.horizontalHairListView, 0);
		click(R.id.saveBtn);
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		File[] saved = savedPictures();
		assertEquals((before == null ? 0 : before.length) + 1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
		assertEquals(photo.getWidth(), jpeg.getWidth());
		int centre = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
		// JPEG compression shifts colours a little, so green may differ by up to 7 levels.
		assertTrue(Math.abs(Color.green(centre) - Color.green(hair01Colour)) < 8);

		click(R.id.myWorkImage);
		Intent myWork = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyGallery.class.getName(), myWork.getComponent().getClassName());
		// Building MyGallery from the captured intent checks that its grid lists every saved file
		// and that its first cell holds a drawable.
		MyGallery gallery = Robolectric.buildActivity(MyGallery.class, myWork).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.savedGridView);
		assertEquals(saved.length, grid.getAdapter().getCount());
		assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
	}

	@Test
	public void shareRateAndMoreAppsOpenTheirPages() {
		ShadowActivity shadow = shadowOf(activity);
		click(R.id.shareImageView);
		// The first intent Share starts is skipped; the second is the chooser.
		shadow.getNextStartedActivity();
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Constant.AppUrl));
		click(R.id.rateUsImage);
		assertEquals("market://details?id=com.misalin.hair.changer.and.mustache",
				shadow.getNextStartedActivity().getDataString());
		click(R.id.moreAppImageView);
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio&hl=en",
				shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void backShowsThePromotedAppsInTurn() {
		// Expected store targets in click order; the fourth repeats the first, so the dialog
		// cycles through three apps.
		String[] promoted = { "com.examplestudio.photoeditr.tattoomaker", "com.suit.police.photoeditor.free",
				"com.examplestudio.face.placer", "com.examplestudio.photoeditr.tattoomaker" };
		for (String app : promoted) {
			activity.onBackPressed();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			List<ImageView> images = new ArrayList<ImageView>();
			collect(dialog.getWindow().getDecorView(), ImageView.class, images);
			// The first ImageView in the dialog's tree is the promoted image, and clicking it
			// opens that app's store page.
			images.get(0).performClick();
			assertEquals("https://play.google.com/store/apps/details?id=" + app + "&hl=en",
					shadowOf(activity).getNextStartedActivity().getDataString());
			dialog.dismiss();
		}
		// With all three installed there is nothing to promote; the dialog still opens.
		for (int i = 0; i < 3; i++) {
			PackageInfo installed = new PackageInfo();
			installed.packageName = promoted[i];
			// Marks each promoted package as installed in the shadow package manager.
			shadowOf(activity.getPackageManager()).installPackage(installed);
		}
		// A new activity is built after the installs, so it starts with them in place.
		activity = Robolectric.buildActivity(FaceDetectActivity.class).setup().get();
		activity.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void scalingRectsFollowCropAndFit() {
		// CROP of 400x200 into a 100x100 square keeps the centred 200x200, x 100 to 300; the
		// 200x400 case keeps y 100 to 300.
		assertEquals(new Rect(100, 0, 300, 200), FaceDetectActivity.calculateSrcRect(400, 200, 100, 100, ScalingLogic.CROP));
		assertEquals(new Rect(0, 100, 200, 300), FaceDetectActivity.calculateSrcRect(200, 400, 100, 100, ScalingLogic.CROP));
		// FIT uses the whole source and shrinks the destination to its shape: 400x200 gives
		// 100x50, and 200x400 gives 50x100.
		assertEquals(new Rect(0, 0, 400, 200), FaceDetectActivity.calculateSrcRect(400, 200, 100, 100, ScalingLogic.FIT));
		assertEquals(new Rect(0, 0, 100, 50), FaceDetectActivity.calculateDstRect(400, 200, 100, 100, ScalingLogic.FIT));
		assertEquals(new Rect(0, 0, 50, 100), FaceDetectActivity.calculateDstRect(200, 400, 100, 100, ScalingLogic.FIT));
		assertEquals(new Rect(0, 0, 100, 100), FaceDetectActivity.calculateDstRect(400, 200, 100, 100, ScalingLogic.CROP));
	}

	/**
	 * Answers every call with a bundle holding a file Uri of the path passed as arg; the other
	 * provider methods return null or 0.
	 */
	public static class MediaScanner extends ContentProvider {

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
