/*
 * Shows the help center with five category rows: basic, promotion, trade, branch management and
 * other operations. A tap on a row answers with a short toast naming its category. Every row uses
 * this activity as its click listener. onClick passes each click to BaseActivity first, then tells
 * the rows apart by view id.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public class HelpCenterSettingActivity extends BaseActivity implements View.OnClickListener {

    private View basicOpsView;
    private View promotionOpsView;
    private View tradeOpsView;
    private View branchOpsView;
    private View otherOpsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("帮助中心");
        setContentView(R.layout.activity_help_center);
        // initViews must follow setContentView, so findViewById can find the rows in the inflated
        // layout.
        initViews();
    }

    private void initViews() {

        basicOpsView = findViewById(R.id.hc_basic_ops_view);
        promotionOpsView = findViewById(R.id.hc_promotion_ops_view);
        tradeOpsView = findViewById(R.id.hc_trade_ops_view);
        branchOpsView = findViewById(R.id.hc_branch_ops_view);
        otherOpsView = findViewById(R.id.hc_other_view);
        basicOpsView.setOnClickListener(this);
        promotionOpsView.setOnClickListener(this);
        tradeOpsView.setOnClickListener(this);
        branchOpsView.setOnClickListener(this);
        otherOpsView.setOnClickListener(this);
    }

    public void onClick(View view) {
        super.onClick(view);
        // Ids are compared in row order, and a view whose id matches none of the five rows gets no
        // toast.
        int id = view.getId();
        if (id == basicOpsView.getId()) {
            Toast.makeText(this, "基础操作类点击了", Toast.LENGTH_SHORT).show();
        } else if (id == promotionOpsView.getId()) {
            Toast.makeText(this, "推广操作类点击了", Toast.LENGTH_SHORT).show();
        } else if (id == tradeOpsView.getId()) {
            Toast.makeText(this, "交易操作点击了", Toast.LENGTH_SHORT).show();
        } else if (id == branchOpsView.getId()) {
            Toast.makeText(this, "分店管理类点击了", Toast.LENGTH_SHORT).show();
        } else if (id == otherOpsView.getId()) {
            Toast.makeText(this, "其他点击了", Toast.LENGTH_SHORT).show();
        }
    }

}
