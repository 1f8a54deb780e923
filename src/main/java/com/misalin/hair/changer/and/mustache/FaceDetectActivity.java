/*
 * Runs a photo editor screen: the user takes or picks a base photo, it goes through the system
 * crop action and is scaled to the screen, and hair or mustache images chosen from two horizontal
 * lists are layered over it as draggable overlays. replaceMap ties each overlay kind (1 hair, 2
 * mustache) to the handle the image view returned, so a later pick replaces rather than stacks,
 * and a colour picker rebuilds the chosen overlay through a lighting filter. Photo requests chain
 * through onActivityResult: camera or gallery result, then performCrop, then the crop result
 * resets the overlays and installs the scaled photo. Saving snapshots the image view to a
 * timestamped JPEG, and the back key shows a dialog promoting apps not installed on the device,
 * cycling through them on each press.
 */
package com.misalin.hair.changer.and.mustache;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ldsyeqxsgwqhhoglfxoj.AdController;
import com.misalin.hair.changer.and.mustache.ScalingUtilities.ScalingLogic;
import com.misalin.hair.changer.and.mustache.adapter.HairAdapter;
import com.misalin.hair.changer.and.mustache.adapter.MustacheAdapter;
import com.misalin.hair.changer.and.mustache.constant.Constant;
import com.misalin.hair.changer.and.mustache.dragView.DraggableBitmap;
import com.misalin.hair.changer.and.mustache.dragView.DraggableImageView;
import com.misalin.hair.changer.and.mustache.gallery.MyGallery;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Registers itself as the click listener for every button and icon bound in onCreate; onClick
 * dispatches on the view id.
 */
public class FaceDetectActivity extends Activity implements OnClickListener {

	/**
	 * Request codes must stay distinct.
	 */
	final int PIC_CROP = 2;	
	final static int CAMERA_CAPTURE = 1;
	final static int LIBRARY_PIC_REQUEST = 3;
    /**
     * Target of the camera capture and source for the crop step; being static, it is shared by all
     * instances of the activity within the process.
     */
    private static Uri imageUri;
    public static final int MEDIA_TYPE_IMAGE = 1;
    private Button hairBtn,mustachiconBtn,cameraBtn,galleryBtn,saveBtn;
    /**
     * Screen size in pixels, filled by initDisplay and read by the static createScaledBitmap; both
     * are 0 until initDisplay runs.
     */
    private static int mHeight;
	private static int mWidth;
	private RelativeLayout horizontalListLayout,frameLayout;
	private HorizontalListView horizontalHairListView,horizontalMustacheListView;
	private DraggableImageView mImageView;
	private ImageView shareImageView,rateUsImage,moreAppImageView;
	private ImageView myWorkImage;
	private ImageView hairColorImageView;
	private ImageView mustcheColorImage;
	private Bitmap hairBitmap = null, mustacheBitmap = null;
	private InterstitialAd mInterstitialAd;


	private AdController myController;
	private boolean adsShow = false;
	List<AppInfo> appInfoList;
	private HairAdapter hairAdapter;
	private MustacheAdapter mustacheAdapter;
	private int i_temp;
	/**
	 * Index into appInfoList of the app the next back press promotes; onBackPressed advances it
	 * and wraps it to 0.
	 */
	int closeIndex = 0;

	/**
	 * A list position is used directly as an index into this array, because the hair adapter is
	 * built from this same array; the mustache array pairs with its list the same way.
	 */
	private Integer[] hairArray = new Integer[] { R.drawable.hair01,
		R.drawable.hair02, R.drawable.hair03, R.drawable.hair04, R.drawable.hair05, R.drawable.hair06,R.drawable.hair07,R.drawable.hair08,R.drawable.hair09,
		R.drawable.hair10, R.drawable.hair11, R.drawable.hair12, R.drawable.hair13, R.drawable.hair14, R.drawable.hair25, R.drawable.hair26,R.drawable.hair27,R.drawable.hair28,R.drawable.hair29,
		R.drawable.hair30,R.drawable.hair31,R.drawable.hair33,R.drawable.hair34,R.drawable.hair35,R.drawable.hair36,R.drawable.hair37,R.drawable.hair38};
	
