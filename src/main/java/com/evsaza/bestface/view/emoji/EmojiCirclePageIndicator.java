/*
 * Page indicator for a ViewPager holding several emoji categories back to back: it shows dots only
 * for the category that contains the current page, converting absolute pager positions into
 * offsets inside that category. Category ranges come from setDatas, and getCount,
 * adjustCurrentPage and updateScrollPosition each look up the current range from the pager's
 * current item, so at least one range must be set before they run.
 */
package com.evsaza.bestface.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import com.evsaza.bestface.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EmojiCirclePageIndicator extends CirclePageIndicator{

    class PageRange {
        int pageCount;
        int startIndex;
    }

    private List<PageRange> pageRanges = new ArrayList<PageRange>();

    public EmojiCirclePageIndicator(Context context) {
        super(context);
    }

    public EmojiCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiCirclePageIndicator(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    // 传入每一类表情在viewpager中所占的页数
    public void setDatas(int[] data) {
        int start = 0;
        // Repeated calls append after the last range, so ranges stay contiguous. Example: {5, 2}
        // on an empty list gives pages 0 to 4 and 5 to 6.
        if (!pageRanges.isEmpty()) {
            PageRange last = pageRanges.get(pageRanges.size() - 1);
            start = last.startIndex + last.pageCount;
        }
        for (int i = 0; i < data.length; i++) {
            PageRange pageRange = new PageRange();
            pageRange.pageCount = data[i];
            pageRange.startIndex = start;
            start += pageRange.pageCount;
            pageRanges.add(pageRange);
        }
    }

    @Override
    protected int getCount() {
        int position = getCurrentRangeIndex();
        return pageRanges.get(position).pageCount;
    }

    @Override
    protected void adjustCurrentPage() {
        int position = getCurrentRangeIndex();
        if(currentPage >= pageRanges.get(position).startIndex){
            // Example: current page 6 in the range starting at 5 becomes dot 1.
            currentPage -= pageRanges.get(position).startIndex;
        }
    }

    // 当前页所在的表情分类序号，找不到时返回0
    private int getCurrentRangeIndex() {
        int postion = 0;
        int viewPosition = viewPager.getCurrentItem();
        for(int i = 0; i < pageRanges.size(); i++){
            PageRange range = pageRanges.get(i);
            if(viewPosition >= range.startIndex && viewPosition < range.startIndex + range.pageCount){
                postion = i;
                break;
            }
        }
        return postion;
    }

    @Override
    protected void updateScrollPosition(int i, float f, int j) {
        int position = getCurrentRangeIndex();
        int offset = i - pageRanges.get(position).startIndex;
        // Only moves inside the current category are drawn: the last page accepts only a settled
        // offset, so dragging toward the next category does not slide the dot off the end.
        // Example: range 5 to 6, i = 6 with f = 0.3 is ignored; i = 4 gives offset -1 and is
        // ignored too.
        if( (offset>=0 && offset < pageRanges.get(position).pageCount - 1) ||
                (offset == pageRanges.get(position).pageCount - 1 && f - 0 < 0.000001f)){
            currentPage = i;
            pageOffset = f;
            invalidate();
        }

    }

}
