/*
 * Lets the user choose a square of a photo file and overwrites that file with it. onCreate decodes
 * the photo, shows it scaled to fit, and sizes a box to the photo's shorter side at the same
 * scale; dragging changes the box's translation within the photo's bounds. Crop turns that
 * translation back into photo pixels and writes the square as JPEG, setting RESULT_OK only when
 * compression reports success.
 */
package com.brasaza.typographyflyer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the photo at "image-path" with a square crop box, as large as the photo's shorter side,
 * that the finger drags over it. Crop writes that square back to the same path as JPEG.
 */
public class CropImageActivity extends Activity
{
	private Bitmap bitmap;
	private View box;
	private String path;
	/**
	 * scale turns photo pixels into screen pixels; lastX and lastY keep the previous raw touch
	 * point.
	 */
	private float scale, lastX, lastY;
	private int side;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		path = getIntent().getStringExtra("image-path");
		bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null)
		{
			finish();
			return;
		}

		// The photo is shown whole, fitted to the screen's width and most of its height.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For a 2000×1000 photo on a 1080×1920 screen this is min(0.54, 1.536) = 0.54.
		scale = Math.min(dm.widthPixels / (float) bitmap.getWidth(), dm.heightPixels * 0.8f / bitmap.getHeight());
		ImageView image = (ImageView) findViewById(R.id.cropimage);
		image.setImageBitmap(bitmap);
		image.setLayoutParams(new FrameLayout.LayoutParams(Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale)));

		// side is in photo pixels, so the box spans the whole shorter side and can slide only
		// along the longer one.
		side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		box = findViewById(R.id.cropbox);
		box.setLayoutParams(new FrameLayout.LayoutParams(Math.round(side * scale), Math.round(side * scale)));
		box.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_MOVE)
				{
					// Clamped from 0 to the longer side's spare length on screen: 540 px
					// horizontally in that example.
					box.setTranslationX(clamp(box.getTranslationX() + event.getRawX() - lastX, (bitmap.getWidth() - side) * scale));
					box.setTranslationY(clamp(box.getTranslationY() + event.getRawY() - lastY, (bitmap.getHeight() - side) * scale));
				}
				// Kept on every event, down included, so the first move measures from where the
				// finger landed.
				lastX = event.getRawX();
				lastY = event.getRawY();
				return true;
			}
		});

		findViewById(R.id.btncrop).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				crop();
			}
		});

		findViewById(R.id.btncancel).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private static float clamp(float value, float max)
	{
		return Math.max(0, Math.min(value, max));
	}

	private void crop()
	{
		// Dividing by scale gives photo pixels; the min stops rounding from pushing the square
		// past the bitmap's edge, which createBitmap rejects.
		int x = Math.min(Math.round(box.getTranslationX() / scale), bitmap.getWidth() - side);
		int y = Math.min(Math.round(box.getTranslationY() / scale), bitmap.getHeight() - side);
		try
		{
			FileOutputStream out = new FileOutputStream(path);
			boolean written = Bitmap.createBitmap(bitmap, x, y, side, side).compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
			setResult(written ? RESULT_OK : RESULT_CANCELED);
		}
		catch (IOException e)
		{
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
