/*
 * A canvas item that shows a bitmap as its stretched background and can be dragged, rotated,
 * scaled and nudged. setListener must run before any tap or change, since it stores the
 * EditorActivity and the panels that select() toggles; every change then reports through
 * activity.onModifyPhoto. The text, colour and font strings are only held here for the activity to
 * read.
 */
package com.brasaza.typographyflyer.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasaza.typographyflyer.EditorActivity;

/**
 * A sticker or text item on the canvas. Its bitmap fills the item's own size. While selected it
 * holds the shared border, and a text item also the edit button, as children.
 */
@SuppressWarnings("deprecation")
public class PhotoView extends RelativeLayout
{
	public interface OnPhotoListener
	{
		void onModifyPhoto(PhotoView view);
	}

	private EditorActivity activity;
	private RelativeLayout rlcontrol, rltext, rlMore, rlstickercontrol;
	private ImageView ivBoder, btnedit;
	private HorizontalScrollView hsvsticker;
	private String strText, strColor, strFont;
	private float lastX, lastY;

	public PhotoView(Context context)
	{
		super(context);
	}

	public void setListener(EditorActivity activity, RelativeLayout rlcontrol, RelativeLayout rltext, RelativeLayout rlMore, RelativeLayout rlstickercontrol, ImageView ivBoder, HorizontalScrollView hsvsticker, ImageView btnedit)
	{
		this.activity = activity;
		this.rlcontrol = rlcontrol;
		this.rltext = rltext;
		this.rlMore = rlMore;
		this.rlstickercontrol = rlstickercontrol;
		this.ivBoder = ivBoder;
		this.hsvsticker = hsvsticker;
		this.btnedit = btnedit;
		setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				select();
			}
		});
	}

	private void select()
	{
		activity.RemoveBoder();
		activity.AddBoder(this);
		rlcontrol.setVisibility(View.GONE);
		rltext.setVisibility(View.GONE);
		rlMore.setVisibility(View.GONE);
		rlstickercontrol.setVisibility(View.VISIBLE);
		// String.valueOf turns a missing tag into "null" rather than throwing, so an untagged item
		// takes the sticker branch.
		if (String.valueOf(getTag()).startsWith("text_"))
		{
			// The recolour strip reloads a sticker from its asset, so text gets the edit button
			// instead.
			btnedit.setTag(getTag());
			// The shared edit button, given this item's tag just above, becomes a child of this
			// item.
			addView(btnedit);
			hsvsticker.setVisibility(View.GONE);
		}
		else
		{
			hsvsticker.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A finger drag moves the item by the distance the finger went; a tap selects it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Raw screen coordinates are used because getX is relative to this view and would
			// shift as it moves; a drag from (10, 10) to (40, 30) adds (30, 20).
			setTranslationX(getTranslationX() + event.getRawX() - lastX);
			setTranslationY(getTranslationY() + event.getRawY() - lastY);
			modified();
		}
		// Kept on every event, down included, so each move measures from the last point seen.
		lastX = event.getRawX();
		lastY = event.getRawY();
		// super keeps the click handling, so a press and release still reaches select().
		return super.onTouchEvent(event);
	}

	private void modified()
	{
		activity.onModifyPhoto(this);
	}

	public void setImage(Bitmap bitmap)
	{
		setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		modified();
	}

	public void setXY(int x, int y)
	{
		setTranslationX(x);
		setTranslationY(y);
		modified();
	}

	public void RotateView(int degrees)
	{
		// Rotation and scale add to the current values: two ZoomView(0.1f) calls from scale 1 give
		// 1.2.
		setRotation(getRotation() + degrees);
		modified();
	}

	public void ZoomView(float delta)
	{
		setScaleX(getScaleX() + delta);
		setScaleY(getScaleY() + delta);
		modified();
	}

	public void MoveViewHorizontal(int px)
	{
		setTranslationX(getTranslationX() + px);
		modified();
	}

	public void MoveViewVertical(int px)
	{
		setTranslationY(getTranslationY() + px);
		modified();
	}

	public String getStrText()
	{
		return strText;
	}

	public void setStrText(String strText)
	{
		this.strText = strText;
	}

	public String getStrColor()
	{
		return strColor;
	}

	public void setStrColor(String strColor)
	{
		this.strColor = strColor;
	}

	public String getStrFont()
	{
		return strFont;
	}

	public void setStrFont(String strFont)
	{
		this.strFont = strFont;
	}
}
