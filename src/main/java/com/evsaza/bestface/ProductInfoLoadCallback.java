/*
 * Loads an existing product into the publish screen. The response is normalized and its "data"
 * object is parsed into GoodsDetail and stored on the activity. The image grids and the product
 * form are then filled. Products for which isPcGood is false also get the intro dialog. A response
 * without "data" changes nothing, and a parse that yields null shows an error toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ProductInfoLoadCallback extends ApiCallback
{
    private final PublishProductActivity activity;

    ProductInfoLoadCallback(PublishProductActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);

        try
        {
            // Every ":null" in the serialized text becomes "" so later reads see empty strings
            // instead of JSON null. If re-parsing fails, the original response is kept.
            response = new JSONObject(ApiCallback.nullsToEmpty(response));
        }
        catch (JSONException e2)
        {
            e2.printStackTrace();
        }

        // optJSONObject returns null when "data" is missing or not an object, so such a response
        // ends the method silently.
        JSONObject data = response.optJSONObject("data");
        if (data != null)
        {
            activity.productModel = GoodsDetail.fromJson(data);

            if (activity.productModel != null)
            {
                // 设置 商品图片
                activity.fillImageGrids();

                activity.productView.fillFromGoods(activity.editingExisting, activity.productModel);

                // Runs only after the grids and the form have been filled from the same model.
                if (!activity.productModel.isPcGood())
                {
                    activity.showIntroDialog();
                }
            }
            else
            {
                Toast.makeText(activity, "商品信息初始化异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
