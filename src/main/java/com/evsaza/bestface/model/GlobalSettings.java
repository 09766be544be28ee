package com.evsaza.bestface.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsaza.bestface.LPApplicationLike;

/**
 * App-wide settings that outlive a login: the account the IM connection belongs to and the last
 * navigation and red-envelope amount lists the server sent. Kept in one preferences file;
 * getGlobalSettings reads a snapshot of it.
 */
public class GlobalSettings {

    private static final String PREFS_NAME = "global_settings";

    private static final String KEY_IM_CURR_USER = "im_curr_user";
    private static final String KEY_HONGBAO_MONEY_LIST = "hongbao_money_list_json";
    private static final String KEY_SHUALIAN_NAVI = "shualian_navi_json";
    private static final String KEY_ASSISTANT_NAVI = "assistant_navi_json";
    private static final String KEY_SHUALIAN_OFFICIAL_NAVI = "shualian_official_navi_json";

    private String imCurrUser;
    private String hongBaoMoneyListJSON;
    private String shualianNaviJSON;
    private String assistantNaviJSON;
    private String shuaLianOfficialNaviJSON;

    public String getImCurrUser() {
        return imCurrUser;
    }

    public String getHongBaoMoneyListJSON() {
        return hongBaoMoneyListJSON;
    }

    public String getShualianNaviJSON() {
        return shualianNaviJSON;
    }

    public String getAssistantNaviJSON() {
        return assistantNaviJSON;
    }

    public String getShuaLianOfficialNaviJSON() {
        return shuaLianOfficialNaviJSON;
    }

    private static SharedPreferences prefs() {
        return LPApplicationLike.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A fresh snapshot of the stored values; values never saved are "".
     */
    public static GlobalSettings getGlobalSettings() {
        SharedPreferences sp = prefs();
        GlobalSettings settings = new GlobalSettings();
        settings.imCurrUser = sp.getString(KEY_IM_CURR_USER, "");
        settings.hongBaoMoneyListJSON = sp.getString(KEY_HONGBAO_MONEY_LIST, "");
        settings.shualianNaviJSON = sp.getString(KEY_SHUALIAN_NAVI, "");
        settings.assistantNaviJSON = sp.getString(KEY_ASSISTANT_NAVI, "");
        settings.shuaLianOfficialNaviJSON = sp.getString(KEY_SHUALIAN_OFFICIAL_NAVI, "");
        return settings;
    }

    private static void save(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveIMCurrUser(String userName) {
        save(KEY_IM_CURR_USER, userName);
    }

    public static void saveHongBaoMoneyListJSON(String json) {
        save(KEY_HONGBAO_MONEY_LIST, json);
    }

    public static void saveShualianNaviJSON(String json) {
        save(KEY_SHUALIAN_NAVI, json);
    }

    public static void saveAssistantNaviJSON(String json) {
        save(KEY_ASSISTANT_NAVI, json);
    }

    public static void saveShuaLianOfficialNaviJSON(String json) {
        save(KEY_SHUALIAN_OFFICIAL_NAVI, json);
    }
}
