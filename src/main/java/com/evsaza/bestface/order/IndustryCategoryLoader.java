/*
 * Builds a two-level industry category tree from a bundled JSON asset once, on the first
 * getInstance call. The asset's "RECORDS" array is flat: records with PARENT_ID 0 become top-level
 * categories, and the others are attached to the category whose code equals their PARENT_ID.
 * findCategoryIndex maps a subcategory code back to positions in that tree. It returns the parent
 * index and leaves the child index in the shared selectedSubIndex field, so callers read that
 * field right after the call.
 */
package com.evsaza.bestface.order;

import com.evsaza.bestface.LPApplicationLike;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndustryCategoryLoader {
    private static IndustryCategoryLoader instance;
    private HashMap<String, List<String>> categoryNames = new HashMap<>();
    private HashMap<String, String> categoryNamesById = new HashMap<>();
    private List<IndustryCategory> categories = new ArrayList<>();

    /**
     * Written by findCategoryIndex; because the loader is a singleton, every caller shares this
     * value.
     */
    public int selectedSubIndex;

    public static synchronized IndustryCategoryLoader getInstance() {
        if (instance == null) {
            instance = new IndustryCategoryLoader();
            instance.parseCategories();
        }
        return instance;
    }

    public List<IndustryCategory> getCategories() {
        return categories;
    }

    // Returns the parent index and stores the subcategory index in selectedSubIndex
    public int findCategoryIndex(long subCategoryId) {
        // Example: if code 42 is the third child of the second category, this returns 1 and sets
        // selectedSubIndex to 2.
        for (int i = 0; i < categories.size(); i++) {
            IndustryCategory category = categories.get(i);
            for (int j = 0; j < category.subcategories.size(); j++) {
                IndustrySubcategory sub = category.subcategories.get(j);
                if (sub.code == subCategoryId) {
                    selectedSubIndex = j;
                    return i;
                }
            }
        }
        // No match returns 0 and leaves selectedSubIndex at whatever the previous call set.
        return 0;
    }

    public int getSelectedSubIndex() {
        return selectedSubIndex;
    }

    private StringBuffer readIndustryJson() {
        StringBuffer sb = new StringBuffer();
        // try-with-resources closes both readers; a read failure yields null instead of a partial
        // buffer.
        try (InputStreamReader isr = new InputStreamReader(LPApplicationLike.getContext().getResources().getAssets().open("industry_category.json"));
             BufferedReader br = new BufferedReader(isr)) {
            char[] buffer = new char[1024];
            int count;
            while ((count = br.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
        } catch (Exception ex) {
            sb = null;
            ex.printStackTrace();
        }
        return sb;
    }

    private void parseCategories() {
        String categoryJson = readIndustryJson().toString();
        try {
            JSONObject jsonObj = new JSONObject(categoryJson);
            JSONArray records = jsonObj.optJSONArray("RECORDS");
            categories.clear();
            String curParentName = "";

            for (int i = 0; i < records.length(); i++) {
                JSONObject obj = records.getJSONObject(i);
                long code = obj.optLong("CODE");
                long parentId = obj.optLong("PARENT_ID");
                String name = obj.optString("NAME");

                if (parentId != 0) {
                    IndustrySubcategory sub = new IndustrySubcategory();
                    sub.code = code;
                    sub.name = name;
                    sub.parentId = parentId;
                    // parentName comes from the most recently read top-level record, which is the
                    // real parent only when children follow their parent in the array.
                    sub.parentName = curParentName;

                    // A child whose parent record has not appeared yet finds no category and is
                    // dropped.
                    for (IndustryCategory category : categories) {
                        if (category.code == parentId) {
                            category.subcategories.add(sub);
                            break;
                        }
                    }
                } else {
                    IndustryCategory category = new IndustryCategory();
                    category.code = code;
                    category.name = name;
                    category.subcategories = new ArrayList<IndustrySubcategory>();
                    categories.add(category);
                    curParentName = category.name;
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public class IndustryCategory {
        public long code;
        public String name;
        public ArrayList<IndustrySubcategory> subcategories;
    }

    public class IndustrySubcategory {
        public long code;
        public long parentId;
        public String name;
        public String parentName;
    }

}
