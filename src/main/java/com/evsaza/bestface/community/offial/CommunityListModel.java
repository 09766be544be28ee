/*
 * Presenter for one paged list of community feed entries, loaded from the annotated URL with a
 * numeric tag added to each page request. The list base class calls addParams for each request and
 * parseItem for each entry. like() posts a like and holds the doLikeRequest key until
 * LikeRequestListener cancels it.
 */
package com.evsaza.bestface.community.offial;

import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.support.mvc.ListPresenter;
import com.evsaza.bestface.support.mvc.PageView;
import com.evsaza.bestface.support.mvc.annotation.Url;

import org.json.JSONException;
import org.json.JSONObject;

@Url(url = "/ass/community/new/homePage/communityList.json")
public class CommunityListModel extends ListPresenter<CircleFeed, CommunityListModel.CommunityListView> {

    /**
     * Sent as the tags parameter; TimelineFragment passes its pager position here.
     */
    final int tag;

    @Override
    public CircleFeed parseItem(JSONObject jsonObject) {
        return parseCommunity(jsonObject);
    }

    public CommunityListModel(CommunityListView view, int tag) {
        super(view);
        this.tag = tag;
    }

    @Override
    public JSONObject addParams(JSONObject params) throws JSONException {
        params.put("acceptUserId", "1");
        params.put("tags", tag);
        return super.addParams(params);
    }

    public void like(CircleFeed circle) {
        // While the key is registered, a second tap only shows a toast, so at most one like is in
        // flight.
        if (getRequestManager().contains("doLikeRequest")) {
            getView().showToast("操作太快，请稍后再试");
            return;
        }
        getRequestManager().add("doLikeRequest", null);
        try {
            com.android.volley.Request<?> requestTask = CommunityApi.likeMessage(
                    getView().getContext2(), circle, new LikeRequestListener(this));
            getRequestManager().add("doLikeRequest", requestTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public CircleFeed parseCommunity(JSONObject jsonMsg) {
        return CircleFeed.fromJson(jsonMsg);
    }

    public interface CommunityListView extends PageView<CircleFeed> {}

}
