/*
 * Exercises EditorActivity and its companion screens under Robolectric through the clicks and
 * strip taps a user would make, then checks view state, shadows, toasts, dialogs and files.
 * Helpers start the editor with OpenGL ES 2.0 reported, write solid-colour JPEGs, and deliver a
 * photo by calling onActivityResult the way the crop screen's return would. The canvas is the
 * rlsave layout with the frame at child 0, and the strip is the rootlayout list shared by frames,
 * effects, stickers and drawing colours. Paths come from Utils statics read after start().
 */
package com.brasaza.typographyflyer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.brasaza.typographyflyer.bitmap.ColorFilterGenerator;
import com.brasaza.typographyflyer.filter.IFAmaroFilter;
import com.brasaza.typographyflyer.filter.NoneFilter;
import com.brasaza.typographyflyer.touch.PhotoView;
import com.devsmart.android.ui.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest
{
	static EditorActivity start()
	{
		// GPUImage checks the device for OpenGL ES 2.0, so the shadow ActivityManager reports it
		// before the editor is built; 0x20000 is that version in reqGlEsVersion's encoding, major
		// in the high 16 bits.
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), EditorActivity.class);
		// setup() takes the activity through create, start, resume and visible, so its views and
		// the start-up picker exist on return.
		return Robolectric.buildActivity(EditorActivity.class, launch).setup().get();
	}

	/**
	 * Closes the stream itself, so each call needs its own; quality 95 keeps a solid colour close
	 * enough for assertColor.
	 */
	static void writePhoto(OutputStream out, int width, int height, int color) throws Exception
	{
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
	}

	/** A photo as the crop screen hands it back: the first one applies frame 0. */
	static void addPhoto(EditorActivity activity) throws Exception
	{
		writePhoto(new FileOutputStream(Utils.mOriginalPhotoPath), 400, 400, 0xff00ff00);
		// Calling onActivityResult directly with the crop's request code skips picker and cropper;
		// the data is null because the photo is read from mOriginalPhotoPath.
		activity.onActivityResult(3, Activity.RESULT_OK, null);
	}

	static EditorActivity startWithPhoto() throws Exception
	{
		EditorActivity activity = start();
		addPhoto(activity);
		return activity;
	}

	/** A harmless mistake: the button only toasts and opens no panel. */
	static void assertRefused(Activity activity, int button, String toast)
	{
		click(activity, button);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.rlcontrol).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rltext).getVisibility());
	}

	static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
	}

	static RelativeLayout canvas(Activity activity)
	{
		return (RelativeLayout) activity.findViewById(R.id.rlsave);
	}

	static HorizontalListView strip(Activity activity)
	{
		return (HorizontalListView) activity.findViewById(R.id.rootlayout);
	}

	static void tap(Activity activity, int position)
	{
		// performItemClick runs the strip's item listener for that position; the view and id
		// passed are null and 0.
		strip(activity).performItemClick(null, position, 0);
	}

	static <T> List<T> items(Activity activity, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		// Only direct children of the canvas are scanned, kept in child order.
		for (int i = 0; i < canvas(activity).getChildCount(); i++)
			if (type.isInstance(canvas(activity).getChildAt(i)))
				found.add(type.cast(canvas(activity).getChildAt(i)));
		return found;
	}

	static int frameColor(Activity activity)
	{
		// Child 0 of the canvas must be the frame ImageView holding a BitmapDrawable; its pixel at
		// (5, 5) is read.
		return ((BitmapDrawable) ((ImageView) canvas(activity).getChildAt(0)).getDrawable()).getBitmap().getPixel(5, 5);
	}

	static Bitmap background(View view)
	{
		return ((BitmapDrawable) view.getBackground()).getBitmap();
	}

	static float[] matrix(ImageView view)
	{
		// getColorMatrix copies the filter's matrix into cm, whose 20 floats are then compared.
		ColorMatrix cm = new ColorMatrix();
		((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(cm);
		return cm.getArray();
	}

	/** JPEG moves a colour a little. */
	static void assertColor(int expected, int actual)
	{
		// Each of the four bytes is compared on its own with a tolerance of 8: 0xff0000ff against
		// 0xfe0305fa passes.
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(expected >>> shift & 0xff, actual >>> shift & 0xff, 8);
	}

	static void type(Activity activity, String text)
	{
		((EditText) activity.findViewById(R.id.edttext)).setText(text);
	}

	static void button(int which)
	{
		// idleMainLooper runs whatever the click left queued on the main thread, so its effects
		// are in place before the caller asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startShowsCanvasStripsAndPicker()
	{
		EditorActivity activity = start();
		// The canvas is a square, Utils.width on a side.
		assertEquals(Utils.width, canvas(activity).getLayoutParams().width);
		assertEquals(Utils.width, canvas(activity).getLayoutParams().height);
		assertEquals(8, ((LinearLayout) activity.findViewById(R.id.llcolor)).getChildCount());
		assertEquals(8, ((LinearLayout) activity.findViewById(R.id.llsticker)).getChildCount());
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.llfont)).getChildCount());
		assertEquals(Arrays.asList("frames/thumb_blue.jpg", "frames/thumb_gold.jpg", "frames/thumb_rose.jpg"), activity.itemListFrame);
		// The photo source picker opens by itself on start.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(picker.isShowing());
		assertEquals("Pick a photo", shadowOf(picker).getTitle());

		// Rebuilt from its saved state, as after a rotation, the editor comes up again.
		EditorActivity rebuilt = Robolectric.buildActivity(EditorActivity.class, activity.getIntent()).setup().recreate().get();
		assertEquals(Utils.width, canvas(rebuilt).getLayoutParams().height);
		assertEquals(8, ((LinearLayout) rebuilt.findViewById(R.id.llcolor)).getChildCount());
	}

	@Test
	public void galleryPhotoIsCroppedAndBecomesTheBackground() throws Exception
	{
		EditorActivity activity = start();
		// Picker item 1 starts a gallery pick; item 0, used in the next test, starts the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File gallery = new File(activity.getCacheDir(), "gallery.jpg");
		// A 600×400 photo leaves the crop box room to slide, and cropping must shrink it to 400
		// wide.
		writePhoto(new FileOutputStream(gallery), 600, 400, 0xff0000ff);
		// receiveResult returns the started pick to the activity with the file's Uri as data.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));

		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		// The cropper is given mOriginalPhotoPath, so cropping overwrites the editor's working
		// photo.
		assertEquals(Utils.mOriginalPhotoPath, crop.getStringExtra("image-path"));
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		// The box has not moved, so its translation is 0 and the left 400×400 square is kept.
		click(cropper, R.id.btncrop);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		assertEquals(400, BitmapFactory.decodeFile(Utils.mOriginalPhotoPath).getWidth());

		// The crop result sets the canvas background, scaled to Utils.width, and brings in frame
		// 0.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		Bitmap shown = background(canvas(activity));
		assertEquals(Utils.width, shown.getWidth());
		assertColor(0xff0000ff, shown.getPixel(10, 10));
		assertEquals(0xff1e88e5, frameColor(activity));
	}

	@Test
	public void cameraWritesThroughTheProviderWhenStorageIsNotMounted() throws Exception
	{
		EditorActivity activity = start();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent capture = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The capture is told to write into the provider's Uri instead of a file.
		assertEquals(InternalStorageContentProvider.CONTENT_URI, output);
		// Writing through the resolver reaches the provider's openFile, so the photo lands in
		// tempphoto.jpg.
		writePhoto(activity.getContentResolver().openOutputStream(output), 300, 300, 0xffff0000);
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

		Intent crop = shadowOf(activity).getNextStartedActivity();
		// The cropper's path holds the 300×300 captured photo.
		assertEquals(300, BitmapFactory.decodeFile(crop.getStringExtra("image-path")).getWidth());
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		assertColor(0xffff0000, background(canvas(activity)).getPixel(10, 10));
	}

	@Test
	public void framesAreTappedAndSteppedWithWrapping() throws Exception
	{
		EditorActivity activity = startWithPhoto();
		click(activity, R.id.btnLoadframe);
		assertEquals(3, strip(activity).getAdapter().getCount());
		// Stepping wraps at both ends: next from index 2 gives frame 0's colour, back returns to
		// 2, and back again gives 1.
		tap(activity, 2);
		assertEquals(0xffd81b60, frameColor(activity));
		click(activity, R.id.btnnextframe);
		assertEquals(0xff1e88e5, frameColor(activity));
		click(activity, R.id.btnbackframe);
		assertEquals(0xffd81b60, frameColor(activity));
		click(activity, R.id.btnbackframe);
		assertEquals(0xfff9a825, frameColor(activity));
	}

	@Test
	public void hueBarShiftsTheFrameAndResetReturnsIt() throws Exception
	{
		EditorActivity activity = startWithPhoto();
		click(activity, R.id.btnLoadframe);
		ImageView frame = (ImageView) canvas(activity).getChildAt(0);
		float[] identity = new ColorMatrix().getArray();
		// With no adjustment the frame's filter is the identity matrix.
		assertArrayEquals(identity, matrix(frame), 1e-4f);

		SeekBar hue = (SeekBar) activity.findViewById(R.id.sbhue);
		// The bar's centre is 180, so progress 270 means hue 90; the same adjustColor call builds
		// the expected matrix.
		hue.setProgress(270);
		// The listener is called directly with fromUser true, as a drag would report it.
		shadowOf(hue).getOnSeekBarChangeListener().onProgressChanged(hue, 270, true);
		ColorMatrix expected = new ColorMatrix();
		ColorFilterGenerator.adjustColor(0, 0, 0, 90).getColorMatrix(expected);
		assertArrayEquals(expected.getArray(), matrix(frame), 1e-4f);

		// Reset puts the bar back to 180 and the frame back to the identity.
		click(activity, R.id.tvReset);
		assertEquals(180, hue.getProgress());
		assertArrayEquals(identity, matrix(frame), 1e-4f);
		click(activity, R.id.tvClose);
		assertEquals(View.GONE, activity.findViewById(R.id.rlcontrol).getVisibility());
	}

	@Test
	public void effectsNeedAPhotoThenRenderTheTappedFilter() throws Exception
	{
		EditorActivity activity = start();
		assertRefused(activity, R.id.btnEffects, "You must add photo before add effects");
		addPhoto(activity);
		click(activity, R.id.btnEffects);
		// The effects strip holds 21 entries; position 2 applies IFAmaroFilter and position 0
		// NoneFilter.
		assertEquals(21, strip(activity).getAdapter().getCount());
		// mGPUImage and GPUImage's filter field are private, so reflection reads which filter is
		// set.
		GPUImage gpuImage = ReflectionHelpers.getField(activity, "mGPUImage");
		Bitmap before = background(canvas(activity));
		tap(activity, 2);
		assertTrue(ReflectionHelpers.<GPUImageFilter>getField(gpuImage, "filter") instanceof IFAmaroFilter);
		// Rendering a filter installs a new background bitmap rather than drawing into the old
		// one.
		assertNotSame(before, background(canvas(activity)));
		tap(activity, 0);
		assertTrue(ReflectionHelpers.<GPUImageFilter>getField(gpuImage, "filter") instanceof NoneFilter);
	}

	@Test
	public void stickersNeedAFrameThenLandOnTheCanvas() throws Exception
	{
		EditorActivity activity = start();
		assertRefused(activity, R.id.btnLoadFullSticker, "You must add frame before add sticker");
		addPhoto(activity);
		// The three buttons open strips from different folders, sticker1 to sticker3, as the tags
		// show.
		int[] buttons = { R.id.btnLoadFullSticker, R.id.btnLoadSample1, R.id.btnLoadSample2 };
		for (int i = 0; i < 3; i++)
		{
			click(activity, buttons[i]);
			tap(activity, 1);
			PhotoView sticker = items(activity, PhotoView.class).get(i);
			assertTrue(sticker.getTag().toString().startsWith("sticker" + (i + 1) + "/02_"));
			// A new sticker is half the canvas wide and placed at (50, 150).
			assertEquals(Utils.width / 2, sticker.getLayoutParams().width);
			assertEquals(50f, sticker.getTranslationX(), 0);
			assertEquals(150f, sticker.getTranslationY(), 0);
		}
	}

	@Test
	public void selectedItemAloneIsMovedAndDeleted() throws Exception
	{
		EditorActivity activity = startWithPhoto();
		click(activity, R.id.btnLoadFullSticker);
		// Two taps add two stickers, both starting at (50, 150).
		tap(activity, 0);
		tap(activity, 1);
		PhotoView first = items(activity, PhotoView.class).get(0), second = items(activity, PhotoView.class).get(1);
		first.performClick();
		// Selecting attaches the border as the item's only child.
		assertEquals(1, first.getChildCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlstickercontrol).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hsvsticker).getVisibility());

		// Traced through the asserts: right once and left twice leave −10°, so a press turns 10°;
		// zoom in twice and out once leave 1.1, a step of 0.1; left moves x from 50 to 40, and
		// down twice with up once move y from 150 to 160, so a press moves 10 px.
		int[] controls = { R.id.btnrotateright, R.id.btnrotateleft, R.id.btnrotateleft, R.id.btnzoomin, R.id.btnzoomin, R.id.btnzoomout, R.id.btnleft, R.id.btndown, R.id.btndown, R.id.btnup };
		for (int id : controls)
			click(activity, id);
		assertEquals(-10f, first.getRotation(), 0);
		assertEquals(1.1f, first.getScaleX(), 1e-4f);
		assertEquals(40f, first.getTranslationX(), 0);
		assertEquals(160f, first.getTranslationY(), 0);
		// Raw coordinates equal x and y for these events, so the drag of (30, 20) takes the item
		// from (40, 160) to (70, 180).
		first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 30, 0));
		assertEquals(70f, first.getTranslationX(), 0);
		assertEquals(180f, first.getTranslationY(), 0);
		// The second sticker, never selected, is untouched by every control.
		assertEquals(0f, second.getRotation(), 0);
		assertEquals(1f, second.getScaleX(), 0);
		assertEquals(50f, second.getTranslationX(), 0);

		// Clicking the bare canvas deselects and takes the border back off.
		canvas(activity).performClick();
		assertEquals(0, first.getChildCount());
		second.performClick();
		// Delete removes only the selected item, leaving first alone on the canvas.
		click(activity, R.id.btndeleteSticker);
		assertEquals(Arrays.asList(first), items(activity, PhotoView.class));
	}

	@Test
	public void textIsAddedWithItsColourAndFont() throws Exception
	{
		EditorActivity activity = start();
		assertRefused(activity, R.id.btnLoadTextFont, "You must add frame before add text");
		addPhoto(activity);
		click(activity, R.id.btnLoadTextFont);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rltext).getVisibility());
		// OK with an empty field adds nothing.
		click(activity, R.id.imgok);
		assertTrue(items(activity, PhotoView.class).isEmpty());

		type(activity, "Hello");
		click(activity, R.id.imgok);
		// A colour or font pick also commits the typed text as a new item, so no OK click follows.
		type(activity, "Red");
		((LinearLayout) activity.findViewById(R.id.llcolor)).getChildAt(2).performClick();
		type(activity, "Serif");
		((LinearLayout) activity.findViewById(R.id.llfont)).getChildAt(0).performClick();
		List<PhotoView> texts = items(activity, PhotoView.class);
		// Each item gets only the choice made with it; everything else stays at #ffffff and
		// font/Sweetness.ttf.
		String[][] expected = { { "Hello", "#ffffff", "font/Sweetness.ttf" }, { "Red", "#e53935", "font/Sweetness.ttf" }, { "Serif", "#ffffff", "font/DejaVuSerif.ttf" } };
		for (int i = 0; i < 3; i++)
		{
			PhotoView text = texts.get(i);
			assertEquals(expected[i][0], text.getStrText());
			assertEquals(expected[i][1], text.getStrColor());
			assertEquals(expected[i][2], text.getStrFont());
			assertTrue(text.getTag().toString().startsWith("text_"));
			// Every text item sits 50 px down.
			assertEquals(50f, text.getTranslationY(), 0);
		}
	}

	@Test
	public void editedTextKeepsWhatWasNotChangedAndEmptyTextDeletesIt() throws Exception
	{
		EditorActivity activity = startWithPhoto();
		// Picking colour 2 after typing adds the text item with that colour.
		type(activity, "Hello");
		((LinearLayout) activity.findViewById(R.id.llcolor)).getChildAt(2).performClick();
		PhotoView text = items(activity, PhotoView.class).get(0);
		// btnedit is a private field of the activity, read by reflection.
		ImageView edit = ReflectionHelpers.getField(activity, "btnedit");

		text.performClick();
		// A text item hides the recolour strip and becomes the edit button's parent.
		assertEquals(View.GONE, activity.findViewById(R.id.hsvsticker).getVisibility());
		assertSame(text, edit.getParent());
		edit.performClick();
		assertEquals("Hello", ((EditText) activity.findViewById(R.id.edttext)).getText().toString());
		type(activity, "Bye");
		click(activity, R.id.imgok);
		// Editing the text leaves the colour chosen earlier in place.
		assertEquals("Bye", text.getStrText());
		assertEquals("#e53935", text.getStrColor());

		text.performClick();
		edit.performClick();
		((LinearLayout) activity.findViewById(R.id.llfont)).getChildAt(0).performClick();
		// A font pick during an edit changes only the font.
		assertEquals("Bye", text.getStrText());
		assertEquals("#e53935", text.getStrColor());
		assertEquals("font/DejaVuSerif.ttf", text.getStrFont());

		text.performClick();
		edit.performClick();
		type(activity, "");
		// Confirming an empty edit deletes the item, and getPhotoView no longer finds its tag.
		click(activity, R.id.imgok);
		assertTrue(items(activity, PhotoView.class).isEmpty());
		assertNull(activity.getPhotoView(text.getTag().toString()));
	}

	@Test
	public void drawingLayersTakeTheColourAndDeleteRemovesThemAll() throws Exception
	{
		EditorActivity activity = start();
		assertRefused(activity, R.id.btnLoadDrawing, "You must add frame before add draw");
		addPhoto(activity);
		click(activity, R.id.btnLoadDrawing);
		assertEquals(3, strip(activity).getAdapter().getCount());
		tap(activity, 0);
		// Each tap adds its own DrawingView layer, here two.
		tap(activity, 2);
		assertEquals(2, items(activity, DrawingView.class).size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDelete).getVisibility());
		// One delete clears every drawing layer.
		click(activity, R.id.btnDelete);
		assertTrue(items(activity, DrawingView.class).isEmpty());
	}

	@Test
	public void saveWritesTheCanvasAndOpensTheAlbum() throws Exception
	{
		EditorActivity activity = start();
		assertRefused(activity, R.id.btnSave, "No photo to save");
		addPhoto(activity);
		click(activity, R.id.btnSave);
		Intent album = null;
		// The album starts only once saving completes, so the looper is idled every 10 ms, for up
		// to 500 rounds, until the start appears.
		for (int i = 0; i < 500 && album == null; i++)
		{
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			album = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(new ComponentName(activity, AlbumActivity.class), album.getComponent());
		assertEquals("Save successful", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Utils.targetPath).listFiles();
		assertEquals(1, saved.length);
		// The name is 21 digits followed by .jpg.
		assertTrue(saved[0].getName().matches("\\d{8}\\d{13}\\.jpg"));
		assertEquals(Utils.width, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		// The saved path is also inserted into the media store's DATA column.
		assertEquals(saved[0].getPath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
	}

	@Test
	public void albumListsTheSavedImagesNewestFirst() throws Exception
	{
		start();
		File folder = new File(Utils.targetPath);
		folder.mkdirs();
		for (int i = 0; i < 2; i++)
		{
			File image = new File(folder, i + ".jpg");
			writePhoto(new FileOutputStream(image), 50, 50, 0xff000000);
			// File 1 gets the later time, 2000000 ms against 1000000, so it must be the grid's
			// first item.
			image.setLastModified(1000000L * (i + 1));
		}
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.gridalbum);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("1.jpg", ((File) grid.getAdapter().getItem(0)).getName());
	}

	@Test
	public void shareSendsTheCanvasAsJpeg() throws Exception
	{
		EditorActivity activity = startWithPhoto();
		// With the working photo deleted, the file checked below can only come from the share
		// writing the canvas there.
		new File(Utils.mOriginalPhotoPath).delete();
		click(activity, R.id.btnShare);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(new File(Utils.mOriginalPhotoPath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(Utils.width, BitmapFactory.decodeFile(Utils.mOriginalPhotoPath).getWidth());
	}

	@Test
	public void panelsAndNavigation()
	{
		EditorActivity activity = start();
		View more = activity.findViewById(R.id.rlMore);
		// btnMore toggles the more panel open and shut.
		click(activity, R.id.btnMore);
		assertEquals(View.VISIBLE, more.getVisibility());
		click(activity, R.id.btnMore);
		assertEquals(View.GONE, more.getVisibility());

		click(activity, R.id.btnnextcontrol);
		// The looper is advanced a second before the scroll's 100 px offset is read.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(100, activity.findViewById(R.id.hsvcontrol).getScrollX());

		click(activity, R.id.btnHome);
		assertEquals("Do you want to back to home?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Negative keeps the editor open; a back press raises a dialog whose positive button
		// finishes it.
		button(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
