package com.daldera.jellycar.DrawCharTouch.LipiTK;

/**
 * @class ShapeResult 
 * 
 * @brief This class implements ShapeResult to get output from LipiTK 
 * 	     recognition feature 
 * 
 */
public class ShapeResult
{
	/** Shape Identifier */
	public int shapeId;
	
	/** Confidence for the recognized shape id */
	public float confidence;
}
