package com.daldera.jellycar.DrawCharTouch.LipiTK;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Points of one touch stroke, their bounding box, and a paint with a random opaque colour.
 */
public class Stroke {

	private Paint paint;
	private ArrayList<PointF> points;
	private RectF bounds;
	
	public Stroke(){
		this.bounds = null;
		this.points = new ArrayList<PointF>();
		this.paint = new Paint();
		this.paint.setARGB(255, randomChannel(), randomChannel(), randomChannel());
	}
	
	/**
	 * Random color channel value between 0 and 255 for setting a random color
	 */
	private int randomChannel(){
		// Math.random() is in [0,1), so after rounding the value is 0..255; for example 0.5
		// becomes 128.
		return (int) Math.round(Math.random() * 255);
	}
	
	/**
	 * Called after each new point is added to the stroke.
	 * This method expand the rectangle defined by this.bounds so that it also contains pt.
	 * 
	 * If this is the first point in this stroke, this.bounds will be a rect centered about pt with sides of length 0. 
	 */
	private void expandBounds(PointF pt){
		// Starts a zero-size rectangle at the first point so that union only ever grows it.
		if(this.bounds == null){ 
			this.bounds = new RectF(pt.x, pt.y, pt.x, pt.y);
		} else{
			this.bounds.union(pt.x, pt.y);
		}
	}
	
	public void addPoint(PointF point){
		this.points.add(point);
		this.expandBounds(point);
		
	}
	
}
