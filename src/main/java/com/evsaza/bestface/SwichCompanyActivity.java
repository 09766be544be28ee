/*
 * Lets the user choose between up to two companies from the logged-in user's album list and
 * returns the chosen index as the selectedShopPosition result. The first entry is always shown,
 * and a second entry takes the place of the apply-for-branch row. Choosing either company marks it
 * and finishes with RESULT_OK, while the apply and history rows open other screens.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

public class SwichCompanyActivity extends BaseActivity {
    private int selectedPosition;
    private List<Item> shops;

    private View companyPView;
    private View companyBFView;
    private View applySubbranchView;
    private View historyView;
    private View dividerView;

    private TextView companyPName, companyBFName;
    private LPNetworkRoundedImageView logoP, logoBF;
    private ImageView checkP, checkBF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_swich_company);
        setTitleTextById(R.string.switch_shop);
        isAppInForeground();
        initViews();
    }

    private void isAppInForeground() {
        Bundle content = getIntent().getExtras();
        if (content != null) {
            // getInt yields 0 when the extra is missing, which selects the first company.
            selectedPosition = content.getInt("selectedShopPosition");
        }
        // Requires user info to be set, since shops feeds every view set up in initViews.
        shops = LPApplicationLike.getInstance().getUserInfo().getAlbums();
    }

    private void initViews() {
        companyPView = findViewById(R.id.viewCompanyInfoP);
        companyPView.setOnClickListener(this);
        companyBFView = findViewById(R.id.viewCompanyInfoBF);
        companyBFView.setOnClickListener(this);
        applySubbranchView = findViewById(R.id.viewApplySubranchCompany);
        historyView = findViewById(R.id.viewShowHistoryCompany);
        dividerView = findViewById(R.id.viewBelowApplyDivider);
        companyPName = (TextView) findViewById(R.id.textCompanyPName);
        companyBFName = (TextView) findViewById(R.id.textCompanyBFName);
        logoP = (LPNetworkRoundedImageView) findViewById(R.id.imgLogoP);
        logoBF = (LPNetworkRoundedImageView) findViewById(R.id.imgLogoBF);
        checkP = (ImageView) findViewById(R.id.checkBoxP);
        checkBF = (ImageView) findViewById(R.id.checkBoxBF);

        applySubbranchView.setOnClickListener(this);
        historyView.setOnClickListener(this);

        // Assumes at least one entry; an empty list throws IndexOutOfBoundsException here.
        Item shopP = shops.get(0);
        companyPName.setText(shopP.getName());
        logoP.setDefaultDrawableRes(R.drawable.default_shop_profile_gray);
        logoP.setImageUrl(ServerConfig.toResourceUrl(shopP.getLogo()));

        if (shops.size() > 1) {
            Item shopBF = shops.get(1);
            // An empty branch name shows only the company name; otherwise the label is the company
            // name, a dash and the branch name.
            if (TextUtils.isEmpty(shopBF.getName())) {
                companyBFName.setText(shopBF.getCompanyName());
            } else {
                companyBFName.setText(shopBF.getCompanyName() + "-" + shopBF.getName());
            }
            logoBF.setDefaultDrawableRes(R.drawable.default_shop_profile_gray);
            logoBF.setImageUrl(ServerConfig.toResourceUrl(shopBF.getLogo()));
        }

        // With two companies the second row replaces the apply-for-branch row; with one company,
        // the apply row is shown instead.
        if (shops.size() > 1) {
            companyBFView.setVisibility(View.VISIBLE);
            applySubbranchView.setVisibility(View.GONE);
        } else {
            companyBFView.setVisibility(View.GONE);
            applySubbranchView.setVisibility(View.VISIBLE);
        }

        updateCheckMarks(selectedPosition);

        // The history row is shown only to blacklisted users, and the divider above it appears
        // only when the apply row is visible, that is, with a single company.
        if (LPApplicationLike.getInstance().getUserInfo().isBlacklisted()) {
            dividerView.setVisibility(shops.size() > 1 ? View.GONE : View.VISIBLE);
            historyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index 0 checks the first company; any other value checks the second.
     */
    private void updateCheckMarks(int selectedPosition) {
        if (selectedPosition == 0) {
            checkP.setVisibility(View.VISIBLE);
            checkBF.setVisibility(View.GONE);
        } else {
            checkP.setVisibility(View.GONE);
            checkBF.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Clicks are matched by view id against the fields found in initViews.
        if (id == companyPView.getId() || id == checkP.getId()) {
            finishWithSelection(0);
        } else if (id == companyBFView.getId() || id == checkBF.getId()) {
            finishWithSelection(1);
        } else if (id == applySubbranchView.getId()) {
            // Applying for a branch closes this screen without setting a result, whereas the
            // history screen opens on top of it.
            ActivityLauncher.start(this, ToBeBranchShopActivity.class);
            finish();
        } else if (id == historyView.getId()) {
            ActivityLauncher.start(this, HistoryChildShopsActivity.class);
        }
    }

    /**
     * Updates the mark before finishing and returns the index under the same extra key this screen
     * reads at launch.
     */
    private void finishWithSelection(int position) {
        updateCheckMarks(position);

        Intent intent = new Intent();
        intent.putExtra("selectedShopPosition", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
