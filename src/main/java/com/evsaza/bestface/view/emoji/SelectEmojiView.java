/*
 * Emoji picker panel: inflates its layout, builds every emoji page up front and shows them in a
 * ViewPager with a category indicator and tab buttons. Category sizes are derived in
 * buildPageInfos, and the pager adapter only adds and removes those prebuilt pages. setSingleEmoji
 * rebuilds everything, so setOnEmojiEventListener must be called afterwards to reach the new
 * pages.
 */
package com.evsaza.bestface.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evsaza.bestface.R;

import java.util.ArrayList;
import java.util.List;

public class SelectEmojiView extends RelativeLayout {

    ViewPager viewPager;
    View firstTab, secondTab;
    int pageCursor;
    /**
     * One prebuilt page per pager position; the adapter hands these out directly.
     */
    EmojiGridBase[] emojiPages;
    private boolean singleEmoji;

    class PageInfo {
        View view;
        int startIndex;
        int pageCount;
    }
    private List<PageInfo> pageInfos = new ArrayList<PageInfo>();
    private EmojiCirclePageIndicator pageIndicator;

    public SelectEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectEmojiView);
        if(a != null) {
            // Index 0 is the first attribute of the SelectEmojiView styleable; when it is absent
            // the picker defaults to a single category.
            singleEmoji = a.getBoolean(0, true);
            a.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.view_select_emoji, this);

        initViews();
    }

    public void setSingleEmoji(boolean singleEmoji) {
        this.singleEmoji = singleEmoji;
        initViews();
    }

    private void buildPageInfos() {
        pageInfos.clear();
        PageInfo firstInfo = new PageInfo();
        firstInfo.view = firstTab;
        firstInfo.startIndex = 0;
        // Ceiling division: 50 emoji give (50+19)/20 = 3 pages of up to 20.
        firstInfo.pageCount = (EmojiCatalog.getEmojiCount() + 19) / 20;
        pageInfos.add(firstInfo);
        if(!singleEmoji) {
            PageInfo secondInfo = new PageInfo();
            secondInfo.view = firstTab;
            secondInfo.startIndex = firstInfo.startIndex + firstInfo.pageCount;
            // The second category fits 8 per page, e.g. 17 entries give 3 pages.
            secondInfo.pageCount = (EmojiData.getEmojiCount() + 7) / 8;
            pageInfos.add(secondInfo);
        }
        PageInfo lastInfo = pageInfos.get(pageInfos.size() - 1);
        int totalCount = lastInfo.startIndex + lastInfo.pageCount;
        emojiPages = new EmojiGridBase[totalCount];
        for (int i = 0; i < firstInfo.pageCount; i++) {
            // Pages of the first category are numbered from zero; EmojiPageGrid maps those numbers
            // to catalog indexes.
            emojiPages[i] = new EmojiPageGrid(getContext(), i - firstInfo.startIndex);
        }
        // Remaining positions, present only when the second category is enabled, are
        // EmojiPageGrid2 pages numbered from zero.
        for (int i = firstInfo.pageCount; i < emojiPages.length; i++) {
            emojiPages[i] = new EmojiPageGrid2(getContext(), i - firstInfo.pageCount);
        }
    }

    private void initViews() {
        // Pages must exist before the adapter is set, because the adapter reads emojiPages for its
        // count.
        buildPageInfos();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageIndicator = (EmojiCirclePageIndicator) findViewById(R.id.indicator);
        viewPager.setAdapter(new EmojiPagerAdapter());
        // The indicator's category ranges come from this literal array, not from pageInfos.
        pageIndicator.setDatas(new int[] {5, 2});
        pageIndicator.setViewPager(viewPager);
        firstTab = findViewById(R.id.id_emoji1);
        secondTab = findViewById(R.id.id_emoji2);
        if(singleEmoji) {
            secondTab.setVisibility(GONE);
            findViewById(R.id.id_divider2).setVisibility(GONE);
        }
        firstTab.setOnClickListener(new FirstPageTabListener(this));
        firstTab.setBackgroundResource(R.color.title_bar_color);
        secondTab.setOnClickListener(new EmojiTabClickListener(this));
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    public void setOnEmojiEventListener(OnEmojiEventListener listener) {
        // Reaches only the pages that exist at the time of the call.
        for(int i = 0; i < emojiPages.length; i++) {
            emojiPages[i].setOnEmojiEventListener(listener);
        }
    }

    private class EmojiPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return emojiPages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, since instantiateItem returns the view it adds.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(emojiPages[position]);
            // The same prebuilt page object is reused each time its position is shown.
            return emojiPages[position];
        }
    }

}