	private Integer[] mustacheArray = new Integer[] { R.drawable.stache_01,
		R.drawable.stache_02, R.drawable.stache_03, R.drawable.stache_04, R.drawable.stache_05, R.drawable.stache_06,R.drawable.stache_07,R.drawable.stache_08,R.drawable.stache_09,R.drawable.stache_10,R.drawable.stache_11,R.drawable.stache_12,R.drawable.stache_13,R.drawable.stache_14};

	
	/**
	 * Save folder appended to extStorageDirectory or to the internal files directory, depending on
	 * isSdPresent; extStorageDirectory is read once when the class loads.
	 */
	public static String newFolder = "/HairGallery";
	
	public static String extStorageDirectory = Environment.getExternalStorageDirectory()
	        .toString();

	private Boolean hairSelect=false,mustacheSelect=false;
	/**
	 * Key 1 is the hair overlay and key 2 the mustache overlay; the value is the handle
	 * addOverlayBitmap returned, later passed to replaceOverlayBitmap. A missing key means that
	 * kind has no overlay yet.
	 */
	private HashMap<Integer, Integer> replaceMap = new HashMap<Integer, Integer>();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, since the framework rejects
		// such requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_face_detection);
		try
        {
			// Adding Icons drawable.
			int apps[] = { R.drawable.tatto, R.drawable.police,R.drawable.crop };
			// Adding package names of the promoted apps
			String[] packageNames = { "com.examplestudio.photoeditr.tattoomaker","com.suit.police.photoeditor.free", "com.examplestudio.face.placer" };
			// apps and packageNames are paired by index, so both arrays need the same length; only
			// packages not installed on the device are added, so the list holds zero to three
			// entries.
			appInfoList = new ArrayList<AppInfo>();

			for (int j = 0; j < packageNames.length; j++) {
				if (!isPackageExisted(packageNames[j])) {
					AppInfo appInfo = new AppInfo();
					appInfo.setImg(apps[j]);
					appInfo.setUrl("https://play.google.com/store/apps/details?id="+ packageNames[j] + "&hl=en");
					appInfoList.add(appInfo);
				}
			}
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


		
	    // The interstitial shows itself from onAdLoaded, that is as soon as its load finishes,
	    // with no other trigger.
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest1);
	    mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mInterstitialAd.show();
				super.onAdLoaded();
			}
		});
	    
	    // Show Ads
      final LinearLayout adLayout=(LinearLayout)findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	    // The banner container is made visible only once an ad has arrived.
	    adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adLayout.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});

		// initDisplay has to run before any photo is scaled, since createScaledBitmap reads the
		// screen size it stores.
		initDisplay();
		shareImageView = (ImageView) findViewById(R.id.shareImageView);
		rateUsImage = (ImageView) findViewById(R.id.rateUsImage);
		moreAppImageView = (ImageView) findViewById(R.id.moreAppImageView);
		hairColorImageView = (ImageView) findViewById(R.id.hairColorImageView);
		mustcheColorImage = (ImageView) findViewById(R.id.mustcheColorImage);
		hairColorImageView = (ImageView) findViewById(R.id.hairColorImageView);
		myWorkImage= (ImageView) findViewById(R.id.myWorkImage);
		mImageView = (DraggableImageView) findViewById(R.id.canvasImage);
		hairBtn = (Button) findViewById(R.id.hairBtn);
		mustachiconBtn = (Button) findViewById(R.id.mustachiconBtn);
		cameraBtn = (Button) findViewById(R.id.cameraBtn);
		galleryBtn = (Button) findViewById(R.id.galleryBtn);
		saveBtn = (Button) findViewById(R.id.saveBtn);

		horizontalListLayout = (RelativeLayout) findViewById(R.id.horizontalListLayout);
		frameLayout=(RelativeLayout) findViewById(R.id.frameLayout);
		horizontalHairListView = (HorizontalListView) findViewById(R.id.horizontalHairListView);
		horizontalMustacheListView = (HorizontalListView) findViewById(R.id.horizontalMustacheListView);
		hairAdapter = new HairAdapter(this,R.layout.image_adapter,hairArray);
		horizontalHairListView.setAdapter(hairAdapter);
		mustacheAdapter = new MustacheAdapter(this, R.layout.mustache_adapter, mustacheArray);
		horizontalMustacheListView.setAdapter(mustacheAdapter);
		
		shareImageView.setOnClickListener(this);
		rateUsImage.setOnClickListener(this);
		moreAppImageView.setOnClickListener(this);
		hairColorImageView.setOnClickListener(this);
		mustcheColorImage.setOnClickListener(this);
		myWorkImage.setOnClickListener(this);
		hairBtn.setOnClickListener(this);
		mustachiconBtn.setOnClickListener(this);
		cameraBtn.setOnClickListener(this);
		galleryBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);		
		// The bundled face image serves as the base photo until a crop result replaces it.
		cameraBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.human);
		mImageView.setImageBitmap(cameraBitmap);
		
		horizontalHairListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The first hair pick adds an overlay and stores its handle under key 1;
						// later picks swap the bitmap at that handle, so at most one hair overlay
						// exists. hairBitmap keeps the uncoloured source for later recolouring.
						hairBitmap = BitmapFactory.decodeResource(getResources(),hairArray[position]);
						DraggableBitmap stamp1 = new DraggableBitmap(hairBitmap);
						if (!replaceMap.containsKey(1)) {
							replaceMap.put(1, mImageView.addOverlayBitmap(stamp1));
						} else {
							mImageView.replaceOverlayBitmap(stamp1, replaceMap.get(1));
						}					}
				});
	
		horizontalMustacheListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same add-or-replace rule as the hair list, under key 2.
						mustacheBitmap = BitmapFactory.decodeResource(getResources(),mustacheArray[position]);
						DraggableBitmap stamp2 = new DraggableBitmap(mustacheBitmap);
						if (!replaceMap.containsKey(2)) {
							replaceMap.put(2, mImageView.addOverlayBitmap(stamp2));
						} else {
							mImageView.replaceOverlayBitmap(stamp2, replaceMap.get(2));
						}
					}
				});
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
	 * the only path that returns false.
	 */
	public boolean isPackageExisted(String targetPackage) {
		PackageManager pm = this.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	/**
	 * Stores the full display size into the static fields; on a 1080x1920 portrait screen mWidth
	 * becomes 1080 and mHeight 1920.
	 */
	private void initDisplay() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mHeight = metrics.heightPixels;
		mWidth = metrics.widthPixels;

		Log.v("LOG_TAG", "Wdith is " + mWidth + "Height is " + mHeight);
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hairBtn:
		    
			// hairSelect and mustacheSelect toggle independently while sharing
			// horizontalListLayout. Trace: hair shows the hair list (hairSelect true), mustache
			// switches to the mustache list (mustacheSelect true), then hair again hides the
			// layout because hairSelect is still true.
			if (hairSelect) {
				horizontalListLayout.setVisibility(View.INVISIBLE);
				hairSelect = false;
			} else {
				horizontalListLayout.setVisibility(View.VISIBLE);
				horizontalMustacheListView.setVisibility(View.GONE);
				horizontalHairListView.setVisibility(View.VISIBLE);
				hairSelect = true;
			}
			break;
		case R.id.mustachiconBtn:			
			if (mustacheSelect) {
				horizontalListLayout.setVisibility(View.INVISIBLE);
				mustacheSelect = false;
			} else {
				horizontalListLayout.setVisibility(View.VISIBLE);
				horizontalMustacheListView.setVisibility(View.VISIBLE);
				horizontalHairListView.setVisibility(View.GONE);
				mustacheSelect = true;
			}
			break;
		case R.id.cameraBtn:
			startCamera();
			break;
		case R.id.galleryBtn:
			startGalleryActivity();
			break;
		case R.id.saveBtn:
			try {
				// saveImage handles only FileNotFoundException itself; any other IOException
				// reaches this catch and is only printed.
				saveImage();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.shareImageView:
			btnShareOnClick();
			break;
		case R.id.rateUsImage:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.misalin.hair.changer.and.mustache")));
			break;
		case R.id.moreAppImageView:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio&hl=en")));
			break;
		case R.id.hairColorImageView:
			final HSVColorPickerDialog cpd = new HSVColorPickerDialog(FaceDetectActivity.this, 0xff4488cc,
					new HSVColorPickerDialog.OnColorSelectedListener() {

						@Override
						public void colorSelected(Integer color) {
							// Recolouring needs the uncoloured source from an earlier pick;
							// hairBitmap is null at start and after each new photo, and a non-null
							// value means key 1 is already in replaceMap.
							if (hairBitmap != null) {
								adjustColor(hairBitmap, color, mImageView, 1);
							} else {
								Toast.makeText(getApplicationContext(),
										"first select the hair for changing color",
										Toast.LENGTH_LONG).show();
							}
						}
					});
			cpd.setTitle("Pick Hair color");
			cpd.show();
			break;

		case R.id.mustcheColorImage:
			final HSVColorPickerDialog cpd1 = new HSVColorPickerDialog(FaceDetectActivity.this, 0xff4488cc,
					new HSVColorPickerDialog.OnColorSelectedListener() {

						@Override
						public void colorSelected(Integer color) {
							if (mustacheBitmap != null) {
								adjustColor(mustacheBitmap, color, mImageView, 2);
							} else {
								Toast.makeText(getApplicationContext(),
										"first select the mustache for changing color",Toast.LENGTH_LONG).show();
							}
						}
					});
			cpd1.setTitle("Pick Mustache color");
			cpd1.show();
			break;
		case R.id.myWorkImage:
			Intent intent = new Intent(FaceDetectActivity.this,MyGallery.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private Bitmap cameraBitmap = null;	
	/**
	 * Builds a bitmap from all but the last column and row of source, hands it to the image view
	 * under the handle stored for hashKey (which must already exist), then draws it onto itself
	 * through a LightingColorFilter. The filter multiplies each RGB channel by myColor's matching
	 * channel over 255 and adds the colour int 1, whose only non-zero channel is blue: with a pure
	 * red pick, pixel (200,100,50) becomes (200,0,1).
	 */
	private void adjustColor(Bitmap source, int myColor, DraggableImageView imageView, int hashKey) {
		// create target bitmap
		Bitmap resultBitmap = Bitmap.createBitmap(source, 0, 0,
				source.getWidth() - 1, source.getHeight() - 1);
		Paint paint = new Paint();
		ColorFilter filter = new LightingColorFilter(myColor, 1);
		paint.setColorFilter(filter);

		DraggableBitmap stamp2 = new DraggableBitmap(resultBitmap);
		imageView.replaceOverlayBitmap(stamp2, replaceMap.get(hashKey));

		// draw the result bitmap
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(resultBitmap, 0, 0, paint);
	}
	
	/**
	 * Shares a plain-text message carrying Constant.AppUrl through ACTION_SEND, offered in a
	 * chooser titled Share via.
	 */
	private void btnShareOnClick() {
		
		String url = Constant.AppUrl;
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Hair Changer and Mustache App Available here..Play Link "+url);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Change Hair and Mustache");
		startActivity(Intent.createChooser(sendIntent, "Share via"));   
		startActivity(sendIntent);

	}
	
	/**
	 * The picked image's Uri returns in onActivityResult under LIBRARY_PIC_REQUEST and is passed
	 * on to the crop step.
	 */
	private void startGalleryActivity() {
		Intent libraryIntent = new Intent(Intent.ACTION_PICK);
		libraryIntent.setType("image/*");
		startActivityForResult(libraryIntent, LIBRARY_PIC_REQUEST);
	}
	
	/**
	 * EXTRA_OUTPUT asks the camera to write the full photo to the file behind imageUri;
	 * onActivityResult crops that Uri unless the result carries its own.
	 */
	private void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAMERA_CAPTURE);

	}
	
	 /**
     * Creating file uri to store the captured image
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * returning image file
     */
    
    private File getOutputMediaFile(int type) {
        String fileLocation = null;
        if (isSdPresent()) {
           
        	fileLocation = Environment.getExternalStorageDirectory().toString();
            
        } else {
        	fileLocation=getFilesDir().toString();
        }
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMMddHmmss");
        String dateNow = formatter.format(currentDate.getTime());
        
        // Create a media file name
        File mediaFile;
        
        mediaFile = new File(fileLocation + "/" + dateNow + ".9.JPEG");
        
        return mediaFile;
    }
    
    /**
     * True only when the external storage state is MEDIA_MOUNTED; a read-only mount reports a
     * different state and counts as absent.
     */
    public static boolean isSdPresent() {

        return android.os.Environment.getExternalStorageState().equals(

        android.os.Environment.MEDIA_MOUNTED);

        }
	
	/**
	 * Here we need to check if the activity that was supposed to write the
	 * image is called, and if it was successfully completed. To make this check, we will
	 * override the onActivityResult method
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MakeMachine", "resultCode: " + resultCode);

		// Cancelled or failed results fall through and leave the current picture unchanged.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == CAMERA_CAPTURE) {
				// The camera wrote to imageUri; a Uri in its result takes its place. Any exception
				// here is dropped, which leaves the current photo in place.
				try {
					if (data != null && data.getData() != null) {
						imageUri = data.getData();
					}
					performCrop();
				} catch (Exception e) {
				}
			} else if (requestCode == PIC_CROP) {
					// The crop result carries its bitmap in the data extra because performCrop
					// sets return-data.
					Bitmap thePic = (Bitmap) data.getExtras().getParcelable("data");
					if (thePic != null) {
						// A new photo drops every overlay and starts a fresh replaceMap. The next
						// hair or mustache pick then adds a new overlay instead of replacing a
						// handle that no longer exists; until then there is nothing to recolour.
						cameraBitmap = createScaledBitmap(thePic, ScalingLogic.FIT);
						mImageView.removeAll();
						replaceMap = new HashMap<Integer, Integer>();
						hairBitmap = mustacheBitmap = null;
						mImageView.setBackgroundDrawable(null);
						mImageView.setImageBitmap(cameraBitmap);

					} else {
						Toast.makeText(getApplicationContext(),
								"no image selected", Toast.LENGTH_LONG).show();
					}
				
			}else if (requestCode == LIBRARY_PIC_REQUEST) {
				// Gallery picks go through the same crop step as camera shots.
				imageUri = data.getData();
				performCrop();
			}
		}
	}
	
	/**
	 * Writes a snapshot of what mImageView currently draws to a timestamped JPEG at quality 100,
	 * in the save folder on external storage or under the internal files directory.
	 */
	public void saveImage() throws IOException {
		        String  _location ;
				
				
		if (isSdPresent()) {
		 
		File folder = new File(extStorageDirectory + newFolder);
		
		// mkdirs also creates missing parent directories; the internal branch uses mkdir because
		// getFilesDir already returns an existing directory.
		if(!folder.exists()){
			          folder.mkdirs();
		}
		
		_location =  extStorageDirectory + newFolder;
		      } 
		  else{
           
			    try{
				File myNewFolder = new File(getFilesDir() + newFolder);
				if(!myNewFolder.exists()){
					myNewFolder.mkdir();
				}
				}catch(Exception e1){
					
					Toast.makeText(this, "Desire folder in sd card not found", Toast.LENGTH_LONG).show();
				e1.printStackTrace();	
				}
		
		  _location = getFilesDir() + newFolder;
		     }
		
		        Calendar currentDate = Calendar.getInstance();
				
			    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMMddHmmss");
				
				String dateNow = formatter.format(currentDate.getTime());
				
		        
				// Same naming as getOutputMediaFile, so a save in the same second as an earlier
				// one writes to the same file and FileOutputStream replaces it.
				File file = new File(_location + "/" + dateNow + ".9.JPEG");
		
				try {
		
		         // The drawing cache exists only while enabled, so the bitmap is built from it
		         // before it is turned off.
		         mImageView.setDrawingCacheEnabled(true);
		         Bitmap bitmap = Bitmap.createBitmap(mImageView.getDrawingCache());
		         mImageView.setDrawingCacheEnabled(false);
				FileOutputStream fos = new FileOutputStream(file);
				 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
		
				Toast.makeText(this, "Successfully saved", Toast.LENGTH_LONG)
		
				.show();
		
				}
		
				catch (FileNotFoundException e) {
		
				Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
		
				}
		       }

	/**
	 * Draws srcRect of the input into a new ARGB_8888 bitmap sized to dstRect, both worked out
	 * against the screen size, with FILTER_BITMAP_FLAG smoothing the resampling. With FIT, a
	 * 256x256 crop on a 1080x1920 screen becomes 1080x1080.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap,ScalingLogic scalingLogic) {
		Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(),unscaledBitmap.getHeight(), mWidth, mHeight,scalingLogic);
		
		Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(),unscaledBitmap.getHeight(), mWidth, mHeight,scalingLogic);

		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(),dstRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}
	
	/**
	 * CROP keeps the centred part of the source whose aspect equals the destination's; any other
	 * logic uses the whole source. Trace: 4000x3000 into 1080x1920 gives srcAspect 1.333 above
	 * dstAspect 0.5625, so width 3000*0.5625=1687, left (4000-1687)/2=1156, rect 1156,0,2843,3000.
	 */
	public static Rect calculateSrcRect(int srcWidth, int srcHeight,int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.CROP) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				final int srcRectWidth = (int) (srcHeight * dstAspect);
				final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth,srcHeight);
			} else {
				// Taller source: 1000x2000 into 1080x1920 (0.5 is not above 0.5625) gives height
				// 1000/0.5625=1777 and top (2000-1777)/2=111, keeping rows 111 to 1888.
				final int srcRectHeight = (int) (srcWidth / dstAspect);
				final int scrRectTop = (srcHeight - srcRectHeight) / 2;
				return new Rect(0, scrRectTop, srcWidth, scrRectTop + srcRectHeight);
			}
		} else {
			return new Rect(0, 0, srcWidth, srcHeight);
		}
	}
	/**
	 * FIT fits the source aspect inside the destination, matching its width when the source is
	 * relatively wider and its height otherwise; other logic fills the whole destination. Trace:
	 * 256x256 into 1080x1920 has srcAspect 1 above 0.5625, so the rect is 1080 by 1080/1=1080; a
	 * 200x400 source gives 1920*0.5=960 by 1920.
	 */
	public static Rect calculateDstRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.FIT) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				return new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
			} else {
				return new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
			}
		} else {
			return new Rect(0, 0, dstWidth, dstHeight);
		}
	}
	
	/**
	 * Helper method to carry out crop operation
	 */
	private void performCrop() {
		// call the standard crop action intent
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// indicate image type and Uri
		cropIntent.setDataAndType(imageUri, "image/*");
		// set crop properties
		cropIntent.putExtra("crop", "true");
		// indicate aspect of desired crop
		cropIntent.putExtra("aspectX", 0);
		cropIntent.putExtra("aspectY", 0);
		// indicate output X and Y
		cropIntent.putExtra("outputX", 256);
		// outputX and outputY request a 256 by 256 result, which comes back as the data extra
		// under PIC_CROP and is then scaled to the screen by createScaledBitmap.
		cropIntent.putExtra("outputY", 256);
		// retrieve data on return
		cropIntent.putExtra("return-data", true);
		// start the activity - we handle returning in onActivityResult
		startActivityForResult(cropIntent, PIC_CROP);
	}
	
	/**
	 * Each back press shows the promotion dialog instead of leaving the screen, then moves
	 * closeIndex on: with three entries it shows 0, 1, 2, 0. With an empty list size()-1 is -1, so
	 * closeIndex stays 0.
	 */
	@Override
	    public void onBackPressed() {

	    	showRateDialog(closeIndex);
	    	if(closeIndex < appInfoList.size()-1){
	    		closeIndex = closeIndex + 1; 
	    	}else{
	    		closeIndex = 0;
	    	}
	    	
	    	
	    }
   /**
    * index selects the promoted app shown. An index past the end of appInfoList falls back to the
    * first entry; an empty list shows no app.
    */
   public  void showRateDialog(final int index) {
	    	
		   // Builds the layout in code: a scroll view around a vertical column with the promoted
		   // app image on top and a row holding two buttons that share weight 1 and so split the
		   // width evenly.
		   final Dialog dialog = new Dialog(this);
		   dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    	
	    	
	    	  SharedPreferences rate = getSharedPreferences("rating",Context.MODE_PRIVATE);
	    	  rate.edit();
	    	
	    	  dialog.setCancelable(true);
	    	  
	    	  LinearLayout ll = new LinearLayout(this); 
	    	  int clo = getResources().getColor(R.color.green); 
	    	  
	    	   ll.setOrientation(LinearLayout.VERTICAL); 
	    	   
	    	   ScrollView sv = new ScrollView(this);
	    	   dialog.getWindow().getAttributes();
	    	
	    	   ImageView iv = new ImageView(this);
	    	   iv.setBackgroundColor(clo); 
	    	   	    	   
	    	   Random rand = new Random();
	    	   
	    	   int i = rand.nextInt(3);
	    	   
	    	   i_temp = i;
	    	  
	    		   // A bad index surfaces as IndexOutOfBoundsException from get; the click
	    		   // listener captures the same index, so the link opened matches the image shown.
	    		   try{
	    			   iv.setImageResource(appInfoList.get(index).getImg());
	    			   iv.setOnClickListener(new View.OnClickListener() {
	    		            public void onClick(View v) {
	    		            	goToappstemp(appInfoList.get(index).getUrl());
	    		            }
	    		        });
	    		      }
	    		      catch(IndexOutOfBoundsException e)
	    		      {
	    		    	  if (!appInfoList.isEmpty()) {
	    		    	  iv.setImageResource(appInfoList.get(0).getImg());
	    		    	  iv.setOnClickListener(new View.OnClickListener() {
		    		            public void onClick(View v) {
			    		            	goToappstemp(appInfoList.get(0).getUrl());
		    		            }
		    		        });
	    		    	  }
	    		      }
	    	  
	    	  ll.addView(iv);
	    	
	    	  
	    	     LinearLayout HLL = new LinearLayout(this);
	    	     HLL.setOrientation(LinearLayout.HORIZONTAL);
	    	    
	    	    
	    		final Button b2 = new Button(this); 
	    		b2.setText("Cancel");
	    		
	    		// Cancel opens this app's store page through the market scheme, falls back to a
	    		// web store link, and shows a toast if neither can open; the dialog closes
	    		// afterwards in every case.
	    		b2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						try {
							 Intent mintent = new Intent(Intent.ACTION_VIEW);
							 mintent.setData(Uri.parse("market://details?id=" + getPackageName()));
							 startActivity(mintent);
							 } 
						catch (Exception e2) {
							 try {
								Uri uriUrl = Uri.parse("https://market.android.com/details?id=" + getPackageName());
								Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
								startActivity(launchBrowser);
							 } catch (Exception e) {
								 Toast.makeText(FaceDetectActivity.this, "No Application Found to open link", Toast.LENGTH_SHORT).show();
							 }
						}
						
						dialog.dismiss();
						
					}
				}); 
	    		
	    		LinearLayout.LayoutParams p = 
                           new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        		   LayoutParams.WRAP_CONTENT);
                                    p.weight = 1;
	    		
	    		b2.setLayoutParams(p);
	    	    HLL.addView(b2);
	    	   
	    	    
	    	    Button b3 = new Button(this);
	    	    b3.setText("Exit");
	    	   
	    	    // Exit closes the dialog, sets ad_flag, then ends the whole process with
	    	    // System.exit(0) rather than finishing the activity.
	    	    b3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dialog.dismiss();
						ad_flag=true;
						System.exit(0);
						
					}
				});
	    	   
	    	    b3.setLayoutParams(p);
	    	   
	    	   HLL.addView(b3);

	    	   ll.addView(HLL);
	    	  
	    	  sv.addView(ll);
	    	  
	    	  dialog.setContentView(sv);
	    	 
	    	  dialog.show();

	    	}
   
   /**
    * Assigned only by the Exit button, just before the process ends.
    */
   private boolean ad_flag = false;
   
   /**
    * Opens url with ACTION_VIEW, handing the promoted app's store link to whatever app handles it.
    */
   public void goToappstemp(String url)
	{
		Intent mintent = new Intent(Intent.ACTION_VIEW);
		mintent.setData(Uri.parse(url));
		startActivity(mintent);
	}
}
