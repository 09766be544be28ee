/*
 * Stand-in for the multi-image-selector library (me.nereo.multi_image_selector), which no registry
 * serves as a usable package. Written from the app's callers, with only the members they use.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;

/**
 * Rows of the folder list: row 0 stands for all pictures, row i for folder i - 1. Each row shows
 * the cover, the name and the picture count; the selected row is marked.
 */
public class FolderAdapter extends BaseAdapter {

    private final Context context;
    private final String allImagesName;
    private List<Folder> folders = new ArrayList<Folder>();
    private int selectIndex;

    public FolderAdapter(Context context, String allImagesName) {
        this.context = context;
        this.allImagesName = allImagesName;
    }

    public void setData(List<Folder> folders) {
        this.folders = folders == null ? new ArrayList<Folder>() : folders;
        notifyDataSetChanged();
    }

    /** The row that is selected; 0 is all pictures. */
    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        if (this.selectIndex != selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return folders.size() + 1;
    }

    /** Null for row 0, else the folder. */
    @Override
    public Folder getItem(int position) {
        return position == 0 ? null : folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int totalImageCount() {
        int count = 0;
        for (Folder folder : folders) {
            count += folder.images.size();
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (10 * density);
            int coverSize = (int) (60 * density);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.cover = new ImageView(context);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.cover, new LinearLayout.LayoutParams(coverSize, coverSize));
            holder.name = new TextView(context);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setPadding(padding, 0, padding, 0);
            row.addView(holder.name, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.indicator = new TextView(context);
            holder.indicator.setText("✓");
            holder.indicator.setTextColor(Color.rgb(0x2b, 0xb0, 0x4a));
            row.addView(holder.indicator);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }

        Image cover;
        if (position == 0) {
            holder.name.setText(allImagesName + "(" + totalImageCount() + ")");
            cover = folders.isEmpty() ? null : folders.get(0).cover;
        } else {
            Folder folder = getItem(position);
            holder.name.setText(folder.name + "(" + folder.images.size() + ")");
            cover = folder.cover;
        }
        if (cover != null) {
            Glide.with(context).load(new File(cover.path)).centerCrop().into(holder.cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        holder.indicator.setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static final class Holder {
        ImageView cover;
        TextView name;
        TextView indicator;
    }
}
