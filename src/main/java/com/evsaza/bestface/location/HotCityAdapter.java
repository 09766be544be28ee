package com.evsaza.bestface.location;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.support.list.BaseListAdapter;
import com.evsaza.bestface.support.list.ItemHolder;

import java.util.ArrayList;

/**
 * Grid of hot city names; one cell per name.
 */
public class HotCityAdapter extends BaseListAdapter<String> {

    public HotCityAdapter(Context context, ArrayList<String> cities) {
        super(context, cities);
    }

    @Override
    public ItemHolder<String> createHolder(Context context, int type) {
        return new HotCityCellHolder(context);
    }

    static class HotCityCellHolder extends ItemHolder<String> {

        TextView cityView;

        HotCityCellHolder(Context context) {
            super(context);
        }

        @Override
        public void initView(View convertView, int viewType) {
            cityView = findTextView(R.id.tv_city_item_list);
        }

        @Override
        public void bindItem(int position, String city, int viewType) {
            cityView.setText(city);
        }

        @Override
        public int getLayoutId() {
            return R.layout.cell_hot_city;
        }
    }
}
