/*
 * Adapts the list of City rows to a ListView, creating a different holder for each view type, and
 * reports a chosen city name to one OnCitySelectListener. Ordinary rows report on a list click,
 * while the history row reports through its three text views and the hot row through a nested
 * grid. An optional filter narrows the rows to those it accepts from a snapshot taken when the
 * first filter is set, and clearFilter restores that snapshot. setHistoryCities and setHotCities
 * insert header rows at the top and should be called in that order.
 */
package com.evsaza.bestface.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.support.list.ItemHolder;
import com.evsaza.bestface.support.list.TypedListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends TypedListAdapter<City> implements AdapterView.OnItemClickListener, SectionIndexer {

    private OnCitySelectListener listener;
    private ArrayList<String> historyCities;
    private ArrayList<String> hotCities;

    private CityFilter<City> filter;
    private List<City> allCities;

    public CityAdapter(Context context, List<City> items, ListView listView) {
        super(context, items, listView, 4);
        listView.setOnItemClickListener(this);
    }

    /**
     * The snapshot is taken only when no filter is active, so a new filter replaces the previous
     * one rather than narrowing its already filtered rows. Call clearFilter only after a filter
     * has been set, since it restores that snapshot.
     */
    public void setFilter(CityFilter<City> filter) {
        if (this.filter == null) {
            allCities = getItems();
        }
        this.filter = filter;
        applyFilter();
    }

    /**
     * Builds a new list in snapshot order and leaves the snapshot itself as is, so the rows can be
     * restored later.
     */
    private void applyFilter() {
        if (filter != null) {
            List<City> copy = allCities;
            List<City> filtered = new ArrayList<City>();
            for (City item : copy) {
                if (filter.accept(item)) {
                    filtered.add(item);
                }
            }
            setItems(filtered);
        }
    }

    public void clearFilter() {
        filter = null;
        setItems(allCities);
    }

    @Override
    public ItemHolder createHolder(Context context, int type) {
        ItemHolder holder = null;
        switch (type) {
            case 0:
                holder = new CityItemHolder(context);
                break;

            case 1:
                holder = new CityGroupAdapter(context);
                break;

            case 2:
                holder = new HistoryCityHolder(context);
                break;

            case 3:
                holder = new HotCityHolder(context);
        }
        return holder;
    }

    public void setHistoryCities(ArrayList<String> cities) {
        this.historyCities = cities;
        // A null or empty history adds no header, so this method never inserts an empty history
        // row.
        if (historyCities != null && historyCities.size() > 0) {
            addItem(City.historyHeader(), 0);
        }
    }

    public void setHotCities(ArrayList<String> cities) {
        this.hotCities = cities;
        if (hotCities != null && hotCities.size() > 0) {
            // The hot header goes after the history header when one is at the top
            if (getCount() > 0 && getItem(0).getViewType() != 2) {
                addItem(City.hotHeader(), 0);
            } else {
                addItem(City.hotHeader(), 1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header rows are ignored here; the history and hot rows report through their own click
        // handlers.
        City city = getItem(position);
        if (city.getViewType() == 0) {
            notifyCitySelected(city.getName2());
        }
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    private void notifyCitySelected(String cityName) {
        if (listener != null) {
            listener.onCitySelected(cityName);
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            City city = getItem(i);
            String phone = city.getPhone();
            if (!TextUtils.isEmpty(phone) && phone.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        City city = getItem(position);
        return city.getPhone().charAt(0);
    }


    public interface OnCitySelectListener {
        public void onCitySelected(String city);
    }

    /**
     * Shows up to three history names in fixed text views and reports the one tapped. It reads the
     * adapter's current history list at both bind and click time.
     */
    private class HistoryCityHolder extends ItemHolder<City> implements View.OnClickListener {

        TextView[] historyViews;

        public HistoryCityHolder(Context context) {
            super(context);
        }

        @Override
        public void initView(View convertView, int position) {
            historyViews = new TextView[3];
            historyViews[0] = bindHistoryView(R.id.tv_history1_item_hot_city);
            historyViews[1] = bindHistoryView(R.id.tv_history2_item_hot_city);
            historyViews[2] = bindHistoryView(R.id.tv_history3_item_hot_city);
        }

        private TextView bindHistoryView(int viewId) {
            TextView textView = (TextView) findViewById(viewId);
            textView.setOnClickListener(this);
            return textView;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Each case checks the list size first, so a tap on a view with no name behind it
                // does nothing.
                case R.id.tv_history1_item_hot_city:
                    if (historyCities != null && !historyCities.isEmpty()) {
                        notifyCitySelected(historyCities.get(0));
                    }
                    break;

                case R.id.tv_history2_item_hot_city:
                    if (historyCities != null && historyCities.size() > 1) {
                        notifyCitySelected(historyCities.get(1));
                    }
                    break;

                case R.id.tv_history3_item_hot_city:
                    if (historyCities != null && historyCities.size() > 2) {
                        notifyCitySelected(historyCities.get(2));
                    }
            }
        }

        @Override
        public void bindItem(int position, City item, int viewType) {
            if (CityAdapter.this.historyCities != null && CityAdapter.this.historyCities.size() > 0) {
                // Views beyond the list size are hidden with INVISIBLE, which keeps their space in
                // the row; with two names, the third view is hidden.
                for (int i = 0; i < historyViews.length && i < 3; i++) {
                    if (i >= CityAdapter.this.historyCities.size()) {
                        historyViews[i].setVisibility(View.INVISIBLE);
                    } else {
                        historyViews[i].setText(CityAdapter.this.historyCities.get(i));
                        historyViews[i].setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_select_city_history;
        }
    }

    /**
     * Shows hot cities in a three-column grid. A grid position is used directly as an index into
     * the hot city list.
     */
    private class HotCityHolder  extends ItemHolder<City> implements AdapterView.OnItemClickListener {

        GridView gridView;
        /**
         * Wraps the list object that hotCities refers to when this holder is created.
         */
        HotCityAdapter hotAdapter = new HotCityAdapter(getContext(), hotCities);

        public HotCityHolder(Context context) {
            super(context);
        }

        @Override
        public void initView(View convertView, int position) {
            gridView = (GridView) findViewById(R.id.grid_item_select_city_hot);
            gridView.setNumColumns(3);
            gridView.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_12));
            gridView.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_12));
            gridView.setOnItemClickListener(this);
        }

        @Override
        public void bindItem(int position, City item, int viewType) {
            // Attaches the same adapter again on every bind, so the grid redraws from the current
            // contents of that list.
            gridView.setAdapter(hotAdapter);
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            notifyCitySelected(hotCities.get(position));
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_select_city_hot;
        }

    }

    /**
     * Decides for each row whether it stays visible while filtering.
     */
    public interface CityFilter<T> {
        public boolean accept(T t);
    }
}
