/*
 * Bottom-sheet activity offering camera, album or cancel. For the camera it first inserts an empty
 * MediaStore entry and passes its Uri as the capture output; the album uses ACTION_PICK. The
 * returned Uri is copied byte for byte into a timestamped file in the external cache dir, or the
 * internal one when that is unavailable. Its absolute path is returned as the "path" extra. The
 * pending camera entry is deleted when capture cannot start or is cancelled.
 */
package com.dralalia.xldutils.activitys;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.utils.PermissionManager;
import com.dralalia.xldutils.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图底部弹框：拍照或从相册选择。成功时 setResult(RESULT_OK)，extra "path" 为图片在本应用缓存目录里的文件路径。
 */
public class SelectPhotoDialog extends DialogActivity implements View.OnClickListener {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_PERMISSION = 3;
    private static final String KEY_PHOTO_URI = "photo_uri";
    /**
     * Uri of the MediaStore entry the camera writes into. It is saved in onSaveInstanceState
     * because the activity can be recreated while the camera app is in front.
     */
    private Uri mPhotoUri;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PHOTO_URI, mPhotoUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPhotoUri = savedInstanceState.getParcelable(KEY_PHOTO_URI);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.xld_select_photo_dialog;
    }

    @Override
    protected void initView() {
        // Places the full-width window from DialogActivity at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        bind(R.id.xld_take_photo).setOnClickListener(this);
        bind(R.id.xld_pick_photo).setOnClickListener(this);
        bind(R.id.xld_cancel).setOnClickListener(this);
    }

    @Override
    protected int exitAnim() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.xld_take_photo) {
            // A true result lets the capture start at once; otherwise a grant reported to
            // onRequestPermissionsResult starts it.
            if (PermissionManager.request(this, Manifest.permission.CAMERA, "相机", REQUEST_PERMISSION)) {
                takePhoto();
            }
        } else if (id == R.id.xld_pick_photo) {
            start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
        } else {
            finish();
        }
    }

    private void takePhoto() {
        ContentValues values = new ContentValues();
        // The current millis keep display names distinct between captures.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the entry cannot be created; the camera is then not launched.
        if (mPhotoUri == null) {
            showToast("无法打开相机");
            return;
        }
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri), REQUEST_CAMERA);
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showToast("没有可用的应用");
            // Only the camera request owns an inserted MediaStore entry, so only it needs
            // clean-up.
            if (requestCode == REQUEST_CAMERA) {
                deletePendingPhoto();
            }
        }
    }

    private void deletePendingPhoto() {
        if (mPhotoUri != null) {
            getContentResolver().delete(mPhotoUri, null, null);
            mPhotoUri = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && permissions.length > 0) {
            // Asked once: a later denial goes to PermissionManager's settings dialog.
            SPUtils.save(permissions[0], false);
            // Only the first result is read, since this request asks for the camera permission
            // alone.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // A cancelled capture would leave an empty MediaStore entry behind, so it is removed
            // here.
            if (requestCode == REQUEST_CAMERA) {
                deletePendingPhoto();
            }
            return;
        }
        // The camera result uses the Uri chosen before launch; the album result carries the picked
        // item in data.getData().
        Uri uri = requestCode == REQUEST_CAMERA ? mPhotoUri : data == null ? null : data.getData();
        String path = uri == null ? null : copyToCache(uri);
        if (path == null) {
            showToast("图片读取失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }

    /**
     * 把图片复制到缓存目录，返回文件路径；失败返回 null
     */
    private String copyToCache(Uri uri) {
        // getExternalCacheDir returns null when external storage is unavailable; the internal
        // cache is the fallback.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1. For example, a 20000-byte image is
            // written as 8192, 8192 and 3616 bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
