/*
 * Runs background jobs in the main process. The static starters send intents whose action picks
 * one job: uploading favorites or remarks, refreshing departments or tags, locating, storing a
 * token, checking the network, or logging in or out. The helpers are kept in fields and reused
 * across commands. onCreate builds the department, tag and login helpers and refreshes the first
 * two at once, while the other helpers are created on their first matching command. onStartCommand
 * dispatches on the action string, and onDestroy cancels or releases whichever helpers exist.
 */
package com.evsaza.bestface.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.NetworkTroubleReporter;
import com.evsaza.bestface.order.PrefsStore;

public class MainProcessService extends Service {
    
    
    /**
     * Each helper lives as long as this service instance, so repeated commands share one object
     * and its state.
     */
    LocationService locationRequester;
    DepartmentLoader departmentRequester;
    FavoriteUploader favoriteUploader;
    RosterNickUploader remarkUploader;
    LoginManager loginManager;
    CircleTagsLoader labelRequester;

    /**
     * 上传备注
     */
    public static void startRemarkUpload(Context context){
        // Action strings must match the comparisons in onStartCommand exactly. An action that
        // matches none of them does no work.
        Intent intent = new Intent("com.evsaza.bestface.service.upload_remark");
        intent.setClass(context,MainProcessService.class);
        context.startService(intent);
    }

    /**
     * 上传收藏列表
     */
    public static void startFavoriteUpload(Context context){
        Intent intent = new Intent("com.evsaza.bestface.service.upload_favorite");
        intent.setClass(context,MainProcessService.class);
        context.startService(intent);
    }

    /**
     * 请求部门信息
     */
    public static void startDepartmentRequest(Context context){
        Intent intent = new Intent("com.evsaza.bestface.service.request_department");
        intent.setClass(context,MainProcessService.class);
        context.startService(intent);
    }

    /**
     * 请求定位信息
     */
    public static void startLocationRequest(Context context,boolean forceUpdate){
        Intent intent = new Intent("com.evsaza.bestface.service.request_location");
        intent.setClass(context,MainProcessService.class);
        // It is read back with a default of false, so an intent without this extra is handled as a
        // non-forced request.
        intent.putExtra("forceUpdate",forceUpdate);
        context.startService(intent);
    }

    /**
     * 保存token
     */
    public static void storeToken(Context context,String token){
        Intent intent = new Intent("com.evsaza.bestface.service.store_token");
        intent.setClass(context,MainProcessService.class);
        // The token is applied in onStartCommand only when it is non-empty.
        intent.putExtra("extra_token",token);
        context.startService(intent);
    }

    /**
     * 进行登录逻辑
     */
    public static void startLogin(Context context,String userName,String password){
        Intent intent = new Intent("com.evsaza.bestface.service.request_login");
        // The credentials travel as intent extras and go straight to the login helper built in
        // onCreate.
        intent.putExtra("extra_username", userName);
        intent.putExtra("extra_password", password);
        intent.setClass(context,MainProcessService.class);
        context.startService(intent);
    }

    /**
     * 上传网络环境检测结果
     */
    public static void startNetworkUpload(Context context){
        Intent intent = new Intent("com.evsaza.bestface.service.upload_network");
        intent.setClass(context,MainProcessService.class);
        context.startService(intent);
    }

    /**
     * 进行注销操作
     */
    public static void startLogOut(Context context){
        Intent intent = new Intent("com.evsaza.bestface.service.request_logOut");
        intent.setClass(context,MainProcessService.class);
        context.startService(intent);
    }

    /**
     * 标签请求
     */
    public static void startLabelRequest(Context context){
        Intent intent = new Intent("com.evsaza.bestface.service.request_label");
        intent.setClass(context,MainProcessService.class);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service that offers no binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if(departmentRequester == null) {
            departmentRequester = new DepartmentLoader(this);
        }
        if(labelRequester == null){
            labelRequester = new CircleTagsLoader(this);
        }
        // The login helper is rebuilt on every creation. The login and logout branches use it
        // without a null check, which holds because onCreate runs before any onStartCommand.
        loginManager = new LoginManager(this);

        // Departments and tags are requested as soon as the service is created, before any command
        // arrives.
        departmentRequester.refresh();
        labelRequester.refresh();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform can deliver a null intent when it restarts a service. A null intent or a
        // null action falls through to the base result with no work done.
        if(intent==null){
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        if(action==null){
            return super.onStartCommand(intent, flags, startId);
        }
        if(action.equals("com.evsaza.bestface.service.upload_favorite")){
            if(favoriteUploader == null){
                favoriteUploader = new FavoriteUploader(this);
            }
            // The retry count is reset before each upload call, so it does not carry over from an
            // earlier request.
            favoriteUploader.resetRetryCount();
            favoriteUploader.uploadFavorites();
        } else if(action.equals("com.evsaza.bestface.service.upload_remark")){
            if(remarkUploader == null){
                remarkUploader = new RosterNickUploader(this);
            }
            remarkUploader.resetRetryCount();
            remarkUploader.uploadRosterNicks();
        } else if(action.equals("com.evsaza.bestface.service.request_department")){
            if(departmentRequester == null) {
                departmentRequester = new DepartmentLoader(this);
            }
            departmentRequester.refresh();
        } else if(action.equals("com.evsaza.bestface.service.request_location")){
            boolean isForce = intent.getBooleanExtra("forceUpdate",false);
            if(locationRequester==null){
                locationRequester = new LocationService(this);
            }
            // The force flag from the intent is passed on as is. The location helper is created on
            // the first location request and reused afterwards.
            locationRequester.locate(isForce);
        } else if(action.equals("com.evsaza.bestface.service.store_token")){
            String token = intent.getStringExtra("extra_token");
            // An empty token leaves the stored one unchanged, but the group fetch below still
            // runs.
            if(!TextUtils.isEmpty(token)) {
                LPApplicationLike.getInstance().setToken(token);
            }

            // Friend groups are fetched only when user info exists and
            // FriendManager.friendGroupLoading is not 1. For example, with the value 1 a token
            // store starts no fetch.
            if(LPApplicationLike.getInstance().getUserInfo()!=null&&
                    FriendManager.friendGroupLoading!=1){
                FriendManager.fetchFriendGroups(LPApplicationLike.getContext(),null);
            }
        } else if(action.equals("com.evsaza.bestface.service.upload_network")){
            // The upload time is saved before the network check starts.
            PrefsStore.saveUploadNetworkTime(this);
            NetworkTroubleReporter.startNetworkCheck();
        } else if(action.equals("com.evsaza.bestface.service.request_login")){
            String userName = intent.getStringExtra("extra_username");
            String password = intent.getStringExtra("extra_password");
            loginManager.login(userName,password);
        } else if(action.equals("com.evsaza.bestface.service.request_logOut")){
            loginManager.logout();
        }  else if(action.equals("com.evsaza.bestface.service.request_label")){
            if(labelRequester==null){
                labelRequester = new CircleTagsLoader(this);
            }
            labelRequester.refresh();
        }
        // Every path returns the base Service result, so restart behaviour is the platform
        // default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 以下几项只在收到对应请求时才创建
        if(remarkUploader != null){
            remarkUploader.cancelUpload();
        }
        if(favoriteUploader != null){
            favoriteUploader.cancelUpload();
        }
        // The department and tag helpers are always built in onCreate, so they are released
        // without the null checks used for the helpers created on demand.
        departmentRequester.release();
        if(locationRequester != null){
            // The location listener is stopped only if a location request ever created the helper.
            locationRequester.stopListening();
        }
        labelRequester.release();
    }
}
