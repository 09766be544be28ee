/*
 * Shows the face-value ranking page: a titled screen with an info button in the title bar and a
 * 70%-opaque promotion banner. A click first goes to the base class handler. The info button then
 * opens an explanation page in WebViewActivity, and the banner starts InviteCodeActivity.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;

import com.evsaza.bestface.order.ActivityLauncher;

public class FaceValueRankingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_face_value_ranking);
        setTitleTextById(R.string.face_values_title_text);
        setRightButtonImage(R.drawable.icon_nav_info);
        setRightButtonListener(this);
        // The banner and the title-bar right button both call onClick below, and the view id tells
        // them apart.
        findViewById(R.id.face_values_promote).setOnClickListener(this);
        View promoteContainter = findViewById(R.id.face_values_promote_container);
        promoteContainter.setAlpha((float) 0.7);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_title_btn:
                WebViewActivity.open(this, "颜值排行说明", "http://m.company.example/app/yzrankexplain.html", false);
                break;
            case R.id.face_values_promote:
                ActivityLauncher.start(context, InviteCodeActivity.class);
                break;
        }
    }
}
