/*
 * A discover menu screen whose three entries each launch a separate activity: nearby bosses, the
 * company list in FoundShopActivity and nearby shops. initViews runs after setContentView because
 * it looks the entries up in the inflated layout.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;

import com.evsaza.bestface.order.ActivityLauncher;

/**
 * 发现页面
 */
public class FoundActivity extends BaseActivity implements View.OnClickListener {

    private View nearbyBossView;
    private View shopIntroView;
    private View nearbyShopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.page_found);
        setTitleText("发现");
        initViews();
    }

    private void initViews() {
        nearbyBossView = findViewById(R.id.nearby_boss);
        shopIntroView = findViewById(R.id.shop_introduce);
        nearbyShopView = findViewById(R.id.nearby_shop);

        nearbyBossView.setOnClickListener(this);
        shopIntroView.setOnClickListener(this);
        nearbyShopView.setOnClickListener(this);
        setBackVisible(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views are matched by id, so the same handler also covers the back view, which closes the
        // screen.
        if (id == nearbyBossView.getId()) {
            ActivityLauncher.start(this, NearbyBossActivity.class);

        } else if (id == shopIntroView.getId()) {
            ActivityLauncher.start(this, FoundShopActivity.class);

        } else if (id == nearbyShopView.getId()) {
            ActivityLauncher.start(this, NearbyShopActivity.class);
        } else if (id == R.id.back) {
            finish();
        }
    }

}
