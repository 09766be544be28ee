/*
 * Lists the cities for one choice from the region list. An empty value or "全部" gives no cities,
 * "热门城市" gives a hot-city list, and any other value gives the cities CityLoader returns for that
 * province. reloadCities rebuilds the list whenever currentCity changes. getCount and getItem then
 * add a leading "全部" row outside hot mode, unless exactly one city exists. The row whose text
 * equals checkedCity is drawn in a highlight colour; selectedPosition is only stored for callers
 * and plays no part in drawing.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.CityLoader;

import java.util.ArrayList;
import java.util.List;

public class CityChoiceAdapter extends BaseAdapter {
	
	private Context context;
	private List<String> cities;
	private int selectedPosition;
	private String currentCity;
	private boolean hotCityMode;
	private String checkedCity;
	private List<String> hotCities;
	
	public CityChoiceAdapter(Context context,String currentCity,String checkedCity,List<String> hotCities) {
		this.context = context ;
		this.currentCity = currentCity ;
		this.checkedCity = checkedCity ;
		this.hotCities = hotCities ;
		reloadCities();
	}
	
	public void setCurrentCity(String currentCity){
		this.currentCity = currentCity ;
		reloadCities();
	}
	
	public String getCurrentCity(){
		return currentCity ;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	private void reloadCities(){
		// Reset first, so that a former hot-city choice does not keep its mode after switching to
		// a province.
		this.hotCityMode = false ;
		if(TextUtils.isEmpty(currentCity) || currentCity.equals("全部")){
			cities = new ArrayList<String>();
		}else if(currentCity.equals("热门城市")){
			hotCityMode = true;
			// Without supplied hot cities, a fixed list of eight names is used; otherwise the
			// caller's list is used directly, not copied.
			if(hotCities == null || hotCities.size() == 0){
				cities = new ArrayList<String>();
				cities.add("北京");
				cities.add("上海");
				cities.add("广州");
				cities.add("深圳");
				cities.add("杭州");
				cities.add("武汉");
				cities.add("南京");
				cities.add("重庆");
			}else{
				cities = hotCities ;
			}
		}else{
			cities = CityLoader.getInstance().getCities(currentCity);
		}
		
	}

	@Override
	public int getCount() {
		int count = cities.size() ;
		// For example, 3 cities give 4 rows with position 0 being "全部"; an empty list gives 1 row,
		// just "全部"; a single city gives 1 row and no "全部".
		if(!hotCityMode && (cities.size() > 1  || cities.size() == 0)){
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object city = "" ;
		// Must agree with getCount: in hot mode, or with exactly one city, positions index the
		// list directly, with no offset.
		if(hotCityMode || cities.size() == 1){
			city = cities.get(position);
		}else{
			if(position == 0){
				city = "全部" ;
			}else{
				city = cities.get(position-1) ;
			}
		}
		return city;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textCity ;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classification_choose, parent, false);
			textCity = (TextView) convertView.findViewById(R.id.text_classification);
			convertView.setTag(textCity);
		}else{
			textCity = (TextView) convertView.getTag();
		}
		String city = (String) getItem(position) ;
		textCity.setText(city);
		
		textCity.setTextColor((city.equals(checkedCity) ?  0xFFE52C3A : context.getResources().getColor(R.color.text_black)));
			
		return convertView;
	}

}
