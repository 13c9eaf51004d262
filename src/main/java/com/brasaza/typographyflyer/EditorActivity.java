/*
 * Runs the flyer editor screen. It loads a photo from the camera or gallery, crops it, and shows
 * it as the background of the square canvas rlsave, with a semi-transparent frame bitmap
 * (imgframe) on top. Load wires every toolbar button; most panel buttons hide the other panels,
 * call RemoveBoder, set kindeffect and refill the shared itemListSticker strip, and the strip's
 * item handler dispatches on kindeffect. Stickers, text bitmaps and finger drawings are added as
 * children of rlsave and also tracked in listImage. The code treats a PhotoView holding any child
 * view (the ivBoder border) as the selected overlay. Save and share snapshot rlsave's drawing
 * cache to a JPEG file.
 */
package com.brasaza.typographyflyer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brasaza.typographyflyer.FilterKind.FilterType;
import com.brasaza.typographyflyer.bitmap.BitmapLoader;
import com.brasaza.typographyflyer.bitmap.BitmapProcessing;
import com.brasaza.typographyflyer.bitmap.ColorFilterGenerator;
import com.brasaza.typographyflyer.filter.IF1977Filter;
import com.brasaza.typographyflyer.filter.IFAmaroFilter;
import com.brasaza.typographyflyer.filter.IFBrannanFilter;
import com.brasaza.typographyflyer.filter.IFEarlybirdFilter;
import com.brasaza.typographyflyer.filter.IFHefeFilter;
import com.brasaza.typographyflyer.filter.IFHudsonFilter;
import com.brasaza.typographyflyer.filter.IFInkwellFilter;
import com.brasaza.typographyflyer.filter.IFLomoFilter;
import com.brasaza.typographyflyer.filter.IFLordKelvinFilter;
import com.brasaza.typographyflyer.filter.IFNashvilleFilter;
import com.brasaza.typographyflyer.filter.IFRiseFilter;
import com.brasaza.typographyflyer.filter.IFSierraFilter;
import com.brasaza.typographyflyer.filter.IFSutroFilter;
import com.brasaza.typographyflyer.filter.IFToasterFilter;
import com.brasaza.typographyflyer.filter.IFValenciaFilter;
import com.brasaza.typographyflyer.filter.IFWaldenFilter;
import com.brasaza.typographyflyer.filter.IFXprollFilter;
import com.brasaza.typographyflyer.filter.NoneFilter;
import com.brasaza.typographyflyer.touch.ComponentFactory;
import com.brasaza.typographyflyer.touch.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The activity is the single owner of all editor state: the loaded photo, the current frame, the
 * overlay list and the strip mode. onModifyPhoto is the PhotoView.OnPhotoListener callback and
 * does nothing here; PhotoViews receive this activity through setListener together with the panels
 * they toggle.
 */
