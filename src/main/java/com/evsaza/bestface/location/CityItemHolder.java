/*
 * Holder for an ordinary city row. initView looks up the single text view in the item_select_city
 * layout once, and bindItem sets that view to the city's name for each row the holder is reused
 * for.
 */
package com.evsaza.bestface.location;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.support.list.ItemHolder;

public class CityItemHolder extends ItemHolder<City> {

    TextView cityView;

    public CityItemHolder(Context context) {
        super(context);
    }

    @Override
    public void initView(View convertView, int position) {
        cityView = findTextView(R.id.tv_city_item_list);
    }

    @Override
    public void bindItem(int position, City item, int viewType) {
        cityView.setText(item.getName2());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_city;
    }
}
