/*
 * Stand-in for the devsmart HorizontalListView library, which no registry serves. Written here
 * from what the editor calls: it lays the adapter's views out left to right, scrolls with a finger
 * drag, and a tap on an item calls the OnItemClickListener with its position. The adapter is read
 * at every layout for items added since, as the editor fills it after setAdapter without notifying.
 */
package com.devsmart.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter>
{
	private ListAdapter adapter;
	private int offset;
	private float downX, lastX;
	private boolean dragging;

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		this.adapter = adapter;
		offset = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView()
	{
		return null;
	}

	@Override
	public void setSelection(int position)
	{
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Items added since the last layout get their views; a drag only moves the ones built.
		for (int i = getChildCount(); adapter != null && i < adapter.getCount(); i++)
			addViewInLayout(adapter.getView(i, null, this), -1, generateDefaultLayoutParams(), true);
		int height = bottom - top;
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams()
	{
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	private int contentWidth()
	{
		return getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + offset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = lastX = event.getX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
					dragging = true;
				if (dragging)
				{
					offset = Math.max(0, Math.min(offset + (int) (lastX - event.getX()), contentWidth() - getWidth()));
					requestLayout();
				}
				lastX = event.getX();
				break;
			// Lifting the finger after a drag stops dead here, whereas the devsmart list flings on
			// with a Scroller.
			case MotionEvent.ACTION_UP:
				for (int i = 0; !dragging && i < getChildCount(); i++)
				{
					View child = getChildAt(i);
					if (event.getX() >= child.getLeft() && event.getX() < child.getRight())
						performItemClick(child, i, adapter.getItemId(i));
				}
				break;
		}
		return true;
	}
}