@SuppressWarnings("deprecation")
public class EditorActivity extends Activity implements PhotoView.OnPhotoListener
{
	/**
	 * rlsave is the canvas that gets snapshotted on save and share. rlcontrol holds the thumbnail
	 * strip and the hue controls, rltext is the text-entry panel, and rlMore is toggled by
	 * btnMore. rladjust is created in Load rather than looked up from the layout.
	 */
	private RelativeLayout rlMore, rltext, rlcontrol, rlsave, rlstickercontrol, rladjust;
	private TextView tvClose, tvReset, tvhue, tvthongbao;
	/**
	 * ivBoder is the selection border that gets placed inside a PhotoView. btnedit is the edit
	 * icon handed to PhotoViews, and its tag names the text overlay being edited.
	 */
	private ImageView  imgok, btnnextcontrol, btnDelete, ivBoder, btnedit;
	private LinearLayout llcolor, llfont,llsticker;
	/**
	 * Most overlay buttons refuse to act while bmFrame is null, so the first frame acts as the
	 * gate for editing. Effects check bmOriginal instead, because GPUImage filters that bitmap.
	 */
	private Bitmap bmFrame,bmOriginal;
	private EditText edttext;
	private SeekBar sbhue;
	private ImageView imgframe;
	/**
	 * Holds the asset paths shown in the strip. Every adapter's add appends here and getCount
	 * reads it back, so a strip position is an index into this list under the current kindeffect.
	 */
	public ArrayList<String> itemListSticker;
	private Dialog progressDialog = null;
	private HorizontalListView gridviewdeco;
	private HorizontalScrollView hsvcontrol, hsvsticker;
	/**
	 * Holds the strip mode and picks the branch in the strip click handler. Its values are "",
	 * "frames", "sticker1", "sticker2", "sticker3", "draw" and "effect".
	 */
	public String kindeffect;
	public ArrayList<String> colorList;
	/**
	 * Has 21 FilterKind entries built in loadListEffects. In effect mode the strip position
	 * indexes this list directly.
	 */
	private ArrayList<FilterKind> listEffects;
	private GPUImage mGPUImage;
	/**
	 * Tracks the overlays added to rlsave so they can be found by tag or by type. Views are
	 * removed from rlsave and from this list separately, so both must be updated together.
	 */
	private ArrayList<View> listImage;
	/**
	 * Set to true only by btnedit's click and to false by the text button. It decides whether the
	 * imgok, colour and font handlers rebuild an existing text overlay or create a new one.
	 */
	private boolean isEdit = false;
	/**
	 * Set to half the canvas width in Load. Stickers are laid out this wide, and text bitmaps are
	 * capped at twice this width.
	 */
	private int widthIcon;
	/**
	 * Holds 70dp converted to pixels. Each adapter uses it as the square bound for thumbnail
	 * decoding.
	 */
	public int heightIcon;
	/**
	 * Kept so that showDialogClick does not stack a second source dialog, and so that addPhoto can
	 * dismiss it once a photo has arrived.
	 */
	private AlertDialog alert;
	/**
	 * Holds the frame thumbnail paths that the arrow buttons and addPhoto index into. It is filled
	 * once by LoadFrameList.
	 */
	public ArrayList<String> itemListFrame;
	/**
	 * Index into itemListFrame. It stays -1 until addPhoto sets it to 0, and both arrow handlers
	 * do nothing while it is -1.
	 */
	private int currentFrame =  -1;// frame
	private Typeface tf;
	private InterstitialAd interstitial;
	/**
	 * Startup runs in three stages: an early class load, a GC hint, and then Load. Any exception
	 * thrown from Load is printed and swallowed, so a failure partway through leaves the screen
	 * only partly wired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		// Load the AsyncTask class early
		try
		{
			// Forces AsyncTask to load on the main thread before SaveImage is first created. Any
			// failure is ignored.
			Class.forName("android.os.AsyncTask");
		}
		catch (Throwable ignore)
		{
		}
		super.onCreate(savedInstanceState);

		try
		{
			System.gc();
		}
		catch (Exception e)
		{

		}
		// Load must run after super.onCreate, because it calls setContentView and findViewById.
		try {
			Load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the storage paths, the canvas size and the lists, then wires every listener and
	 * finally asks for a photo. Several listeners read fields such as rltext, rlcontrol and rlsave
	 * that are looked up further down. That works only because the listeners run after Load
	 * returns. Moving a lookup below its first direct use would cause a NullPointerException.
	 * colorList must be loaded before setColor and setColorSticker, and itemListFrame must be
	 * filled before addPhoto can run.
	 */
	private  void Load()
	{
		setContentView(R.layout.activity_editor);
		bannerAds();

		// Picks the scratch photo file: Pictures/tempphoto.jpg on external storage when it is
		// mounted, otherwise the app's files directory. If building the Pictures path throws, the
		// root of external storage is used instead.
		String state = Environment.getExternalStorageState();
		File tmpfile;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				tmpfile = new File(
						Environment.getExternalStorageDirectory() + File.separator + "Pictures",
						"tempphoto.jpg");
			} catch (Exception e) {
				tmpfile = new File(Environment.getExternalStorageDirectory(), "tempphoto.jpg");
			}
		} else {
			tmpfile = new File(getFilesDir(), "tempphoto.jpg");
		}
		// This one path is shared by the camera output, the gallery copy, the crop screen,
		// addPhoto and saveImageTmp.
		Utils.mOriginalPhotoPath = tmpfile.getAbsolutePath();

		
		// The save folder follows the same choice of storage root. saveImage creates it on demand.
		File savedFolder;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				savedFolder = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures" + File.separator
						+ Utils.FolderSaved);
			} catch (Exception e) {
				savedFolder = new File(Environment.getExternalStorageDirectory()
						+ File.separator + Utils.FolderSaved);
			}
		} else {
			savedFolder = new File(getFilesDir() + File.separator + Utils.FolderSaved);
		}
		Utils.targetPath = savedFolder.getAbsolutePath();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Both dimensions come from the screen width, so the canvas is square. For example, a
		// 1080-pixel-wide screen gives a 1080x1080 canvas, and every frame is resized to that
		// size.
		Utils.height = dm.widthPixels;
		Utils.width = dm.widthPixels;
		heightIcon = Utils.convertDpToPixel(70, EditorActivity.this);

		// Must run before setColor and setColorSticker, which iterate colorList to build the
		// swatches.
		loadListColors();
		loadListEffects();

		bmFrame = null;
		
		listImage = new ArrayList<View>();
		itemListSticker= new ArrayList<String>();
		itemListFrame= new ArrayList<String>();

		hsvcontrol = (HorizontalScrollView) findViewById(R.id.hsvcontrol);
		btnnextcontrol = (ImageView) findViewById(R.id.btnnextcontrol);

		rlMore = (RelativeLayout) findViewById(R.id.rlMore);

        llsticker = (LinearLayout) findViewById(R.id.llsticker);
		hsvsticker = (HorizontalScrollView) findViewById(R.id.hsvsticker);
		tvhue = (TextView) findViewById(R.id.tvhue);

		sbhue = (SeekBar) findViewById(R.id.sbhue);
		sbhue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{



			@Override
			public void onStopTrackingTouch(SeekBar arg0)
			{

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0)
			{

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser)
			{
				if (fromUser)
				{
					// Only user drags recolour the frame, so the setProgress(180) calls elsewhere
					// do not trigger this. The callers that reset the slider set the filter
					// themselves. Progress 180 is the neutral point: progress 90 passes -90 as the
					// fourth argument, and progress 250 passes 70.
					imgframe.setColorFilter(ColorFilterGenerator.adjustColor(0, 0, 0, progress - 180));

				}
			}
		});

		tvReset = (TextView) findViewById(R.id.tvReset);
		tvReset.bringToFront();
		tvReset.setVisibility(View.GONE);
		tvReset.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// Puts the slider back to its neutral point and clears the hue shift on the
					// frame. The two steps are separate because setProgress does not fire the
					// fromUser branch.
					sbhue.setProgress(180);
					imgframe.setColorFilter(ColorFilterGenerator.adjustColor(0, 0, 0, 0));
				}
				catch (Exception e)
				{

				}
			}

		});

		tvClose = (TextView) findViewById(R.id.tvClose);
		tvClose.bringToFront();
		tvClose.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				rlcontrol.setVisibility(View.GONE);
			}
		});

		btnnextcontrol.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Scrolls the toolbar by 100 pixels when that still leaves content to the right;
				// otherwise it scrolls to the end. For example, with scrollX 200, width 600 and
				// content 1000, 900 is less than 1000, so the target is 300. With content 850 the
				// target is 850, and the scroll view clamps it.
				if (hsvcontrol.getScrollX() + hsvcontrol.getWidth() + 100 < hsvcontrol.getChildAt(0).getMeasuredWidth())
					hsvcontrol.smoothScrollTo(hsvcontrol.getScrollX() + 100, 0);
				else
					hsvcontrol.smoothScrollTo(hsvcontrol.getChildAt(0).getMeasuredWidth(), 0);
			}
		});

		ImageView btnnextframe = (ImageView) findViewById(R.id.btnnextframe);
		btnnextframe.bringToFront();
		// Uses the float alpha on newer platforms and the 0-255 integer form on older ones. 127 is
		// roughly half opacity, the same as 0.5f.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			btnnextframe.setAlpha(0.5f);
		} else {
			btnnextframe.setAlpha(127);
		}
		btnnextframe.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Moves forward through itemListFrame and wraps around. With 5 frames, index 4
				// becomes 5, which equals the size, so it goes back to 0.
				if (currentFrame!=-1)
				{	
					currentFrame++;
					if (currentFrame == itemListFrame.size())
						currentFrame=0;
					ApplyFrame(itemListFrame.get(currentFrame));
				}	
			}
		});

		ImageView btnbackframe = (ImageView) findViewById(R.id.btnbackframe);
		btnbackframe.bringToFront();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			btnbackframe.setAlpha(0.5f);
		} else {
			btnbackframe.setAlpha(127);
		}
		btnbackframe.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (currentFrame!=-1)
				{	
					// Moves backward and wraps. With 5 frames, index 0 becomes -1, which maps to
					// 4.
					currentFrame--;
					if (currentFrame == -1)
						currentFrame=itemListFrame.size() - 1;
					ApplyFrame(itemListFrame.get(currentFrame));
				}	
			}
		});

		ImageView btnHome= (ImageView) findViewById(R.id.btnHome);
		btnHome.bringToFront();
		btnHome.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Only the positive button closes the activity; the negative button just dismisses
				// the dialog.
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
							case DialogInterface.BUTTON_POSITIVE:
								finish();
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				};
				new AlertDialog.Builder(EditorActivity.this).setMessage("Do you want to back to home?")
						.setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();

			}
		});

		ImageView btnMore = (ImageView) findViewById(R.id.btnMore);
		btnMore.bringToFront();
		btnMore.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Closing the other panels and clearing the selection first keeps rlMore as the
				// only open panel when it toggles on.
				RemoveBoder();
				rlcontrol.setVisibility(View.GONE);
				rltext.setVisibility(View.GONE);
				rlstickercontrol.setVisibility(View.GONE);

				if (rlMore.getVisibility() == View.VISIBLE)
					rlMore.setVisibility(View.GONE);
				else
					rlMore.setVisibility(View.VISIBLE);
			}
		});

		ImageView btnLoadPhoto = (ImageView) findViewById(R.id.btnLoadPhoto);
		btnLoadPhoto.bringToFront();
		btnLoadPhoto.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				rlcontrol.setVisibility(View.GONE);
				rltext.setVisibility(View.GONE);
				rlMore.setVisibility(View.GONE);

				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
				rladjust.setVisibility(View.GONE);

				// Offers the camera or gallery again. The new photo replaces the background and
				// keeps the current frame, because addPhoto only applies a frame while
				// currentFrame is -1.
				showDialogClick();

			}
		});

		// load frames
		ImageView btnLoadFrame = (ImageView) findViewById(R.id.btnLoadframe);
		btnLoadFrame.bringToFront();
		btnLoadFrame.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The hue controls are shown only in frame mode, since the slider recolours
				// imgframe alone.
				tvhue.setVisibility(View.VISIBLE);
				tvReset.setVisibility(View.VISIBLE);
				sbhue.setVisibility(View.VISIBLE);
				rlcontrol.setVisibility(View.VISIBLE);
				rltext.setVisibility(View.GONE);
				rlMore.setVisibility(View.GONE);
				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
				rladjust.setVisibility(View.GONE);
				
				tvthongbao.setVisibility(View.VISIBLE);
				gridviewdeco.setVisibility(View.VISIBLE);
				tvthongbao.setText("Frames");
				LoadFrames();
			}
		});
		
		// load draw sticker
		ImageView btnDraw = (ImageView) findViewById(R.id.btnLoadDrawing);
		btnDraw.bringToFront();
		btnDraw.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Drawings require a frame to be present, like the other overlays do.
				if (bmFrame == null) {
					Toast.makeText(getApplicationContext(),"You must add frame before add draw",Toast.LENGTH_SHORT).show();
				} else {
					RemoveBoder();
					tvthongbao.setVisibility(View.VISIBLE);
					gridviewdeco.setVisibility(View.VISIBLE);

					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					rlMore.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);

					tvhue.setVisibility(View.GONE);
					tvReset.setVisibility(View.GONE);
					sbhue.setVisibility(View.GONE);

					tvthongbao.setText("Draw - Using finger to draw");
					// The strip gets the draw assets. The click handler then hides rlcontrol and
					// shows btnDelete once a drawing layer has been added.
					LoadDraw();
					
				}		
			}
		});

		// sticker cute
		ImageView btnFullSticker = (ImageView) findViewById(R.id.btnLoadFullSticker);
		btnFullSticker.bringToFront();
		btnFullSticker.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (bmFrame == null) {
					Toast.makeText(getApplicationContext(),"You must add frame before add sticker",Toast.LENGTH_SHORT).show();
				} else {

					tvthongbao.setVisibility(View.VISIBLE);
	    			gridviewdeco.setVisibility(View.VISIBLE);

					tvhue.setVisibility(View.GONE);
					tvReset.setVisibility(View.GONE);
					sbhue.setVisibility(View.GONE);

					rlMore.setVisibility(View.GONE);

					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);

					tvthongbao.setText("Lovely Sticker");
					LoadCuteSticker();
				}		
			}
		});
		
		ImageView btnEffects = (ImageView) findViewById(R.id.btnEffects);
		btnEffects.bringToFront();
		btnEffects.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Effects need bmOriginal, because switchFilterTo renders the GPUImage copy of
				// that bitmap, which addPhoto sets.
				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(),"You must add photo before add effects",Toast.LENGTH_SHORT).show();
				} else {

					tvthongbao.setVisibility(View.VISIBLE);
	    			gridviewdeco.setVisibility(View.VISIBLE);

					tvhue.setVisibility(View.GONE);
					tvReset.setVisibility(View.GONE);
					sbhue.setVisibility(View.GONE);

					rlMore.setVisibility(View.GONE);

					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);

					tvthongbao.setText("Effects");
					LoadEffect();
				}		
			}
		});
		
		// Stays hidden until a drawing is added from the strip. Pressing it hides it again and
		// removes every DrawingView.
		btnDelete = (ImageView) findViewById(R.id.btnDelete);
		btnDelete.setVisibility(View.GONE);
		btnDelete.bringToFront();
		btnDelete.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (bmFrame == null) {
					Toast.makeText(getApplicationContext(),"You must add frame delete something",Toast.LENGTH_SHORT).show();
				} else {
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);

					btnDelete.setVisibility(View.GONE);
					DeleteDrawings();
				}
			}
		});

		ImageView btnSave = (ImageView) findViewById(R.id.btnSave);
		btnSave.bringToFront();
		btnSave.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Clears the panels and the selection border before saving, so the border image is
				// not captured in the drawing-cache snapshot.
				if (bmFrame == null) {
					Toast.makeText(getApplicationContext(),"No photo to save",Toast.LENGTH_SHORT).show();
				} else {

					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					rlMore.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);

					new SaveImage().execute();
				}
			}
		});

		ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
		btnShare.bringToFront();
		btnShare.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (bmFrame == null) {
					Toast.makeText(getApplicationContext(),"No photo to share",Toast.LENGTH_SHORT).show();
				} else {

					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					rlMore.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);

					// Writes the canvas snapshot over the scratch photo path and shares it by file
					// URI. Request code 4 passes the result-code check in onActivityResult, but no
					// switch case handles it.
					String filename = saveImageTmp();
					if (filename == "") {
						Toast.makeText(getApplicationContext(),"Couldn't share photo, error",	Toast.LENGTH_SHORT).show();
					} else {

						File file = new File(filename);
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						startActivityForResult(Intent.createChooser(intent, "Share photo"), 4);
					}
				}
			}
		});

		// text Font
		ImageView btnLoadText = (ImageView) findViewById(R.id.btnLoadTextFont);
		btnLoadText.bringToFront();
		btnLoadText.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (bmFrame == null) {
					Toast.makeText(getApplicationContext(),"You must add frame before add text",Toast.LENGTH_SHORT).show();
				} else {

					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.VISIBLE);
					rlMore.setVisibility(View.GONE);
					RemoveBoder();
					// Clearing isEdit makes the next imgok, colour or font tap create a new text
					// overlay instead of rebuilding the selected one.
					isEdit = false;
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					edttext.setText("");
				}
			}
		});

		ImageView btnLoadSample1 = (ImageView) findViewById(R.id.btnLoadSample1);
		btnLoadSample1.bringToFront();
		btnLoadSample1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (bmFrame == null) {
					Toast.makeText(getApplicationContext(),"You must add frame before add text",Toast.LENGTH_SHORT).show();
				} else {

					// The two sample-text buttons reuse the sticker adapter with their own asset
					// folders, so picks from them go through ApplySticker like ordinary stickers.
					tvthongbao.setVisibility(View.VISIBLE);
	    			gridviewdeco.setVisibility(View.VISIBLE);

					tvhue.setVisibility(View.GONE);
					tvReset.setVisibility(View.GONE);
					sbhue.setVisibility(View.GONE);

					rlMore.setVisibility(View.GONE);

					tvthongbao.setText("Sample text");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					LoadTextSample1();
				}
			}
		});

		ImageView btnLoadSample2 = (ImageView) findViewById(R.id.btnLoadSample2);
		btnLoadSample2.bringToFront();
		btnLoadSample2.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (bmFrame == null) {
					Toast.makeText(getApplicationContext(),"You must add frame before add text",Toast.LENGTH_SHORT).show();
				} else {

					tvthongbao.setVisibility(View.VISIBLE);
	    			gridviewdeco.setVisibility(View.VISIBLE);

					tvhue.setVisibility(View.GONE);
					tvReset.setVisibility(View.GONE);
					sbhue.setVisibility(View.GONE);

					rlMore.setVisibility(View.GONE);

					tvthongbao.setText("Sample text");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					LoadTextSample2();
				}
			}
		});

		// The eight buttons below act on the first PhotoView in rlsave that holds a child view,
		// meaning the one that currently carries the selection border. With nothing selected they
		// do nothing.
		ImageView btnRotateLeft = (ImageView) findViewById(R.id.btnrotateleft);
		btnRotateLeft.bringToFront();
		btnRotateLeft.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				RotateLeftSticker();
			}
		});

		ImageView btnRotateRight = (ImageView) findViewById(R.id.btnrotateright);
		btnRotateRight.bringToFront();
		btnRotateRight.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				RotateRightSticker();
			}
		});

		ImageView btnZoomInSticker = (ImageView) findViewById(R.id.btnzoomin);
		btnZoomInSticker.bringToFront();
		btnZoomInSticker.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ZoomInSticker();
			}
		});

		ImageView btnZoomOutSticker = (ImageView) findViewById(R.id.btnzoomout);
		btnZoomOutSticker.bringToFront();
		btnZoomOutSticker.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ZoomOutSticker();
			}
		});

		ImageView btnLeftMove = (ImageView) findViewById(R.id.btnleft);
		btnLeftMove.bringToFront();
		btnLeftMove.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MoveLeftSticker();
			}
		});

		ImageView btnRightMove = (ImageView) findViewById(R.id.btnright);
		btnRightMove.bringToFront();
		btnRightMove.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MoveRightSticker();
			}
		});

		ImageView btnUpMove = (ImageView) findViewById(R.id.btnup);
		btnUpMove.bringToFront();
		btnUpMove.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MoveUpSticker();
			}
		});

		ImageView btnDownMove = (ImageView) findViewById(R.id.btndown);
		btnDownMove.bringToFront();
		btnDownMove.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MoveDownSticker();
			}
		});

		ImageView btnDeleteSticker = (ImageView) findViewById(R.id.btndeleteSticker);
		btnDeleteSticker.bringToFront();
		btnDeleteSticker.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				DeleteSticker();
			}
		});

		// Starting with an empty mode means strip clicks match no branch until a panel has loaded.
		// LoadFrameList later sets this to "frames" during Load.
		kindeffect = "";

		rltext = (RelativeLayout) findViewById(R.id.rltext);
		imgok = (ImageView) findViewById(R.id.imgok);

		edttext = (EditText) findViewById(R.id.edttext);
		llcolor = (LinearLayout) findViewById(R.id.llcolor);
		llfont = (LinearLayout) findViewById(R.id.llfont);
		// Commits the typed text as an overlay. The text is trimmed first, so input made only of
		// spaces counts as empty. Empty input removes the overlay in edit mode and is ignored for
		// new text.
		imgok.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				rltext.setVisibility(View.INVISIBLE);

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edttext.getWindowToken(), 0);
				String textContent = edttext.getText().toString().trim();

				if (isEdit)
				{
					if (textContent.isEmpty())
					{
						// The tag read from btnedit is used as the key of the text overlay to
						// delete. It is removed both from listImage and from rlsave through
						// Utils.recycleImagesFromView.
						removeList(btnedit.getTag().toString());
						Utils.recycleImagesFromView(rlsave, btnedit.getTag().toString());
					}
					else
					{
						// Rebuilds the existing overlay in place. The view stays in rlsave;
						// removeList and the add below move it to the end of listImage. The stored
						// font and colour are reused, and only the text changes.
						PhotoView imageView = getPhotoView(btnedit.getTag().toString());

						removeList(btnedit.getTag().toString());

						Typeface tf = Typeface.createFromAsset(getAssets(), imageView.getStrFont());

						Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(imageView.getStrColor()), tf);

						// Caps the width at twice widthIcon and keeps the aspect ratio. With
						// widthIcon 540, a 1500x200 text bitmap becomes 1080 by 1080*200/1500 =
						// 144. A 400x120 bitmap keeps its own size.
						if (btmp.getWidth() > widthIcon * 2)
						{
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
							imageView.setLayoutParams(params);

						}
						else
						{
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
							imageView.setLayoutParams(params);
						}

						imageView.setImage(btmp);
						listImage.add(imageView);
						imageView.setStrText(textContent);

						RemoveBoder();
					}
				}
				else
				{
					if (!textContent.isEmpty())
					{
						// New text starts in the Sweetness font and white. The font path and
						// colour are stored on the view so that later edits can rebuild it.
						Typeface tf = Typeface.createFromAsset(getAssets(), "font/Sweetness.ttf");

						Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor("#ffffff"), tf);

						// ComponentFactory.create(0, ...) returns the view that is cast to
						// PhotoView. setListener hands it the panels and the shared border and
						// edit views it needs when it is touched.
						PhotoView imageView = (PhotoView) ComponentFactory.create(0, EditorActivity.this);
						imageView.setListener(EditorActivity.this, rlcontrol, rltext, rlMore, rlstickercontrol, ivBoder, hsvsticker, btnedit);

						if (btmp.getWidth() > widthIcon * 2)
						{
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
							imageView.setLayoutParams(params);

						}
						else
						{
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
							imageView.setLayoutParams(params);
						}

						imageView.setXY(50, 50);
						imageView.setStrText(textContent);
						imageView.setStrColor("#ffffff");
						imageView.setStrFont("font/Sweetness.ttf");

						Random r = new Random();
						int itag = r.nextInt(100000);
						// Text overlays get a "text_" tag with a random number below 100000.
						// getPhotoView and removeList later look the overlay up by this tag.
						imageView.setTag("text_" + itag);

						imageView.setImage(btmp);
						rlsave.addView(imageView);
						listImage.add(imageView);

						RemoveBoder();
					}
				}
			}
		});

		// Derived from the square canvas width; for example, 1080 gives 540. It is set before any
		// listener that reads it can fire.
		widthIcon = Utils.width / 2;
		// =======Add Border
		ivBoder = new ImageView(this);
		ivBoder.setImageResource(R.drawable.bodertmp);
		ivBoder.setScaleType(ScaleType.FIT_XY);

		RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ivBoder.setLayoutParams(borderParams);

		// ===Add Edit

		btnedit = new ImageView(this);
		btnedit.setImageResource(R.drawable.icon_edit);
		btnedit.setScaleType(ScaleType.FIT_XY);

		// The edit icon is a square one fourteenth of the canvas width; a 1080-pixel canvas gives
		// 77 pixels.
		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(Utils.width / 14, Utils.width / 14);

		btnedit.setLayoutParams(editParams);
		// ======Set on Click
		btnedit.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				rlcontrol.setVisibility(View.GONE);
				rltext.setVisibility(View.VISIBLE);
				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
				rlMore.setVisibility(View.GONE);
				// Entering edit mode loads the overlay's stored text into edttext, so that imgok,
				// colour and font taps rebuild that overlay instead of making a new one.
				isEdit = true;

				PhotoView imageView = getPhotoView(btnedit.getTag().toString());

				edttext.setText(imageView.getStrText());

			}
		});

		// ===========================Sticker controll
		rlstickercontrol = (RelativeLayout) findViewById(R.id.rlstickercontrol);

		rladjust = new RelativeLayout(this);
	
		rlsave = (RelativeLayout) findViewById(R.id.rlsave);
		// The canvas is square, centred horizontally, and pushed down so that it sits in the space
		// left after 110dp of bars, plus 25dp. For example, with a 1920-pixel screen height,
		// density 3 and a 1080 canvas: (1920 - 330 - 1080) / 2 + 75 = 330 pixels.
		RelativeLayout.LayoutParams canvasParams = new RelativeLayout.LayoutParams(Utils.width, Utils.height);
		canvasParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		canvasParams.setMargins(0, (dm.heightPixels - Utils.convertDpToPixel(110, EditorActivity.this) - Utils.height) / 2 + Utils.convertDpToPixel(25, EditorActivity.this), 0, 0);
		rlsave.setLayoutParams(canvasParams);

		// Add listener
		rlsave.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				rlcontrol.setVisibility(View.GONE);
				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
				rlMore.setVisibility(View.GONE);
				rltext.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edttext.getWindowToken(), 0);
			}
		});

		// imgframe is the first child of rlsave, so every overlay added later draws above the
		// frame. Its 0.6 alpha (153 of 255) lets the photo background show through.
		imgframe = new ImageView(this);
		RelativeLayout.LayoutParams lframe = new RelativeLayout.LayoutParams(Utils.width, Utils.height);
		imgframe.setLayoutParams(lframe);
		imgframe.setScaleType(ScaleType.FIT_XY);
		rlsave.addView(imgframe);

		try{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			imgframe.setAlpha(0.6f);
		} else {
			imgframe.setAlpha(153);
		}
		}catch (Exception e){

		}

		// Add event control
		rlcontrol = (RelativeLayout) findViewById(R.id.rlcontrol);
		rlcontrol.bringToFront();
		tvthongbao = (TextView) findViewById(R.id.tvthongbao);
		rlcontrol.setVisibility(View.GONE);

		// Giving the panel a click listener makes it consume taps, so touches on its empty area do
		// not reach the canvas behind it and close everything.
		rlcontrol.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				rlcontrol.setVisibility(View.VISIBLE);
			}
		});
		
		gridviewdeco = (HorizontalListView) findViewById(R.id.rootlayout);
		gridviewdeco.bringToFront();
		
		// The meaning of a strip position depends on kindeffect. For frames and stickers the asset
		// path is read from itemListSticker. For effects the position itself indexes listEffects,
		// so the N-th effect thumbnail must match the N-th FilterKind.
		gridviewdeco.setOnItemClickListener(new OnItemClickListener()

		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				if (kindeffect.equals("frames")) {	
					currentFrame=position;
					// The frame strip's positions line up with itemListFrame because LoadFrames
					// and LoadFrameList list the same folder with the same "thumb_" filter. That is
					// why currentFrame can take the strip position and the arrow buttons can
					// continue from it.
					ApplyFrame(itemListSticker.get(position));
				} 
				else if (kindeffect.equals("sticker1")||kindeffect.equals("sticker2")||kindeffect.equals("sticker3")) {
					ApplySticker(itemListSticker.get(position));
				}
				else if (kindeffect.equals("draw")) {
					rlcontrol.setVisibility(View.GONE);
					btnDelete.setVisibility(View.VISIBLE);
					// Each pick adds another full-canvas DrawingView on top of the earlier ones.
					// btnDelete becomes visible so that all of them can be removed together.
					ApplyDraw(itemListSticker.get(position));
				}
				else if (kindeffect.equals("effect")) {	
					ApplyEffects(position);
				} 
				

			}
		});
		
		// GPUImage
		mGPUImage = new GPUImage(this);


		RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);

		// Applies the Sweetness typeface to every text view under the root layout.
		tf = Typeface.createFromAsset(getAssets(), "font/Sweetness.ttf");
		Utils.overrideFonts(EditorActivity.this, rlmainroot, tf);

		// setColor and setColorSticker depend on colorList and on the views looked up above.
		// LoadFrameList fills itemListFrame, which addPhoto indexes at 0, and it also switches
		// kindeffect to "frames".
		setColor();
		setFont();
		setColorSticker();
		LoadFrameList();

		// At startup bmOriginal is null, so callShowDialog opens the photo source dialog straight
		// away.
		initAds();
		//load photo default
		callShowDialog();

	}
	//  Start for load photo
	public void showDialogClick()
	{
		// Builds a new source dialog only when none is showing, so repeated taps do not stack
		// dialogs. Item 0 of R.array.select_photo launches the camera; any other item opens the
		// gallery picker.
		if (alert == null|| !alert.isShowing()) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(EditorActivity.this);
			builder.setTitle(R.string.pick_a_photo);
			builder.setItems(R.array.select_photo, new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int item)
				{
					if (item == 0)
					{
						doTakePhotoAction();
					}
					else
					{
						doPickPhotoAction();
					}
				}
			});
			alert = builder.create();
			alert.show();
			
		}
	}

	/**
	 * Asks the camera to write into the scratch photo path under request code 1. If external
	 * storage is not mounted, InternalStorageContentProvider.CONTENT_URI is used as the output
	 * instead. If no camera app exists, the exception is swallowed and nothing happens.
	 */
	private void doTakePhotoAction()
	{
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try
		{
			String state = Environment.getExternalStorageState();
			Uri imageCaptureUri;
			if (Environment.MEDIA_MOUNTED.equals(state))
			{
				imageCaptureUri = Uri.fromFile(new File(Utils.mOriginalPhotoPath));
			}
			else
			{
				imageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}

			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 1);
		}
		catch (ActivityNotFoundException e)
		{

		}
	}

	/**
	 * Request code 2 returns a content URI. onActivityResult copies it into the scratch file
	 * before cropping.
	 */
	private void doPickPhotoAction()
	{
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	/**
	 * Routes results by request code. Non-OK results stop here except for code 4, the share
	 * chooser. Camera (1) and gallery (2) both lead to the crop screen, and crop (3) leads to
	 * addPhoto.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK && requestCode != 4)
		{
			return;
		}

		switch (requestCode)
		{
			// The camera has already written to the scratch path, so cropping starts directly.
			case 1:
				startCropImage();
				break;
			case 2:
				try
				{
					// The picked image is copied into the scratch file so the crop screen reads
					// the same path the camera writes to. A failure here skips the crop with a
					// toast.
					try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
							FileOutputStream fileOutputStream = new FileOutputStream(new File(Utils.mOriginalPhotoPath)))
					{
						copyStream(inputStream, fileOutputStream);
					}

					startCropImage();
				}
				catch (Exception e)
				{
					Toast.makeText(getApplicationContext(), "Couldn't add this photo, please select other photo.", Toast.LENGTH_LONG).show();
				}

				break;
			// Reaching this point means the crop screen returned RESULT_OK, and the cropped photo
			// is loaded from the scratch path.
			case 3:
				addPhoto();
				break;
		}
	}

	/**
	 * Passes the scratch path as "image-path". After result code 3, addPhoto reloads from that
	 * same path.
	 */
	private void startCropImage()
	{
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("image-path", Utils.mOriginalPhotoPath);
		startActivityForResult(intent, 3);
	}

	/**
	 * Loads the photo at canvas size, gives it to GPUImage for effects and shows it as the canvas
	 * background. The first frame is applied only on the first photo; later photos keep whichever
	 * frame is current.
	 */
	private void addPhoto()
	{
		if (alert != null&&alert.isShowing()) 
			alert.dismiss();
		
		// BitmapLoader.load receives the canvas width and height as its size bounds.
		bmOriginal =BitmapLoader.load(this, new int[] { Utils.width, Utils.height }, Utils.mOriginalPhotoPath);
		mGPUImage.setImage(bmOriginal);

		rlsave.setBackgroundDrawable(new BitmapDrawable(bmOriginal));
		
		if (currentFrame==-1)
		{
			currentFrame=0;
			ApplyFrame(itemListFrame.get(currentFrame));
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. It does not close either stream; the caller's
	 * try-with-resources does that.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException
	{
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1)
		{
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * This fills the shared strip list with the frame thumbnails in the same order as LoadFrameList.
	 * Any change to the filter must be made in both.
	 */
	private void LoadFrames()
	{
		// The list is cleared before the new adapter is attached. The adapter's add writes into
		// this same shared list, so stale entries would otherwise shift every position.
		itemListSticker.clear();
		kindeffect = "frames";
		AssetManager am = getAssets();
		String[] listFile = null;
		try
		{
			listFile = am.list("frames");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (listFile != null)
		{
			ImageAdapterFrame myImageAdapter = new ImageAdapterFrame(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile)
			{
				// The match uses contains, not startsWith, so any name holding "thumb_" is listed.
				// ApplyFrame then derives the full frame's asset name from it.
				if (file.contains("thumb_"))
					myImageAdapter.add("frames/" + file);
			}

		}
	}
	
	/**
	 * Builds the frame list once for the arrow buttons and for addPhoto, using the same folder and
	 * filter as LoadFrames. If listing fails, the exception is ignored and the list stays empty.
	 */
	private void LoadFrameList()
	{
		itemListFrame.clear();
		kindeffect = "frames";

		AssetManager am = getAssets();
		String[] listFile = null;
		try
		{
			listFile = am.list("frames");
		}
		catch (IOException e)
		{
	
		}

		if (listFile != null)
		{		
			for (String file : listFile)
			{
				if (file.contains("thumb_"))
					itemListFrame.add("frames/" + file);
			}
		}
	}
	
	/**
	 * Unlike frames, every file in sticker1 is listed without a filter. Each path is later opened
	 * as a full asset by ApplySticker.
	 */
	private void LoadCuteSticker()
	{
		itemListSticker.clear();
		kindeffect = "sticker1";

		AssetManager am = getAssets();
		String[] listFile = null;
		try
		{
			listFile = am.list("sticker1");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile)
			{ 
				 myImageAdapter.add("sticker1/" + file);
			}

		}
	}

	/**
	 * Lists the effect thumbnails for the circle adapter. Only their count and order matter on
	 * click, because ApplyEffects uses the position, not the path.
	 */
	private void LoadEffect()
	{
		itemListSticker.clear();
		kindeffect = "effect";

		AssetManager am = getAssets();
		String[] listFile = null;
		try
		{
			listFile = am.list("effect");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (listFile != null)
		{
			ImageAdapterEffect myImageAdapter = new ImageAdapterEffect(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile)
			{ 
				 myImageAdapter.add("effect/" + file);
			}

		}
	}
	
	/**
	 * Lists the draw assets. ApplyDraw later strips the folder and ".png" from a picked path to
	 * get the name passed to DrawingView.
	 */
	private void LoadDraw()
	{
		itemListSticker.clear();
		kindeffect = "draw";

		AssetManager am = getAssets();
		String[] listFile = null;
		try
		{
			listFile = am.list("draw");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (listFile != null)
		{
			ImageAdapterDraw myImageAdapter = new ImageAdapterDraw(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile)
			{ 
				 myImageAdapter.add("draw/" + file);
			}
		}
	}
	
	/**
	 * Sample text set 1 is the sticker2 folder in sticker2 mode, so its picks go through
	 * ApplySticker.
	 */
	private void LoadTextSample1()
	{
		itemListSticker.clear();
		kindeffect = "sticker2";

		AssetManager am = getAssets();
		String[] listFile = null;
		try
		{
			listFile = am.list("sticker2");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);

			for (String file : listFile)
			{
				myImageAdapter.add("sticker2/" + file);
			}
		}
	}
	
	/**
	 * Sample text set 2 is the sticker3 folder in sticker3 mode, handled the same way as set 1.
	 */
	private void LoadTextSample2()
	{
		itemListSticker.clear();
		kindeffect = "sticker3";

		AssetManager am = getAssets();
		String[] listFile = null;
		try
		{
			listFile = am.list("sticker3");
		}
		catch (IOException e)
		{

				e.printStackTrace();
		}

		if (listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);

			for (String file : listFile)
			{
				myImageAdapter.add("sticker3/" + file);
			}
		}
	}

	

	/**
	 * Loads the full frame for a thumbnail path, scales it to the canvas and shows it with the hue
	 * reset. Both the strip and the arrow buttons call this with a thumbnail path.
	 */
	public void ApplyFrame(String strName)
	{
		try
		{
			Options options = new Options();

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				try
				{
					// On older platforms this tries to set inNativeAlloc through reflection. Any
					// failure is ignored and decoding goes ahead normally.
					options.getClass().getField("inNativeAlloc").setBoolean(options, true);
				} 
				catch (Exception e)
				{

				}
			}

			// Turning off density scaling decodes the asset at its stored pixel size before the
			// explicit resize below.
			options.inScaled = false;
			// Maps a thumbnail to its full frame. For example, "frames/thumb_rose.jpg" becomes
			// "frames/rose.png".
			String framePath = strName.replace("thumb_", "").replace(".jpg", ".png");
			AssetManager assetManager = getApplicationContext().getAssets();
			InputStream istr;
			try
			{
				istr = assetManager.open(framePath);
				// If the asset cannot be opened, bmFrame keeps the previous frame, and that frame
				// is shown again below.
				bmFrame = BitmapFactory.decodeStream(istr, null, options);

				// Resizes to exactly the canvas width and height, so a 1200x1200 frame on a 1080
				// canvas becomes 1080x1080.
				bmFrame = BitmapProcessing.resizeBitmap(bmFrame, Utils.width,  Utils.height);

				istr.close();
			}
			catch (IOException | OutOfMemoryError ignored)
			{
			}

			// Each newly applied frame starts at neutral hue. setProgress is not a user change, so
			// the colour filter is cleared explicitly on the next line.
			sbhue.setProgress(180);
			imgframe.setImageBitmap(bmFrame);

			imgframe.setColorFilter(ColorFilterGenerator.adjustColor(0, 0, 0, 0));

		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "Couldn't add this frame, please select other frame.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Adds a sticker from an asset path as a new PhotoView on the canvas. If decoding fails, btmp
	 * stays null and the size calculation throws before addView, so only the toast appears.
	 */
	public void ApplySticker(String strName)
	{
		try
		{
			Options options = new Options();

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				try
				{
					options.getClass().getField("inNativeAlloc").setBoolean(options, true);
				} catch (Exception e)
				{

				}
			}

			options.inScaled = false;
			Bitmap btmp = null;
			AssetManager assetManager = getApplicationContext().getAssets();
			InputStream istr;
			try
			{
				istr = assetManager.open(strName);
				btmp = BitmapFactory.decodeStream(istr, null, options);

				istr.close();
			}
			catch (IOException | OutOfMemoryError ignored)
			{
			}
			PhotoView imageView = (PhotoView) ComponentFactory.create(0, EditorActivity.this);
			imageView.setListener(EditorActivity.this, rlcontrol, rltext, rlMore, rlstickercontrol, ivBoder, hsvsticker, btnedit);
			imageView.setImage(btmp);
			// The sticker width is fixed at widthIcon and the height follows the aspect ratio.
			// With widthIcon 540, a 300x200 asset becomes 540 by 540*200/300 = 360.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon, widthIcon * btmp.getHeight() / btmp.getWidth());
			imageView.setLayoutParams(params);
			imageView.setXY(50, 150);

			rlsave.addView(imageView);
			listImage.add(imageView);
			// The tag is the asset path. setColorSticker reopens the asset from this tag to
			// recolour the original pixels.
			imageView.setTag(strName);
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "Couldn't add this sticker, please select other sticker.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Adds a full-canvas DrawingView on top. For example, "draw/blue.png" yields the name "blue",
	 * which is passed to onCanvasInitialization.
	 */
	public void ApplyDraw(String strName)
	{
		try
		{	
			DrawingView imageView=new DrawingView(this);
			imageView.onCanvasInitialization(strName.replace(".png", "").replace("draw/", ""));
			
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			rlsave.addView(imageView, lp );
			
			// Every drawing layer shares the tag "drawline". DeleteDrawings finds them by type
			// rather than by tag.
			imageView.setTag("drawline");
			listImage.add(imageView);
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "Couldn't add this color, please select other color.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Removes every DrawingView from the canvas and from listImage. The loop runs backwards, so
	 * each removal shifts only indices that have already been visited.
	 */
	private void DeleteDrawings()
	{
		if (listImage.size() > 0)
		{
			for (int i = listImage.size() - 1; i > -1; i--) 
			{
				try
				{		
					if (listImage.get(i) instanceof DrawingView)
					{			
						rlsave.removeView(listImage.get(i));
						listImage.remove(listImage.get(i));
					}
				}
				catch (Exception e)
				{
	
				}
			}
		
		}
	}

	/**
	 * Snapshots rlsave through its drawing cache into a JPEG at quality 100 in the save folder and
	 * registers it with the media store. It returns the full path, or "" if any step throws. The
	 * cache is turned off in finally so that later snapshots are taken fresh.
	 */
	@SuppressLint("SimpleDateFormat")
	public String saveImage()
	{

		rlsave.setDrawingCacheEnabled(true);
		rlsave.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		Bitmap bm = rlsave.getDrawingCache();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		String currentDateandTime = sdf.format(new Date());
		
		String currentSeconds = String.valueOf(System.currentTimeMillis());
		// The file name is the date as yyyyMMdd followed by the epoch milliseconds, plus ".jpg".
		// The milliseconds keep names distinct within a day.
		String filename = currentDateandTime + currentSeconds + ".jpg";
		File root = new File(Utils.targetPath);


		if (!root.exists()) {
			root.mkdirs();
		}

		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			File f = new File(root.getAbsolutePath() + File.separator
					+ filename);
			f.createNewFile();
			try (FileOutputStream fo = new FileOutputStream(f)) {
				fo.write(bytes.toByteArray());
				fo.flush();
			}
			// A failure to register with the gallery is ignored, so the file still counts as
			// saved.
			try {
				addImageGallery(root.getAbsolutePath() + File.separator
						+ filename);
			} catch (Exception e) {
			}
			return root.getAbsolutePath() + File.separator + filename;
		} catch (Exception e) {
			return "";
		} finally {
			rlsave.setDrawingCacheEnabled(false);

		}
	}

	/**
	 * Inserts a media store row with the file path in the DATA column and the MIME type
	 * image/jpeg, so gallery apps can list the file.
	 */
	private void addImageGallery(String url) {
		ContentValues values = new ContentValues();

		values.put(MediaStore.MediaColumns.DATA, url);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

	}

	/**
	 * Produces the same snapshot as saveImage but writes it over the scratch photo path. It
	 * returns that path, or "" on failure.
	 */
	@SuppressLint("SimpleDateFormat")
	public String saveImageTmp()
	{

		rlsave.setDrawingCacheEnabled(true);
		rlsave.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		Bitmap bm = rlsave.getDrawingCache();

		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			File f = new File(Utils.mOriginalPhotoPath);
			f.createNewFile();
			try (FileOutputStream fo = new FileOutputStream(f))
			{
				fo.write(bytes.toByteArray());
				fo.flush();
			}
			return Utils.mOriginalPhotoPath;
		}
		catch (Exception e)
		{
			return "";
		}
		finally
		{
			rlsave.setDrawingCacheEnabled(false);
		}
	}

	/**
	 * Opens the photo source dialog only while no photo has been loaded.
	 */
	public void callShowDialog()
	{
		if (bmOriginal == null)
		{
			showDialogClick();
		}
	}

	/**
	 * Drops listImage entries whose tag equals the given one. A view with no tag throws inside the
	 * try and is skipped. The view itself stays in rlsave.
	 */
	public void removeList(String tag)
	{
		for (int i = 0; i < listImage.size(); i++)
		{
			try
			{
				if (listImage.get(i).getTag().equals(tag))
					listImage.remove(i);
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * Copies R.array.color_array in order. Each entry must be a string that Color.parseColor
	 * accepts, such as "#ff0000".
	 */
	public void loadListColors()
	{
		colorList = new ArrayList<String>();
		String[] colorName = getResources().getStringArray(R.array.color_array);

		for (int i = 0; i < colorName.length; i++)
		{	
				colorList.add(colorName[i]);
		}
	}
	
	
	/**
	 * Builds 40dp swatches that recolour the selected sticker. Each tap reloads the sticker's
	 * asset from its tag, so the tint is applied to the original pixels rather than stacked on an
	 * earlier tint. With nothing selected, getStickerText returns null, the following call throws,
	 * and the catch swallows it.
	 */
	private void setColorSticker()
	{

		int fsz = Utils.convertDpToPixel(40, EditorActivity.this);

		for (final String color : colorList)
		{
			try
			{
				System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc();
			}
			catch (Exception e)
			{
			}

			ImageView swatch = new ImageView(EditorActivity.this);
			// The colour is parsed once per swatch and captured for its click handler.
			final int colorParse = Color.parseColor(color);
			swatch.setBackgroundColor(colorParse);
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(fsz, fsz);
			lp.setMargins(5, 0, 10, 5);
			llsticker.addView(swatch, lp);
			swatch.setTag(color);
			swatch.setPadding(5, 0, 10, 5);

			swatch.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					try
					{	
						PhotoView imageView = getStickerText();

						Options options = new Options();

						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
						{
							try
							{
								options.getClass().getField("inNativeAlloc").setBoolean(options, true);
							} catch (Exception e)
							{

							}
						}

						options.inScaled = false;
						Bitmap btmp = null;
						AssetManager assetManager = getApplicationContext().getAssets();
						InputStream istr;
						try
						{
							istr = assetManager.open(imageView.getTag().toString());
							btmp = BitmapFactory.decodeStream(istr, null, options);

							istr.close();
						}
						catch (IOException | OutOfMemoryError ignored)
						{
						}
						
						btmp = Utils.changeBitmapColor(btmp, colorParse);
						
						imageView.setImage(btmp);

					}
					catch (Exception e)
					{
					}
				}
			});

		}
	}
	
	/**
	 * Returns the first overlay in listImage that holds a child view, meaning the selected one, or
	 * null. Entries that are not PhotoViews fail the cast inside the try and are skipped.
	 */
	public PhotoView getStickerText()
	{
		PhotoView pv = null;
		for (int i = 0; i < listImage.size(); i++)
		{

			try
			{
				if (((PhotoView) listImage.get(i)).getChildCount() != 0)
				{
					pv = (PhotoView) listImage.get(i);
					break;
				}
			}
			catch (Exception e)
			{

			}
		}

		return pv;
	}
	
	/**
	 * Builds 50dp swatches for the text panel. In edit mode a tap rebuilds the selected text with
	 * the new colour and its stored font. Otherwise it creates a new text overlay in that colour
	 * with the Sweetness font. An empty trimmed text deletes the edited overlay or does nothing.
	 * Any failure shows a toast.
	 */
	private void setColor()
	{

		int fsz = Utils.convertDpToPixel(50, EditorActivity.this);

		for (final String color : colorList)
		{
			try
			{
				System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc();
			}
			catch (Exception e)
			{
			}

			final ImageView swatch = new ImageView(EditorActivity.this);
			swatch.setBackgroundColor(Color.parseColor(color));
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(fsz, fsz);
			lp.setMargins(5, 0, 10, 5);
			llcolor.addView(swatch, lp);
			swatch.setTag(color);
			swatch.setPadding(5, 0, 10, 5);

			swatch.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					try
					{
						String kindcolor = swatch.getTag().toString();
						String textContent = edttext.getText().toString().trim();

						if (isEdit)
						{
							if (textContent.isEmpty())
							{
								removeList(btnedit.getTag().toString());
								Utils.recycleImagesFromView(rlsave, btnedit.getTag().toString());
							}
							else
							{
								PhotoView imageView = getPhotoView(btnedit.getTag().toString());

								removeList(btnedit.getTag().toString());

								// Keeps the overlay's stored font and stores the new colour, so a
								// later font change keeps this colour.
								Typeface tf = Typeface.createFromAsset(getAssets(), imageView.getStrFont());

								Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(kindcolor), tf);
								if (btmp.getWidth() > widthIcon * 2)
								{
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
									imageView.setLayoutParams(params);

								}
								else
								{
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
									imageView.setLayoutParams(params);
								}

								imageView.setImage(btmp);
								listImage.add(imageView);
								imageView.setStrText(textContent);
								imageView.setStrColor(kindcolor);

								RemoveBoder();
							}
						}
						else
						{
							if (!textContent.isEmpty())
							{
								PhotoView imageView;
								Bitmap btmp;
								Typeface tf = Typeface.createFromAsset(getAssets(), "font/Sweetness.ttf");

								btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(kindcolor), tf);

								imageView = (PhotoView) ComponentFactory.create(0, EditorActivity.this);
								imageView.setListener(EditorActivity.this, rlcontrol, rltext, rlMore, rlstickercontrol, ivBoder, hsvsticker, btnedit);

								if (btmp.getWidth() > widthIcon * 2)
								{
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
									imageView.setLayoutParams(params);

								}
								else
								{
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
									imageView.setLayoutParams(params);
								}

								imageView.setXY(50, 50);
								imageView.setStrText(textContent);
								imageView.setStrColor(kindcolor);
								imageView.setStrFont("font/Sweetness.ttf");

								Random r = new Random();
								int itag = r.nextInt(100000);
								imageView.setTag("text_" + itag);

								imageView.setImage(btmp);
								rlsave.addView(imageView);
								listImage.add(imageView);

								RemoveBoder();
							}
						}
					}
					catch (Exception e)
					{
						Toast.makeText(getApplicationContext(), "Your device don't support this color", Toast.LENGTH_SHORT).show();
					}
				}
			});

		}

	}

	/**
	 * Adds one sample "text" label per asset in the font folder, each drawn in its own typeface,
	 * and tags it with "font/" plus the file name. A tap applies that typeface in the same way
	 * setColor applies a colour. Editing keeps the stored colour, and new text starts white.
	 */
	private void setFont()
	{

		AssetManager am = getAssets();
		String[] listFile = null;
		try
		{
			listFile = am.list("font");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (listFile != null)
		{
			for (final String file : listFile)
			{
				try
				{
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
				}
				catch (Exception e)
				{
				}
				LayoutInflater inflater = LayoutInflater.from(llfont.getContext());
				final View view = inflater.inflate(R.layout.textitem, null);
				final TextView tView = (TextView) view.findViewById(R.id.text);
				Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + file);
				tView.setTypeface(tf);
				tView.setTextColor(Color.parseColor("#ffffff"));
				tView.setTextSize(50);
				tView.setText("text");

				// The inflated row has the TextView nested inside it. The TextView is taken out of
				// that parent so it can be added to llfont directly.
				ViewGroup parent = (ViewGroup) tView.getParent();

				if (parent != null)
					parent.removeView(tView);

				tView.setPadding(20, 0, 20, 0);
				tView.setTag("font/"+file);
				llfont.addView(tView);

				tView.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						try
						{
							String kindfont = tView.getTag().toString();
							String textContent = edttext.getText().toString().trim();

							if (isEdit)
							{
								if (textContent.isEmpty())
								{
									removeList(btnedit.getTag().toString());
									Utils.recycleImagesFromView(rlsave, btnedit.getTag().toString());
								}
								else
								{
									PhotoView imageView = getPhotoView(btnedit.getTag().toString());

									removeList(btnedit.getTag().toString());

									Typeface tf = Typeface.createFromAsset(getAssets(), kindfont);

									// Edit mode keeps the overlay's stored colour and stores the
									// new font, so a later colour change keeps this font.
									Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(imageView.getStrColor()), tf);
									if (btmp.getWidth() > widthIcon * 2)
									{
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
										imageView.setLayoutParams(params);

									}
									else
									{
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
										imageView.setLayoutParams(params);
									}

									imageView.setImage(btmp);
									listImage.add(imageView);
									imageView.setStrText(textContent);
									imageView.setStrFont(kindfont);

									RemoveBoder();
								}
							}
							else
							{
								if (!textContent.isEmpty())
								{

									Typeface tf = Typeface.createFromAsset(getAssets(), kindfont);

									Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor("#ffffff"), tf);

									PhotoView imageView = (PhotoView) ComponentFactory.create(0, EditorActivity.this);
									imageView.setListener(EditorActivity.this, rlcontrol, rltext, rlMore, rlstickercontrol, ivBoder, hsvsticker, btnedit);

									if (btmp.getWidth() > widthIcon * 2)
									{
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
										imageView.setLayoutParams(params);

									}
									else
									{
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
										imageView.setLayoutParams(params);
									}

									imageView.setXY(50, 50);
									imageView.setStrText(textContent);
									imageView.setStrColor("#ffffff");
									imageView.setStrFont(kindfont);

									Random r = new Random();
									int itag = r.nextInt(100000);
									imageView.setTag("text_" + itag);

									imageView.setImage(btmp);
									rlsave.addView(imageView);
									listImage.add(imageView);

									RemoveBoder();
								}
							}

						}
						catch (Exception e)
						{
							Toast.makeText(getApplicationContext(), "Your device don't support this font", Toast.LENGTH_SHORT).show();
						}

					}
				});
			}

		}
	}

	/**
	 * Returns the first listImage entry whose tag equals the given one, cast to PhotoView, or null
	 * if none matches. Entries with no tag throw inside the try and are skipped.
	 */
	public PhotoView getPhotoView(String tag)
	{
		PhotoView pv = null;
		for (int i = 0; i < listImage.size(); i++)
		{
			try
			{
				if (listImage.get(i).getTag().equals(tag))
				{
					pv = (PhotoView) listImage.get(i);
					break;
				}
			}
			catch (Exception e)
			{

			}
		}

		return pv;
	}

	
	/**
	 * Loads the banner ad into the layout's AdView. Any exception is ignored so that the editor
	 * still opens.
	 */
	private void bannerAds()
	{
		try
		{
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			// Call the Ad Mob service and start showing ads
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Requests an interstitial and shows it from onAdLoaded as soon as it arrives. A load failure
	 * is ignored.
	 */
	public void initAds()
	{
		try
		{
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener()
			{

				@Override
				public void onAdLoaded()
				{
					displayInterstitial();
				}

				@Override
				public void onAdFailedToLoad(int errorCode)
				{

				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the interstitial only once it has loaded.
	 */
	public void displayInterstitial()
	{
		if (interstitial.isLoaded())
		{
			interstitial.show();
		}
	}

	/**
	 * Shows a non-cancelable loading dialog, then does the real save in onPostExecute on the main
	 * thread, after doInBackground has returned an empty string. The snapshot reads rlsave's
	 * drawing cache, which is view work.
	 */
	class SaveImage extends AsyncTask<Void, Void, String> 
	{
		protected void onPreExecute()
		{

			try 
			{
				// The dialog uses a transparent window with no title, so only the dialog_loading
				// layout is visible.
				progressDialog = new Dialog(EditorActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.dialog_loading);
				progressDialog.show();
				progressDialog.setCancelable(false);
			}
			catch (Exception e) 
			{
			}
		}

		@Override
		protected String doInBackground(Void... dataArr) 
		{
			return "";
		}

		@Override
		protected void onPostExecute(final String result)
		{
			// saveImage runs before the dialog is dismissed, so the dialog covers the screen while
			// the file is written.
			String savePath = saveImage();
			try
			{
				if (progressDialog != null && progressDialog.isShowing()) 
					progressDialog.dismiss();
			}
			catch (Exception e)
			{			                   
			}

			if (savePath != "") 
			{
				// On success this sets the shared Utils.isSave flag and opens AlbumActivity. On
				// failure it only shows a toast.
				Utils.isSave=true;
				Toast.makeText(getApplicationContext(), "Save successful", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent().setClass(EditorActivity.this, AlbumActivity.class);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Part of PhotoView.OnPhotoListener; modifications need no handling here.
	 */
	@Override
	public void onModifyPhoto(PhotoView view)
	{
		
	}



	/**
	 * Empties every PhotoView child of rlsave, which detaches ivBoder wherever it sits and leaves
	 * no overlay selected. Other children, such as imgframe and DrawingViews, are left alone.
	 */
	public void RemoveBoder()
	{
		for (int i = 0; i < rlsave.getChildCount(); i++)
		{

			try
			{
				 if (rlsave.getChildAt(i) instanceof PhotoView)
				 {			
					 ((PhotoView) (rlsave.getChildAt(i))).removeAllViews();
				 }	 
			}
			catch (Exception e)
			{

			}	
		}
	}

	/**
	 * Marks a PhotoView as selected by adding the shared border. ivBoder can have only one parent,
	 * so RemoveBoder must run before it.
	 */
	public void AddBoder(PhotoView view)
	{

		view.addView(ivBoder);
	}

	/**
	 * Rotates the selected overlay, meaning the first PhotoView child of rlsave that holds a child
	 * view, by passing -10 to RotateView. The loop stops after that one view.
	 */
	public void RotateLeftSticker()
	{

		for (int i = 0; i < rlsave.getChildCount(); i++)
		{
			try
			{
				if (rlsave.getChildAt(i) instanceof PhotoView)
				{
					if (((PhotoView) (rlsave.getChildAt(i))).getChildCount() != 0)
					{
						((PhotoView) (rlsave.getChildAt(i))).RotateView(-10);
						break;

					}
				}
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * Same search as RotateLeftSticker, but passes 10 to rotate the other way.
	 */
	public void RotateRightSticker()
	{
		for (int i = 0; i < rlsave.getChildCount(); i++)
		{

			try
			{
				if (rlsave.getChildAt(i) instanceof PhotoView)
				{
					if (((PhotoView) (rlsave.getChildAt(i))).getChildCount() != 0)
					{
						((PhotoView) (rlsave.getChildAt(i))).RotateView(10);
						break;

					}
				}
			}
			catch (Exception e)
			{

			}
		}

	}

	/**
	 * Grows the selected overlay by passing 0.1f to ZoomView. The first PhotoView that holds the
	 * border is the only one changed.
	 */
	public void ZoomInSticker()
	{
		for (int i = 0; i < rlsave.getChildCount(); i++)
		{

			try
			{
				if (rlsave.getChildAt(i) instanceof PhotoView)
				{
					if (((PhotoView) (rlsave.getChildAt(i))).getChildCount() != 0)
					{
						((PhotoView) (rlsave.getChildAt(i))).ZoomView(0.1f);
						break;

					}
				}
			}
			catch (Exception e)
			{

			}
		}

	}

	/**
	 * Shrinks the selected overlay by passing -0.1f to ZoomView.
	 */
	public void ZoomOutSticker()
	{
		for (int i = 0; i < rlsave.getChildCount(); i++)
		{

			try
			{
				if (rlsave.getChildAt(i) instanceof PhotoView)
				{
					if (((PhotoView) (rlsave.getChildAt(i))).getChildCount() != 0)
					{
						((PhotoView) (rlsave.getChildAt(i))).ZoomView(-0.1f);
						break;

					}
				}
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * Nudges the selected overlay by passing -10 to MoveViewHorizontal.
	 */
	public void MoveLeftSticker()
	{
		for (int i = 0; i < rlsave.getChildCount(); i++)
		{

			try
			{
				if (rlsave.getChildAt(i) instanceof PhotoView)
				{
					if (((PhotoView) (rlsave.getChildAt(i))).getChildCount() != 0)
					{
						((PhotoView) (rlsave.getChildAt(i))).MoveViewHorizontal(-10);
						break;

					}
				}
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * Nudges the selected overlay by passing 10 to MoveViewHorizontal.
	 */
	public void MoveRightSticker()
	{
		for (int i = 0; i < rlsave.getChildCount(); i++)
		{

			try
			{
				if (rlsave.getChildAt(i) instanceof PhotoView)
				{
					if (((PhotoView) (rlsave.getChildAt(i))).getChildCount() != 0)
					{
						((PhotoView) (rlsave.getChildAt(i))).MoveViewHorizontal(10);
						break;

					}
				}
			}
			catch (Exception e)
			{

			}
		}

	}

	/**
	 * Nudges the selected overlay by passing -10 to MoveViewVertical.
	 */
	public void MoveUpSticker()
	{
		for (int i = 0; i < rlsave.getChildCount(); i++)
		{

			try
			{
				if (rlsave.getChildAt(i) instanceof PhotoView)
				{
					if (((PhotoView) (rlsave.getChildAt(i))).getChildCount() != 0)
					{
						((PhotoView) (rlsave.getChildAt(i))).MoveViewVertical(-10);
						break;

					}
				}
			}
			catch (Exception e)
			{

			}
		}

	}

	/**
	 * Nudges the selected overlay by passing 10 to MoveViewVertical.
	 */
	public void MoveDownSticker()
	{
		for (int i = 0; i < rlsave.getChildCount(); i++)
		{

			try
			{
				if (rlsave.getChildAt(i) instanceof PhotoView)
				{
					if (((PhotoView) (rlsave.getChildAt(i))).getChildCount() != 0)
					{
						((PhotoView) (rlsave.getChildAt(i))).MoveViewVertical(10);
						break;

					}
				}
			}
			catch (Exception e)
			{

			}
		}

	}

	/**
	 * Deletes the selected overlay from rlsave and from listImage and hides the sticker controls.
	 * Emptying the view first frees ivBoder so that another overlay can take it.
	 */
	public void DeleteSticker()
	{
		for (int i = 0; i < rlsave.getChildCount(); i++)
		{

			try
			{
				if (rlsave.getChildAt(i) instanceof PhotoView)
				{
					if (((PhotoView) (rlsave.getChildAt(i))).getChildCount() != 0)
					{
						rlstickercontrol.setVisibility(View.GONE);
						
						PhotoView pv=(PhotoView) (rlsave.getChildAt(i));
						
						pv.removeAllViews();
						
						rlsave.removeView(pv);
						
						listImage.remove(pv);
						
						break;

					}
				}
			}
			catch (Exception e)
			{

			}
		}

	}

	/**
	 * The back key asks for confirmation instead of finishing at once, using the same dialog as
	 * btnHome.
	 */
	public void onBackPressed()
	{

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						finish();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						break;
				}
			}
		};
		new AlertDialog.Builder(this).setMessage("Do you want to back to home?")
				.setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
	}

	// GPUIMAGE
	public void ApplyEffects(final int pos ) {
		// Maps a strip position to its FilterKind and renders that filter. An index outside
		// listEffects, or a render failure, shows a toast.
		try {
			switchFilterTo(listEffects.get(pos).getFtype(), EditorActivity.this);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Couln't make photo with this effect, please try again with other effect.",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds 21 entries in a fixed order, indexed by strip position. Index 0 is NONE, 1 to 17 are
	 * the IF filters, and 18 to 20 are vignette, the amatorka lookup and monochrome. Reordering
	 * this list changes which thumbnail applies which filter.
	 */
	public void loadListEffects() {
		listEffects = new ArrayList<FilterKind>();

		for (int i = 0; i < 21; i++) {
			FilterKind fk = new FilterKind();
			if (i == 0) {
				fk.setFtype(FilterType.NONE);
			} else if (i == 1) {
				fk.setFtype(FilterType.I_XPROII);
			} else if (i == 2) {
				fk.setFtype(FilterType.I_AMARO);
			} else if (i == 3) {
				fk.setFtype(FilterType.I_BRANNAN);
			} else if (i == 4) {
				fk.setFtype(FilterType.I_EARLYBIRD);
			} else if (i == 5) {
				fk.setFtype(FilterType.I_HEFE);
			} else if (i == 6) {
				fk.setFtype(FilterType.I_HUDSON);
			} else if (i == 7) {
				fk.setFtype(FilterType.I_INKWELL);
			} else if (i == 8) {
				fk.setFtype(FilterType.I_LOMO);
			} else if (i == 9) {
				fk.setFtype(FilterType.I_LORDKELVIN);
			} else if (i == 10) {
				fk.setFtype(FilterType.I_NASHVILLE);
			} else if (i == 11) {
				fk.setFtype(FilterType.I_RISE);
			} else if (i == 12) {
				fk.setFtype(FilterType.I_SIERRA);
			} else if (i == 13) {
				fk.setFtype(FilterType.I_SUTRO);
			} else if (i == 14) {
				fk.setFtype(FilterType.I_TOASTER);
			} else if (i == 15) {
				fk.setFtype(FilterType.I_VALENCIA);
			} else if (i == 16) {
				fk.setFtype(FilterType.I_WALDEN);
			} else if (i == 17) {
				fk.setFtype(FilterType.I_1977);
			} else if (i == 18) {
				fk.setFtype(FilterType.VIGNETTE);
			} else if (i == 19) {
				fk.setFtype(FilterType.LOOKUP_AMATORKA);
			} else if (i == 20) {
				fk.setFtype(FilterType.MONOCHROME);
			}
			listEffects.add(fk);
		}

	}

	/**
	 * Installs the filter for the given type, then renders it over the bitmap GPUImage holds and
	 * makes the result the canvas background. GPUImage keeps bmOriginal from addPhoto, so each
	 * effect starts from the original photo and does not stack on the previous effect.
	 */
	private void switchFilterTo(FilterType type, Context context) {
			GPUImageFilter mFilter = null;
			switch (type) 
			{
				case NONE:
					mGPUImage.setFilter(new NoneFilter());
					mGPUImage.requestRender();
					break;
				case I_1977:
					mFilter = new IF1977Filter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_AMARO:
					mFilter = new IFAmaroFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_BRANNAN:
					mFilter = new IFBrannanFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_EARLYBIRD:
					mFilter = new IFEarlybirdFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_HEFE:
					mFilter = new IFHefeFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_HUDSON:
					mFilter = new IFHudsonFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_INKWELL:
					mFilter = new IFInkwellFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_LOMO:
					mFilter = new IFLomoFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_LORDKELVIN:
					mFilter = new IFLordKelvinFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_NASHVILLE:
					mFilter = new IFNashvilleFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_RISE:
					mFilter = new IFRiseFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_SIERRA:
					mFilter = new IFSierraFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_SUTRO:
					mFilter = new IFSutroFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_TOASTER:
					mFilter = new IFToasterFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_VALENCIA:
					mFilter = new IFValenciaFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_WALDEN:
					mFilter = new IFWaldenFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case I_XPROII:
					mFilter = new IFXprollFilter(context);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case SEPIA:
					mFilter = new GPUImageSepiaToneFilter();
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case VIGNETTE:
					// Centres the vignette, with black as its colour, starting at 0.3 and ending
					// at 0.75 of the distance from the centre.
					PointF centerPoint = new PointF();
					centerPoint.x = 0.5f;
					centerPoint.y = 0.5f;
					mFilter = new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case LOOKUP_AMATORKA:
					GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
					// The lookup filter maps each colour through the lookup_amatorka image, which
					// is decoded from resources on every selection.
					amatorka.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
					mFilter = amatorka;
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case MONOCHROME:
					// Full intensity (1.0) toward the RGBA colour (0.6, 0.45, 0.3, 1.0).
					mFilter = new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case EDGE:
					mFilter = new GPUImageSobelEdgeDetectionFilter();
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case GRAYSCALE:
					mFilter = new GPUImageGrayscaleFilter();
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case SHARPEN:
					mFilter = new GPUImageSharpenFilter();
					((GPUImageSharpenFilter) mFilter).setSharpness(4.0f);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case EMBOSS:
					mFilter = new GPUImageEmbossFilter();
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case INVERT:
					mFilter = new GPUImageColorInvertFilter();
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				case SATURATION:
					mFilter = new GPUImageSaturationFilter(0.3f);
					mGPUImage.setFilter(mFilter);
					mGPUImage.requestRender();
					break;
				// A type without a case keeps the previous filter, and the line below re-renders
				// it.
				default:
					break;
			}
			// Rendering to a bitmap replaces the canvas background. The frame and the overlays are
			// separate views and stay unchanged.
			rlsave.setBackgroundDrawable(new BitmapDrawable(mGPUImage.getBitmapWithFilterApplied()));
	}

	/**
	 * Frame strip adapter. It stores nothing of its own: add and getCount go through the outer
	 * itemListSticker. getView inflates a fresh square cell for each call without reusing
	 * convertView and decodes the thumbnail bounded to heightIcon square.
	 */
	public class ImageAdapterFrame extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;

		Context mContext;

		public ImageAdapterFrame(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemListSticker.add(path);
		}

		public int getCount() {
			return itemListSticker.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, final ViewGroup parent) {

			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitemsquare, null);

			ImageView imageView = (ImageView) retval.findViewById(R.id.image);
			Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] { heightIcon, heightIcon }, itemListSticker.get(position));
			imageView.setImageBitmap(bm);
			return retval;
		}
	}
	
	/**
	 * Adapter for sticker1, sticker2 and sticker3. It shares itemListSticker and the square cell
	 * layout with ImageAdapterFrame.
	 */
	public class ImageAdapterSticker extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;

		Context mContext;

		public ImageAdapterSticker(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemListSticker.add(path);
		}

		public int getCount() {
			return itemListSticker.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, final ViewGroup parent) {

			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitemsquare, null);
		
				ImageView imageView = (ImageView) retval.findViewById(R.id.image);
				Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] { heightIcon, heightIcon }, itemListSticker.get(position));
				imageView.setImageBitmap(bm);
			return retval;
		}
	}
	
	/**
	 * Draw strip adapter with the same shared list and square cells as the frame adapter.
	 */
	public class ImageAdapterDraw extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;

		Context mContext;

		public ImageAdapterDraw(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemListSticker.add(path);
		}

		public int getCount() {
			return itemListSticker.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, final ViewGroup parent) {

			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitemsquare, null);
		
				ImageView imageView = (ImageView) retval.findViewById(R.id.image);
				Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] { heightIcon, heightIcon }, itemListSticker.get(position));
				imageView.setImageBitmap(bm);
	
			return retval;
		}
	}
	
	/**
	 * Effect strip adapter. It differs from the others only in inflating viewitemcircle and
	 * casting its image to CircleImageView.
	 */
	public class ImageAdapterEffect extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;

		Context mContext;

		public ImageAdapterEffect(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemListSticker.add(path);
		}

		public int getCount() {
			return itemListSticker.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, final ViewGroup parent) {

			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitemcircle, null);
		
				CircleImageView imageView = (CircleImageView) retval.findViewById(R.id.image);
				Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] { heightIcon, heightIcon }, itemListSticker.get(position));
				imageView.setImageBitmap(bm);
	
			return retval;
		}
	}
		
}
