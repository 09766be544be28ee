/*
 * Handles the reply to one loadPage call. On success it clears the list for a refresh, unwraps the
 * data object, parses the page and appends it to the presenter's items before notifying the view.
 * Any exception while parsing, and any request failure, ends in the view's onLoadError.
 */
package com.evsaza.bestface.support.mvc;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class PageCallback extends ApiCallback {
	
	final ListPresenter presenter;
	final boolean refresh;

	PageCallback(ListPresenter presenter, Context context, boolean refresh) {
		super(context);
		this.presenter = presenter;
		this.refresh = refresh;
	}
	
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if(refresh){
        	// Cleared before parsing, so a refresh whose reply fails to parse leaves an empty
        	// list, which notifyDataChanged below redraws before the error is shown.
        	presenter.items.clear();
        }
        try{
        	response = response.getJSONObject("data");
        	response = new JSONObject(ApiCallback.nullsToEmpty(response));
        	ListPresenter.PageResult data = presenter.parsePage(response);
        	presenter.items.addAll(data.getItems());
        	presenter.view.onDataLoaded(data.totalRow, data.getItems().size());
        }catch(Exception e){
        	e.printStackTrace();
        	presenter.view.notifyDataChanged();
        	presenter.view.onLoadError(0,"网络不给力，请稍后再试");
        }
    }
    
    @Override
    public void onFailure(RequestError error){
        super.onFailure(error);
        presenter.view.onLoadError(error.getCode(), error.getMessage());
    }
}
