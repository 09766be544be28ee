package com.evsaza.bestface.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evsaza.bestface.view.dgv.DragGridView;
import com.evsaza.bestface.view.dgv.DragItemViewFactory;
import com.evsaza.bestface.view.dgv.ImageItem;
import com.evsaza.utils.file.FileUtils;

/**
 * Sizes the cells of an image grid: square cells that share the grid's width evenly between the
 * columns, less the spacing between them. As the grid's item view factory it makes each picture
 * cell, a square image cropped to fill it, showing the item's local file or server url.
 */
public class GridItemSizer implements DragItemViewFactory<GridItemSizer.PhotoHolder> {

    @Override
    public PhotoHolder createViewHolder(ViewGroup parent) {
        ImageView image = new SquareImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The grid gives each cell its column's width; the cell takes the same height.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PhotoHolder(image, (DragGridView) parent);
    }

    @Override
    public void bindViewHolder(PhotoHolder holder, int position) {
        ImageItem item = holder.grid.getImageItem(position);
        Glide.with(holder.itemView.getContext()).load(FileUtils.toLocalPath(item.getFilePath()))
                .centerCrop().into((ImageView) holder.itemView);
    }

    /** A picture cell of the grid. */
    public static class PhotoHolder extends RecyclerView.ViewHolder {
        final DragGridView grid;

        PhotoHolder(ImageView itemView, DragGridView grid) {
            super(itemView);
            this.grid = grid;
        }
    }

    /** An image view as high as it is wide. */
    static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
