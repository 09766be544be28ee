package com.evsaza.bestface.location;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.support.list.ItemHolder;

/**
 * Row for type 1 section headers. It shows the section title, e.g. "A".
 */
public class CityGroupAdapter extends ItemHolder<City> {

    TextView letterView;

    public CityGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public void initView(View convertView, int position) {
        letterView = findTextView(R.id.tv_letter_item_city);
    }

    @Override
    public void bindItem(int position, City item, int viewType) {
        letterView.setText(item.getSectionTitle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_city_group;
    }
}
