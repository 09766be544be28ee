/*
 * Pager adapter that builds one page per entry in the activity's banners list. It asks the
 * activity to create each image view and adds a tap-to-open listener when the entry has a link.
 * The list is read live, so the pager sees changes only after this adapter is notified.
 */
package com.evsaza.bestface;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

class FaceValueBannerAdapter extends PagerAdapter {

    FaceValueBannerAdapter(FaceValueFinanceActivity faceValueFinanceActivity) {
        activity = faceValueFinanceActivity;
    }

    final FaceValueFinanceActivity activity;

    @Override
    public int getCount() {
        return activity.banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, which is why destroyItem can cast the object straight
        // back to View.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View bannerView = activity.createBannerView(
                activity.banners.get(position).path);
        String url = activity.banners.get(position).link;

        // Entries with a null or empty link get no click listener, so tapping them does nothing.
        if (!TextUtils.isEmpty(url)) {
            bannerView.setOnClickListener(new BannerClickListener(this, url));
        }

        container.addView(bannerView);
        return bannerView;
    }

}
