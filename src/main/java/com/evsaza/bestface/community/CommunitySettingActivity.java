/*
 * A settings screen with one switch that turns post syncing on or off on the server. start() opens
 * it for a result with the current state in "is_synchronized". onCreate seeds the switch from that
 * value. Each toggle calls requestSync, which posts isSync as 1 or 0. canToggle lets only one
 * request run at a time.
 */
package com.evsaza.bestface.community;

import com.evsaza.bestface.config.ServerConfig;
import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.switchbutton.SwitchButton;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    SwitchButton syncSwitch;
    /**
     * Set to false when a request starts; only CommunitySyncRequestListener sets it back.
     */
    boolean canToggle = true;
    /**
     * Stays true only when the Intent has no extras bundle at all.
     */
    boolean isSynchronized = true;

    public static void start(Activity context, boolean isSynchronized, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_synchronized", isSynchronized);
        ActivityLauncher.startForResult(context, CommunitySettingActivity.class, bundle, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_community_setting);
        setTitleText((CharSequence) "动态同步设置");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle that lacks the key yields false, not the field's default of true.
            isSynchronized = bundle.getBoolean("is_synchronized", false);
        }

        syncSwitch = (SwitchButton) findViewById(R.id.btn_set_community_synchronize);
        syncSwitch.setOnCheckedChangeListener(this);
        // The listener is attached first, so if this call changes the switch's state,
        // onCheckedChanged runs and sends the initial value to the server.
        syncSwitch.setChecked(isSynchronized);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == syncSwitch.getId()) {
            // Only one sync request may run at a time. While canToggle is false, a toggle just
            // shows a toast and the switch keeps its new position. CommunitySyncRequestListener
            // sets canToggle back to true when the request ends.
            if (canToggle) {
                canToggle = false;
                requestSync(isChecked);
            } else {
                showToastText("暂时无法操作，请等待上次操作保存");
            }
        }
    }

    private void requestSync(final boolean isChecked) {
        String url = ServerConfig.toApiUrl("/ass/community/new/homePage/setSync.json");
        JSONObject json = new JSONObject();
        try {
            // The server takes the state as an integer: checked sends 1, unchecked sends 0.
            json.put("isSync", isChecked ? 1 : 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The listener receives the requested state, so it can act on the value that was sent.
        HttpClient.request(url, json, new CommunitySyncRequestListener(this, this, isChecked),
                true, false, true);
    }


}
