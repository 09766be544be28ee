/*
 * Turns the base screen's title into a search bar: onCreate swaps the title for the search view
 * and registers this activity for its events. The search, text-change and option callbacks are
 * empty here for subclasses to override. The helpers forward text, hint, option type and real-time
 * mode to the search view.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.Editable;

import com.evsaza.bestface.view.LPSearchView;

public class BaseSearchActivity extends BaseActivity implements LPSearchView.OnSearchEventListener {

    boolean realTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSearchTitle();
        searchView.setOnSearchEventListener(this);
    }

    @Override
    public void onSearch(String text) {

    }

    @Override
    public void onEditTextChanged(Editable s) {

    }

    @Override
    public void onOptionClick() {

    }

    protected void clearSearchText() {
        searchView.clearContent();
    }

    protected String getSearchText() {
        return searchView.getContentText();
    }

    protected void setSearchText(String text) {
        searchView.setContentText(text);
    }

    protected void setSearchOptionType(LPSearchView.OptionType type) {
        searchView.setOptionType(type);
    }

    /**
     * The flag is both stored here and passed on, so subclasses can read realTime without asking
     * the view.
     */
    protected void setRealTime(boolean realTime) {
        this.realTime = realTime;
        searchView.setIsRealTime(realTime);
    }

    protected void setSearchHint(String hint) {
        searchView.setEditHintText(hint);
    }
}
