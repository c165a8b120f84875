/*
 * Turns finger strokes into recognized characters. A touch-down starts a Stroke and a Path, and
 * each move extends both. On lift, the Path is painted onto an offscreen bitmap and the stroke is
 * handed to the LipiTK recognizer through recognize(). The first symbol name found is sent out as
 * a local broadcast, and then the strokes, paints and bitmap are reset so the next character
 * starts on a blank surface. onSizeChanged must run before any drawing or touch handling, because
 * bitmap and bitmapCanvas stay null until then.
 */
package com.daldera.jellycar.DrawCharTouch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.daldera.jellycar.DrawCharTouch.LipiTK.LipiTKJNIInterface;
import com.daldera.jellycar.DrawCharTouch.LipiTK.ShapeResult;
import com.daldera.jellycar.DrawCharTouch.LipiTK.Stroke;

import java.util.ArrayList;

public class DrawingView extends View{

	//Paints
	private Paint strokePaint;
	private Paint bitmapPaint;
	
	//Drawing objects
    private Path path;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private int bitmapHeight;
    private int bitmapWidth;
	
    /**
     * Null between gestures: it is created on ACTION_DOWN, filled by move and up events, and set
     * back to null after each ACTION_UP.
     */
    public Stroke currentStroke;
    
    private ArrayList<PointF> touchPoints;
    
    /**
     * Strokes passed to the recognizer; it is cleared after every ACTION_UP, so each recognition
     * sees just the stroke that was lifted.
     */
    private ArrayList <Stroke> strokes = new ArrayList<Stroke>();
    private Stroke[] strokeArray;
    /**
     * One symbol name per recognized shape, in recognizer order; it is null until the first stroke
     * finishes.
     */
    private String[] recognitionResults;
    private LipiTKJNIInterface recognizer;
    
    private PointF lastPoint;
    
    private Context context;
	
	public DrawingView(Context context){
		super(context);
		this.context = context;
		initPaints();
	}
	
	public DrawingView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	public DrawingView (Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.context = context;
	    initPaints();
	}
	
	/**
	 * Called by every constructor and again after each finished stroke; it also replaces the Path,
	 * which drops any in-progress outline.
	 */
	private void initPaints() { 
		//Initialize objects
		path = new Path();
		strokePaint = new Paint();
		
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(20f);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		
		bitmapPaint = new Paint(Paint.DITHER_FLAG); //Paint used to draw the bitmap
	}
	
	/**
	 * Adds the stroke to the strokes since the last result and recognizes them; recognitionResults
	 * ends up with one symbol name per returned shape, in the recognizer's order.
	 */
	private void recognize(Stroke stroke){
		
		//Add current stroke to list of strokes stored
		strokes.add(stroke);
		
		//Convert it into array of strokes
		strokeArray = new Stroke[strokes.size()];
        // The recognizer takes an array, so the list is copied in order, e.g. a list of one stroke
        // gives a one-element array.
        for (int i = 0; i < strokes.size(); i++){
        	strokeArray[i] = strokes.get(i);
        	}
        
        //Initialize recognizer
 		recognizer = new LipiTKJNIInterface("files", "com.canvas");
 		
 		//Get recognition results
 		ShapeResult [] shapes = recognizer.recognize(strokeArray);
 		
 		for(ShapeResult shape: shapes)
 		{	
 			Log.e("jni","ShapeID = " + shape.shapeId + " Confidence = " + shape.confidence);
 		}
 		
 		String dataDir = recognizer.getLipiDirectory() + "/rb.gui.opencar/files/";
 		recognitionResults = new String[shapes.length];
 		// Entry i is the name for shapes[i], so index 0 is the recognizer's first result, which
 		// getRecognizedText picks.
 		for(int i = 0; i < recognitionResults.length; i++){
 			recognitionResults[i] = recognizer.getSymbolName(shapes[i].shapeId, dataDir);
 		}

 		strokeArray = null;	

	}
	
	/**
	 * Needs bitmapWidth and bitmapHeight above zero, because Bitmap.createBitmap rejects zero
	 * sizes; a new bitmap also discards all earlier ink.
	 */
	private void initBitmap(){
		bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
	}
	
	private String getRecognizedText(){
		// Returns null both before any recognition and when no shape was returned.
		return recognitionResults != null && recognitionResults.length > 0 ? recognitionResults[0] : null;
	}
	
	protected void broadcastResult(String result){
		// A null or empty result sends nothing.
		if(result != null && !result.isEmpty()){
			Intent resultsIntent = new Intent("rb.gui.rbgui.OCR.Recognizer");
			resultsIntent.putExtra("RECOGNIZED_CHAR", result);
			LocalBroadcastManager.getInstance(context).sendBroadcast(resultsIntent);
		}
		
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		// The bitmap holds finished strokes and the path holds the stroke in progress, drawn on
		// top of it.
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
	    canvas.drawPath(path, strokePaint);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH){
		super.onSizeChanged(w, h, oldW, oldH);
		// Skips the zero sizes a view can report during layout, which createBitmap would reject.
		if (w >=1 && h>=1){
			bitmapWidth = w;
			bitmapHeight = h;
			initBitmap();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		PointF newPoint;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(event.getX(), event.getY());
			lastPoint = new PointF(event.getX(), event.getY());
			
			//Start a new stoke
			if(currentStroke==null){
				currentStroke = new Stroke();
			}
			currentStroke.addPoint(lastPoint);
			
			
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(event.getX(), event.getY());
			lastPoint = new PointF(event.getX(), event.getY());
			// Relies on an earlier ACTION_DOWN having created currentStroke.
			currentStroke.addPoint(lastPoint);
			break;
		case MotionEvent.ACTION_UP:
			// The path is committed to the bitmap before reset, so the finished stroke stays
			// visible until the bitmap is reallocated below.
			bitmapCanvas.drawPath(path, strokePaint);
			path.reset();
			
			//Stroke finished - pass it to the recognizer
			newPoint = new PointF(event.getX(), event.getY());
			lastPoint = newPoint;
			currentStroke.addPoint(lastPoint);
			touchPoints = new ArrayList<PointF>();
			touchPoints.add(newPoint);
			
			//Send stroke to the recognizer	
			recognize(currentStroke);
			
			//Broadcast the recognized text, if any
			broadcastResult(getRecognizedText());
			// Clearing happens only after the broadcast, so recognition and broadcast both see
			// this stroke.
			strokes.clear();
			currentStroke = null;
			
			//Clear stroke drawing
			initPaints();
			initBitmap();
			break;
		default:
			// Other actions, such as cancel, are not consumed and do not trigger a redraw.
			return false;
		}
		
		// inval will call onDraw()
		this.invalidate();

		// tell the world that we're done dealing with the touch
		// event
		return true;
	}
	
	
}
