/*
 * Stand-in for the multi-image-selector library (me.nereo.multi_image_selector), which no registry
 * serves as a usable package. Written from the app's callers, with only the members they use.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.adapter.FolderAdapter;
import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;

/**
 * Lists the pictures of the device's gallery, newest first, by folder, and returns the chosen
 * paths as the string list "performAddPicUrls".
 * <p>
 * Extras: "max_select_count" (how many pictures the caller holds at most, 9 by default),
 * "selected_pic_num" (how many it holds already; only the rest may be chosen),
 * and "select_count_mode" (1 chooses several, 0 returns the first picture tapped).
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECTED_NUM = "selected_pic_num";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "performAddPicUrls";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final String ALL_IMAGES = "所有图片";

    private int maxCount;
    private int mode;
    private final ArrayList<String> resultList = new ArrayList<String>();
    private final List<Folder> folders = new ArrayList<Folder>();
    private final List<Image> allImages = new ArrayList<Image>();
    private List<Image> shownImages = allImages;

    private ImageGridAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private TextView commitButton;
    private TextView folderButton;
    private Dialog folderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9)
                - intent.getIntExtra(EXTRA_SELECTED_NUM, 0);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);

        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Title bar: back, title, done.
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(padding, padding, padding, padding);
        TextView back = newBarText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        titleBar.addView(back);
        TextView title = newBarText("选择图片");
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        commitButton = newBarText("");
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!resultList.isEmpty()) {
                    finishWithResult();
                }
            }
        });
        commitButton.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        titleBar.addView(commitButton);
        root.addView(titleBar);

        final int columnWidth = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setColumnWidth(columnWidth);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        imageAdapter = new ImageGridAdapter(columnWidth);
        grid.setAdapter(imageAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(shownImages.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Bottom bar: folder choice.
        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(padding, padding, padding, padding);
        bottomBar.setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
        folderButton = newBarText(ALL_IMAGES);
        folderButton.setTextColor(Color.WHITE);
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });
        bottomBar.addView(folderButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bottomBar);
        setContentView(root);

        folderAdapter = new FolderAdapter(this, ALL_IMAGES);
        updateCommitButton();
        loadImages();
    }

    private TextView newBarText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.BLACK);
        return view;
    }

    /** Reads the gallery off the main thread and shows it when done. */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Image> images = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            onImagesLoaded(images);
                        }
                    }
                });
            }
        }, "image-selector-load").start();
    }

    private List<Image> queryImages() {
        List<Image> images = new ArrayList<Image>();
        String[] projection = {
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE
        };
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Images.Media.SIZE + ">?", new String[] {"0"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    images.add(new Image(path, cursor.getString(1), cursor.getLong(2),
                            cursor.getString(3)));
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission the gallery stays empty.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    private void onImagesLoaded(List<Image> images) {
        allImages.clear();
        allImages.addAll(images);
        Map<String, Folder> byPath = new LinkedHashMap<String, Folder>();
        for (Image image : images) {
            File parent = new File(image.path).getParentFile();
            String folderPath = parent == null ? "/" : parent.getAbsolutePath();
            Folder folder = byPath.get(folderPath);
            if (folder == null) {
                folder = new Folder(parent == null ? "/" : parent.getName(), folderPath);
                folder.cover = image;
                byPath.put(folderPath, folder);
            }
            folder.images.add(image);
        }
        folders.clear();
        folders.addAll(byPath.values());
        folderAdapter.setData(folders);
        imageAdapter.notifyDataSetChanged();
    }

    /** The folder list in a dialog; choosing one shows its pictures. */
    private void showFolders() {
        ListView list = new ListView(this);
        list.setAdapter(folderAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                folderAdapter.setSelectIndex(position);
                Folder folder = folderAdapter.getItem(position);
                shownImages = folder == null ? allImages : folder.images;
                folderButton.setText(folder == null ? ALL_IMAGES : folder.name);
                imageAdapter.notifyDataSetChanged();
                folderDialog.dismiss();
            }
        });
        folderDialog = new Dialog(this);
        folderDialog.setTitle(folderButton.getText());
        folderDialog.setContentView(list);
        folderDialog.show();
    }

    private void onImageClick(Image image) {
        if (mode == MODE_SINGLE) {
            resultList.clear();
            resultList.add(image.path);
            finishWithResult();
            return;
        }
        if (resultList.contains(image.path)) {
            resultList.remove(image.path);
        } else if (resultList.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + Math.max(maxCount, 0) + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            resultList.add(image.path);
        }
        updateCommitButton();
        imageAdapter.notifyDataSetChanged();
    }

    private void updateCommitButton() {
        commitButton.setText("完成(" + resultList.size() + "/" + Math.max(maxCount, 0) + ")");
        commitButton.setEnabled(!resultList.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<String>(resultList));
        setResult(RESULT_OK, data);
        finish();
    }

    /** Square cells with the picture and, when chosen, a check mark. */
    private final class ImageGridAdapter extends BaseAdapter {

        private final int cellSize;

        ImageGridAdapter(int cellSize) {
            this.cellSize = cellSize;
        }

        @Override
        public int getCount() {
            return shownImages.size();
        }

        @Override
        public Image getItem(int position) {
            return shownImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MultiImageSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView picture = new ImageView(MultiImageSelectorActivity.this);
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(picture, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView check = new TextView(MultiImageSelectorActivity.this);
                check.setText("✓");
                check.setTextColor(Color.WHITE);
                check.setBackgroundColor(Color.rgb(0x2b, 0xb0, 0x4a));
                check.setGravity(Gravity.CENTER);
                int checkSize = cellSize / 4;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(checkSize, checkSize);
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                cell.addView(check, lp);
            }
            Image image = getItem(position);
            ImageView picture = (ImageView) cell.getChildAt(0);
            Glide.with(MultiImageSelectorActivity.this).load(new File(image.path)).centerCrop()
                    .into(picture);
            cell.getChildAt(1).setVisibility(
                    mode == MODE_MULTI && resultList.contains(image.path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
