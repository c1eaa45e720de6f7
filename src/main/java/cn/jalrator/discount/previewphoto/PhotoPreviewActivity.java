/*
 * Turns the PrePhotoInfo list in "extra_photos" into a list of plain path Strings. It writes that
 * list and the start index into the Intent, then hands over to the image pager.
 */
package cn.jalrator.discount.previewphoto;

import android.os.Bundle;

import com.dralalia.xldutils.activitys.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：the goods and review photos of "extra_photos" full screen, from "extra_current_item" on,
 * in the image pager.
 */
public class PhotoPreviewActivity extends ImagePagerActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<String> urls = new ArrayList<>();
        // The cast is unchecked; a list of any other element type fails only when an element is
        // used below.
        List<PrePhotoInfo> photos = (List<PrePhotoInfo>) getIntent().getSerializableExtra("extra_photos");
        // Without the extra, an empty list is passed on.
        if (photos != null) {
            for (PrePhotoInfo photo : photos) {
                urls.add(photo.getPath());
            }
        }
        // Both extras are written before super.onCreate, so they are already in the Intent when
        // the pager's own setup runs.
        getIntent().putStringArrayListExtra("urls", urls);
        // With no "extra_current_item", paging starts at 0.
        getIntent().putExtra("position", getIntent().getIntExtra("extra_current_item", 0));
        super.onCreate(savedInstanceState);
    }
}
