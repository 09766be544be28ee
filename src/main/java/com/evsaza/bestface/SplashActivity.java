/*
 * Shows the splash screen and decides where the app goes next. If user info is already set,
 * onCreate skips the wait and opens the guide or the main page at once. Otherwise it shows a
 * locally stored splash image or the default one, listens for login result broadcasts and posts
 * SplashInitRunnable. isAppInForeground then either waits splashDuration before
 * SplashDelayedRunnable, or starts a background login and waits before SplashNavigateRunnable.
 * onActivityResult continues to the main page for request 1 or to a login screen for request 2.
 */
package com.evsaza.bestface;

import com.bumptech.glide.Glide;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.sina.statistics.sdk.TaskDispatcher;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.bestface.apatch.PatchManager;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.service.MainProcessService;
import com.evsaza.bestface.service.UpgradeManager;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.StatusBarUtil;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.Logger;

import java.util.HashMap;

public class SplashActivity extends FundmentalActivity {

    private ImageView logoView;
    /**
     * Default delay in milliseconds; readSplashTime replaces it with the splashTime extra when
     * present.
     */
    private int splashDuration = 500;
    private LoginResultReceiver loginReceiver;

    /**
     * Recorded when auto-login starts.
     */
    private long startTime;

    public static void launch(Context context, int splashTime) {
        Bundle content = new Bundle();
        content.putInt("splashTime", splashTime);
        ActivityLauncher.start(context, SplashActivity.class, content);
    }

    /************************
     * life circle methods  *
     ************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LPApplicationLike app = LPApplicationLike.getInstance();

        // If the application is not flagged as recycled, a relaunch that only brings the task to
        // the front with no extras finishes this screen. If it is flagged, the flag is cleared and
        // startup continues.
        if (!app.isRecycled) {
            // 被带到前台且没有附加数据时直接结束
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                    && getIntent().getExtras() == null) {
                finish();
                return;
            }
        } else {
            app.isRecycled = false;
        }

        StatusBarUtil.setStatusBarDarkMode(getWindow(), true);

        setContentView(R.layout.page_splash);

        logoView = (ImageView) findViewById(R.id.img_splash);

        PatchManager.reportPatchStatus(getApplicationContext());

        TaskDispatcher.getInstance().reportFirstType(LPApplicationLike.getContext());

        MobclickAgent.updateOnlineConfig(LPApplicationLike.getContext());

        PrefsStore.saveLaunchedVersionCode(this, ActivityLauncher.getVersionCode());

        // A user already in memory means no splash wait; reportAppStart chooses between the guide
        // and the main page.
        if (LPApplicationLike.getInstance().getUserInfo() != null) {
            if (reportAppStart()) {
                goToGuide(1);
            } else {
                goToMain();
            }
        }else{
            readSplashTime();
            String local = PrefsStore.getSplashLocalAddress(this);
            // Falls back to the bundled image when no path is stored or the file is gone, so Glide
            // is only given an existing file.
            if (TextUtils.isEmpty(local) || !FileUtils.exists(local)) {
                logoView.setImageResource(R.drawable.icon_splash);
            }else{
                Glide.with(this).load("file://" + local).asBitmap().placeholder(R.drawable.icon_splash)
                        .into(logoView);
            }
            // The receiver is registered only in this branch, which is why onDestroy checks for
            // null before unregistering.
            loginReceiver = new LoginResultReceiver();
            registerReceiver(loginReceiver,new IntentFilter("com.evsaza.bestface.im.login"));
            // Posting to the logo view queues SplashInitRunnable on the UI thread, to run after
            // the current setup.
            logoView.post(new SplashInitRunnable(this));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // goToGuide passes its type as the request code, so goToGuide(1) returns here with 1 and
        // continues to the main page.
        if (requestCode == 1) {
            goToMain();
        } else if (requestCode == 2) {
            String username = PrefsStore.getUsername(this);
            navigateToLogin(username);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        UpgradeManager.checkUpgrade();
    }

    private void readSplashTime() {
        Bundle content = getIntent().getExtras();
        if (content != null) {
            // getInt keeps the current default when the extra is missing.
            splashDuration = content.getInt("splashTime", splashDuration);
        }
    }

    final void isAppInForeground() {
        // 读取存储的用户名和密码
        String userName = PrefsStore.getUsername(this);
        String password = PrefsStore.getPassword(this);

        // 初始化用户对象
        UserProfile2 userProfile = AppUtils.newUserInfo(userName);
        // If auto-login is off or either stored credential is empty, only SplashDelayedRunnable is
        // scheduled. Otherwise the profile is set and login starts before the delayed navigation.
        if (!PrefsStore.isAutoLogin(this) || TextUtils.isEmpty(userName) || TextUtils
                .isEmpty(password)) {
            new Handler().postDelayed(new SplashDelayedRunnable(this, userName), splashDuration);
        } else {
            userProfile.setUserName(userName);
            userProfile.setPhone(password);

            LPApplicationLike.getInstance().setUserInfo(userProfile);

            // 开启登陆
            Log.d("LPLog","requestLogin");
            MainProcessService.startLogin(this, userName, password);
            new Handler().postDelayed(new SplashNavigateRunnable(this), splashDuration);
            startTime = System.currentTimeMillis();
            Logger.log(getClass(), "开始登录");
        }
    }

    final void navigateToLogin(String userName) {
        // An empty stored username opens LoginOrRegistActivty and any other value opens
        // LoginActivity; this screen finishes either way.
        if (TextUtils.isEmpty(userName)) {
            ActivityLauncher.start(this, LoginOrRegistActivty.class);
        } else {
            ActivityLauncher.start(this, LoginActivity.class);
        }
        finish();
        overridePendingTransition(R.anim.alpha_show_very_fast, R.anim.alpha_keep_show_100);
    }

    final void goToGuide(int type) {
        Logger.log(getClass(), "跳转导航");
        // Unlike goToMain, this does not finish, because the result from GuideActivity is handled
        // in onActivityResult.
        ActivityLauncher.startForResult(this, GuideActivity.class,null,type);
        this.overridePendingTransition(R.anim.alpha_show_very_fast,
                R.anim.alpha_keep_show_100);
    }

    /************************
     * assist methods       *
     ************************/

    final boolean reportAppStart() {
        return PrefsStore.isNeedShowGuidePage(this);
    }

    final void goToMain() {
        Logger.log(getClass(), "开始跳转首页");
        ActivityLauncher.start(this, MainPageActivity.class, getIntent().getExtras());
        finish();
        overridePendingTransition(R.anim.alpha_show_very_fast, R.anim.alpha_keep_show_100);
    }

    /**
     * Turns the login broadcast into analytics events. Success is logged by name; failure is
     * logged only when a reason extra is present, and that reason is sent as failedCode.
     */
    private class LoginResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("loginSucceed", false)) {
                EventTracker.logEvent(SplashActivity.this, "openfireLoginSucceed");
            } else {
                String reason = intent.getStringExtra("loginFailReason");
                if (reason != null) {
                    HashMap<String,String> map = new HashMap<String,String>();
                    map.put("failedCode", reason);
                    MobclickAgent.onEvent(SplashActivity.this,"openfireLoginFailed",map);
                }
            }
        }
    }
}
