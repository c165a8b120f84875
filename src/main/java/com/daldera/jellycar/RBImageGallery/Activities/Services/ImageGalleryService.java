/*
 * Service that loads the IDs of all images in external media storage and passes them to listeners
 * in the same process. A start intent with the get-all-images action builds a repository over the
 * content resolver and runs an ImageLoadTask. When the task finishes, onImagesLoaded broadcasts a
 * non-empty list through LocalBroadcastManager. Bound clients get an ImageGalleryBinder.
 */
package com.daldera.jellycar.RBImageGallery.Activities.Services;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.daldera.jellycar.RBImageGallery.Activities.ViewModel.ImageItem;

import java.util.ArrayList;

public class ImageGalleryService extends Service implements ImageListCallback {
	// Binder given or returned to clients
    private final IBinder binder = new ImageGalleryBinder(this);

    private Context context = null;
    
    @Override
    public void onCreate() {
    	
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        final String action = intent.getAction();

        // Stored because onImagesLoaded needs it for LocalBroadcastManager; it stays null until a
        // start command has run.
        context = getApplicationContext();
        ContentResolver resolver = context.getContentResolver();

        if (action.equals("com.example.android.imagegallery.action.ACTION_GET_ALL_IMAGES")) {
        	
        	ImageRepository repo = new ImageRepository(resolver);
        	ImageLoadTask imageLoadTask = new ImageLoadTask(repo, this);
        	// The task reports through its callback field, not the constructor argument, so
        	// callback must be set before execute.
        	imageLoadTask.callback = this;
        	imageLoadTask.execute();
        }
        
        // START_NOT_STICKY: after the process is killed the system does not recreate the service
        // unless new start intents are pending.
        return START_NOT_STICKY;
    }
    
	@Override
	public IBinder onBind(Intent intent) {
        return binder;
	}

	@Override
	public void onImagesLoaded(ArrayList<ImageItem> items) {
		if (items != null && !items.isEmpty()) {
			
			
			Intent intent = new Intent("dk.eal.kbr.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED");
            intent.putExtra("COMMAND", 2);
            ArrayList<ImageItem> uris = items;
            intent.putExtra("CONTACTS_LIST", uris);

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
		
	}

}
