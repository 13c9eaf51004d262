/*
 * Lists the files in Utils.targetPath in a grid of square cells 100 dp wide, newest first by
 * last-modified time. The array is read and sorted once in onCreate and captured by the adapter,
 * so files saved while the screen is open appear only when it is created again. Each cell decodes
 * its file through BitmapLoader at the cell size.
 */
package com.brasaza.typographyflyer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.brasaza.typographyflyer.bitmap.BitmapLoader;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A grid of the images saved in Utils.targetPath, newest first.
 */
public class AlbumActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);

		final File[] images = new File(Utils.targetPath).listFiles();
		Arrays.sort(images, new Comparator<File>()
		{

			@Override
			public int compare(File a, File b)
			{
				// Comparing b to a gives descending order: a file stamped 2000000 ms sorts before
				// one stamped 1000000 ms.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});

		final int size = Utils.convertDpToPixel(100, this);
		GridView grid = (GridView) findViewById(R.id.gridalbum);
		grid.setAdapter(new BaseAdapter()
		{

			public int getCount()
			{
				return images.length;
			}

			public Object getItem(int position)
			{
				return images[position];
			}

			public long getItemId(int position)
			{
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Each call builds and decodes a fresh view; convertView is not reused.
				ImageView imageView = new ImageView(AlbumActivity.this);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setImageBitmap(BitmapLoader.load(AlbumActivity.this, new int[] { size, size }, images[position].getAbsolutePath()));
				return imageView;
			}
		});
	}
}
