/*
 * Robolectric tests, run with native graphics so pixels are really drawn, that check the editor's
 * rules by their visible results. The cropper writes the chosen square back over its input file,
 * and a recoloured sticker keeps its transparency. A drawing layer strokes in its named colour,
 * and text bitmaps grow with the text. The colour filter is identity at zero, and the loader
 * returns exactly the size asked for. The static helpers build a two-colour JPEG, launch the
 * cropper on it and fake a finger drag.
 */
package com.brasaza.typographyflyer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.brasaza.typographyflyer.bitmap.BitmapLoader;
import com.brasaza.typographyflyer.bitmap.ColorFilterGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest
{
	/**
	 * Sends a down at (10,10), then a single move straight to (10+dx,10+dy), then an up at that
	 * same point, so the view gets the whole drag in one move.
	 */
	static void drag(View view, float dx, float dy)
	{
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
	}

	/** A 600 × 300 photo, red on the left half and blue on the right. */
	static File halvesPhoto() throws Exception
	{
		// The colour edge at x=300 is what lets the crop test tell which half of the photo the box
		// ended on.
		Bitmap photo = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(photo).drawRect(300, 0, 600, 300, blue);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	static Activity crop(File photo)
	{
		// The cropper is given only the file path, and the crop test later reads its result back
		// from that same path.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class).putExtra("image-path", photo.getPath());
		return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
	}

	@Test
	public void cropWritesTheSquareUnderTheBoxAndCancelLeavesTheFile() throws Exception
	{
		File photo = halvesPhoto();
		byte[] original = Files.readAllBytes(photo.toPath());
		// Cancelling must leave the bytes identical, which also means the second run starts from
		// the untouched two-colour photo.
		Activity cancelled = crop(photo);
		EditorActivityTest.click(cancelled, R.id.btncancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertArrayEquals(original, Files.readAllBytes(photo.toPath()));

		Activity cropper = crop(photo);
		// A 1000 px drag is wider than the photo, so the box must stop at the edge: a 300 px
		// square over x 300–600, which is all blue, hence blue at x=10 of the result.
		drag(cropper.findViewById(R.id.cropbox), 1000, 0);
		EditorActivityTest.click(cropper, R.id.btncrop);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Bitmap square = BitmapFactory.decodeFile(photo.getPath());
		assertEquals(300, square.getWidth());
		assertEquals(300, square.getHeight());
		EditorActivityTest.assertColor(Color.BLUE, square.getPixel(10, 150));
	}

	@Test
	public void recolouredStickerTakesTheColourAndKeepsItsAlpha() throws Exception
	{
		EditorActivity activity = EditorActivityTest.startWithPhoto();
		EditorActivityTest.click(activity, R.id.btnLoadFullSticker);
		EditorActivityTest.tap(activity, 0);
		View sticker = EditorActivityTest.items(activity, com.brasaza.typographyflyer.touch.PhotoView.class).get(0);
		sticker.performClick();
		// The swatch is found by its tag, a hex colour string, and clicking it recolours the
		// selected sticker.
		activity.findViewById(R.id.llsticker).findViewWithTag("#1e88e5").performClick();
		Bitmap recoloured = EditorActivityTest.background(sticker);
		// The centre must be exactly the swatch colour at full alpha, while the corner at (2,2)
		// must stay fully transparent.
		assertEquals(0xff1e88e5, recoloured.getPixel(100, 100));
		assertEquals(0, Color.alpha(recoloured.getPixel(2, 2)));
	}

	@Test
	public void strokeMarksTheLayerInTheNamedColour()
	{
		DrawingView layer = new DrawingView(RuntimeEnvironment.getApplication());
		// The colour is given as hex digits without '#', and text that is not hex must throw
		// IllegalArgumentException.
		layer.onCanvasInitialization("e53935");
		layer.layout(0, 0, 100, 100);
		// The stroke runs from (10,10) to (90,10), so (50,10) lies on it, while (50,60), 50 px
		// below, must stay 0, fully transparent.
		drag(layer, 80, 0);
		Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		layer.draw(new Canvas(drawn));
		assertEquals(0xffe53935, drawn.getPixel(50, 10));
		assertEquals(0, drawn.getPixel(50, 60));
		assertThrows(IllegalArgumentException.class, () -> layer.onCanvasInitialization("nocolour"));
	}

	@Test
	public void textBitmapFollowsTheText()
	{
		Bitmap shortText = Utils.convertStringtoBitmap("Hi", Color.RED, Typeface.DEFAULT);
		Bitmap longText = Utils.convertStringtoBitmap("Hi there", Color.RED, Typeface.DEFAULT);
		// Four times the characters must give more than double the width at an equal height, so
		// width follows the text and height does not.
		assertTrue(longText.getWidth() > 2 * shortText.getWidth());
		assertEquals(shortText.getHeight(), longText.getHeight());
		assertTrue(shortText.getHeight() > 50);
	}

	@Test
	public void colourFilterIsIdentityAtZeroAndRotatesHue()
	{
		ColorMatrix cm = new ColorMatrix();
		// Zero for all four arguments must give the identity matrix within 1e-4.
		ColorFilterGenerator.adjustColor(0, 0, 0, 0).getColorMatrix(cm);
		assertArrayEquals(new ColorMatrix().getArray(), cm.getArray(), 1e-4f);
		ColorFilterGenerator.adjustColor(0, 0, 0, 120).getColorMatrix(cm);
		// getArray is 4×5 and row-major, so m[0], m[5] and m[10] are how much red input feeds the
		// red, green and blue outputs.
		float[] m = cm.getArray();
		// Pure red, turned 120 degrees, comes out green.
		assertTrue(m[5] > 0.3f && m[0] < 0 && m[10] < 0);
	}

	@Test
	public void loaderGivesExactlyTheRequestedSize() throws Exception
	{
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "size.jpg");
		// One source is larger and one smaller than 100×80, and each has a different aspect ratio,
		// yet both must come back at exactly 100×80, so the loader scales either way without
		// keeping proportions.
		for (int[] size : new int[][] { { 1000, 600 }, { 40, 30 } })
		{
			EditorActivityTest.writePhoto(new FileOutputStream(file), size[0], size[1], Color.GRAY);
			Bitmap loaded = BitmapLoader.load(RuntimeEnvironment.getApplication(), new int[] { 100, 80 }, file.getPath());
			assertEquals(100, loaded.getWidth());
			assertEquals(80, loaded.getHeight());
		}
	}
}
