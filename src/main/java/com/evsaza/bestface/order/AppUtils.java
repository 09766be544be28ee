package com.evsaza.bestface.order;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weidongjian.meitu.wheelview.view.LoopView;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.SplashActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.im.HeartbeatReceiver;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.model.CommunityLink;
import com.evsaza.bestface.model.CompanyProfile;
import com.evsaza.bestface.model.FaceValueInfo;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.NoticeMessage;
import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.view.FixedTextSpan;
import com.evsaza.utils.crypto.CipherUtil;
import com.evsaza.utils.date.DateFormatter;
import com.evsaza.utils.device.DeviceInfo;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.BlurUtils;
import com.evsaza.utils.LogUtils;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 应用通用工具方法
 * 
 */
public class AppUtils {

    /**
     * 匹配@提及的内容，形如 @[...]
     */
    public static final Pattern atMentionPattern = Pattern.compile(
            "@\\[[^\\]]+\\]\\s{0,1}", Pattern.CASE_INSENSITIVE);

    /**
     * Posts one notification per chat partner. id.hashCode() is both the notification id and the
     * request code of both PendingIntents, so a newer message from the same id replaces the
     * earlier notification, and FLAG_UPDATE_CURRENT overwrites the earlier intent's extras instead
     * of stacking them. Two different ids share a slot only if their hash codes collide. id must
     * not be null, because hashCode is called on it before anything else can fail.
     */
    public static void showChatNotification(String toast, String title,
            String lastMsg, String id) {
        // 1．检查notification是否启用
        Context context = LPApplicationLike.getContext();
        // Both the general message switch and the chat switch must be on. If either is off, the
        // method returns before any intent or notification is built, so the badge counter is not
        // advanced either.
        if (!PrefsStore.isSettingMsgNotification(context)
                || !PrefsStore.isSettingChatNotification(context))
            return;

        // 2．生成PendingIntent
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A tap always goes through SplashActivity. The two extras below tell it to open the chat
        // tab and which partner id to open, so the splash screen routes onward instead of showing
        // the default start page.
        Intent mainIntent = new Intent(context, SplashActivity.class);
        mainIntent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("pendingIntentTabPosition", MainPageActivity.TAB_CHAT);
        mainIntent.putExtra("pendingIntentPutChatFriendName", id);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                id.hashCode(), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 3．获取一个Notification
        Notification notification = NotificationFactory.buildNotification(
                context, R.drawable.ic_launcher, System.currentTimeMillis(),
                toast, title, lastMsg, pendingIntent);
        // Auto-cancel removes the notification when it is tapped. The delete intent built below
        // fires only when the user swipes or clears it, so HeartbeatReceiver is told about
        // dismissals but not about taps.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 4．把一个PendingIntent放到Notification里，当Notification被清除时触发
        Intent clearIntent = new Intent(context, HeartbeatReceiver.class);
        // HeartbeatReceiver receives this action with the partner id under the "username" extra.
        // It uses the same request code as the content intent, but a broadcast PendingIntent and
        // an activity PendingIntent are separate entries, so the two do not overwrite each other.
        clearIntent.setAction("action_clean_notification");
        clearIntent.putExtra("username", id);
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context,
                id.hashCode(), clearIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The delete intent and the badge count (set next through updateBadgeCount) must both be
        // on the Notification object before manager.notify. notify posts the object as it stands
        // at that moment, and later changes are not seen.
        notification.deleteIntent = deleteIntent;

        // 5．设置小米推送的Badge数字
        updateBadgeCount(id, context, notification);

        // 5．激活Notification
        manager.notify(id.hashCode(), notification);
    }

    /**
     * When useXiaomi is true and Build.MANUFACTURER matches the name checked in showNotification,
     * the text is handed to IMBackgroundService instead of being posted here. In that case neither
     * the delete intent nor the badge update in the other branch runs.
     */
    public static void showMessageNotification(Context context, String toast, String title,
            String content, boolean useXiaomi) {
        // Arguments are passed on by position as the toast text, title and content. The
        // notification uses the fixed id 20001.
        showNotification(context, toast, title, content, 20001, MainPageActivity.TAB_CHAT, useXiaomi);
    }

