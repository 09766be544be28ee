/*
 * A ViewGroup that shows adapter-supplied images either as one image sized from its aspect ratio
 * or as a three-column grid, with four images placed two by two. The cell size comes from the
 * measured width, so until a width is known, populateViews sets pendingLayout and returns;
 * onMeasure or onSizeChanged later fills in the children. refresh moves every current child into
 * the recycler list and then asks the adapter for views again, passing the oldest recycled view
 * first. A click on a child is mapped back to its adapter item by child index.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.evsaza.bestface.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class NineImageLayout extends ViewGroup implements View.OnClickListener {
	/**列数**/
	private static final int NUM_COLUMNS = 3;
	/**单张图片尺寸**/
	int imageSize;
	/**image容器**/
	ViewRecycler recycler;
	/**适配器**/
	NineViewAdapter adapter;
	/**图片间距**/
	int imageSpace;
	//单图最大限高
	private int maxViewSize;
	//单图最小限高
	private int minViewSize;
	/**
	 * Set when populateViews runs before imageSize is known; onSizeChanged uses it to repopulate
	 * once the size exists.
	 */
	private boolean pendingLayout;
	/**图片点击回调**/
	OnImageClickListener clickListener;

	/**
	 * 图片点击监听
	 * 
	 */
	public static interface OnImageClickListener {
		void onImageClick(NineImageLayout view, int position, View imageView, ImageInfo imageInfo);
	}

	/**
	 * 图片容器
	 * 
	 */
	private static class ViewRecycler {

		ArrayList<View> views;

		public ViewRecycler() {
			this.views = new ArrayList<View>();
		}

		/**
		 * 弹出视图
		 */
		public View poll() {
			if (views.size() == 0) {
				return null;
			}
			// Views come out in the order they were recycled, so child i tends to get back the
			// view it had before.
			return views.remove(0);
		}
	}

	public NineImageLayout(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public NineImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public NineImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		recycler = new ViewRecycler();
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineImageLayout);
		// The styleable entries are read by position: index 1 is the maximum single-image size
		// (default 160dp), index 0 the minimum (default 80dp) and index 2 the spacing (default
		// 12dp).
		maxViewSize = a.getDimensionPixelSize(1, (int) dpToPx(context, 160));
		minViewSize = a.getDimensionPixelSize(0, (int) dpToPx(context, 80));
		imageSpace = a.getDimensionPixelSize(2, (int) dpToPx(context, 12));
		a.recycle();
	}
	
	public void setOnImageClickListener(OnImageClickListener listener) {
		clickListener = listener;
	}
	
	public void setNineViewAdapter(NineViewAdapter adapter) {
		this.adapter = adapter;
		refresh();
	}
	
	public void setImageSpace(int pixel){
		imageSpace = pixel;
		imageSize = computeImageSize();
		// Spacing changes the cell size, so the size is recomputed before the children are rebuilt
		// with the new layout params.
		recycleChildren();
		
		populateViews();
	}

	/**
	 * 计算单图尺寸
	 */
	private int computeImageSize() {
		// For example, a measured width of 330 with no padding and 12px spacing gives (330 - 24) /
		// 3 = 102px per cell. A negative result, when padding and spacing exceed the width,
		// becomes 0.
		int size = (getMeasuredWidth() - imageSpace * (NUM_COLUMNS - 1) - getPaddingLeft() - getPaddingRight()) / NUM_COLUMNS;
		return size >= 0 ? size : 0;
	}

	public void setMaxViewSize(int maxViewSize) {
		this.maxViewSize = maxViewSize;
	}

	public void setMinViewSize(int minViewSize) {
		this.minViewSize = minViewSize;
	}

	/**
	 * 刷新视图
	 */
	private void refresh() {
		recycleChildren();
		populateViews();
	}
	
	/**
	 * 添加子项
	 */
	private void populateViews() {
		if (adapter == null){
			return;
		}
		// Without a cell size the children cannot be sized, so population is deferred until
		// onSizeChanged.
		if(imageSize == 0){
			pendingLayout = true;
			return;
		}
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			final ImageInfo item = adapter.getItem(i);
			final View recycledView = recycler.poll();
			// recycledView may be null when the recycler is empty, and the adapter must then build
			// a new view.
			final View view = adapter.getView(this, recycledView, item);
			// Any existing layout params must already be ImageLayoutParams (or null), because of
			// this cast.
			final ImageLayoutParams layoutParams = applyLayoutParams((ImageLayoutParams) view.getLayoutParams(), item, count, i);
			view.setLayoutParams(layoutParams);
			view.setOnClickListener(this);
			addView(view);
		}
		pendingLayout = false;
	}

	/**
	 * 生成ImageLayoutParams
	 * @param layoutParams
	 * @param item 图片
	 * @param length 数目
	 * @param index 位置
	 */
	private ImageLayoutParams applyLayoutParams(ImageLayoutParams layoutParams, ImageInfo item, int length, int index) {
		if (layoutParams == null) {
			layoutParams = new ImageLayoutParams(imageSize, imageSize);
		}
		
		// A lone image is sized from its own dimensions; otherwise params left over from a
		// single-image layout are reset to a square cell.
		if( length == 1 ) {
			computeChildSize(layoutParams, item.width, item.height);
		}
		
		if( length != 1 && layoutParams.width != imageSize) {
			layoutParams.width = imageSize;
			layoutParams.height = imageSize;
		}
		
		layoutParams.index = index;
		return layoutParams;
	}
	
	/**
	 * 基于图片尺寸调整单图尺寸
	 * @param layoutParams
	 * @param itemWidth
	 * @param itemHeight
	 */
	private void computeChildSize(ImageLayoutParams layoutParams, int itemWidth, int itemHeight) {
		// Width or height 0 means the size is unknown, as with the url-only ImageInfo constructor,
		// so a square cell is used.
		if(itemWidth==0 || itemHeight==0){
			layoutParams.width = imageSize;
			layoutParams.height = imageSize;
			return;
		}
			
		int min = Math.min(itemWidth, itemHeight);
		int max = Math.max(itemWidth, itemHeight);
		
		int width = 0;
		int height = 0;
		// With min 80 and max 160, a 40x100 image gives ratio 80/40 = 2.0, width 80, and height
		// 200 capped to 160.
		if( min < minViewSize ) {
			if( itemWidth < itemHeight ) {
				double ratio = divideRatio(minViewSize, itemWidth);
				width = minViewSize;
				height = (int)(ratio * itemHeight);
				height = Math.min(height, maxViewSize);
			} else {
				double ratio = divideRatio(minViewSize, itemHeight);
				width = (int)(ratio * itemWidth);
				width = Math.min(width, maxViewSize);
				height = minViewSize;
			}
		} else if( min > maxViewSize ){
			if( itemWidth < itemHeight ) {
				double ratio = divideRatio(maxViewSize, itemHeight);
				width = (int)(ratio * itemWidth);
				height = maxViewSize;
			} else {
				double ratio = divideRatio(maxViewSize, itemWidth);
				width = maxViewSize;
				height = (int)(ratio * itemHeight);
			}
		} else {
			if( itemWidth < itemHeight ) {
				// Images already between the limits are also scaled so the longer side is
				// maxViewSize: 100x120 gives ratio 1.3334, width 133, height 160.
				double ratio = divideRatio(maxViewSize, itemHeight);
				width = (int)(ratio * itemWidth);
				height = maxViewSize;
			} else {
				double ratio = divideRatio(maxViewSize, itemWidth);
				width = maxViewSize;
				height = (int)(ratio * itemHeight);
			}
		}
		layoutParams.width = width;
		layoutParams.height = height;
	}

	/**
	 * 回收当前所有子项
	 */
	private void recycleChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// Children are stored in the recycler before removeAllViews detaches them, so they can
			// be reused by populateViews.
			recycler.views.add(view);
		}
		
		removeAllViews();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		// Children are added in adapter order, so the child index equals the item position. -1
		// means the view is not a child of this layout.
		final int index = indexOfChild(view);
		if (index == -1) {
			return;
		}
		
		final ImageInfo item = adapter.getItem(index);
		if (clickListener != null) {
			clickListener.onImageClick(this, index, view, item);
		}
	}

	/**
	 * 排版子项
	 */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	if(imageSize == 0) {
    		return;
    	}
    	
    	if( getChildCount() == 1 ){
    		layoutSingle(l, t, r, b);
    	} else {
    		layoutGrid(l, t, r, b);
    	}
    }
    
    private void layoutGrid(int l, int t, int r, int b) {
    	// In this method offsetY tracks each child's left edge and offsetX its top edge.
    	int offsetY = getPaddingLeft();
    	int offsetX = getPaddingTop();
    	
    	final int childCount = getChildCount();
    	for (int i = 0; i < childCount; i++) {
    		View child = getChildAt(i);
        	final ImageLayoutParams clp = (ImageLayoutParams) child.getLayoutParams();
        	child.layout(offsetY, offsetX, offsetY + clp.width, offsetX + clp.height);
        	offsetY = offsetY+ imageSpace + clp.width;
        	// With four children the row breaks after index 1, giving two rows of two. Otherwise
        	// it breaks after indices 2 and 5, so all children from index 6 on share the third
        	// row.
        	final boolean wrap = (childCount == 4) ? (i == 1) : (((i == 2) || (i == 5)));
        	if(wrap){
        		offsetY = getPaddingLeft();
        		// Rows advance by imageSize, not by the child's own height; every child in a grid
        		// is a square of that size.
        		offsetX = offsetX + imageSpace +imageSize;
        	}
		}
    }
    
    private void layoutSingle(int l, int t, int r, int b) {
    	int offsetX = getPaddingLeft();
    	int offsetY = getPaddingTop();
    	
    	View child = getChildAt(0);
        ImageLayoutParams clp = (ImageLayoutParams) child.getLayoutParams();
        child.layout(offsetX, offsetY, offsetX + clp.width, offsetY + clp.height);
    }
    
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		final int size = computeImageSize();
		if(imageSize != size) {
			imageSize = size;
		}
		
		if (pendingLayout) {
			populateViews();
		}
	}

	/**
	 * 测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no items the layout measures to zero height.
		if (adapter == null || adapter.getCount() == 0) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
			return;
		}
		
		if (imageSize == 0 && adapter != null) {
			// On the first pass, measuring with zero height sets the measured width, so
			// computeImageSize can run before any children exist.
			super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
			imageSize = computeImageSize();
			if (imageSize <= 0) {
				return;
			}
			
			refresh();
		}

		final int childCount = getChildCount();
		final int height;
		if(childCount == 1 ) {
			View child = getChildAt(0);
			// A single child's height comes from computeChildSize, not from imageSize.
			height = getPaddingTop() + child.getLayoutParams().height + getPaddingBottom();
		} else {
			// Rows round up: 4 children give 2 rows, 7 give 3. With imageSize 102 and spacing 12,
			// 2 rows need 102*2 + 12 = 216px plus vertical padding.
			int rows = childCount / NUM_COLUMNS + ((childCount % NUM_COLUMNS == 0) ? 0 : 1);
			height = getPaddingTop() + (imageSize * rows) + (imageSpace * (rows==0?0:rows-1)) + getPaddingBottom();
		}
		
		final int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), heightSpec);
	}

	/**
	 * 适配器基类
	 *
	 */
    public abstract static class NineViewAdapter {
        /**
         * getCount, getItem and onClick all read this list, so its order decides the child order.
         */
        final ArrayList<ImageInfo> items;

        public NineViewAdapter(ArrayList<ImageInfo> items) {
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public ImageInfo getItem(int position) {
            return items.get(position);
        }
        
        public abstract View getView(NineImageLayout nineGridlayout, View view, ImageInfo item);
    }
    
    /** 图片地址及尺寸 **/
    public static class ImageInfo implements Serializable {
		public String url;
		public int width;
		public int height;

		public ImageInfo(String url) {
			this(url, 0, 0);
		}

		public ImageInfo(String url, int width, int height) {
			this.url = url;
			this.width = width;
			this.height = height;
		}

		public ImageInfo() {
		}
	}
    
    public static class ImageLayoutParams extends MarginLayoutParams {
    	/**
    	 * The child's position in the adapter, set by applyLayoutParams.
    	 */
    	int index;
    	
		public ImageLayoutParams(int width, int height) {
			super(width, height);
		}
	}
    
    public ArrayList<ImageInfo> getCurrentImageList(){
		// Returns the adapter's own list, not a copy.
		return adapter.items;
    }
    
    /**
     * 将dp转化为对应的像素值
     * @param context
     * @param dp
     */
    public static float dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }
    
    private static double divideRatio(double divide, double base) {
    	final BigDecimal d1 = new BigDecimal(divide);
        final BigDecimal d2 = new BigDecimal(base);
        // Division keeps 4 decimal places, rounding toward positive infinity, so 160/120 gives
        // 1.3334 rather than 1.3333.
        return d1.divide(d2, 4, BigDecimal.ROUND_CEILING).doubleValue();
    }

}
