/*
 * Hosts the city picker fragment and, when launched as not cancelable, keeps the user from leaving
 * without a located city. start passes the cancelable flag as an intent extra, which onCreate
 * reads with a default of true. With the flag off, both the back button view and the system back
 * press go to a check. That check either finishes with the located city as the result or shows a
 * dialog asking for a city.
 */
package com.evsaza.bestface.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.AppUtils;

public class SelectCityActivity extends BaseActivity {

    boolean cancelable;

    public static void start(Fragment fragment, boolean cancelable, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectCityActivity.class);
        intent.putExtra("cancelable", cancelable);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleTextById(R.string.select_city);
        cancelable = getIntent().getBooleanExtra("cancelable", true);
        setContentView(R.layout.page_fragment_container);
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // it under the same tag, which the back check looks up.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new SelectCityFragment(), SelectCityFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back && !cancelable) {
            isAppInForeground();
        } else {
            super.onClick(view);
        }
    }

    private void isAppInForeground(){
        SelectCityFragment fragment = (SelectCityFragment) getSupportFragmentManager().findFragmentByTag(SelectCityFragment.class.getSimpleName());
        if (fragment == null || !fragment.confirmLocatedCity()) {

            new DialogUtils.DialogBuilder(context).setContent("请选择所在城市").setRightText("知道了").build().show();
        }else{
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        if (!cancelable) {
            isAppInForeground();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.hideSoftInput(this);
    }
}
