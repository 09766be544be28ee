/*
 * Moves the area picker down one level per tap, replacing the activity's areaList with the next
 * level from CityAreaLoader and refreshing the adapter, and submits once the chain ends. In area
 * mode it goes province, city, district and calls submitArea with a numeric code and a display
 * string. In any other mode it stops at city level and returns or saves the result according to
 * sourceType. The provinceSelected and citySelected flags record the current depth, so each tap's
 * pos is read against the list shown at that moment.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.order.CityAreaLoader;

class SelectAreaItemClickListener2 implements AdapterView.OnItemClickListener {

	final SelectAreaActivity activity;
	final SelectAreaActivity.AreaAdapter adapterHolder;
	
	SelectAreaItemClickListener2(SelectAreaActivity activity, SelectAreaActivity.AreaAdapter adapterHolder) {
		this.activity = activity;
		this.adapterHolder = adapterHolder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		 if (activity.selectMode == activity.areaSelectMode) {// 选择所在地区
				if (!activity.provinceSelected) {// 选择所在省份
					activity.province = activity.areaList.get(pos);
					// The same adapter then redraws the new list, so pos on the next tap indexes
					// cities, not provinces.
					activity.areaList = CityAreaLoader
							.getInstance().getCities(
									activity.province);
					adapterHolder.notifyDataSetChanged();
					activity.provinceSelected = true;
				} else {
					if (!activity.citySelected) {// 选择所在城市
						activity.city = activity.areaList.get(pos);
						activity.areaList = CityAreaLoader
								.getInstance().getAreas(
										activity.city);
						// With no districts, the city's own code is submitted and the text is
						// province plus city, e.g. province P and city C give "P C". A missing
						// code parses as "0".
						if (activity.areaList.size() == 0) {// 没有第3区域，直接提交省市
							String area = String.format(
									"%s%s", activity.province,
									TextUtils.isEmpty(activity.city) ? ""
											: " " + activity.city);
							int areaId = Integer
									.parseInt(CityAreaLoader
											.getInstance()
											.getCityCode(
													activity.city) == null ? "0"
											: CityAreaLoader
													.getInstance()
													.getCityCode(
															activity.city));
							activity.submitArea(areaId, area);
						} else if (activity.areaList.size() == 1) {
							// A single district whose name equals the city is not appended, so the
							// text stays "P C". Otherwise that one district is added, and its area
							// code is looked up in either case.
							if (!activity.areaList.get(0)
									.equals(activity.city)) {
								activity.district = activity.areaList.get(0);
							}
							String area = String.format(
									"%s %s%s", activity.province,
									activity.city,
									TextUtils.isEmpty(activity.district) ? ""
											: " " + activity.district);
							int areaId = Integer
									.parseInt(CityAreaLoader
											.getInstance()
											.getAreaCode(
													activity.areaList
															.get(0)) == null ? "0"
											: CityAreaLoader
													.getInstance()
													.getAreaCode(
															activity.areaList
																	.get(0)));
							activity.submitArea(areaId, area);
						} else {
							// With several districts, the list now shows them and the next tap
							// falls into the district branch.
							adapterHolder.notifyDataSetChanged();
							activity.citySelected = true;
						}
					} else {// 选择所在区
						// The tapped district's area code is submitted, or 0 when the loader has
						// none.
						activity.district = activity.areaList.get(pos);
						String area = String.format("%s %s%s", activity.province, activity.city, TextUtils.isEmpty(activity.district) ? "" : 
							" " + activity.district);
						int areaId = Integer
								.parseInt(CityAreaLoader
										.getInstance()
										.getAreaCode(
												activity.district) == null ? "0"
										: CityAreaLoader
												.getInstance()
												.getAreaCode(
														activity.district));
						activity.submitArea(areaId, area);
					}

				}
			} else {// 只选到城市一级
				if (!activity.provinceSelected) {// 选择所在到省份
					activity.province = activity.areaList.get(pos);
					activity.areaList = CityAreaLoader
							.getInstance().getCities(
									activity.province);
					// A province with exactly one city finishes on the first tap. If that city has
					// the province's name, only the province is shown, e.g. "P" rather than "P P".
					if (activity.areaList.size() == 1) {// 如果直接辖区直接是城市，直接显示到省级，并且无下一级
						int cityCode = Integer
								.parseInt(CityAreaLoader
										.getInstance()
										.getCityCode(
												activity.areaList
														.get(0)) == null ? "0"
										: CityAreaLoader
												.getInstance()
												.getCityCode(
														activity.areaList
																.get(0)));
						String area = activity.areaList
								.get(0).equals(activity.province)? "" : activity.areaList.get(0);
						String areaFull = String.format(
								"%s%s", activity.province,
								TextUtils.isEmpty(area) ? ""
										: " " + area);
						// edu_experprise returns the name and code to the caller and closes, while
						// hometown and area save through the activity; any other sourceType does
						// nothing.
						if ("edu_experprise".equals(activity.sourceType)) {
							Intent intent = new Intent();
							intent.putExtra("areaName", areaFull);
							intent.putExtra("areaCode", cityCode);
							activity.setResult(Activity.RESULT_OK, intent);
							activity.finish();
						} else if ("hometown"
								.equals(activity.sourceType)) {
							activity.saveHometown(areaFull, cityCode);
						} else if ("area"
								.equals(activity.sourceType)) {
							activity.saveArea(areaFull, cityCode);
						}
					} else {
						// With several cities, the next tap picks a city and finishes.
						adapterHolder.notifyDataSetChanged();
						activity.provinceSelected = true;
					}
				} else {// 选择所在到城市
					activity.city = activity.areaList.get(pos);
					// A missing city code falls back to "0" because parseInt cannot take null.
					int cityCode = Integer
							.parseInt(CityAreaLoader
									.getInstance()
									.getCityCode(
											activity.city) == null ? "0"
									: CityAreaLoader
											.getInstance()
											.getCityCode(
													activity.city));
					String areaFull = String.format(
							"%s%s", activity.province,
							TextUtils.isEmpty(activity.city) ? ""
									: " " + activity.city);
					if ("edu_experprise".equals(activity.sourceType)) {
						Intent intent = new Intent();
						intent.putExtra("areaName", areaFull);
						intent.putExtra("areaCode", cityCode);
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
					} else if ("hometown".equals(activity.sourceType)) {
						activity.saveHometown(areaFull, cityCode);
					} else if ("area".equals(activity.sourceType)) {
						activity.saveArea(areaFull, cityCode);
					}

				}
			}
	}

}
