/*
 * Base list adapter for ShopInfo2 rows. Its holders call the subclass's loadData when their info
 * area is clicked. It also keeps header, footer and position values that it only stores for other
 * code to read.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.model.ShopInfo2;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.BaseViewHolder;

import java.util.List;

public abstract class DiscoverAdapter extends BaseRecyclerAdapter<ShopInfo2> {
    private int position;
    private boolean headerEnabled;
    private boolean footerEnabled;
    private boolean inMainPage;
    private boolean showDivider = false;

    public DiscoverAdapter(Context c, List<ShopInfo2> list, RecyclerView recyclerView) {
        super(c, list, recyclerView);
        // Only this constructor sets inMainPage, which is true when the context is a
        // MainPageActivity; the other constructor leaves it false.
        inMainPage = c instanceof MainPageActivity;
    }

    public DiscoverAdapter(Context c, List<ShopInfo2> list, RecyclerView recyclerView, boolean showDivider) {
        super(c, list, recyclerView);
        this.showDivider = showDivider;
    }

    @Override
    public BaseViewHolder createHolder(Context context, int i) {
        // Each holder gets this adapter twice, once for its parent class and once so it can call
        // loadData.
        return new DiscoverHolder(this, context, showDivider, this);
    }

    public boolean getInMainPage() {
        return inMainPage;
    }

    public abstract void loadData();

    public boolean getHeaderEnabled() {
        return headerEnabled;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    public boolean getFooterEnabled() {
        return footerEnabled;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
