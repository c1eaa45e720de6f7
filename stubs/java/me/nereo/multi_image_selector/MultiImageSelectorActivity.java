// Stand-in for MultiImageSelector's MultiImageSelectorActivity (me.nereo.multi_image_selector),
// which no registry serves. Lists the images on the device's storage (MediaStore), newest first;
// in multi mode the user ticks up to max_select_count of them and taps 完成, in single mode one tap
// picks; their file paths come back under select_result with RESULT_OK. No camera tile is offered
// (show_camera): there is no camera here. Layout: stubs/res/layout/stub_mis_activity.xml.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_RESULT = "select_result";
    private static final int MODE_MULTI = 1;

    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private Button done;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_mis_activity);
        // Only the count and mode extras are read in this stub. A path list passed as
        // default_list, which the library ticks in advance, is ignored, so each opening starts
        // with nothing selected.
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        final boolean multi = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI;

        // All images come in one grid here. There is no folder picker, as the library has.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }

        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        final int border = side / 20;
        adapter = new ArrayAdapter<String>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(side, side));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A chosen image gets a green frame.
                boolean chosen = selected.contains(images.get(position));
                view.setPadding(chosen ? border : 0, chosen ? border : 0, chosen ? border : 0, chosen ? border : 0);
                view.setBackgroundColor(chosen ? 0xFF4CAF50 : 0);
                Glide.with(MultiImageSelectorActivity.this).load(new File(images.get(position))).into(view);
                return view;
            }
        };
        GridView grid = (GridView) findViewById(R.id.stub_mis_grid);
        grid.setEmptyView(findViewById(R.id.stub_mis_empty));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (!multi) {
                    selected.add(path);
                    finishWithResult();
                } else if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    Toast.makeText(MultiImageSelectorActivity.this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                showCount();
            }
        });

        done = (Button) findViewById(R.id.stub_mis_done);
        done.setVisibility(multi ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        showCount();
    }

    private void showCount() {
        adapter.notifyDataSetChanged();
        done.setEnabled(!selected.isEmpty());
        done.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }
}
