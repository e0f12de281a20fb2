/*
 * Runs two MediaStore queries on the main thread during onCreate, joins image ids to thumbnail
 * paths and fills medias for the grid. Grid positions map one-to-one onto medias, so a click
 * returns that entry as a single-item result list.
 */
package cn.selnorex.common.box.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.threeplus.selnorex.pedometer.R;

/**
 * 相册选图：按时间倒序列出手机媒体库中的图片缩略图，点一张即把它（ImageMedia）放进 Boxing.EXTRA_RESULT 返回；
 * 按返回键则不带结果退出
 */
public class BoxingActivity extends Activity {
    /**
     * Ordered newest-modified first; loadImages fills it once, and the adapter and click handler
     * read it by position.
     */
    private final List<ImageMedia> medias = new ArrayList<>();
    /**
     * 0 means no placeholder, which is also the value when no BoxingConfig came with the intent.
     */
    private int placeHolderRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxing);
        BoxingConfig config = getIntent().getParcelableExtra(Boxing.EXTRA_CONFIG);
        placeHolderRes = config != null ? config.getMediaPlaceHolderRes() : 0;
        loadImages();
        GridView gridView = findViewById(R.id.gv_boxing_media);
        gridView.setAdapter(new MediaAdapter());
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<BaseMedia> result = new ArrayList<>();
            result.add(medias.get(position));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, result));
            finish();
        });
    }

    private void loadImages() {
        // Maps image id to thumbnail path. If an image has several thumbnail rows, the last one
        // read wins; images with none get a null thumbnail path.
        Map<String, String> thumbnails = new HashMap<>();
        String[] thumbProjection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                thumbProjection, null, null, null)) {
            // query can return null, which is treated as no rows.
            while (cursor != null && cursor.moveToNext()) {
                thumbnails.put(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                String path = cursor.getString(1);
                // Rows without a file path are left out of the list.
                if (path != null) {
                    medias.add(new ImageMedia(id, path, thumbnails.get(id)));
                }
            }
        } catch (Exception e) {
            // 没有读取权限时列表为空
            e.printStackTrace();
        }
    }

    /**
     * Backs the grid directly with medias; the item id is just the position.
     */
    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public Object getItem(int position) {
            return medias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when the grid passes one, and only otherwise creates a
            // center-cropped ImageView.
            ImageView imageView = (ImageView) convertView;
            // When the column width is not yet known (0), the height falls back to WRAP_CONTENT
            // and the loader gets 0 as its size.
            int size = ((GridView) parent).getColumnWidth();
            if (imageView == null) {
                imageView = new ImageView(BoxingActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
            // When a placeholder is configured, it replaces whatever a recycled view showed until
            // the thumbnail load finishes.
            if (placeHolderRes != 0) {
                imageView.setImageResource(placeHolderRes);
            }
            BoxingMediaLoader.getInstance().displayThumbnail(imageView, medias.get(position).getThumbnailPath(), size, size);
            return imageView;
        }
    }
}
