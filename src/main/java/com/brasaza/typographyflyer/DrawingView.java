package com.brasaza.typographyflyer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A see-through layer over the canvas that keeps the finger's strokes in one colour.
 */
public class DrawingView extends View
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public DrawingView(Context context)
	{
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(Utils.convertDpToPixel(6, context));
	}

	/**
	 * The name is the draw asset's bare name, its colour in hex without the "#".
	 */
	public void onCanvasInitialization(String name)
	{
		paint.setColor(Color.parseColor("#" + name));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Down starts a new subpath so separate strokes are not joined; every other action, up
		// included, extends the current one.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			path.moveTo(event.getX(), event.getY());
		else
			path.lineTo(event.getX(), event.getY());
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawPath(path, paint);
	}
}
