package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A goods category (department) tree as the department API returns it. The whole tree is kept as the default category; the picker walks it through the selected category, and getCurrent is the selected one or, before any pick, the root.
 */
public class Category implements Serializable {

    private int id;
    private String name;
    /** the full path, e.g. "服装>女装" */
    private String displayName;
    /** null for a leaf */
    private List<Category> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<Category> getChildren() {
        return children;
    }

    private static Category defaultCategory;
    private static Category selected;

    /**
     * Builds the node and its "children" (or "childList") recursively. parentName is the display
     * name of the parent, "" for the root. A leaf keeps children null.
     */
    public static Category fromJson(JSONObject json, String parentName) {
        Category category = new Category();
        if (json == null) {
            return category;
        }
        category.id = json.optInt("id");
        category.name = json.optString("name");
        category.displayName = parentName == null || parentName.length() == 0 ? category.name
                : parentName + ">" + category.name;
        JSONArray array = json.optJSONArray("children");
        if (array == null) {
            array = json.optJSONArray("childList");
        }
        if (array != null && array.length() > 0) {
            category.children = new ArrayList<Category>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject child = array.optJSONObject(i);
                if (child != null) {
                    category.children.add(fromJson(child, json.has("id") ? category.displayName : ""));
                }
            }
        }
        return category;
    }

    public static Category getDefaultCategory() {
        return defaultCategory;
    }

    public static void setDefaultCategory(Category category) {
        defaultCategory = category;
    }

    /**
     * The picked category; null clears the pick.
     */
    public static void setSelected(Category category) {
        selected = category;
    }

    public static Category getCurrent() {
        return selected != null ? selected : defaultCategory;
    }
}
