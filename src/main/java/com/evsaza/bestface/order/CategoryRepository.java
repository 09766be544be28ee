/*
 * Loads a two-level category tree from the asset main_category.json into an insertion-ordered map
 * from parent pair to its child pairs. A lazily created singleton holds the loaded map. Static
 * helpers then read any such map: parents in file order, children of one parent or of all parents,
 * and the index position of a child within the tree.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.KeyValuePair2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryRepository {

	/**
	 * Created and filled only once, inside the synchronized getInstance, using the context passed
	 * on that first call.
	 */
	private static CategoryRepository instance;
	private LinkedHashMap<KeyValuePair2, List<KeyValuePair2>> categories;
	
	public static synchronized CategoryRepository getInstance(Context context){
		if(instance == null){
			instance = new CategoryRepository();
			instance.categories = instance.loadCategories(context);
		}
		return instance;
	}
	
	/**
	 * loadCategories never returns null, so after the first load this simply returns the cached
	 * map.
	 */
	public LinkedHashMap<KeyValuePair2, List<KeyValuePair2>> getCategories(){
		if(categories == null){
			categories = loadCategories(LPApplicationLike.getContext());
		}
		return categories;
	}
	
	
	/**
	 * Expects a JSON array of objects, each with "parent": [code, name] and "child": [[code,
	 * name], ...]. Any exception, such as a missing asset, bad JSON or an object without "parent"
	 * or "child", is printed, and the map holds only the entries parsed before the failure.
	 */
	private LinkedHashMap<KeyValuePair2, List<KeyValuePair2>> loadCategories(Context context){
		LinkedHashMap<KeyValuePair2, List<KeyValuePair2>> laves = new LinkedHashMap<KeyValuePair2, List<KeyValuePair2>>();
		InputStream is = null;
		try {
			is = context.getAssets().open("main_category.json");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			StringBuilder sb = new StringBuilder();
			while((line = br.readLine()) != null){
				sb.append(line);
			}
			
			// Lines were joined without separators, which is harmless for JSON that has no line
			// breaks inside string values.
			JSONArray cate3JsonArray = new JSONArray(sb.toString());
			for (int i = 0; i < cate3JsonArray.length(); i++) {
				JSONObject jsonObject = cate3JsonArray.optJSONObject(i);
				JSONArray parentJsonArray = jsonObject.optJSONArray("parent");
				String categoryParentCode = parentJsonArray.optString(0);
				String categoryParentName = parentJsonArray.optString(1);
				KeyValuePair2 keyValuePair2 = new KeyValuePair2(categoryParentCode, categoryParentName);
				JSONArray jsonArray = jsonObject.optJSONArray("child");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONArray childJsonArray = jsonArray.optJSONArray(j);
					// Child entries that are not arrays are skipped.
					if(childJsonArray == null){
						continue;
					}
					String categoryCode =childJsonArray.optString(0);
					String categoryName = childJsonArray.optString(1);
					// A parent enters the map only together with its first child, so a parent
					// whose child array is empty never appears.
					if(!laves.containsKey(keyValuePair2)){
						List<KeyValuePair2> child = new ArrayList<KeyValuePair2>();
						child.add(new KeyValuePair2(categoryCode, categoryName));
						laves.put(keyValuePair2, child);
					} else {
						laves.get(keyValuePair2).add(new KeyValuePair2(categoryCode, categoryName));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return laves;
	}

	/**
	 * Matches the parent by its key (code) and the child by its value (name), returning
	 * {parentIndex, childIndex} in map order. For example, the third child of the second parent
	 * gives {1, 2}. Empty arguments or a null map return null; no match returns {0, 0}, the same
	 * value as the first child of the first parent.
	 */
	public static int[] findPosition(
			LinkedHashMap<KeyValuePair2, List<KeyValuePair2>> laves,
			String categoryParent, String category) {
		if (TextUtils.isEmpty(categoryParent) || TextUtils.isEmpty(category)
				|| laves == null) {
			return null;
		}
		int []location = new int[2];
		int i = 0;
		for (KeyValuePair2 keyValuePair2 : laves.keySet()) {
			List<KeyValuePair2> list = laves.get(keyValuePair2);
			for (int j = 0; j < list.size(); j++) {
				KeyValuePair2 chiden = list.get(j);
				if(categoryParent.equals(keyValuePair2.key) && category.equals(chiden.value)){
					return new int[]{i, j};
				}
			}
			i++;
		}
		return location;
	}
	
	/**
	 * Parents come back in insertion order, which is the order of the JSON file; a null map gives
	 * an empty list.
	 */
	public static List<KeyValuePair2> getParents(
			LinkedHashMap<KeyValuePair2, List<KeyValuePair2>> laves) {
		List<KeyValuePair2> parents = new ArrayList<KeyValuePair2>();
		if (null == laves) {
			return parents;
		}
		for (KeyValuePair2 parent : laves.keySet()) {
			parents.add(parent);
		}
		return parents;
	}

	/**
	 * An empty parent or "-1" returns every child of every parent, flattened in order. A known
	 * parent key returns the map's own stored list, so changes to it alter the cached tree. An
	 * unknown key returns a new empty list.
	 */
	public static List<KeyValuePair2> getChildren(
			LinkedHashMap<KeyValuePair2, List<KeyValuePair2>> laves, String parent) {
		List<KeyValuePair2> children = new ArrayList<KeyValuePair2>();
		if (null == laves) {
			return children;
		}
		// 如果没有上级，这时候就查询所有的分类了。
		if (TextUtils.isEmpty(parent)) {
			for (KeyValuePair2 parent1 : laves.keySet()) {
				children.addAll(laves.get(parent1));
			}
			return children;
		} else if(parent.equals("-1")){
			for (KeyValuePair2 parent1 : laves.keySet()) {
				children.addAll(laves.get(parent1));
			}
			return children;
		} else {
			for (KeyValuePair2 parent1 : laves.keySet()) {
				if(parent.equals(parent1.key)){
					return laves.get(parent1);
				}
			}
		}
		return children;
	}

}
