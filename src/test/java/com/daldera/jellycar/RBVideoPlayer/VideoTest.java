package com.daldera.jellycar.RBVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBVideoPlayer.Activities.VideoListFragment;
import com.daldera.jellycar.RBVideoPlayer.Activities.VideoPlayerFragment;
import com.daldera.jellycar.RBVideoPlayer.ViewModel.VideoItem;
import com.daldera.jellycar.bottombar.BottomBarEmptyFragment;
import com.daldera.jellycar.bottombar.VideoPlayerBottomBarFragment;
import com.daldera.jellycar.config.BackgroundConfigFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.OutputStream;

/** The video list and player from the main menu, and the Background settings page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {

    private AppHost host;
    private RBGUIAndroidActivity activity;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        activity = host.start();
    }

    private Uri insert(Uri collection, String name, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        if (title != null) values.put(MediaStore.MediaColumns.TITLE, title);
        return host.app.getContentResolver().insert(collection, values);
    }

    private Fragment shown(int container) {
        return activity.getFragmentManager().findFragmentById(container);
    }

    private GridView openVideoList() throws Exception {
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "trip.mp4", "Trip");
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "coast.mp4", "Coast");
        host.openMenuItem("Video");
        GridView grid = (GridView) activity.findViewById(R.id.videoListView);
        host.await(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        return grid;
    }

    @Test
    public void videoMenuItemListsTheDevicesVideos() throws Exception {
        GridView grid = openVideoList();
        assertTrue(shown(R.id.bottom_fragment) instanceof BottomBarEmptyFragment);
        assertEquals("Trip", ((VideoItem) grid.getItemAtPosition(0)).getTitle());
        assertTrue(host.screenTexts().containsAll(java.util.Arrays.asList("Trip", "Coast")));
    }

    @Test
    public void tappedVideoPlaysPausesFromTheBottomBarAndReturnsToTheListAtTheEnd() throws Exception {
        GridView grid = openVideoList();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        host.settle();
        assertTrue(shown(R.id.center_fragment) instanceof VideoPlayerFragment);
        assertTrue(shown(R.id.bottom_fragment) instanceof VideoPlayerBottomBarFragment);
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals(((VideoItem) grid.getItemAtPosition(1)).getContentUri().toString(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        activity.findViewById(R.id.videoplayer_bottombar_playbtn).performClick();
        host.settle();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        activity.findViewById(R.id.videoplayer_bottombar_playbtn).performClick();
        host.settle();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        video.getOnCompletionListener().onCompletion(null);
        host.settle();
        assertTrue(shown(R.id.center_fragment) instanceof VideoListFragment);
        assertTrue(shown(R.id.bottom_fragment) instanceof BottomBarEmptyFragment);
        GridView list = (GridView) activity.findViewById(R.id.videoListView);
        host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void backgroundPageListsTheImagesAndATapSetsTheMainBackground() throws Exception {
        Uri image = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "beach.png", null);
        try (OutputStream out = host.app.getContentResolver().openOutputStream(image)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentNavigator.replaceFragment(activity, null, BackgroundConfigFragment.class, R.id.center_fragment, null, null, null);
        host.settle();
        AdapterView<?> gallery = (AdapterView<?>) activity.findViewById(R.id.imageGalleryConfig);
        host.await(() -> gallery.getChildCount() == 1);
        ImageView background = (ImageView) activity.findViewById(R.id.backgroundImageView);
        assertNull(background.getDrawable());

        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        host.settle();
        assertNotNull(background.getDrawable());
        assertEquals(40, background.getDrawable().getIntrinsicWidth());
    }
}
