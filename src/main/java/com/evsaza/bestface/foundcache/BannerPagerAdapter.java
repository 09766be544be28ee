/*
 * Supplies banner pages from the presenter's spot image list, building one view per item.
 */
package com.evsaza.bestface.foundcache;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

class BannerPagerAdapter extends PagerAdapter {
    final RecommendFragment fragment;

    BannerPagerAdapter(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count is read live from the presenter's list on every call.
        return fragment.presenter.getSpotImages().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = fragment.createBannerImage(fragment.presenter.getSpotImages().get(position).imageUrl);
        final String url = fragment.presenter.getSpotImages().get(position).link;
        // An item with an empty link gets no click listener.
        if (!TextUtils.isEmpty(url)) {
            view.setOnClickListener(new BannerClickListener(this, url));
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check matches
        // them.
        return view == object;
    }
}