    /**
     * Uses the fixed id 20001, the same id showMessageNotification passes down. Whichever of the
     * two posts last replaces the other in the status bar. The useXiaomi flag is not read on this
     * path.
     */
    public static void showTodayMessageNotification(Context context, String toast, String title,
            String content, boolean useXiaomi) {
        // 1．检查notification是否启用
        if (!PrefsStore.isSettingMsgNotification(context))
            return;

        // 2．生成PendingIntent
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(context, SplashActivity.class);
        // The key and the value of this extra are the same string. SplashActivity receives it
        // together with the chat tab position.
        mainIntent.putExtra("gotoTodayMessageActivity",
                "gotoTodayMessageActivity");
        mainIntent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("pendingIntentTabPosition", MainPageActivity.TAB_CHAT);
        // Request code 0 is also used by showNotification and showActionNotification for an intent
        // to SplashActivity. Intent matching for PendingIntents ignores extras, so with
        // FLAG_UPDATE_CURRENT these callers share one PendingIntent, and the latest caller's
        // extras are what any of those notifications delivers when tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 3．获取一个Notification
        Notification notification = NotificationFactory.buildNotification(
                context, R.drawable.ic_launcher, System.currentTimeMillis(),
                toast, title, content, pendingIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 4．把一个PendingIntent放到Notification里，当Notification被清除时触发
        Intent clearIntent = new Intent(context, HeartbeatReceiver.class);
        clearIntent.setAction("action_clean_notification");
        // The id is passed as the string "20001", matching the notification id. Both the receiver
        // and the badge map in updateBadgeCount see this notification under that key, alongside
        // the chat partner ids.
        clearIntent.putExtra("username", "20001");
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 20001,
                clearIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The delete intent uses request code 20001, so it stays separate from the per-partner
        // delete intents created by showChatNotification.
        notification.deleteIntent = deleteIntent;

        // ２.２　设置小米推送的Badge数字
        updateBadgeCount("20001", context, notification);

        // 5．激活Notification
        manager.notify(20001, notification);

    }

    /**
     * Shared body of showMessageNotification. When the flag is set and the manufacturer matches,
     * only toast, title and content reach the service. id and tabPosition are not forwarded, and
     * no badge update or delete intent is made on that path.
     */
    private static void showNotification(Context context, String toast, String title,
            String content, int id, int tabPosition, boolean useXiaomi) {
        // 1．检查notification是否启用
        if (!PrefsStore.isSettingMsgNotification(context))
            return;

        // 2.1　交由后台服务显示notification
        if (useXiaomi
                && Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            // The service is started with the action "action.showNotification" and the three text
            // extras. Building and posting the notification happens inside the service, not here.
            Intent intent = new Intent(context, IMBackgroundService.class);
            intent.setAction("action.showNotification");
            intent.putExtra("notificationToast", toast);
            intent.putExtra("notificationTitle", title);
            intent.putExtra("notificationContent", content);
            context.startService(intent);
        }
        // 2.2　弹出所有Notification
        else {
            // 2．生成PendingIntent
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // From here the steps mirror showChatNotification, except that request code 0 is used
            // for the content intent and the caller's int id is used for notify and for the delete
            // broadcast.
            Intent mainIntent = new Intent(context, SplashActivity.class);

            mainIntent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The caller chooses the tab. The only caller shown passes MainPageActivity.TAB_CHAT.
            mainIntent.putExtra("pendingIntentTabPosition", tabPosition);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // 3．获取一个Notification
            Notification notification = NotificationFactory.buildNotification(
                    context, R.drawable.ic_launcher,
                    System.currentTimeMillis(), toast, title, content,
                    pendingIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // 4．把一个PendingIntent放到Notification里，当Notification被清除时触发
            Intent clearIntent = new Intent(context, HeartbeatReceiver.class);
            clearIntent.setAction("action_clean_notification");
            // id + "" turns the int into the string key that HeartbeatReceiver gets as "username"
            // and that updateBadgeCount stores in IMBackgroundService.notifications. For example,
            // 20001 becomes "20001", the same key showTodayMessageNotification uses.
            clearIntent.putExtra("username", id + "");
            PendingIntent deleteIntent = PendingIntent.getBroadcast(context, id,
                    clearIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.deleteIntent = deleteIntent;

            // ２.２　设置小米推送的Badge数字
            updateBadgeCount(id + "", context, notification);

            // 5．激活Notification
            manager.notify(id, notification);
        }
    }

    /**
     * Opens message position 5 under notification id 60001. The multi-store and face-value mall
     * notifications use the same id and the same request code for an equal intent, so whichever of
     * the three posts last replaces the others, and their shared PendingIntent carries the latest
     * position extra. No delete intent is attached, and the badge is reset rather than
     * incremented.
     */
    public static void showBrandInformationNotification(Context context, String toast, String title,
            String content, boolean useXiaomi) {
        // 1．检查notification是否启用
        if (!PrefsStore.isSettingMsgNotification(context))
            return;

        // 2．生成PendingIntent
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(context, SplashActivity.class);
        mainIntent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // This family uses the "pendingIntentMessagePosition" extra instead of
        // "pendingIntentTabPosition", so SplashActivity routes to a message screen index rather
        // than a main tab.
        mainIntent.putExtra("pendingIntentMessagePosition", 5);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                60001, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 3．获取一个Notification
        Notification notification = NotificationFactory.buildNotification(
                context, R.drawable.ic_launcher, System.currentTimeMillis(),
                toast, title, content, pendingIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Sets the launcher badge on this notification to 0 on the matching manufacturer.
        // IMBackgroundService.unreadCount is not touched, so these notifications never add to the
        // chat unread total.
        clearBadgeCount(notification);

        // 5．激活Notification
        manager.notify(60001, notification);
    }

    /**
     * Same flow as showBrandInformationNotification with message position 7. It shares id 60001
     * and request code 60001, so it replaces a brand or mall notification that is still showing.
     */
    public static void showMultiStoreMessageNotification(Context context, String toast, String title,
            String content, boolean useXiaomi) {
        // 1．检查notification是否启用
        if (!PrefsStore.isSettingMsgNotification(context))
            return;

        // 2．生成PendingIntent
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(context, SplashActivity.class);
        mainIntent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("pendingIntentMessagePosition", 7);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                60001, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 3．获取一个Notification
        Notification notification = NotificationFactory.buildNotification(
                context, R.drawable.ic_launcher, System.currentTimeMillis(),
                toast, title, content, pendingIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        clearBadgeCount(notification);

        // 5．激活Notification
        manager.notify(60001, notification);
    }

    /**
     * Same flow with message position 8, also under id and request code 60001. The useXiaomi
     * argument is not read in any of these three methods.
     */
    public static void showFaceValueMallNotification(Context context, String toast, String title,
            String content, boolean useXiaomi) {
        // 1．检查notification是否启用
        if (!PrefsStore.isSettingMsgNotification(context))
            return;

        // 2．生成PendingIntent
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(context, SplashActivity.class);
        mainIntent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("pendingIntentMessagePosition", 8);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                60001, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 3．获取一个Notification
        Notification notification = NotificationFactory.buildNotification(
                context, R.drawable.ic_launcher, System.currentTimeMillis(),
                toast, title, content, pendingIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        clearBadgeCount(notification);

        // 5．激活Notification
        manager.notify(60001, notification);
    }

    /**
     * Same flow with message position 6, but under its own id and request code, 50001. Buyer
     * notifications therefore live beside the 60001 family instead of replacing it.
     */
    public static void showBuyerNotification(Context context, String toast, String title,
            String content, boolean useXiaomi) {
        // 1．检查notification是否启用
        if (!PrefsStore.isSettingMsgNotification(context))
            return;

        // 2．生成PendingIntent
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(context, SplashActivity.class);
        mainIntent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("pendingIntentMessagePosition", 6);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                50001, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 3．获取一个Notification
        Notification notification = NotificationFactory.buildNotification(
                context, R.drawable.ic_launcher, System.currentTimeMillis(),
                toast, title, content, pendingIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        clearBadgeCount(notification);

        // 5．激活Notification
        manager.notify(50001, notification);
    }

    /**
     * Like the chat path, this needs both the message switch and the chat switch to be on. It
     * opens the chat tab with "pendingIntentAction" set to 1 and posts under the fixed id 40001.
     * The content intent uses request code 0, so it shares one PendingIntent with the other
     * request-code-0 callers that target SplashActivity.
     */
    public static void showActionNotification(Context context, String toast, String title,
            String content) {
        // 1．检查notification是否启用
        if (!PrefsStore.isSettingMsgNotification(context)
                || !PrefsStore.isSettingChatNotification(context))
            return;

        // 2．生成PendingIntent
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(context, SplashActivity.class);
        mainIntent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("pendingIntentTabPosition", MainPageActivity.TAB_CHAT);
        mainIntent.putExtra("pendingIntentAction", 1);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 3．获取一个Notification
        Notification notification = NotificationFactory.buildNotification(
                context, R.drawable.ic_launcher, System.currentTimeMillis(),
                toast, title, content, pendingIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        clearBadgeCount(notification);

        // 5．激活Notification
        manager.notify(40001, notification);
    }

    /**
     * Opens an arbitrary activity class instead of routing through SplashActivity. When clazz is
     * null, pendingIntent stays null and is passed on to NotificationFactory as it is. Posts under
     * the fixed id 30001, so each call replaces the previous one.
     */
    public static void showActivityNotification(Context context, String toast, String title,
            String content, Class<? extends Activity> clazz) {
        // 1．检查notification是否启用
        if (!PrefsStore.isSettingMsgNotification(context)) {
            return;
        }

        // 2．生成PendingIntent
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent = null;
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 here targets the caller's class, not SplashActivity. It matches the
            // other request-code-0 intents only when clazz is SplashActivity itself.
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // 3．获取一个Notification
        Notification notification = NotificationFactory.buildNotification(
                context, R.drawable.ic_launcher, System.currentTimeMillis(),
                toast, title, content, pendingIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        clearBadgeCount(notification);

        manager.notify(30001, notification);

        // Of the notification methods above, only this one plays the vibration and sound itself.
        // playNotificationAlert checks the message switch again and then applies the vibrate and
        // voice switches on their own.
        playNotificationAlert(context);

    }

    /**
     * Shortcut that never allows a network lookup and passes no group id. Resolution order is
     * described at the four-argument overload.
     */
    public static String getDisplayName(Context context, String un) {
        return getDisplayName(context, un, false);
    }
    /**
     * Picks the name in this order: cached name for un, then the nickName argument, then un
     * itself. For example, with nothing cached and nickName "" the result is un. With a cached
     * remark "Boss" the argument is ignored and "Boss" is returned.
     */
    public static String getRemarkOrNickName(String un,String nickName){
        String displayName = FriendInfoFetcher.getCachedName(un);
        if (!TextUtils.isEmpty(displayName))
            nickName = displayName;
        if (!TextUtils.isEmpty(nickName))
            return nickName;
        else
            return un;
    }
    /**
     * Passes a null group id, so the group nickname step of the four-argument overload is skipped.
     */
    public static String getDisplayName(Context context, String un,
                                       boolean needNet) {
        return getDisplayName(context, un,needNet,null);
    }
    /**
     * 获取用户的显示名称
     * @param groupId 群聊的群id  传过来从群缓存获取群昵称
     */
    public static String getDisplayName(Context context, String un,
            boolean needNet,String groupId) {
        // Tries the cached name first. Only if it is empty does the method try, in order, the
        // group nickname (only when groupId is non-empty), then FriendInfo (with network use
        // governed by needNet), then formatUserName(un). A null un with nothing cached ends in
        // formatUserName(null), which returns null.
        String displayName = FriendInfoFetcher.getCachedName(un);
        if (TextUtils.isEmpty(displayName)) {
            // getGroupNickName is called twice, once to test and once to read. Both calls use the
            // same arguments, so the value tested is the value stored.
            if(!TextUtils.isEmpty(groupId)&&!TextUtils.isEmpty(FriendInfoFetcher.getGroupNickName(un,groupId))){
                displayName=FriendInfoFetcher.getGroupNickName(un,groupId);
            }else{
                FriendInfo friendInfo = FriendInfoFetcher
                        .getFriendInfo(un, null, needNet);
                if(friendInfo==null){
                    displayName = formatUserName(un);
                }else{
                    // A FriendInfo with an empty nickname falls back to its user name, not to
                    // formatUserName, so public-account ids are not translated on this path.
                    displayName = friendInfo.getNickName();
                    if (TextUtils.isEmpty(displayName))
                        displayName = friendInfo.getUserName();
                }
            }
        }
        return displayName;
    }

    /**
     * 用户名处理，用于显示
     */
    public static String formatUserName(String name) {
        // Maps internal ids to readable labels and leaves every other string unchanged. For the
        // two prefixed forms only the last four characters are kept, so "group_123456" becomes
        // "群聊3456". Each prefix is at least six characters long, so length() - 4 is never
        // negative. Exact matches are checked before the broad contains test for
        // "flock_broadcast_".
        if (name == null) {
            return null;
        }
        if (name.startsWith("anonymous_")) {
            name = "[匿名]" + name.substring(name.length() - 4, name.length());
        } else if (name.startsWith("group_")) {
            name = "群聊" + name.substring(name.length() - 4, name.length());
        } else if (name.equals("public_account_trade_message")) {
            name = "交易消息";
        } else if (name.equals("public_account_yuyueyuding_message")) {
            name = "预约消息";
        } else if (name.equals("public_account_vip_message")) {
            name = "今日刷脸";
        } else if (name.equals("public_account_assistant_message")) {
            name = "刷脸助手";
        } else if (name.equals("public_account_system_message")) {
            name = "系统消息";
        } else if (name.equals("public_account_official_announcement")) {
            name = "官方公告";
        } else if (name.equals("all_not_chat_message")) {
            name = "消息";
        } else if (name.equals("public_account_friends_recommend_message")) {
            name = "好友推荐";
        } else if (name.equals("public_account_facevalue_shop_message")) {
            name = "颜值商城";
        } else if (name.equals("public_account_facevalue_finance_message")) {
            name = "百变颜值";
        }else if(name.equals("public_account_group_message")){
            name = "群消息";
        }
        else if (name.contains("flock_broadcast_")) {
            name = "群广播";
        }
        return name;
    }

    /**
     * Only weights 1 and 2 produce text. 0, negative and larger values all give "", so callers can
     * hide the label when the result is empty.
     */
    public static String getContactsWeightText(int weight) {
        String text = "";
        switch (weight) {
        case 0: {
            text = "";
            break;
        }
        case 1: {
            text = "1度好友";
            break;
        }
        case 2: {
            text = "2度好友";
            break;
        }
        default: {
            text = "";
            break;
        }
        }
        return text;
    }

    /**
     * 判断程序是否在前台运行
     */
    public static boolean isAppOnForeground() {
        // Asks for up to 100 running tasks and returns true as soon as any task's top activity
        // class name contains the package name, so a match anywhere in the list counts, not only
        // the front task. It returns false when no task matches.
        ActivityManager am = (ActivityManager) LPApplicationLike.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // get the info from the currently running task
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo task : taskInfo) {
            String pkName = LPApplicationLike.getContext().getPackageName();
            // The match is a substring test (indexOf >= 0) on the fully qualified class name, not
            // an equality check against the package name.
            if (task.topActivity.getClassName().indexOf(pkName) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 强迫关闭手机键盘
     * 
     * @param activity
     *            在哪个Activity，就传这个Activity
     */
    public static void hideSoftInput(Activity activity) {
        // Uses the window token of the focused view when there is one. Otherwise it uses the decor
        // view's token, so the keyboard can still be hidden when focus has been lost. Any
        // exception is swallowed, so a window that is already gone does not crash the caller.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            if (activity.getCurrentFocus() != null
                    && activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                        .getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 强迫关闭手机键盘
     * 
     * @param dialog
     *            在哪个Dialog，就传这个Dialog
     */
    public static void hideDialogSoftInput(Dialog dialog) {
        // Same approach for a dialog's own window. If the dialog has no window, the resulting
        // NullPointerException is thrown inside the try and swallowed, and the method simply does
        // nothing.
        InputMethodManager imm = (InputMethodManager) dialog.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        Window window = dialog.getWindow();
        try {
            if (window.getCurrentFocus() != null
                    && window.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(window.getCurrentFocus()
                        .getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromWindow(window.getDecorView()
                        .getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 强迫显示手机键盘
     */
    public static void showSoftInput(Context context, View view) {
        // SHOW_FORCED asks the input method to stay up until it is hidden explicitly. The view
        // normally needs to hold focus for the request to take effect.
        InputMethodManager m = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 新消息来的时候的提示
     */
    public static void playNotificationAlert(Context context) {
        // Vibration and sound are decided separately after the master switch, so either, both or
        // neither may happen. The pattern {0, 150, 200, 150} means no delay, 150 ms on, 200 ms
        // off, 150 ms on, and -1 means it does not repeat.
        if (!PrefsStore.isSettingMsgNotification(context))
            return;

        if (PrefsStore.isSettingMsgVibrate(context)) {
            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[] { 0, 150, 200, 150 }, -1);
        }

        if (PrefsStore.isSettingMsgVoice(context)) {
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // RingtoneManager.getRingtone returns null when the default notification sound cannot
            // be resolved. The null check skips playback in that case instead of throwing.
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            if (r != null) {
                r.play();
            }
        }
    }

    /**
     * Identical to playNotificationAlert except that the chat switch must also be on, matching the
     * gate used by showChatNotification.
     */
    public static void playChatNotificationAlert(Context context) {
        if (!PrefsStore.isSettingMsgNotification(context)
                || !PrefsStore.isSettingChatNotification(context))
            return;

        if (PrefsStore.isSettingMsgVibrate(context)) {
            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[] { 0, 150, 200, 150 }, -1);
        }

        if (PrefsStore.isSettingMsgVoice(context)) {
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            if (r != null) {
                r.play();
            }
        }
    }

    /**
     * Null or empty content does nothing and shows no toast. It uses the content
     * ClipboardManager's deprecated setText, which is why the deprecation warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Context context, String content) {
        if (TextUtils.isEmpty(content))
            return;
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(content);
        Toast.makeText(context, R.string.copy_tp_clip_finished,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 将毫秒数转换为MM-dd HH:mm的格式的时间
     */
    public static String formatDateTime(long millis) {
        // A new SimpleDateFormat is created on each call because that class is not thread-safe. It
        // uses the default locale and time zone, and the output has no year: a time of 9:05 on 3
        // February gives "02-03 09:05".
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        return formatter.format(new Date(millis));
    }

    /**
     * 单位换算，从dp转换为px
     */
    public static int dip2px(Context context, int dp) {
        // The result is truncated toward zero, not rounded. At density 1.5, 10 dp gives 15 px, but
        // 3 dp gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 对于手机、邮箱、帐号做隐藏处理
     */
    public static String maskText(String content) {
        // The number of visible leading and trailing characters depends on length: 11+ keeps 3 and
        // 3, 8–10 keeps 2 and 3, 6–7 keeps 1 and 2, 4–5 keeps 1 and 1, 3 keeps 0 and 1, and 1–2
        // keeps nothing. Examples: "13812345678" becomes "138*****678", "abcdefgh" becomes
        // "ab***fgh", "abc" becomes "**c", and "ab" becomes "**". Null or empty input returns "".
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            StringBuilder temp = new StringBuilder("");
            int cutStartLength = 0;
            int cutEndLength = 0;
            if (content.length() >= 11) {
                cutStartLength = 3;
                cutEndLength = 3;
            } else if (content.length() >= 8) {
                cutStartLength = 2;
                cutEndLength = 3;
            } else if (content.length() >= 6) {
                cutStartLength = 1;
                cutEndLength = 2;
            } else if (content.length() >= 4) {
                cutStartLength = 1;
                cutEndLength = 1;
            } else if (content.length() >= 3) {
                cutEndLength = 1;
            }
            // The loop writes exactly length - kept stars, so the masked string is always as long
            // as the input.
            for (int index = 0; index < (content.length() - cutStartLength
                    - cutEndLength); index++) {
                temp.append("*");
            }

            content = content.substring(0, cutStartLength)
                    + temp.toString()
                    + content.substring(content.length() - cutEndLength,
                            content.length());

        }
        return content;
    }

    /**
     * 用来显示在最新消息列表上的文本
     */
    public static String getDisplayText(String oriContent) {
        String displayText = "";
        if (TextUtils.isEmpty(oriContent)) {
            displayText = "";
        } else if (oriContent.startsWith("lpprotocol://")) {
            if (oriContent.startsWith("lpprotocol://image/")) {
                displayText = "[图片]";
            } else if (oriContent.startsWith("lpprotocol://video/")) {
                displayText = "[小视频]";
            } else if (oriContent.startsWith("lpprotocol://file/")) {
                displayText = "[文件]";
            } else if (oriContent
                    .startsWith("lpprotocol://voice/")) {
                displayText = "[语音]";
            } else if (oriContent
                    .startsWith("lpprotocol://webpage/")) {
                displayText = "[网页链接]";
            } else if (oriContent.startsWith("lpprotocol://tip/")) {
                displayText = "["
                        + oriContent.substring("lpprotocol://tip/"
                                .length()) + "]";
            } else if (oriContent.startsWith(GroupTipMessage.PROTOCOL)) {
                // Group tips are rendered by getGroupTipText. That method can look up names and,
                // for some tip types, update stored group data as it runs.
                displayText = "[" + getGroupTipText(oriContent) + "]";
            } else if (oriContent
                    .startsWith("lpprotocol://cardInfo/")) {
                displayText = "[名片]";
            } else if (oriContent
                    .startsWith("lpprotocol://location/")) {
                displayText = "[位置]";
            } else if (oriContent
                    .startsWith("lpprotocol://coupon/")) {
                displayText = "[优惠券]";
            } else if (oriContent
                    .startsWith("lpprotocol://hongBao/")) {
                displayText = "[红包]";
            } else if (oriContent
                    .startsWith("lpprotocol://inviteMultiChat/")) {
                displayText = "[网页链接]";
            } else if (oriContent.startsWith("lpprotocol://dynamicExpression/")) {
                displayText = "[动画表情]";

            } else if (oriContent
                    .startsWith("lpprotocol://welcomeWord/")) {
                // Welcome words show their payload without brackets, unlike tips.
                displayText = oriContent.substring("lpprotocol://welcomeWord/"
                        .length());
            } else if (oriContent
                    .startsWith("lpprotocol://assistantOther/")) {
                // Only the part after the prefix is passed to NoticeMessage.parse. A null result
                // falls through to the upgrade prompt.
                NoticeMessage noticeMessage = NoticeMessage
                        .parse(oriContent
                                .substring("lpprotocol://assistantOther/"
                                        .length()));
                if (noticeMessage != null) {
                    displayText = noticeMessage.getMsgText();
                } else {
                    displayText = "暂不支持的消息类型，当前版本过低，请升级最新版本：http://download.example/app/download.htm";
                }
            } else {
                displayText = "暂不支持的消息类型，当前版本过低，请升级最新版本：http://download.example/app/download.htm";
            }
        } else {
            displayText = oriContent;
        }
        return displayText;
    }

    /**
     * 使键盘退删一次
     */
    public static void deleteOneChar(EditText edit) {
        // Sends one DEL key-down event straight to the EditText, which acts on it like a single
        // backspace press at the cursor. No matching key-up event is sent.
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.KEYCODE_ENDCALL);
        edit.dispatchKeyEvent(down);
    }

    /**
     * 出现震动
     */
    public static void vibrateShort(Context context) {
        // A single 28 ms pulse. Unlike playNotificationAlert, this ignores the PrefsStore vibrate
        // switch.
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(28);
    }

    /**
     * 显示二维码
     */
    public static Dialog showQrCodeDialog(Context context, Bitmap bitmap,
            String leftText, String qrtip, View.OnClickListener listener) {

        // 弹出二维码
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        // Shows a fixed-size dialog (width from common_sw320dp_of_250, height from
        // common_sw320dp_of_305) centred on screen. Tapping anywhere on qrcodeLayout or outside
        // the dialog closes it, and the save button forwards clicks to the caller's listener. The
        // dialog is returned already showing, so the caller can dismiss it later.
        dialog.setContentView(R.layout.view_dialog_qrcode);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = context.getResources().getDimensionPixelSize(
                R.dimen.common_sw320dp_of_250);
        layoutParams.height = context.getResources().getDimensionPixelSize(
                R.dimen.common_sw320dp_of_305);
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);

        TextView tv = (TextView) dialog.findViewById(R.id.qrtip);
        tv.setText(qrtip);

        {
            RelativeLayout layout = (RelativeLayout) dialog
                    .findViewById(R.id.qrcodeLayout);
            // The click handler sits on the whole root layout, so any tap inside the dialog that
            // no child view consumes also dismisses it.
            layout.setOnClickListener(new DialogDismissClickListener(dialog));
        }

        TextView topLabel = (TextView) dialog
                .findViewById(R.id.tv_shop_erweima);
        // The top label is always made visible. Its text is replaced only when leftText is
        // non-empty, so a null or empty leftText keeps the text set in the layout.
        topLabel.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(leftText)) {
            topLabel.setText(leftText);
        }

        dialog.findViewById(R.id.show_qrcode).setVisibility(View.VISIBLE);
        ((ImageView) dialog.findViewById(R.id.qrcode))
                .setImageDrawable(new BitmapDrawable(context.getResources(),
                        bitmap));

        View save = dialog.findViewById(R.id.savetogallery);
        save.setVisibility(View.VISIBLE);
        // The caller's listener is wrapped in ClickListenerDelegate rather than set directly on
        // the save button.
        save.setOnClickListener(new ClickListenerDelegate(listener));

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Passes a null leftText, so the top label keeps the text from the layout.
     */
    public static Dialog showQrCodeDialog(Context context, Bitmap bitmap,
            String qrtip, View.OnClickListener listener) {
        return showQrCodeDialog(context, bitmap, null, qrtip, listener);
    }

    /**
     * The dialog is as wide as the screen and anchored to the bottom. Tapping the title dismisses
     * it through DialogDismissClickHandler. Item clicks go only to the caller's listener, so the
     * caller must dismiss the dialog after a folder is chosen.
     */
    public static Dialog showFolderDialog(Context context,
            me.nereo.multi_image_selector.adapter.FolderAdapter folderAdapter, AdapterView.OnItemClickListener listener,
            CharSequence title) {
        // 弹出图片文件夹列表
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_multi_image_folder);
        WindowManager.LayoutParams attributes = dialog.getWindow()
                .getAttributes();
        attributes.width = DeviceInfo.getScreenWidth(context);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation_300);
        ListView listView = (ListView) dialog.findViewById(R.id.folderList);
        TextView titleTextView = (TextView) dialog
                .findViewById(R.id.category_btn);
        titleTextView.setText(title);
        listView.setAdapter(folderAdapter);
        // Scrolls to the row before the selected one. 0 is kept as it is, so setSelection
        // never receives -1.
        int position = folderAdapter.getSelectIndex();
        listView.setSelection(position == 0 ? position : position - 1);
        listView.setOnItemClickListener(listener);
        titleTextView.setOnClickListener(new DialogDismissClickHandler(dialog));
        dialog.show();
        return dialog;
    }

    /**
     * A bottom-anchored, full-width wheel picker. Cancel and OK share one clickListener, so the
     * listener has to tell them apart by view id (textCancel or textOK). The position is applied
     * after the list is set, so currentItem is an index into items.
     */
    public static Dialog showSelectorDialog(Context context, ArrayList<String> items,
            int currentItem, View.OnClickListener clickListener,
            com.weidongjian.meitu.wheelview.view.LoopListener wheelListener) {
        // 弹出选择列表
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_selector_list);
        WindowManager.LayoutParams attributes = dialog.getWindow()
                .getAttributes();
        attributes.width = DeviceInfo.getScreenWidth(context);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        LoopView loopView = (LoopView) dialog.findViewById(R.id.loopView);
        View cancelTextView = dialog.findViewById(R.id.textCancel);
        cancelTextView.setOnClickListener(clickListener);
        View okTextView = dialog.findViewById(R.id.textOK);
        okTextView.setOnClickListener(clickListener);
        loopView.setListener(wheelListener);
        loopView.setArrayList(items);
        loopView.setPosition(currentItem);
        loopView.setTextSize(22.0f);
        dialog.show();
        return dialog;
    }

    /**
     * Builds the dialog with MenuDialogUtils, passing null as its second argument, then calls
     * show() here and returns the dialog.
     */
    public static Dialog showMenuDialog(Context context,
            String[] leftButtons, MenuDialogUtils.IndexSelectListener indexSelectListener) {
        Dialog dialog = MenuDialogUtils.showMenuDialog(context, null,
                leftButtons, indexSelectListener);
        dialog.show();
        return dialog;
    }

    /**
     * 将面值进行单位转换，格式化
     * 
     * @param facevalue
     *            单位为分 例如以 1234 为 12.34元
     */
    @SuppressWarnings("unused")
    public static String formatFaceValue(Long facevalue) {
        // Converts cents to a two-decimal string. 1234 becomes "12.34", 5 becomes "0.05" and -150
        // becomes "-1.50". A null input returns "", as does any formatting exception.
        String head = "";
        if (facevalue != null) {
            DecimalFormat df = new DecimalFormat("##0.00");
            try {
                head = df.format(facevalue.longValue() / 100d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return head;
    }

    /**
     * 将RMB转换为面值，单位为分
     */
    public static Long parseFaceValue(String rmb) {
        // BigDecimal parses the decimal text exactly before multiplying by 100, and longValue then
        // drops any fraction of a cent. "12.345" becomes 1234 and "-1.5" becomes -150. Empty or
        // unparseable text returns null, not 0.
        Long facevalue = null;
        if (!TextUtils.isEmpty(rmb)) {
            try {
                BigDecimal bigDecimal = new BigDecimal(rmb);
                facevalue = bigDecimal.multiply(new BigDecimal(100))
                        .longValue();
            } catch (Exception e) {
            }
        }
        return facevalue;
    }

    /**
     * 检验一个电话号码是否为正确的11位合法手机号
     */
    public static boolean isMobilePhone(String phone) {
        // The length test runs first, so only 11-character strings reach the regex, which needs a
        // leading 1, a second character from the bracket class, and nine more digits.
        // "13912345678" passes and "12912345678" fails.
        boolean correct = false;
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            correct = phone
                    .matches("^[1][3,4,5,7,8][0-9]{9}$");
        }
        return correct;
    }

    /**
     * 设置EditText的输入小数位数为2位，并且限制数值的最大值
     * 
     * @param editText
     *            输入框
     */
    public static void setDecimalInput(EditText editText, double max) {
        // Same as the three-argument form with two decimal places.
        setDecimalInput(2, editText, max);
    }

    public static String formatDecimal(int decimalSize, float f) {
        // new BigDecimal(float) keeps the float's exact binary value, and ROUND_DOWN then cuts
        // toward zero. So 1.1f gives "1.10", but 0.29f, stored as 0.2899999916…, gives "0.28".
        BigDecimal bd = new BigDecimal(f);
        return bd.setScale(decimalSize, BigDecimal.ROUND_DOWN).toString();
    }

    /**
     * 设置EditText的输入小数位数，并且限制数值的最大值
     * 
     * @param decimalCount
     *            输入的小数位数
     * @param editText
     *            输入框
     */
    public static void setDecimalInput(int decimalCount, final EditText editText,
            final double maxValue) {
        // A null EditText is ignored. Each call adds another DecimalInputWatcher, so calling this
        // twice on one field makes two watchers act on every edit.
        if (editText != null) {
            editText.addTextChangedListener(new DecimalInputWatcher(
                    decimalCount, editText, maxValue));
        }
    }

    /**
     * 使用富文本格式化面值属性---左侧标识符左下方小一点，且颜色为prettyColor
     */
    public static CharSequence formatPrice(Context context, String number,
            boolean hasRMB) {
        // Tints the whole string with text_light_red, shrinks everything from the decimal point on
        // to 0.8 size, and shrinks the leading "￥" to 0.85 size. For "12.50" with hasRMB the text
        // becomes "￥12.50": the dot is at index 3, so "ｈ.50" spans 3–6 and "￥" spans 0–1. Empty
        // input returns "".
        if (TextUtils.isEmpty(number))
            return "";

        int prettyColor = context.getResources().getColor(
                R.color.text_light_red);
        String rmb = "￥";
        Spannable spannable = null;
        if (hasRMB) {
            number = rmb + number;
        }

        // The index is taken after the "￥" prefix is added, so it points into the final string
        // that the spans cover.
        int decimalIndex = number.indexOf(".");
        spannable = new SpannableString(number);
        // 全局
        spannable.setSpan(new ForegroundColorSpan(prettyColor), 0,
                spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 小数点后的
        if (decimalIndex != -1) {
            spannable.setSpan(new RelativeSizeSpan(0.8f), decimalIndex,
                    spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (hasRMB) {
            // 最前面的
            spannable.setSpan(new RelativeSizeSpan(0.85f), 0, rmb.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
        return spannable;

    }

    /**
     * 将文本中的@提及替换为"@显示名称 "
     */
    public static String replaceAtMentions(Context context, String userName,
            String preText) {
        // Replaces the first @-mention token and then recurses on the new string until no token is
        // left. The token payload is decoded from Base64. If the decoded text contains "username",
        // it is read as JSON and its nickname is used, or the display name is looked up when the
        // nickname is empty. Otherwise the payload is used, still encoded, as the user name.
        // userName is passed on as the groupId argument of getDisplayName. If the JSON fails to
        // parse, the text from that point is returned as it stands.
        preText = preText == null ? "" : preText;

        String resultText = preText;
        java.util.regex.Matcher matcher = atMentionPattern
                .matcher(preText);
        if (matcher.find()) {
            String groupBase64 = matcher.group().trim();
            // trim() first removes the optional trailing whitespace the pattern allows, so the
            // substring drops exactly "@[" and "]". For example, "@[abc] " becomes "abc".
            groupBase64 = groupBase64.substring(2, groupBase64.length() - 1);
            String groupText = new String(Base64.decode(groupBase64,
                    Base64.DEFAULT));
            if (groupText.contains("username")) {
                try {
                    JSONObject groupJSON = new JSONObject(groupText);
                    String aitUserName = groupJSON.optString("username");
                    String aitName = groupJSON.optString("nickname");
                    if (!TextUtils.isEmpty(aitName)) {
                        aitName = "@" + aitName + " ";
                    } else {
                        aitName = "@" + getDisplayName(context, aitUserName, false,userName) + " ";
                    }
                    StringBuilder preTextData = new StringBuilder(preText);
                    int groupStartIndex = matcher.start();
                    // The length of the untrimmed match is used, so a trailing space in the token
                    // is replaced too. The replacement supplies its own trailing space, so the
                    // spacing stays the same.
                    int groupLength = matcher.group().length();
                    preTextData.replace(groupStartIndex, groupStartIndex
                            + groupLength, aitName);
                    resultText = replaceAtMentions(context, userName,
                            preTextData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String aitUserName = groupBase64;
                    String aitName = "@" + getDisplayName(context, aitUserName, false,userName) + " ";
                    StringBuilder preTextData = new StringBuilder(preText);
                    int groupStartIndex = matcher.start();
                    int groupLength = matcher.group().length();
                    preTextData.replace(groupStartIndex, groupStartIndex
                            + groupLength, aitName);
                    resultText = replaceAtMentions(context, userName,
                            preTextData.toString());
                } catch (Exception e) {
                }
            }

        }
        return resultText;
    }

    public static void applyAtMentionSpans(Context context, Spannable spannable,
            int baseColor, float baseFontSize, int linkColor,String groupId) {
        FixedTextSpan[] replaceSpans = spannable.getSpans(0,
                spannable.length(), FixedTextSpan.class);
        for (int index = 0; index < replaceSpans.length; index++) {
            spannable.removeSpan(replaceSpans[index]);
        }
        java.util.regex.Matcher matcher = atMentionPattern
                .matcher(spannable);
        // The Matcher reads the Spannable as a CharSequence. Setting spans inside the loop does
        // not change the characters, so match offsets stay valid across iterations.
        while (matcher.find()) {
            String groupText = "";
            String groupBase64 = matcher.group().trim();
            groupBase64 = groupBase64.substring(2, groupBase64.length() - 1);
            String decodedText = new String(Base64.decode(groupBase64, Base64.DEFAULT));
            if (decodedText.contains("username")) {
                try {
                    JSONObject groupJSON = new JSONObject(decodedText);
                    String aitUserName = groupJSON.optString("username");
                    String aitName = groupJSON.optString("nickname");
                    if (!TextUtils.isEmpty(aitName)) {
                        aitName = "@" + aitName + " ";
                    } else {
                        aitName = "@" + getDisplayName(context, aitUserName, false,groupId) + " ";
                    }
                    groupText = aitName;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String aitUserName = groupBase64;
                    String aitName = "@" + getDisplayName(context, aitUserName, false,groupId) + " ";
                    groupText = aitName;
                } catch (Exception e) {
                    // A failed lookup leaves an empty label, but the span is still set over the
                    // token.
                    groupText = "";
                }
            }
            FixedTextSpan fixedTextSpan = new FixedTextSpan(context,
                    baseFontSize, linkColor, groupText);
            int groupStartIndex = matcher.start();
            int groupLength = matcher.group().length();
            spannable.setSpan(fixedTextSpan, groupStartIndex, groupStartIndex
                    + groupLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBlurBackground(Bitmap sentBitmap, View view) {
        // Copies the part of sentBitmap behind the view into a view-sized bitmap and blurs it with
        // radius 5. The canvas is shifted by the view's left and top so that region lines up at
        // the bitmap's origin. BITMAP_SCALE is 1, so there is no downscaling. The view must
        // already be laid out, because Bitmap.createBitmap throws for a width or height of 0.
        final float BITMAP_SCALE = 1f;
        final float BLUR_RADIUS = 5;

        Bitmap input = Bitmap.createBitmap((int) (view.getWidth() / BITMAP_SCALE),
                (int) (view.getHeight() / BITMAP_SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(input);
        canvas.translate(-view.getLeft() / BITMAP_SCALE, -view.getTop()
                / BITMAP_SCALE);
        canvas.scale(1 / BITMAP_SCALE, 1 / BITMAP_SCALE);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(sentBitmap, 0, 0, paint);
        Bitmap blured = BlurUtils.blur(input, (int) BLUR_RADIUS, true);
        // setBackground exists only from API 16. Older releases use the deprecated
        // setBackgroundDrawable, which does the same job.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(new BitmapDrawable(LPApplicationLike
                    .getContext().getResources(), blured));
        } else {
            view.setBackground(new BitmapDrawable(LPApplicationLike
                    .getContext().getResources(), blured));
        }
    }

    public static void addLinks(TextView textView) {
        // Linkify puts this scheme string in front of every matched web address, because none of
        // them starts with it. Tapping a link therefore opens the app's inner_url handler with the
        // original address after the uid query key, not a browser.
        String newOuterScheme = String.format("%s/?%s=",
                "com.evsaza.bestface://inner_url", "uid");
        Linkify.addLinks(textView, Pattern.compile("(((http|https)://)|(www.))"
                + "(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))"
                + "(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?"), newOuterScheme);
    }

    /**
     * 生成唯一标识符
     */
    public static String generateUniqueId() {
        // Uniqueness comes from the random UUID. The current user name is appended after "_", so
        // ids made for different accounts never clash even in theory.
        String uuid = UUID.randomUUID().toString();
        String token = uuid + "_" + LPApplicationLike.getUserName();
        return token;
    }

    /**
     * 弹出二维码
     */
    public static void showAccountQrCodeDialog(Activity activity, String account) {
        // 生成二维码图片
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        {
            // Builds a square dialog (common_sw320dp_of_250 on both sides) that closes when tapped
            // or touched outside. The QR content is the wap root, then "/lpprotocol/bf/", then the
            // account encrypted by CipherUtil. If encryption throws, content stays null and the
            // dialog is shown with no QR image. The dialog is not returned.
            dialog.setContentView(R.layout.view_dialog_qrcode);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = activity.getResources()
                    .getDimensionPixelSize(R.dimen.common_sw320dp_of_250);
            layoutParams.height = activity.getResources()
                    .getDimensionPixelSize(R.dimen.common_sw320dp_of_250);
            layoutParams.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(layoutParams);

            RelativeLayout layout = (RelativeLayout) dialog
                    .findViewById(R.id.qrcodeLayout);
            layout.setOnClickListener(new DialogDismissClickAction(dialog));
            String content = null;
            try {
                content = ServerConfig.getWapRoot() + "/lpprotocol/bf/"
                        + CipherUtil.encrypt("YOUR_QRCODE_KEY_", account);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Content built above always starts with the wap prefix, so this check passes whenever
            // encryption succeeded. The "bf:" form is also accepted.
            if (!TextUtils.isEmpty(content)
                    && (content.startsWith("bf:") || content
                            .startsWith(ServerConfig.getWapRoot()
                                    + "/lpprotocol/bf/"))) {
                ImageView image = (ImageView) dialog.findViewById(R.id.qrcode);
                try {
                	int qrSize = activity.getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_250);
                    // The QR bitmap is created at the same pixel size as the dialog's width, so it
                    // fills the image view without scaling.
                    image.setImageDrawable(new BitmapDrawable(activity
                            .getResources(), QrCodeUtils.createQrCode(content,
                    		qrSize, qrSize)));
                } catch (com.google.zxing.WriterException e) {
                    e.printStackTrace();
                }
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. That
        // case is logged and reported as false.
        boolean packageExist = false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            packageExist = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageExist;
    }

    public static int getNextPage(int countNumber, int perPageCount) {

        // Uses integer division plus one. With 45 items and 20 per page the result is 3, and with
        // exactly 40 items it is also 3, so a full last page still moves on to a new page. A
        // perPageCount of 0 throws ArithmeticException.
        return (countNumber / perPageCount) + 1;
    }

    /**
     * 使一个View从消失变为显示
     * 
     * @param duration
     *            动画时长
     */
    public static void fadeIn(View view, long duration) {
        // Does nothing for null or already visible views. The view is set to INVISIBLE so that it
        // takes part in layout while the alpha animation runs. FadeInListener receives the
        // animation's callbacks, and fillAfter keeps the final alpha of 1 after the animation
        // ends.
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
        Animation a = new AlphaAnimation(0.0f, 1.0f);
        a.setAnimationListener(new FadeInListener(view));
        a.setDuration(duration);
        a.setFillAfter(true);
        view.startAnimation(a);

    }

    /**
     * 隐藏一个View
     * 
     * @param duration
     *            动画时长
     */
    public static void fadeOut(View view, long duration) {
        // Only a VISIBLE view is animated. fillAfter holds the view at alpha 0 after the
        // animation, so it stays looking hidden whatever visibility FadeOutListener sets.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }

        Animation a = new AlphaAnimation(1.0f, 0.0f);
        a.setAnimationListener(new FadeOutListener(view));
        a.setDuration(duration);
        a.setFillAfter(true);
        view.startAnimation(a);

    }

    /**
     * 获取红包通知文本
     */
    public static String getHongBaoTipText(String content) {
        String jsonString = content.substring("lpprotocol://hongBaoTip/"
                .length());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        String sender = jsonObject.optString("sender");
        String senderName = jsonObject.optString("senderName");
        String receiver = jsonObject.optString("receiver");
        String receiverName = jsonObject.optString("receiverName");
        int allReceived = jsonObject
                .optInt("allReceived");

        String text = "";
        if (LPApplicationLike.getUserName().equals(receiver)
                && LPApplicationLike.getUserName().equals(sender))
            text = "你领取了自己的红包";
        else if (LPApplicationLike.getUserName().equals(sender)) {
            // The name from the JSON is tried first, then the FriendInfo nickname, then the raw
            // id. After that, the getDisplayName result replaces it whenever that result is
            // non-empty.
            if (TextUtils.isEmpty(receiverName)) {
                FriendInfo friend = FriendInfoFetcher.getFriendInfo(
                        receiver, null, true);
                if(friend!=null)
                receiverName = friend.getNickName();
                if (TextUtils.isEmpty(receiverName))
                    receiverName = receiver;
            }
            String name = getDisplayName(LPApplicationLike.getContext(),
                    receiver, true);
            if (!TextUtils.isEmpty(name))
                receiverName = name;

            text = receiverName +"领取了你的红包";
                    
        } else if (LPApplicationLike.getUserName().equals(receiver)) {
            if (TextUtils.isEmpty(senderName)) {
                FriendInfo friend = FriendInfoFetcher.getFriendInfo(
                        sender, null, true);
                if(friend!=null)
                    senderName = friend.getNickName();
                    
                    
                if (TextUtils.isEmpty(senderName))
                    senderName = sender;
            }
            String name = getDisplayName(LPApplicationLike.getContext(),
                    sender, true);
            if (!TextUtils.isEmpty(name))
                senderName = name;
            text = "你领取了" + senderName
                    + "的红包";
        }
        // The "fully claimed" suffix is added only for the sender and only when someone else
        // claimed. For example, allReceived 1 with sender = me and receiver = B gives
        // "B领取了你的红包，你的红包已被领完".
        if (allReceived == 1
                && LPApplicationLike.getUserName().equals(sender)
                && !LPApplicationLike.getUserName().equals(receiver))
            text += "，你的红包已被领完";
        return text;

    }

    /**
     * 获取赠送通知文本
     */
    public static String getGiftText(String sender,String content){
    	// A null sender is treated as "". FaceValueInfo.parse must return an object, because its
    	// getters are called without a null check. When sender equals the parsed receiver account
    	// the wording is "向你赠送", otherwise "向对方赠送".
    	if(sender==null)
    		sender = "";
        FaceValueInfo info = FaceValueInfo.parse(content);
        String pref ="";
        if(sender.equals(info.getReceiverAccount())){
        	pref = "向你赠送";
        }else{
        	pref = "向对方赠送";
        }
        return "[赠送]"+pref+info.getFaceValueAmount()+"点颜值";
    }
    /**
     * 获取晒威望通知文本
     */
    public static String getPrestigeText(String content){
        // Prestige.parse must return an object. The score is inserted unformatted into a fixed
        // sentence.
        Prestige prestige = Prestige.parse(content);
        String text = "[晒威望]我的刷脸威望值有"+prestige.getPrestigeScore()+"分，快来与我合作吧";
        return text;
    }
    
    /**
     * 获取链接消息的标题
     */
    public static String getCommunityLinkTitle(String content){
        // Returns the parsed title as it is. CommunityLink.parse must not return null.
        CommunityLink communityLink = CommunityLink.parse(content);
        return communityLink.getTitle();
    }
    
    /**
     * 根据群提示消息的事件类型、操作人和被操作人生成显示文本
     */
    public static String getGroupTipText(String content){
        // First works out whether the current user is the operator or, only if not, one of the
        // people acted on. The operator's name is resolved through FriendSettingsCache, then the
        // name in the message, then the FriendInfo nickname, then formatUserName. The tip type
        // then picks the sentence, and an empty sentence becomes the upgrade prompt. Two types
        // also change stored data: removal of the current user, and a rename by someone else.
        GroupTipMessage groupMessage = GroupTipMessage.parse(content);
        String operater = groupMessage.getOperater();
        String operaterName = groupMessage.getOperaterName();
        List<GroupTipMessage.Operated> operateds = groupMessage.getOperateds();
        int type = groupMessage.getType();
        String newGroupName = groupMessage.getGroupName();
        String groupId = groupMessage.getGroupId();
        // Only the exact string "1" counts as an application to join. A missing or other value
        // means an invitation.
        boolean isApply = "1".equals(groupMessage.getIsApply());
        int disableSendMsg = groupMessage.getDisableSendMsg();
        boolean isSelfOperater = false,isSelfOperated= false;
        if(operater!=null&&LPApplicationLike.getUserName().equals(operater))
            isSelfOperater=true;
        
        // The loop does not stop at the first match; the flag simply ends up true if any operated
        // id equals the current user.
        if(!isSelfOperater&&operateds!=null){
            for(int i=0;i<operateds.size();i++){
                if(LPApplicationLike.getUserName().equals(operateds.get(i).operatedId))
                    isSelfOperated = true;
            }
        }
        String showOperaterName = "";
        // FriendSettingsCache.getDisplayName is called twice with the same id, once to test and
        // once to read. The same two-step lookup appears for every operated name below.
        if(TextUtils.isEmpty(FriendSettingsCache.getDisplayName(operater))){
            showOperaterName=operaterName;
        }else{
            showOperaterName = FriendSettingsCache.getDisplayName(operater);
        }
        if(TextUtils.isEmpty(showOperaterName)){
            FriendInfo friend = FriendInfoFetcher.getFriendInfo(operater, null, true);
            if(friend!=null)
                showOperaterName = friend.getNickName();
            if(TextUtils.isEmpty(showOperaterName)){
                showOperaterName = formatUserName(operater);
            }
        }
        String text = "";
        // When the current user invited, an application overwrites the text with "names加入了本群" and
        // drops the "你邀请" prefix. An invitation gives "你邀请A,B加入了群聊". When another user invited the
        // current user, the text is "X邀请你加入群聊".
        if(type==OrderConstants.typeOneB){
            if(isSelfOperater){
                text = "你邀请";
                String names="";
                for(int i=0;i<operateds.size();i++){
                    // At most 50 names are joined, separated by commas, which keeps very large
                    // batch invites from producing an unbounded line.
                    if(i>=50)
                        break;
                    String uName = operateds.get(i).operatedId;
                    String displayName = "";
                    if(TextUtils.isEmpty(FriendSettingsCache.getDisplayName(uName))){
                        displayName=operateds.get(i).operatedName;
                    }else{
                        displayName = FriendSettingsCache.getDisplayName(uName);
                    }
                    if(TextUtils.isEmpty(displayName)){
                        FriendInfo friend = FriendInfoFetcher.getFriendInfo(uName, null, true);
                        if(friend!=null)
                            displayName = friend.getNickName();
                        if(TextUtils.isEmpty(displayName))
                            displayName = formatUserName(uName);
                    }
                    if(i==0){
                        names+=displayName;
                    }else{
                        names+="," + displayName;
                    }
                }
                if(isApply){
                    text = names + "加入了本群";
                }else{
                    text+=names + "加入了群聊";
                }
            }else if(isSelfOperated){
                if(isApply){
                    text ="你加入了本群";
                }else{
                    text =showOperaterName + "邀请你加入群聊";
                }
                
            }else{
                String names="";
                for(int i=0;i<operateds.size();i++){
                    if(i>=50)
                        break;
                    String uName = operateds.get(i).operatedId;
                    String displayName = "";
                    if(TextUtils.isEmpty(FriendSettingsCache.getDisplayName(uName))){
                        displayName=operateds.get(i).operatedName;
                    }else{
                        displayName = FriendSettingsCache.getDisplayName(uName);
                    }
                    if(TextUtils.isEmpty(displayName)){
                        FriendInfo friend = FriendInfoFetcher.getFriendInfo(uName, null, true);
                        if(friend!=null)
                            displayName = friend.getNickName();
                        if(TextUtils.isEmpty(displayName))
                            displayName = formatUserName(uName);
                    }
                    if(i==0){
                        names+=displayName;
                    }else{
                        names+="," + displayName;
                    }
                }
                if(isApply){
                    text =  names + "加入了本群";
                }else{
                    text =  showOperaterName + "邀请" +names + "加入群聊";
                }
            }
        }else if(type==OrderConstants.typeTwoB){
            if(isSelfOperater){
                text = "你通过扫描二维码加入群聊";
            }else if(isSelfOperated){
                text = showOperaterName + "通过扫描你分享的二维码加入了群聊";
            }else{
                // Reads the first operated entry without checking the list size, so this type
                // needs at least one entry in operateds.
                String uName = operateds.get(0).operatedId;
                String displayName = "";
                if(TextUtils.isEmpty(FriendSettingsCache.getDisplayName(uName))){
                    displayName=operateds.get(0).operatedName;
                }else{
                    displayName = FriendSettingsCache.getDisplayName(uName);
                }
                if(TextUtils.isEmpty(displayName)){
                    FriendInfo friend = FriendInfoFetcher.getFriendInfo(uName, null, true);
                    if(friend!=null)
                        displayName = friend.getNickName();
                    if(TextUtils.isEmpty(displayName))
                        displayName = formatUserName(uName);
                }
                text = showOperaterName + "通过扫描" +displayName+ "分享的二维码加入群聊";
            }
        }else if(type==OrderConstants.typeThreeB){
            if(isSelfOperater){
                // The removal tip also reads operateds.get(0) directly, so the removed member must
                // be present. A removal between two other members gives "" and so ends as the
                // upgrade prompt.
                String uName = operateds.get(0).operatedId;
                String displayName = "";
                if(TextUtils.isEmpty(FriendSettingsCache.getDisplayName(uName))){
                    displayName=operateds.get(0).operatedName;
                }else{
                    displayName = FriendSettingsCache.getDisplayName(uName);
                }
                if(TextUtils.isEmpty(displayName)){
                    FriendInfo friend = FriendInfoFetcher.getFriendInfo(uName, null, true);
                    if(friend!=null)
                        displayName = friend.getNickName();
                    if(TextUtils.isEmpty(displayName))
                        displayName = formatUserName(uName);
                }
                text="你将"+displayName+"移出了群聊";
            }else if(isSelfOperated){
                text = "你被" + showOperaterName+"移出了群聊";
                // When the current user is the one removed, their stored group info for this group
                // id is deleted as the tip is rendered.
                SavedAccount.deleteUserGroupInfo(LPApplicationLike.getUserName(),groupId);
            }else{
                text = "";
            }
        }else if(type==OrderConstants.typeFour){
            // Unlike the other types, this one checks the size. An empty list leaves the text
            // empty, which then becomes the upgrade prompt.
            if(operateds.size()>0){
                String uName = operateds.get(0).operatedId;
                String displayName = "";
                if(TextUtils.isEmpty(FriendSettingsCache.getDisplayName(uName))){
                    displayName=operateds.get(0).operatedName;
                }else{
                    displayName = FriendSettingsCache.getDisplayName(uName);
                }
                if(TextUtils.isEmpty(displayName)){
                    FriendInfo friend = FriendInfoFetcher.getFriendInfo(uName, null, true);
                    if(friend!=null)
                        displayName = friend.getNickName();
                    if(TextUtils.isEmpty(displayName))
                        displayName = formatUserName(uName);
                }
                if(isSelfOperated){
                    text = "你已成为新群主";
                }else{
                    text = displayName+"已成为新群主";
                }
                
            }
        }else if(type==OrderConstants.typeFive){
            if(isSelfOperater){
                text = "你修改群名为"+"\""+newGroupName+"\"";
            }else{
                text = showOperaterName+"修改群名为"+"\""+newGroupName+"\"";
                // The stored group name is updated only when someone else renamed the group. For
                // the current user's own rename the profile is not updated here.
                FriendInfoFetcher.updateProfile(groupId, newGroupName, null);
            }
        }else if(type==OrderConstants.typeSix){
            // Same wording as the typeOneB invitation when the current user invited. When the
            // current user is among those invited, their own entry is shown as "你": operator X
            // inviting me and B gives "X邀请你,B加入群聊". A tip that involves neither gives "".
            if(isSelfOperater){
                text = "你邀请";
                String names="";
                for(int i=0;i<operateds.size();i++){
                    if(i>=50)
                        break;
                    String uName = operateds.get(i).operatedId;
                    String displayName = "";
                    if(TextUtils.isEmpty(FriendSettingsCache.getDisplayName(uName))){
                        displayName=operateds.get(i).operatedName;
                    }else{
                        displayName = FriendSettingsCache.getDisplayName(uName);
                    }
                    if(TextUtils.isEmpty(displayName)){
                        FriendInfo friend = FriendInfoFetcher.getFriendInfo(uName, null, true);
                        if(friend!=null)
                            displayName = friend.getNickName();
                        if(TextUtils.isEmpty(displayName))
                            displayName = formatUserName(uName);
                    }
                    if(i==0){
                        names+=displayName;
                    }else{
                        names+="," + displayName;
                    }
                }
                text +=names + "加入了群聊";    
            }else if(isSelfOperated){
                text="";
                String names="";
                for(int i=0;i<operateds.size();i++){
                    if(i>=50)
                        break;
                    String uName = operateds.get(i).operatedId;
                    String displayName = "";
                    if(TextUtils.isEmpty(FriendSettingsCache.getDisplayName(uName))){
                        displayName=operateds.get(i).operatedName;
                    }else{
                        displayName = FriendSettingsCache.getDisplayName(uName);
                    }
                    if(TextUtils.isEmpty(displayName)){
                        FriendInfo friend = FriendInfoFetcher.getFriendInfo(uName, null, true);
                        if(friend!=null)
                            displayName = friend.getNickName();
                        if(TextUtils.isEmpty(displayName))
                            displayName = formatUserName(uName);
                    }
                    if(i==0){
                        if(LPApplicationLike.getUserName().equals(uName)){
                            displayName = "你";
                        }
                        names+=displayName;
                    }else{
                        if(LPApplicationLike.getUserName().equals(uName)){
                            displayName = "你";
                            names+=","+displayName;
                        }else{
                            names+="," + displayName;
                        }
                        
                    }
                }
                text = showOperaterName +"邀请" + names+ "加入群聊";
            }else{
                text = "";
            }
        }else if(type==OrderConstants.typeSeven){
            // The muted or unmuted member is operateds.get(0), so this type also needs a non-empty
            // list. disableSendMsg 0 produces the unmute wording, and any other value produces the
            // mute wording.
            String uName = operateds.get(0).operatedId;
            String displayName = "";
            if(TextUtils.isEmpty(FriendSettingsCache.getDisplayName(uName))){
                displayName=operateds.get(0).operatedName;
            }else{
                displayName = FriendSettingsCache.getDisplayName(uName);
            }
            if(TextUtils.isEmpty(displayName)){
                FriendInfo friend = FriendInfoFetcher.getFriendInfo(uName, null, true);
                if(friend!=null)
                    displayName = friend.getNickName();
                if(TextUtils.isEmpty(displayName))
                    displayName = formatUserName(uName);
            }
            if(isSelfOperater){
                text=displayName+"已被你"+(disableSendMsg==0?"解除禁言":"禁言");
            }else if(isSelfOperated){
                text="你被管理员"+(disableSendMsg==0?"解除禁言":"禁言");
            }else{
                text=displayName+"被管理员"+(disableSendMsg==0?"解除禁言":"禁言");
            }
        }
        // Every case that yields an empty string ends up here, so callers never receive "" from
        // this method.
        if(TextUtils.isEmpty(text)){
            text = "无法识别，升级后才能查看此类消息";
        }
        return text;
    }
    /**
     * Deep-copies by writing obj to an in-memory Java serialization stream and reading it back.
     * obj and everything it references must be Serializable. A NotSerializableException or any
     * other failure prints the trace and returns null. The caller must cast the result.
     */
    public static Object deepCopy(Object obj) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bout);
            out.writeObject(obj);
            ByteArrayInputStream bin = new ByteArrayInputStream(
                    bout.toByteArray());
            ObjectInputStream in = new ObjectInputStream(bin);
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 新启动页数据update
     * 
     * @param content
     */
    public static void updateStartupData(final Context context, String content) {
        // Parses the startup response. Nothing happens when the cached user profile is null, and
        // the company profile is then expected to be non-null. optString returns "" for a missing
        // key, so an absent key clears the matching stored field rather than keeping it. The
        // splash image step and updateCardInfo run afterwards with the same JSON. Malformed JSON
        // is logged and the stored objects are left as they were.
        try {
            JSONObject jsonObject = new JSONObject(content);
            CompanyProfile companyProfile = LPApplicationLike.getInstance()
                    .getConfiguration();
            UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
            if (userInfo != null) {
                userInfo.setCoverUrl(jsonObject.optString("myInvitationCodeUrl"));
                userInfo.setNickname(jsonObject.optString("individualQRCUrl"));
                companyProfile.setBankName(jsonObject
                        .optString("myFaceScoreUrl"));
                companyProfile.setLicense(jsonObject.optString("myWalletUrl"));
                companyProfile.setRegisterDate(jsonObject
                        .optString("faceScoreMallUrl"));
                companyProfile.setRemark(jsonObject.optString("urlPersonal"));

                companyProfile.setProvince(jsonObject.optString("QiniuToken"));
                companyProfile.setCity(jsonObject.optString("urlBuyerMyOrder"));
                companyProfile.setDistrict(jsonObject
                        .optString("urlBuyerMyBookOrder"));
                companyProfile.setStreet(jsonObject.optString("urlBuyerMyVipCard"));
                companyProfile.setPostcode(jsonObject
                        .optString("urlBuyerMyShopCart"));
                companyProfile.setBankAccount(jsonObject
                        .optString("urlBuyerMyAddress"));
                companyProfile.setTaxNo(jsonObject.optString("favoritesUrl"));
                
                companyProfile.setBusinessScope(jsonObject.optString("invitationCodeActiveUrl"));
                companyProfile.setIndustry(jsonObject.optString("investmentIndexUrl"));
                companyProfile.setContactName(jsonObject.optString("urlBuyerMyCoupon"));
                companyProfile.setContactPhone(jsonObject.optString("urlBuyerRefundOrder"));
                companyProfile.setEmail(jsonObject.optString("urlBuyerScanOrder"));
                companyProfile.setWebsite(jsonObject.optString("urlBuyerHelp"));
                companyProfile.setScale(jsonObject.optString("urlShopCertification"));
                userInfo.setCirclePictureUrl(ServerConfig.toResourceUrl(jsonObject.optString("circlePictureUrl")));
                userInfo.setQrCode(jsonObject.optString("myInvitationCode"));
                // Missing certification keys give -1, not 0, so callers can tell "not sent" apart
                // from a real status of 0.
                userInfo.setRank(jsonObject.optInt(
                        "shopCertificationType", -1));
                userInfo.setLevel(jsonObject.optInt(
                        "shopCertificationStatus", -1));
                // prestigeAmount is divided by 10 with truncation: 1234 is stored as 123 and 9 is
                // stored as 0.
                userInfo.setFansCount((int)(jsonObject.optLong("prestigeAmount")/10));
                // Only the value 1 sets the flag. A missing key gives 0, which means false.
                userInfo.setMuted(jsonObject.optInt("MulBoardCast")==1);
                userInfo.setFollowCount(jsonObject.optInt("slcoinAmount", 0));
                // If the remote splash address is unchanged and the local file exists, no download
                // starts. A changed address or a missing file starts a background download. An
                // empty address clears the local path. The remote address is saved on every call,
                // even when empty, so the next comparison uses this response.
                String downloadUrl = jsonObject.optString("startPicUrl");
                if (!TextUtils.isEmpty(downloadUrl)) {
                    if (downloadUrl
                            .equals((PrefsStore.getSplashRemoteAddress(LPApplicationLike
                                    .getContext())))) {
                        String localUrl = PrefsStore
                                .getSplashLocalAddress(LPApplicationLike
                                        .getContext());
                        if (!FileUtils.exists(localUrl)) {
                            downloadStartPic(context, downloadUrl);
                        }

                    } else {
                        downloadStartPic(context, downloadUrl);
                    }
                } else {
                    PrefsStore.saveSplashLocalAddress(
                            LPApplicationLike.getContext(), "");
                }
                PrefsStore.saveSplashRemoteAddress(
                        LPApplicationLike.getContext(), downloadUrl);
                // 商家名片数据更新
                updateCardInfo(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new raw Thread running SplashSaveTask. The method returns at once and the
     * download finishes later.
     */
    private static void downloadStartPic(Context context, String imgUrl) {
        new Thread(new SplashSaveTask(imgUrl, context)).start();
    }

    /**
     * 商家名片新接口返回数据update
     * 
     * @param cardInfo
     */
    public static void updateCardInfo(String cardInfo) {
        // Does nothing when the cached card is null. Otherwise the user profile must be non-null,
        // because getAlbums and getUserName are called on it. Each section counts as present when
        // optString of its key is non-empty; for a JSON object value that is the object's text. A
        // present key must hold an object, because optJSONObject returns null for other values.
        UserCard userCard = LPApplicationLike.getInstance().getCardInfo();
        try {
            JSONObject cardInfoJsonObject = new JSONObject(cardInfo);
            if (userCard != null) {
                UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
                ArrayList<Item> items = new ArrayList<Item>();
                if (!cardInfoJsonObject.optString("shop").equals("")) {
                    JSONObject shopJsonObject = cardInfoJsonObject
                            .optJSONObject("shop");
                    userCard.setWechat(shopJsonObject.optString("name"));
                    userCard.setWebsite(shopJsonObject.optString("no"));
                    // The shop goes into the items list as type 1 and the branch as type 2, in
                    // that order. The list is installed as the albums only when the current album
                    // list is empty, so an existing list is never replaced.
                    Item shopItem = new Item();
                    shopItem.setShopName(shopJsonObject.optString("name"));
                    shopItem.setShopNo(shopJsonObject.optString("no"));
                    shopItem.setType(1);
                    shopItem.setLogoUrl(shopJsonObject.optString("shopLogoUrl"));
                    items.add(shopItem);
                }
                if (!cardInfoJsonObject.optString("subbranch").equals("")) {
                    JSONObject subbranchJsonObject = cardInfoJsonObject
                            .optJSONObject("subbranch");
                    userCard.setWeixinId(subbranchJsonObject
                            .optString("subbranchName"));
                    userCard.setLastLoginTime(subbranchJsonObject.optLong("id"));

                    Item subbranchItem = new Item();
                    subbranchItem.setId(subbranchJsonObject.optLong("id"));
                    subbranchItem.setSubbranchName(subbranchJsonObject.optString(
                            "subbranchName", ""));
                    subbranchItem.setType(2);
                    items.add(subbranchItem);
                } else {
                    // With no subbranch section the weixin id is cleared as well, so stale branch
                    // data from an earlier response does not stay on the card.
                    userCard.setWeixinId("");
                    userCard.setLastLoginTime(-1L);// 说明没有分店
                }

                if (userInfo.getAlbums().size() == 0) {
                    userInfo.setAlbums(items);
                }

                if (!cardInfoJsonObject.optString("card").equals("")) {
                    JSONObject cardJsonObject = cardInfoJsonObject
                            .optJSONObject("card");

                    // Unlike updateStartupData, each card field is written only when the response
                    // has a non-empty string or a non-zero number, so missing keys keep the stored
                    // value.
                    if (!cardJsonObject.optString("companyName").equals("")) {
                        userCard.setCompanyName(cardJsonObject
                                .optString("companyName"));// 企业名称
                    }

                    if (cardJsonObject.optLong("industryCode") != 0) {
                        userCard.setCompanyId(cardJsonObject
                                .optLong("industryCode"));
                    }

                    if (!cardJsonObject.optString("industryName").equals("")) {
                        userCard.setSchool(cardJsonObject
                                .optString("industryName"));
                    }

                    if (!cardJsonObject.optString("industryProvide").equals(
                            "")) {
                        userCard.setAddress(cardJsonObject
                                .optString("industryProvide"));
                    }

                    if (!cardJsonObject.optString("industryRequirement")
                            .equals("")) {
                        userCard.setEmail(cardJsonObject
                                .optString("industryRequirement"));
                    }

                    if (!cardJsonObject.optString("phone").equals("")) {
                        userCard.setPhone(cardJsonObject.optString("phone"));
                    }

                    if (!cardJsonObject.optString("position").equals("")) {
                        userCard.setPosition(cardJsonObject
                                .optString("position"));
                    }

                    if (!cardJsonObject.optString("shopType").equals("")) {
                        // The key has already been seen as non-empty, so the default 2 applies
                        // only when the value is present but not readable as an int.
                        userCard.setShopType(cardJsonObject.optInt("shopType",
                                2));
                    }

                    if (!cardJsonObject.optString("defineUrl").equals("")) {
                        userCard.setShopUrl(cardJsonObject
                                .optString("defineUrl"));
                    }

                    if (!cardJsonObject.optString("vAreaName").equals("")) {
                        userCard.setShopAddress(cardJsonObject
                                .optString("vAreaName"));
                    }

                    if (cardJsonObject.optLong("vAreaCode") != 0) {
                        userCard.setLastActiveTime(cardJsonObject.optLong(
                                "vAreaCode", 0));
                    }

                    if (!cardJsonObject.optString("showShopName").equals("")) {
                        userCard.setRegion(cardJsonObject
                                .optString("showShopName"));
                    }

                    if (!cardJsonObject.optString("showShopLogoUrl").equals("")) {
                        userCard.setDistrict(cardJsonObject
                                .optString("showShopLogoUrl"));
                    }

                    if (!cardJsonObject.optString("longitude").equals("")) {
                        userCard.setRating(cardJsonObject
                                .optDouble("longitude"));
                    }

                    if (!cardJsonObject.optString("latitude").equals("")) {
                        userCard.setBalance(cardJsonObject
                                .optDouble("latitude"));
                    }

                    userCard.setPhoneVisibility(cardJsonObject.optInt(
                            "phoneVisibility", 1));

                    // A missing template falls back to freeVersionKeys[0], and a template equal to
                    // freeVersionKeys[2] is also stored as freeVersionKeys[0].
                    String temp = cardJsonObject.optString("template",
                            OrderConstants.freeVersionKeys[0]);
                    userCard.setIndustry(OrderConstants.freeVersionKeys[2]
                            .equals(temp) ? OrderConstants.freeVersionKeys[0]
                            : temp);
                }
                // The card URL is always rewritten. A missing "cardUrl" leaves only the wap root.
                userCard.setCardUrl(ServerConfig.getWapRoot()
                        + cardInfoJsonObject.optString("cardUrl"));

                if (!cardInfoJsonObject.optString("user").equals("")) {
                    JSONObject userJsonObject = cardInfoJsonObject
                            .optJSONObject("user");

                    if (!userJsonObject.optString("myInvitationCode").equals("")) {
                        userCard.setQq(userJsonObject
                                .optString("myInvitationCode"));
                        // The invitation code is also saved through PrefsStore as the login
                        // account number, so that stored value follows each card refresh.
                        PrefsStore.saveLoginAccountLpNo(
                                LPApplicationLike.getContext(),
                                userCard.getQq());
                    }

                    if (!userJsonObject.optString("nickname").equals("")) {
                        userCard.setNickname(userJsonObject
                                .optString("nickname"));
                    }

                    if (!userJsonObject.optString("headimgurl").equals("")) {
                        userCard.setHeadImgUrl(ServerConfig
                                .toResourceUrl(userJsonObject
                                        .optString("headimgurl")));
                    }

                    if (!userJsonObject.optString("sex").equals("")) {
                        userCard.setUserType(userJsonObject.optInt("sex"));
                    }

                    if (!userJsonObject.optString("cell").equals("")) {
                        // The bind phone is stored under the user profile's user name, not under
                        // the card.
                        InterfaceCacheData.saveBindPhone(
                                userInfo.getUserName(),
                                userJsonObject.optString("cell"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成固定位数的随机字符串
     */
    public static String randomString(int numOfChars) {
        // Each character is drawn independently and uniformly from the 62 letters and digits. Zero
        // or a negative count returns "".
        Random randGen = new Random();
        StringBuffer numbersAndLetters = new StringBuffer();
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        for (int i = 0; i < numOfChars; i++) {
            numbersAndLetters.append(chars.charAt(randGen.nextInt(chars
                    .length())));
        }

        return numbersAndLetters.toString();
    }

    public static String decodeUrl(Context context, String message) {
        String urlString = "";
        if (message != null && !message.equals("")) {
            try {
                String key = "UTF-8";
                // The string is first turned into bytes with the platform default charset and read
                // back as UTF-8, then URL-decoded as UTF-8, so "%XX" escapes become characters and
                // "+" becomes a space. For example, "a%20b+c" becomes "a b c". A decoding
                // exception is logged and "" is returned. Null or empty input is logged with the
                // caller's class and also returns "".
                String temp = new String(message.getBytes(), key);
                urlString = URLDecoder.decode(temp, key);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.log(context.getClass(),
                    "toURLDecoded error:" + message);
        }
        return urlString;
    }

    public synchronized static void saveUserInfo() {
        // synchronized covers only the start of the thread. The UserInfoSaveTask runs on its own
        // thread, so two calls close together can have overlapping saves.
        new Thread(new UserInfoSaveTask()).start();
    }

	/**
	 * Returns a fresh UserProfile2 built with its no-argument constructor on every call.
	 */
	public static UserProfile2 newUserInfo(String account) {
		UserProfile2 newUser = new UserProfile2();
		return newUser;
	}

    public static void refreshUserCache() {
        // Starts a new thread running UserCacheRefresher on each call. The method does not wait
        // for it.
        new Thread(new UserCacheRefresher()).start();
    }

    public static ChatMessage insertAssistantMessage(Context context, String type,
            String text) {
        // The stored text is text followed directly by type, with no separator, and the message is
        // marked "IN" with status 0 at the current time. A fresh generateUniqueId value becomes
        // its owner id. The record is written through the content resolver under the assistant
        // public-account conversation, and the message object is returned so the caller can show
        // it at once.
        ChatMessage myMessage = new ChatMessage(
                LPApplicationLike.getUserName(), text
                        + type, System.currentTimeMillis(), "IN", 0);
        myMessage.setOwnerId(generateUniqueId());
        ChatRecordValues val = new ChatRecordValues(myMessage,
                LPApplicationLike.getUserName(),
                "public_account_assistant_message");
        val.insertRecord(context
                .getContentResolver());
        return myMessage;
    }

    /**
     * 判断是否为公众号
     */
    public static boolean isPublicAccount(String un) {
        // Only these five ids count. Other ids that formatUserName translates, such as
        // "public_account_assistant_message" or "public_account_vip_message", return false here.
        return "public_account_trade_message".equals(un)
                || "public_account_yuyueyuding_message".equals(un)
                || "public_account_system_message".equals(un)
                || "public_account_official_announcement".equals(un)
                || "public_account_group_message".equals(un);
    }

    /**
     * 得到当前窗口
     */
    @SuppressWarnings("deprecation")
    public static String getTopActivityClassName(Context context) {
        // Reads the single most recent running task. An empty task list makes get(0) throw, so the
        // caller must be able to see at least one task.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo rti = taskInfo.get(0);
        return rti.topActivity.getClassName();
    }

    /**
     * 格式化为金额<br>
     * 例如2.10-->&yen;2.10
     */
    public static String formatRmb(Context context,String text) {
        // Fills the rmb_symbol string resource with text as its format argument. The currency
        // layout therefore comes from resources and may differ by locale.
        return context.getString(R.string.rmb_symbol,text);
    }

    /**
     * 输入框的值是否为0
     */
    public static boolean isZero(String value) {
        // Only an exact "0" or empty input counts. "0.00", "00" and " 0" all return false.
        return TextUtils.isEmpty(value) || value.equals("0");
    }

    /**
     * 判断输入框内部是否有值包括空格
     */
    public static boolean isBlank(String text) {
        // Only plain spaces are removed before the emptiness check, so "   " is blank but a tab or
        // newline counts as content.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.replace(" ", ""));
    }

    /**
     * 通过正则表达式验证字符串是否为字母和数字组合
     */
    static final Pattern alphanumericPattern = Pattern
            .compile("^[A-Za-z0-9]+$");

    public static boolean isAlphanumeric(String text) {
        // text must not be null. "" gives false, because the pattern needs at least one
        // character.
        Matcher matcher = alphanumericPattern.matcher(text);
        return matcher.matches();
    }

    /**
     * 获取view在Window中的位置
     */
    public static Point getLocationInWindow(View view) {
        // Coordinates are relative to the window that holds the view, not to the screen, so they
        // leave out any offset of the window itself.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Point point = new Point(location[0], location[1]);
        return point;
    }

    /**
     * 判断当前进程是否为本应用的主进程
     */
    public static boolean isMainProcess() {
        // The main process is the one named exactly after the package. Secondary processes
        // declared with a ":suffix" have other names, so they do not match even when the pid check
        // would.
        ActivityManager activityManager = (ActivityManager) LPApplicationLike
                .getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        String pn = LPApplicationLike.getContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (pn.equals(appProcess.processName)
                    && android.os.Process.myPid() == appProcess.pid) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断本应用的主进程是否在运行
     */
    public static boolean isAppProcessRunning() {
        // Unlike isMainProcess, the pid is not compared, so this returns true from any process of
        // the app while the main process is alive.
        ActivityManager activityManager = (ActivityManager) LPApplicationLike
                .getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        String pn = LPApplicationLike.getContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (pn.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Returns "" for a null context, and also when no running process has this pid.
        if (context != null) {
            String processName = "";
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
            return processName;
        } else {
            return "";
        }
    }

    /**
     * 小米手机的Notification桌面的Icon上显示信息数
     */
    public static void updateBadgeCount(String id, Context context, Notification notification) {
        // 1.如果程序在非前台，则递加信息数
        if (DeviceInfo.isAppInBackground(context)) {
            // Acts only while the app is in the background. IMBackgroundService.unreadCount is a
            // shared total that goes up by one on every such call, whatever the manufacturer. On
            // the first manufacturer branch, this notification's count is the total minus the
            // counts stored for other ids, plus one. With a total of 5, the map {A:2, B:3} and id
            // A, that is 5 - 3 + 1 = 3: the badge shows 3, A is stored as 3, and the total becomes
            // 6.
            int unReadCount = IMBackgroundService.unreadCount;

            // 2.如果是小米手机
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                int count = 0;
                if (IMBackgroundService.notifications != null
                        && IMBackgroundService.notifications.size() > 0) {
                    for (String key : IMBackgroundService.notifications
                            .keySet()) {
                        if (!key.equals(id)) {
                            count = count
                                    + IMBackgroundService.notifications.get(key);
                        }
                    }
                }
                unReadCount = unReadCount - count;
                unReadCount++;
                try {
                    // The per-notification count is set by reflection on an "extraNotification"
                    // field and its setMessageCount method. Where they do not exist, the exception
                    // is logged and the notification is still posted with no count.
                    Field extraNotificationField = notification.getClass()
                            .getDeclaredField("extraNotification");
                    Object extraNotification = extraNotificationField
                            .get(notification);
                    Method method = extraNotification.getClass()
                            .getDeclaredMethod("setMessageCount", int.class);
                    // The badge is capped at 99, but the uncapped value is stored in the map, so
                    // later subtractions use the true count.
                    method.invoke(extraNotification, unReadCount > 99 ? 99 : unReadCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                IMBackgroundService.notifications.put(id, unReadCount);
            }
            // 2.2如果是三星、LG等其他手机，仅在有消息时才有效
            else if ((Build.MANUFACTURER.toLowerCase().contains("samsung") || Build.MANUFACTURER
                    .toLowerCase().contains("lg"))) {
                // These launchers take a broadcast that names the launcher activity class. The
                // badge is the running total plus one, capped at 99, and it is set for the whole
                // app rather than per notification.
                final String LAUNCHER_CLASSNAME = context
                        .getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName())
                        .getComponent().getClassName();
                if (LAUNCHER_CLASSNAME == null) {
                    return;
                }
                int newCount = unReadCount;
                newCount++;
                newCount = newCount > 99 ? 99 : newCount;
                Intent intentNotification = new Intent(
                        "android.intent.action.BADGE_COUNT_UPDATE");
                intentNotification.putExtra("badge_count", newCount);
                intentNotification.putExtra("badge_count_package_name",
                        context.getPackageName());
                intentNotification.putExtra("badge_count_class_name",
                        LAUNCHER_CLASSNAME);
                context.sendBroadcast(intentNotification);
            }

            // 3.计数加1
            IMBackgroundService.unreadCount++;
        }
    }

    /**
     * 是否使用小米推送（小米手机）
     */
    public static boolean isMiPushEnabled() {
        // True exactly when Build.MANUFACTURER matches, ignoring case, the same name the badge and
        // notification code checks.
        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }

    /**
     * 清除notification桌面上显示数
     */
    private static void clearBadgeCount(Notification senderNotification) {
        // Sets the per-notification count to 0 through the same reflective call as
        // updateBadgeCount, and does nothing on other manufacturers.
        // IMBackgroundService.unreadCount and the notifications map are left unchanged.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            try {
                Field field = senderNotification.getClass().getDeclaredField(
                        "extraNotification");
                Object extraNotification = field.get(senderNotification);
                Method method = extraNotification.getClass()
                        .getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 主动触发清除通知列表
     */
    public static void clearAllNotifications(Context context) {
        // 清除所有Notification
        NotificationManager notifyManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted. After that, the matching manufacturer
        // gets a cleanup request sent to IMBackgroundService, and the other two launchers get a
        // badge-count broadcast of 0. The shared unread counters are not reset here.
        if (notifyManager != null) {
            notifyManager.cancelAll();
        }
        // 如果是小米手机
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            Intent intent = new Intent(context, IMBackgroundService.class);
            intent.setAction("action.cleanNotification");
            context.startService(intent);
        }
        // 4.如果是三星、LG等其他手机
        else if ((Build.MANUFACTURER.toLowerCase().contains("samsung") || Build.MANUFACTURER
                .toLowerCase().contains("lg"))) {
            final String LAUNCHER_CLASSNAME = context
                    .getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName())
                    .getComponent().getClassName();
            if (LAUNCHER_CLASSNAME == null) {
                return;
            }
            int newCount = 0;
            Intent intentNotification = new Intent(
                    "android.intent.action.BADGE_COUNT_UPDATE");
            intentNotification.putExtra("badge_count", newCount);
            intentNotification.putExtra("badge_count_package_name",
                    context.getPackageName());
            intentNotification.putExtra("badge_count_class_name",
                    LAUNCHER_CLASSNAME);
            context.sendBroadcast(intentNotification);
        }
    }

    /**
     * 返回一个规范的时间 例如1min前，1小时前
     * 
     * @param time
     */
    public static String formatRelativeTime(long time) {
        // For a time earlier today, up to 60 s gives "刚刚", up to an hour gives whole minutes, and
        // more gives whole hours: 90 s ago is "1分钟前" and 2.5 h ago is "2小时前". A time later today
        // also gives "刚刚", because the difference is negative. Yesterday gives "昨天 HH:mm", and
        // anything else gives "MM-dd" with no year.
        long currenttime = System.currentTimeMillis();
        long difftime = currenttime - time;
        long currentTimeLong = new Date().getTime();
        Date currentDate = new Date(currentTimeLong);

        Date timeDate = new Date(time);

        if (DateFormatter.isSameDay(currentDate, timeDate)) {
            StringBuilder timeStringBuilder = new StringBuilder();
            if (difftime <= 60 * 1000) {
                timeStringBuilder.append("刚刚");
            } else if (difftime <= 60 * 60 * 1000) {
                timeStringBuilder.append(difftime / (60 * 1000));
                timeStringBuilder.append("分钟前");
            } else if (difftime <= 24 * 60 * 60 * 1000) {
                timeStringBuilder.append(difftime / (60 * 60 * 1000));
                timeStringBuilder.append("小时前");
            }
            return timeStringBuilder.toString();
        } else if (DateFormatter.isYesterday(timeDate,currentDate)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            return "昨天 " + dateFormat.format(timeDate);
        }else{
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
            return dateFormat.format(time);
        }

    }

    /**
     * 获取resource所对应的像素点
     */
    public static int sumDimensionPixelSize(Context context, int... resourceIds) {
        // Adds up the pixel sizes of the given dimension resources, each already rounded by
        // getDimensionPixelSize. At density 2, an 8 dp and a 4 dp resource give 16 + 8 = 24. With
        // no ids the result is 0.
        int marginSum = 0;
        Resources resources = context.getResources();
        for (int margin : resourceIds) {
            marginSum = marginSum
                    + resources.getDimensionPixelSize(margin);
        }
        return marginSum;
    }

    /**
     * 实名认证提示弹框
     */
    public static void showRealNameDialog(final Context context, final int certifyStatus,
            String content, String leftText, String rightText) {
        // The dialog is built and shown in one chain. certifyStatus and context go to
        // RealNameDialogListener, which handles both buttons.
        new DialogUtils.DialogBuilder(context).setContent(content).setLeftText(leftText)
                .setRightText(rightText)
                .setListener(new RealNameDialogListener(certifyStatus, context))
                .build().show();
    }

    /**
     * 可信任的地址前缀列表
     */
    public static List<String> getValidUrlPrefixes() {
        // A new list is built on every call: a fixed set of hosts plus the current wap root
        // followed by "/". Each entry ends with a slash, so isValidUrl only accepts a URL whose
        // host is directly followed by a path.
        List<String> isValidPaths = new ArrayList<String>();
        isValidPaths.add("http://www.host01.example/");
        isValidPaths.add("http://www.host02.example/");
        isValidPaths.add("http://www.host03.example/");
        isValidPaths.add("http://www.host04.example/");
        isValidPaths.add("http://www.host05.example/");
        isValidPaths.add("http://www.host06.example/");
        isValidPaths.add("http://www.host07.example/");
        isValidPaths.add("http://www.host08.example/");
        isValidPaths.add("http://www.host09.example/");
        isValidPaths.add("http://www.host10.example/");
        isValidPaths.add("http://www.host11.example/");
        isValidPaths.add("http://www.host12.example/");
        isValidPaths.add("http://www.host13.example/");
        isValidPaths.add("http://www.host14.example/");
        isValidPaths.add("http://www.host15.example/");
        isValidPaths.add("http://www.host16.example/");
        isValidPaths.add("http://www.host17.example/");
        isValidPaths.add("http://www.host18.example/");
        isValidPaths.add("http://www.host19.example/");
        isValidPaths.add("http://www.host20.example/");
        isValidPaths.add("http://www.host21.example/");
        isValidPaths.add(ServerConfig.getWapRoot() + "/");
        return isValidPaths;
    }

    /**
     * A plain, case-sensitive prefix match: an address written with an upper-case scheme does not
     * match a lower-case entry. Null or empty urls return false, and so does an empty list.
     */
    public static boolean isValidUrl(List<String> hostWhiteList, String url) {
        if (!TextUtils.isEmpty(url)) {
            for (String host : hostWhiteList) {
                if (url.startsWith(host)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 返回银行ico的图片资源id
     */
    public static int getBankIcon(String bankCode) {
        // Exact string match on the eight-digit code. Unknown codes and null return 0, which is
        // not a valid resource id, so callers must check for 0 before setting the image.
        if ("01000000".equals(bankCode)) {
            return R.drawable.icon_bank_youzheng;
        } else if ("01020000".equals(bankCode)) {
            return R.drawable.icon_bank_gongshang;
        } else if ("01030000".equals(bankCode)) {
            return R.drawable.icon_bank_nongye;
        } else if ("01040000".equals(bankCode)) {
            return R.drawable.icon_bank_zhongguo;
        } else if ("01050000".equals(bankCode)) {
            return R.drawable.icon_bank_jianshe;
        } else if ("03010000".equals(bankCode)) {
            return R.drawable.icon_bank_jiaotong;
        }
        else if ("03020000".equals(bankCode)) {
            return R.drawable.icon_bank_zhongxin;
        } else if ("03030000".equals(bankCode)) {
            return R.drawable.icon_bank_guangda;
        } else if ("03040000".equals(bankCode)) {
            return R.drawable.icon_bank_huaxia;
        } else if ("03050000".equals(bankCode)) {
            return R.drawable.icon_bank_mingsheng;
        } else if ("03080000".equals(bankCode)) {
            return R.drawable.icon_bank_zhaoshang;
        } else if ("03090000".equals(bankCode)) {
            return R.drawable.icon_bank_xingye;
        }
        else if ("03070000".equals(bankCode)) {
            return R.drawable.icon_bank_pingan;
        } else if ("03100000".equals(bankCode)) {
            return R.drawable.icon_bank_pufa;
        }
        else if ("04031000".equals(bankCode)) {
            return R.drawable.icon_bank_beijing;
        } else if ("04012900".equals(bankCode)) {
            return R.drawable.icon_bank_shanghai;
        } else if ("03060000".equals(bankCode)) {
            return R.drawable.icon_bank_guangfa;
        }
        else {
            return 0;
        }
    }
}
