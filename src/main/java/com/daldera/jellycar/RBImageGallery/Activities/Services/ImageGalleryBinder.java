/*
 * Binder handed to bound clients; it keeps a reference to the service that created it.
 */
package com.daldera.jellycar.RBImageGallery.Activities.Services;

import android.os.Binder;

public class ImageGalleryBinder extends Binder {
	
	final ImageGalleryService service;

	public ImageGalleryBinder(ImageGalleryService service) {
		this.service = service;
	}

}
