package com.evsaza.bestface.support.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of a list that loads page by page: a spinner with "加载中..." while a page loads, or
 * "没有更多了" once the last page is in.
 */
public class LoadMoreFooter extends LinearLayout {

    /** Told when the list is scrolled to its end and the next page should load. */
    public interface LoadMoreCallback {
        void onLoadMore();
    }

    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(0xff999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(pad / 2, 0, 0, 0);
        addView(textView);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        textView.setText("加载中...");
    }

    public void showNoMore() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText("没有更多了");
    }

    public void hide() {
        setVisibility(GONE);
    }
}
