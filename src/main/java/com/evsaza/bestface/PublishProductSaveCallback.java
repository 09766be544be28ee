package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.network.Cancellable;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Completes the save of a product from the publish screen. On success it first marks AppState:
 * editing clears the goods cache, a new product sets the three newIn flags, and any other save
 * sets the three editedIn flags. It hides the loading dialog unless silent and, when editing,
 * returns the edited values to the caller. It then either finishes quietly, or shows a toast,
 * finishes, and opens the goods manager or sets a pending flag. Failures show the server message,
 * and onFinish hides the dialog again.
 */
class PublishProductSaveCallback extends ApiCallback
{
    private final PublishProductActivity activity;
    /**
     * Picks between the newIn and editedIn flags, between pendingGoodsNew and pendingGoodsEdit,
     * and between 0 and 1 as the last argument to GoodsManageActivity.startWithTitle.
     */
    private final boolean isNewProduct;
    /**
     * When true, this callback never dismisses LoadingDialog, so a dialog shown elsewhere stays
     * up.
     */
    private final boolean isSilent;

    PublishProductSaveCallback(PublishProductActivity activity, Context context, boolean isNewProduct, boolean isSilent)
    {
        super(context);
        this.activity = activity;
        this.isNewProduct = isNewProduct;
        this.isSilent = isSilent;
    }

    /**
     * Overridden with an empty body and no super call, so the Cancellable handed in is not kept by
     * this callback.
     */
    @Override
    public void onAttach(Cancellable cancellable)
    {

    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);

        if (activity.editingExisting)
        {
            AppState.getInstance().clearGoodsCache();
        }
        else if (isNewProduct)
        {
            AppState.getInstance().newInShop = true;
            AppState.getInstance().newInStock = true;
            AppState.getInstance().newInSale = true;
        }
        else
        {
            AppState.getInstance().editedInShop = true;
            AppState.getInstance().editedInStock = true;
            AppState.getInstance().editedInSale = true;
        }

        // Runs before the result intent, toast and navigation. onFinish calls hideProgress again,
        // so it can run twice for one request.
        hideProgress();

        if (activity.editingExisting)
        {
            // Returns the edit to the caller: stock, state, price, name and the first main image
            // URL if there is one.
            Intent intent = new Intent();
            intent.putExtra("count", activity.totalStock);
            intent.putExtra("state", activity.dockType);
            intent.putExtra("price", activity.productModel.getSalesPrice());
            Iterator<GoodsDetail.GoodImage> mainUploadItems = PublishProductActivity.toUploadItems(activity.mainImageGrid.getImageItems()).iterator();
            if (mainUploadItems.hasNext())
            {
                intent.putExtra("image", mainUploadItems.next().getUrl());
            }
            intent.putExtra("name", activity.productModel.getGoodName());
            activity.setResult(Activity.RESULT_OK, intent);
        }

        // DraftSaveDialogListener sets submitting, so its saves of new products finish here
        // without a toast or navigation.
        if (!activity.editingExisting && activity.submitting)
        {
            activity.finish();
        }
        else
        {
            String tip = activity.editingExisting ? "保存成功" : "发布成功";
            activity.showToastText(tip);

            // finish() is called before the navigation below; an activity that is finishing can
            // still start another one.
            activity.finish();
            if (!activity.fromGoodsManager)
            {
                if (!activity.editingExisting)
                {
                    // Navigation needs a user with at least one album and uses the first album's
                    // shop number and name. Without one, nothing is opened after finishing.
                    if (LPApplicationLike.getInstance().getUserInfo() != null)
                    {
                        List<Item> items = LPApplicationLike.getInstance().getUserInfo().getAlbums();
                        if (items != null && !items.isEmpty())
                        {
                            if (isNewProduct)
                            {
                                GoodsManageActivity.startWithTitle(activity, items.get(0).getShopNo(), items
                                        .get(0).getShopName(), 0);
                            }
                            else
                            {
                                GoodsManageActivity.startWithTitle(activity, items.get(0).getShopNo(), items
                                        .get(0).getShopName(), 1);
                            }
                        }
                    }
                }
            }
            else
            {
                // Opened from the goods manager, no screen is started; a new or non-edit save sets
                // the matching pending flag in AppState, and editing sets neither.
                if (!activity.editingExisting)
                {
                    if (isNewProduct)
                    {
                        AppState.getInstance().pendingGoodsNew = true;
                    }
                    else
                    {
                        AppState.getInstance().pendingGoodsEdit = true;
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }

    @Override
    public void onFinish()
    {
        hideProgress();
    }

    private void hideProgress()
    {
        if (!isSilent)
        {
            LoadingDialog.dismiss();
        }
    }
}
