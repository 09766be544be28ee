/*
 * Edits a shop's branch name suffix and saves it to the server. initViews finds the input and the
 * clear button. loadData then sets up the input and, when shopInfo exists, puts a save button in
 * the BaseActivity title bar. Tapping save trims the text and, if it is not empty, posts it
 * through updateShopName with a ShopNameUpdateCallback. The clear button follows the text length
 * through afterTextChanged, and onDetach removes the title-bar listener.
 */
package com.evsaza.bestface.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.order.EmojiInputFilter;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.recommendgoods.ui.BaseViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopNameEditFragment extends BaseViewFragment implements TextWatcher, View.OnClickListener {

    private EditText nameInput;
    private ImageView clearButton;
    /**
     * Comes from the shopInfo argument; it is package-visible so ShopNameUpdateCallback can read
     * the rank, the shop number and the getCreateTime value.
     */
    ShopBase shopInfo;

    public static ShopNameEditFragment newInstance(ShopBase shopBase) {
        ShopNameEditFragment fragment = new ShopNameEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("shopInfo", shopBase);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
            shopInfo = (ShopBase) arguments.getSerializable("shopInfo");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_shop_name;
    }

    @Override
    public void initViews(@Nullable View rootView) {
        nameInput = (EditText) findView(R.id.inputTextInfo);
        clearButton = (ImageView) findView(R.id.clearEdit);
        findView(R.id.clearEdit).setOnClickListener(this);
        ((TextView)findView(R.id.tv_promptInfo)).setText("你的分店名称为\"总店名(分店后缀名)\"");
    }

    @Override
    public void loadData() {
        nameInput.setHint("请输入分店后缀名，如\"杭州店\"");
        nameInput.setKeyListener(new EmojiInputFilter());
        nameInput.setFilters(new InputFilter[]{new LengthLimitFilter(20)});
        // The watcher is added before setText, so setting the initial name already runs
        // afterTextChanged and shows or hides the clear button.
        nameInput.addTextChangedListener(this);
        nameInput.setText(shopInfo.getShopName());
        nameInput.setSelection(nameInput.getText().length());
        nameInput.setSingleLine();
        if (shopInfo != null) {
            // Any rank other than 1 shows the district next to the input.
            if (shopInfo.getShopRank() != 1) {
                findView(R.id.extra_info).setVisibility(View.VISIBLE);
                ((TextView) findView(R.id.extra_info)).setText(shopInfo.getDistrict());
            }
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                // The save button is wired only when shopInfo exists and the fragment is attached.
                activity.setRightTitleTextById(R.string.save);
                activity.setRightTitleListener(this);
            }
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearEdit:
                nameInput.setText("");
                break;
            case R.id.right_title_text_btn:
                // Trimmed first, so input made only of spaces counts as empty and is rejected with
                // a toast.
                String newName = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(getActivity(), "请输入店铺名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                updateShopName(newName);
                break;
        }
    }

    private void updateShopName(String newName) {
        JSONObject params = new JSONObject();
        try {
            params.put("shopName", newName);
            // Rank 1 identifies the shop by shopNo and any other rank by getCreateTime(), sent as
            // subbranchId; the rank itself is sent as role.
            int shopRank = shopInfo.getShopRank();
            params.put("role", shopRank);
            if (shopRank == 1)
                params.put("shopNo", shopInfo.getShopNo());
            else
                params.put("subbranchId", shopInfo.getCreateTime());
            HttpClient.request(ServerConfig.toApiUrl("/ass/subbranch/updateShopName.json"), params,
                    new ShopNameUpdateCallback(this, getActivity(), newName), true, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hidden for empty text and shown otherwise, which keeps it in step when the text is
        // cleared through the button.
        if (s.length() == 0 && clearButton != null)
            clearButton.setVisibility(View.GONE);
        else if (s.length() > 0 && clearButton != null)
            clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the fragment is no longer attached to its activity.  This
     * is called after {@link #onDestroy()}.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // Clears the title-bar listener so that, once the fragment is detached, the activity's
            // save button no longer calls it.
            activity.setRightTitleTextById(R.string.save);
            activity.setRightTitleListener(null);
        }
    }
}
