/*
 * Horizontally scrolling tab strip bound to a ViewPager. Each adapter page gets one inflated tab
 * with a title, a badge count and a dot, and the indicator, underline and dividers are painted on
 * the canvas. setViewPager registers the inner PageListener and builds the tabs through
 * updateTabs, which needs the pager to already have an adapter. Scroll callbacks update
 * currentPosition and positionOffset, which scrollToChild and onDraw both read. Selection
 * callbacks and setCurrentItem update selectedPosition, which updateTabStyles uses to colour
 * titles. Per-tab badge and dot state lives in two ten-entry arrays indexed by page position, so
 * they outlive tab rebuilds.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

import java.util.Locale;

/**
 * 顶部标签栏控件
 * 
 */
public class PageSlidingTabStrip extends HorizontalScrollView {

	// @formatter:off
	private static final int[] textAttrs = new int[] { android.R.attr.textSize, android.R.attr.textColor };
	// @formatter:on

	ViewPager viewPager;
	/**
	 * Outside listener that receives each pager callback after the strip has updated itself; it
	 * may stay null, and every forward checks for that.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;

	// 需要放置的标签总数
	private int tabCount;

	// 每个标签上面显示的，徽章的个数
	private int[] tabBadgeCounts = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	// 每个标签上面显示的，圆点的显示状态
	private boolean[] tabDotVisible = { false, false, false, false, false, false, false, false, false, false };

	// 当前位置
	int currentPosition = 0;

	// 当前位置偏移量
	private float positionOffset = 0f;

	// 页签下面线的颜色
	private int indicatorColor = 0xFF666666;

	// 底部分割线的颜色
	private int underlineColor = 0x1A000000;

	// 隔断线的颜色
	private int dividerColor = 0x1A000000;

	// 底部padding
	private int paddingBottom = 0;

	// 左右padding
	private int paddingLeftRight = 0;

	// 是否展开
	private boolean shouldExpand = false;

	// 是否全部大写
	private boolean allCaps = true;

	// 边界偏移量
	private int scrollOffset = 52;

	// 标签栏文字下方指示栏的高
	private int indicatorHeight = 8;

	// 底部线的高
	private int underlineHeight = 2;

	// 隔断线的上下间距
	private int dividerPadding = 12;

	// 标签左右空隙
	private int tabPaddingLeftRight = 0;

	// 隔断线的宽度
	private int dividerWidth = 1;

	// 文字大小
	private int textSize = 12;

	// 文字颜色
	private int textColor = 0xFF666666;

	// 字体
	private Typeface typeface = null;

	// 样式
	private int typefaceStyle = Typeface.NORMAL;

	// 容器布局
	private LinearLayout tabsContainer;

	// 画笔
	private Paint rectPaint;

	// 画笔
	private Paint dividerPaint;

	// 区域定义
	private Locale defaultLocale;

	// 标签滚动偏移量
	private int lastScrollX = 0;
	// 标签的背景图片
	private int tabBackground = R.drawable.unit_selector_bg_view_init_transparent;

	// 当前选中的标签位置
	private int selectedPosition = 0;

	// 正常文本颜色
	private int normalTextColor = 0xff000000;

	// 选中文本颜色
	private int selectedTextColor = 0xffff0000;

	// 选择Layout的padding大小
	private int layoutPaddingId = R.dimen.common_sw320dp_of_12;

	/**
	 * One final instance, so setViewPager can remove exactly the object it added before adding it
	 * again.
	 */
	private final PageListener pageListener = new PageListener();

	public PageSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PageSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Field defaults are scaled to pixels first and then overridden by any XML attribute, so an
	 * attribute value always wins over the built-in default.
	 */
	public PageSlidingTabStrip(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Stretches tabsContainer to the scroll view's width when the tabs are narrower, which
		// lets weighted tabs share the full width when shouldExpand is set.
		setFillViewport(true);
		// ViewGroups skip onDraw by default; clearing that flag is what lets onDraw paint the
		// indicator, underline and dividers.
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// The defaults are in dp (text in sp) and become pixels here; for example, at density 2
		// the 52dp scrollOffset becomes 104px.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		scrollOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPaddingLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
		dividerWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
		textSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, textSize, dm);

		// get system attrs (android:textSize and android:textColor)

		TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);

		// Indices 0 and 1 follow the order of textAttrs: textSize, then textColor.
		textSize = a.getDimensionPixelSize(0, textSize);
		textColor = a.getColor(1, textColor);

		a.recycle();

		// get custom attrs

		a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip, defStyle, 0);
		// Each custom attribute is read by its index in R.styleable.PagerSlidingTabStrip, with the
		// current field value as fallback.
		indicatorColor = a.getColor(0, indicatorColor);
		underlineColor = a.getColor(1, underlineColor);
		dividerColor = a.getColor(2, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(3, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(4, underlineHeight);
		dividerPadding = a.getDimensionPixelSize(5, dividerPadding);
		tabPaddingLeftRight = a.getDimensionPixelSize(6, tabPaddingLeftRight);
		tabBackground = a.getResourceId(8, tabBackground);
		shouldExpand = a.getBoolean(9, shouldExpand);
		scrollOffset = a.getDimensionPixelSize(7, scrollOffset);
		allCaps = a.getBoolean(10, allCaps);
		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);

		// The locale is used only by the uppercase fallback in updateTabStyles on systems older
		// than API 14.
		if (defaultLocale == null) {
			defaultLocale = getResources().getConfiguration().locale;
		}
	}

	/**
	 * 设置顶部标签视图
	 * 
	 * @param viewPager
	 *            当前滑动视图
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;

		// updateTabs reads the adapter's count and titles, so a pager without an adapter is
		// rejected before any tab is built.
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		// Removing first keeps a single registration when setViewPager is called more than once
		// with the same pager.
		viewPager.removeOnPageChangeListener(pageListener);
		viewPager.addOnPageChangeListener(pageListener);
		updateTabs();
	}

	/**
	 * 设置滑动监听事件
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * 更新标签
	 */
	public void updateTabs() {

		// Every tab view is discarded and inflated again; badge, dot and selection state survive
		// only because they are kept in fields.
		tabsContainer.removeAllViews();

		// The count must not exceed ten, because tabBadgeCounts and tabDotVisible hold ten entries
		// and both are indexed by page position.
		tabCount = viewPager.getAdapter().getCount();

		for (int i = 0; i < tabCount; i++) {
			// Each page title must be non-null, since toString is called on it.
			addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString(), tabBadgeCounts[i]);
		}

		// Styling runs after all tabs exist, because updateTabStyles walks children 0 to
		// tabCount-1.
		updateTabStyles();

		getViewTreeObserver().addOnGlobalLayoutListener(
				new TabsLayoutListener(this));
	}

	/**
	 * 添加标签文本
	 * 
	 * @param position
	 *            当前位置
	 * @param title
	 *            标签名
	 * @param badgeCount
	 *            徽章个数
	 */
	private void addTextTab(int position, String title, int badgeCount) {
		// The inflated layout must hold the title TextView as child 0, the NewCustomCountView as
		// child 1 and the dot view as child 2, because updateTabStyles reaches them by position,
		// not by id.
		FrameLayout tabView = (FrameLayout) View.inflate(getContext(), R.layout.view_tab_strip, null);
		TextView tabNameText = (TextView) tabView.findViewById(R.id.title);
		NewCustomCountView countView = (NewCustomCountView) tabView.findViewById(R.id.customCount);

		// The text padding is read from layoutPaddingId when the tab is built, so
		// setLayoutPaddingId affects only tabs built by a later updateTabs or refreshTabs.
		tabNameText.setPadding(getResources().getDimensionPixelSize(layoutPaddingId), 0,
				getResources().getDimensionPixelSize(layoutPaddingId), 0);
		tabNameText.setText(title);
		// Only the number is set here; whether the badge shows is decided in updateTabStyles.
		countView.setCount(badgeCount);
		addTab(position, tabView);
	}

	/**
	 * 添加标签视图
	 * 
	 * @param position
	 *            当前位置
	 * @param tabView
	 *            标签视图
	 */
	private void addTab(final int position, ViewGroup tabView) {
		tabView.setFocusable(true);
		tabView.setOnClickListener(new PageTabClickListener(this, position));

		// tabPaddingLeftRight is applied only at this point, when the tab is inserted.
		tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
		// With shouldExpand each tab gets width 0 and weight 1, so all tabs split the container
		// width evenly; otherwise each tab wraps its content. The params are fixed at insertion,
		// so a later setShouldExpand leaves existing tabs as they are until they are rebuilt.
		tabsContainer.addView(
				tabView,
				position,
				shouldExpand ? new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
						: new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 更新标签样式
	 */
	private void updateTabStyles() {

		for (int i = 0; i < tabCount; i++) {

			ViewGroup tabView = (ViewGroup) tabsContainer.getChildAt(i);
			// The background is applied again on every restyle, so a value from setTabBackground
			// shows at the next restyle.
			tabView.setBackgroundResource(tabBackground);

			View textLayout = tabView.getChildAt(0);
			if (textLayout instanceof TextView) {
				TextView tabTitle = (TextView) textLayout;
				// textSize already holds pixels, whether it came from XML, from the scaled default
				// or from setTextSize.
				tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tabTitle.setTypeface(typeface, typefaceStyle);
				// Every title first gets normalTextColor, and the selected one is recoloured just
				// below, so only the tab at selectedPosition shows selectedTextColor.
				tabTitle.setTextColor(normalTextColor);
				if (allCaps) {
					// From API 14 the view uppercases its display only; on older systems the
					// stored text itself is replaced with an uppercase copy using defaultLocale.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						tabTitle.setAllCaps(true);
					} else {
						tabTitle.setText(tabTitle.getText().toString()
								.toUpperCase(defaultLocale));
					}
				}

				if (i == selectedPosition) {
					tabTitle.setTextColor(selectedTextColor);
				}
			}

			NewCustomCountView countText = (NewCustomCountView) tabView
					.getChildAt(1);
			countText.setCount(tabBadgeCounts[i]);
			// The badge shows only for counts above zero; zero or negative counts use GONE, which
			// frees its layout space.
			countText.setVisibility(tabBadgeCounts[i] > 0
					? View.VISIBLE
					: View.GONE);

			// The dot uses INVISIBLE rather than GONE, so the tab keeps the same size whether the
			// dot shows or not.
			tabView.getChildAt(2).setVisibility(tabDotVisible[i] ? View.VISIBLE
					: View.INVISIBLE);
		}
	}

	/**
	 * 滚起标签
	 * 
	 * @param position
	 *            当前位置
	 * @param offset
	 *            偏移量
	 */
	final void scrollToChild(int position, int offset) {
		// With no tabs there is no child to measure from.
		if (tabCount == 0) {
			return;
		}

		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// The first tab at rest stays flush left; any other case keeps scrollOffset pixels of the
		// previous content in view. For example, a tab at left 600 with offset 0 and scrollOffset
		// 104 gives a scroll position of 496.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}

		// Skips scrollTo while the target stays the same, which happens often across repeated drag
		// callbacks.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn in the layout editor or before any tab exists.
		if (isInEditMode() || tabCount == 0) {
			return;
		}

		final int height = getHeight();
		// draw indicator line
		rectPaint.setColor(indicatorColor);
		// default: line below current tab
		View currentTab = tabsContainer.getChildAt(currentPosition);
		// At rest the indicator spans exactly the current tab.
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// if there is an offset, start interpolating left and right coordinates
		// between current and next tab
		if (positionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			final float nextTabLeft = nextTab.getLeft();
			final float nextTabRight = nextTab.getRight();
			// Linear blend toward the next tab. For example, current 0 to 100, next 100 to 220,
			// offset 0.25 gives left 25 and right 0.25*220+0.75*100 = 130.
			lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
			lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);

		}

		// The indicator is a band indicatorHeight tall, lifted paddingBottom from the bottom edge
		// and narrowed by paddingLeftRight on each side.
		canvas.drawRect(lineLeft + paddingLeftRight, height - indicatorHeight
				- paddingBottom, lineRight - paddingLeftRight, height
				- paddingBottom, rectPaint);

		// draw underline
		rectPaint.setColor(underlineColor);
		// The underline spans the whole container width, which can exceed the visible width when
		// the tabs scroll.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(),
				height, rectPaint);

		// draw divider
		dividerPaint.setColor(dividerColor);
		// A divider sits at the right edge of every tab except the last, inset top and bottom by
		// dividerPadding.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
					height - dividerPadding, dividerPaint);
		}
	}

	/**
	 * 设置底部指示栏颜色
	 * 
	 * @param indicatorColor
	 *            颜色值
	 */
	public void setIndicatorColor(int indicatorColor) {
		// Values used only by onDraw just invalidate; no relayout or restyle is needed.
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	/**
	 * 设置底部指示栏颜色
	 * 
	 * @param resId
	 *            颜色资源编号
	 */
	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	/**
	 * 获取底部指示栏颜色
	 * 
	 * @return 颜色值
	 */
	public int getIndicatorColor() {
		return indicatorColor;
	}

	/**
	 * 设置标签底部指示栏高度
	 * 
	 * @param indicatorLineHeightPx
	 *            高度
	 */
	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	/**
	 * 获取底部指示栏的高度
	 * 
	 * @return 当前指示栏高度
	 */
	public int getIndicatorHeight() {
		return indicatorHeight;
	}

	/**
	 * 设置底部线的颜色
	 * 
	 * @param underlineColor
	 *            线的颜色
	 */
	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	/**
	 * 设置底部线的颜色
	 * 
	 * @param resId
	 *            线的颜色资源编号
	 */
	public void setUnderlineColorResource(int resId) {
		this.underlineColor = getResources().getColor(resId);
		invalidate();
	}

	/**
	 * 获取底部颜色
	 * 
	 * @return 颜色值
	 */
	public int getUnderlineColor() {
		return underlineColor;
	}

	/**
	 * 设置隔断线的颜色
	 * 
	 * @param dividerColor
	 *            隔断线颜色值
	 */
	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	/**
	 * 设置隔断线的颜色
	 * 
	 * @param resId
	 *            隔断线颜色资源编号
	 */
	public void setDividerColorResource(int resId) {
		this.dividerColor = getResources().getColor(resId);
		invalidate();
	}

	/**
	 * 获取隔断线的颜色
	 * 
	 * @return 隔断线颜色
	 */
	public int getDividerColor() {
		return dividerColor;
	}

	/**
	 * 设置底部线的高度
	 * 
	 * @param underlineHeightPx
	 *            底部高度
	 */
	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	/**
	 * 获取底部线的高度
	 * 
	 * @return 底部线高度
	 */
	public int getUnderlineHeight() {
		return underlineHeight;
	}

	/**
	 * 设置分隔线的填充位置
	 * 
	 * @param dividerPaddingPx
	 *            分割线padding
	 */
	public void setDividerPadding(int dividerPaddingPx) {
		this.dividerPadding = dividerPaddingPx;
		invalidate();
	}

	/**
	 * 获取分隔线填充位置
	 * 
	 * @return 分隔线填充位置
	 */
	public int getDividerPadding() {
		return dividerPadding;
	}

	/**
	 * 设置边界偏移量
	 * 
	 * @param offset
	 *            偏移量
	 */
	public void setScrollOffset(int offset) {
		this.scrollOffset = offset;
		// The new offset is used by scrollToChild at the next page scroll; invalidating does not
		// scroll the strip now.
		invalidate();
	}

	/**
	 * 获取边界偏移量
	 * 
	 * @return 边界偏移量
	 */
	public int getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * 设置是否均分子视图
	 * 
	 * @param shouldExpand
	 *            是否均分
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Existing tabs keep the layout params chosen in addTab until updateTabs rebuilds them.
		requestLayout();
	}

	/**
	 * 获取是否均分子视图
	 * 
	 * @return 是否均分
	 */
	public boolean getShouldExpand() {
		return shouldExpand;
	}

	/**
	 * 设置是否全部为大写
	 * 
	 * @param allCaps
	 *            是否全部为大写
	 */
	public void setAllCaps(boolean allCaps) {
		// Read in updateTabStyles, so it takes effect at the next restyle or rebuild.
		this.allCaps = allCaps;
	}

	/**
	 * 设置当前字体的大小
	 * 
	 * @param textSizePx
	 *            字体的大小
	 */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		// Takes pixels, unlike the sp default scaled in the constructor.
		updateTabStyles();
	}

	/**
	 * 获取字体的大小
	 * 
	 * @return 字体的大小
	 */
	public int getTextSize() {
		return textSize;
	}

	/**
	 * 设置当前字体颜色
	 * 
	 * @param textColor
	 *            字体颜色
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		// The tabs' titles take it as their normal colour; the selected tab keeps its own.
		normalTextColor = this.textColor;
		updateTabStyles();
	}

	/**
	 * 设置当前字体颜色
	 * 
	 * @param resId
	 *            字体颜色的资源编号
	 */
	public void setTextColorResource(int resId) {
		this.textColor = getResources().getColor(resId);
		normalTextColor = this.textColor;
		updateTabStyles();
	}

	/**
	 * 获取当前字体颜色
	 * 
	 * @return 字体颜色
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * 设置标签文本默认颜色
	 * 
	 * @param color
	 *            颜色值
	 */
	public void setNormalTextColor(int color) {
		// Applies to every title except the one at selectedPosition.
		normalTextColor = color;
		updateTabStyles();
	}

	/**
	 * 设置选中标签文本颜色
	 * 
	 * @param color
	 *            颜色值
	 */
	public void setSelectTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	/**
	 * 设置底部预留空间
	 * 
	 * @param paddingBottom
	 *            底部预留空间
	 */
	public void setPaddingBotton(int paddingBottom) {
		this.paddingBottom = paddingBottom;
		invalidate();
	}

	/**
	 * 设置左右预留空间
	 * 
	 * @param padding
	 *            左右预留空间
	 */
	public void setPaddingLeftAndRight(int padding) {
		paddingLeftRight = padding;
		invalidate();
	}

	/**
	 * 设置当前标签位置
	 * 
	 * @param position
	 *            当前标签位置
	 */
	public void setCurrentItem(int position) {
		// Changes only which title is highlighted; it does not move the pager, the indicator
		// (currentPosition) or the scroll position.
		selectedPosition = position;
		updateTabStyles();
	}

	/**
	 * 设置当前标签背景图片资源编号
	 * 
	 * @param tabBackground
	 *            当前标签背景图片资源编号
	 */
	public void setTabBackground(int tabBackground) {
		// Only stored; it shows once updateTabStyles runs again.
		this.tabBackground = tabBackground;
	}

	/**
	 * 返回当前的标签的背景图片
	 * 
	 * @return 当前标签的背景图片
	 */
	public int getTabBackground() {
		return tabBackground;
	}

	/**
	 * 设置Padding的大小
	 * 
	 * @param tabPaddingLeftRight
	 *            Padding的大小
	 */
	public void setTabPaddingLeftRight(int tabPaddingLeftRight) {
		this.tabPaddingLeftRight = tabPaddingLeftRight;
		updateTabStyles();
	}

	/**
	 * 返回当前设置的Padding的大小
	 * 
	 * @return 返回当前设置的Padding的大小
	 */
	public int getTabPaddingLeftRight() {
		return tabPaddingLeftRight;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast requires the state to be the SavedState returned by onSaveInstanceState.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Only currentPosition is carried across; selectedPosition and positionOffset are not
		// saved.
		currentPosition = savedState.currentPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPosition = currentPosition;
		return savedState;
	}

	/**
	 * Parcels the parent view state followed by the single int currentPosition.
	 */
	static class SavedState extends BaseSavedState {
		int currentPosition;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Reads in the order writeToParcel writes: the parent data first, then the int.
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}

	/**
	 * 分页标签页面监听事件
	 * 
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Both values are shared with onDraw and scrollToChild, which read them on the next
			// scroll or frame.
			currentPosition = position;
			PageSlidingTabStrip.this.positionOffset = positionOffset;

			// The scroll offset is that fraction of the current tab's width; for example, 0.5 on a
			// 200px tab gives 100px.
			scrollToChild(
					position,
					(int) (positionOffset * tabsContainer.getChildAt(position)
							.getWidth()));

			// Redraw on every callback so the indicator follows the finger.
			invalidate();

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling stops, the strip snaps to the pager's current item with zero offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(viewPager.getCurrentItem(), 0);
			}

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Unlike the other callbacks, the outside listener is told before the strip restyles
			// its titles.
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
			selectedPosition = position;
			updateTabStyles();
		}

	}

	/**
	 * 设置数字角标的数字（可以是负数）
	 */
	public void setBadgeCount(int tabPosition, int badgeCount) {
		// tabPosition must be between 0 and 9; a negative count is stored but hides the badge like
		// zero.
		tabBadgeCounts[tabPosition] = badgeCount;
		updateTabStyles();
	}

	/**
	 * 设置Dot的显示
	 */
	public void setDotVisible(int tabPosition, boolean visiable) {
		// A hidden dot still reserves its space, because updateTabStyles uses INVISIBLE.
		tabDotVisible[tabPosition] = visiable;
		updateTabStyles();
	}

	/**
	 * Used by addTextTab, so only tabs built after this call get the new padding.
	 */
	public void setLayoutPaddingId(int layoutPaddingId) {
		this.layoutPaddingId = layoutPaddingId;
	}

	/**
	 * Rebuilds every tab from the adapter; call it after the adapter's page count or titles
	 * change.
	 */
	public void refreshTabs() {
		updateTabs();
	}
}
