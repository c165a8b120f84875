package com.daldera.jellycar.RBImageGallery.Activities.Services;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.daldera.jellycar.RBImageGallery.Activities.ViewModel.ImageItem;

import java.util.ArrayList;

public class ImageRepository {
	private ArrayList<ImageItem> images;
	private ContentResolver resolver;
	
	public ImageRepository(ContentResolver res) {
		resolver = res;
		images = new ArrayList<ImageItem>();
	}
	
	public ArrayList<ImageItem> queryImages() {
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Null projection, selection and sort order request every column of every image row in the
        // provider's default order.
        Cursor cursor = resolver.query(imageUri, null, null, null, null);
        
        // Returns null when the cursor is null or has no rows; an empty cursor is closed first.
        if (cursor != null && cursor.moveToFirst()) {
            // The column index is looked up once before the loop because it is the same for every
            // row.
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            
            do {
            	// Rows are appended to this instance's images list, so a second call on the same
            	// repository adds them again after the earlier ones.
            	images.add(new ImageItem(cursor.getLong(idColumn)));
            } while (cursor.moveToNext());
            
            cursor.close();
            return images;
        }
        
		if (cursor != null)
			cursor.close();
		return null;
	}

}
