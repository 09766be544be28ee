/*
 * Paged request for the users who liked one community message, sent to the URL in the @Url
 * annotation. The ListPresenter base class drives the paging. This class adds the message id to
 * each request's params and turns each returned item into a UserBrief.
 */
package com.evsaza.bestface.community.timeline;

import org.json.JSONException;
import org.json.JSONObject;

import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.support.mvc.ListPresenter;
import com.evsaza.bestface.support.mvc.PageView;
import com.evsaza.bestface.support.mvc.annotation.Url;

@Url(url = "/ass/community/new/praise/list.json")
public class PraiseListRequest extends ListPresenter<CircleFeed.UserBrief, PraiseListRequest.PraiseListCallback> {

    final String circleMsgId;

    public PraiseListRequest(PraiseListCallback callback, String circleMsgId) {
        super(callback);
        this.circleMsgId = circleMsgId;
    }

    @Override
    public CircleFeed.UserBrief parseItem(JSONObject jsonObject) {
        return parsePraise(jsonObject);
    }

    @Override
    public JSONObject addParams(JSONObject params) throws JSONException {
        // circleMsgId is put into the caller's params object before the base class adds its own
        // parameters to the same object.
        params.put("circleMsgId", circleMsgId);
        return super.addParams(params);
    }

    public CircleFeed.UserBrief parsePraise(JSONObject jsonObj) {
        return CircleFeed.UserBrief.fromJson(jsonObj);
    }

    public interface PraiseListCallback extends PageView<CircleFeed.UserBrief> {

    }

}
