/*
 * Edits the shop announcement text and its on/off switch. Extras prefill both values, and the text
 * field updates a remaining-length counter on every change. The switch writes straight into
 * isShow. The Save title button posts the current text and switch state to the notice edit
 * endpoint.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.EmojiInputFilter;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.view.switchbutton.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 编辑店铺公告页面
 * </p>
 */
public class EditShopAnnounceActivity extends BaseActivity implements TextWatcher,
        CompoundButton.OnCheckedChangeListener
{

    /** 店铺公告开关按钮 */
    private SwitchButton announceSwitch;

    private EditText announceEdit;

    private TextView restLengthText;

    /**
     * Used by both the input length filter and the remaining-length counter, so changing it
     * changes both.
     */
    private int maxLength = 120;

    private String announceContent = "";

    /** 店铺公告的 开关状态 */
    private Boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitleText("店铺公告");
        setContentView(R.layout.page_edit_shopannounce);
        setRightTitleTextById(R.string.save);
        setRightTitleListener(this);
        readExtras();
        initViews();

    }

    private void readExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // Falls back to null, not to the field's empty string, when the key is missing;
            // initViews checks with TextUtils.isEmpty, which covers both cases.
            announceContent = bundle.getString("announce_content", null);
            isShow = bundle.getBoolean("announce_is_show", false);
        }

    }

    private void initViews()
    {
        announceSwitch = (SwitchButton) findViewById(R.id.announceSwitchBtn);
        announceEdit = (EditText) findViewById(R.id.editAnnounce);
        restLengthText = (TextView) findViewById(R.id.textRestLength);

        announceSwitch.setOnCheckedChangeListener(this);
        announceEdit.setKeyListener(new EmojiInputFilter());
        announceEdit.setFilters(new InputFilter[]
        { new LengthLimitFilter(maxLength) });
        announceEdit.addTextChangedListener(this);

        restLengthText.setVisibility(View.VISIBLE);

        // The text is set after the watcher is attached, so afterTextChanged fills in the counter
        // for the prefilled announcement. With no announcement, the counter keeps its layout text.
        if (!TextUtils.isEmpty(announceContent))
        {
            announceEdit.setText(announceContent);
            announceEdit.setSelection(announceEdit.getText().length());
        }

        // The change listener is already attached, so a state change here also runs
        // onCheckedChanged, which stores the same value back into isShow.
        announceSwitch.setChecked(isShow);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.right_title_text_btn:
            submitAnnounce(announceEdit.getText().toString(), isShow);
            break;

        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Shows half of the remaining byte allowance, using integer division: when byteLength
        // reports 21, (120 - 21) / 2 gives 49.
        restLengthText.setText(String.valueOf((maxLength - LengthLimitFilter.byteLength(s.toString())) / 2));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        isShow = isChecked;
    }

    /**
     * Description:提交保存店铺公告
     * 
     * @param string
     *            输入的公告内容
     * @param isShow
     *            开关状态
     */
    private void submitAnnounce(final String string, final Boolean isShow)
    {

        String url = ServerConfig.toApiUrl("/ass/shop/notice/edit.json");
        JSONObject params = new JSONObject();
        try
        {
            params.put("noticeContent", string);
            // The server receives the switch as 1 for on and 0 for off.
            params.put("status", isShow ? 1 : 0);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The text and switch state that were sent are handed to the callback, together with this
        // activity.
        HttpClient.request(url, params, new ShopAnnounceSaveCallback(this, this, string, isShow),
                true, true, true);
    }
}
