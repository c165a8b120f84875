/*
 * A SeekBar that is drawn, measured and touched as if turned a quarter, so the stock horizontal
 * bar shows vertically.
 */
package com.daldera.jellycar.RBMediaPlayer.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar
{

	public VerticalSeekBar(Context context)
	{
		super(context);
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
	}
	
	protected void onDraw(Canvas c)
	{
		// Rotating by -90 degrees and shifting by the height maps the superclass's horizontal
		// drawing onto the vertical area.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		
		super.onDraw(c);
	}
	/**
	 * Width and height specs are swapped for the superclass, then the measured results are swapped
	 * back.
	 */
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(h, w, oldh, oldw);
	}   

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if (!isEnabled())
			return false;

		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Touch y is turned into inverted progress: with max 100 and height 200, y 50
				// gives 100 - 25 = 75, so the top is max and the bottom is zero.
				setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
				onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

			case MotionEvent.ACTION_CANCEL:
				break;
		}
		return true;
	}
}
