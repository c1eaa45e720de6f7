package cn.jalrator.discount.previewphoto;

import java.io.Serializable;

/**
 * One photo to preview: its URL or path. Serializable, as the list goes to PhotoPreviewActivity in
 * the "extra_photos" extra.
 */
public class PrePhotoInfo implements Serializable {
    private String path;

    public PrePhotoInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
