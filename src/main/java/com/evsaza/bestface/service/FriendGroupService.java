/*
 * Applies friend-tag edits to the friend groups and friend list held by the application's user
 * info, handling one queued intent at a time on the IntentService worker thread. The static
 * starters pack a tag id, an optional name and an optional list of user names into an intent whose
 * action selects create, update, delete or move. onHandleIntent reads those extras, changes the
 * groups list and the member lists in place, and then broadcasts a success action. When a user is
 * put into a tag, the user is first removed from the first group found that holds them.
 */
package com.evsaza.bestface.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.model.FriendGroup;

import java.util.ArrayList;
import java.util.List;

public class FriendGroupService extends IntentService {

    /**
     * The name passed to the superclass names the worker thread.
     */
    public FriendGroupService() {
        super("FriendGroupService");
    }

    /**
     * 添加标签（创建新分组）
     */
    public static void startCreateGroup(Context context,long tagId,String tagName,ArrayList<String> userList){
        // These action strings must match the ones compared in onHandleIntent. A tagId of 0 makes
        // the handler return without changes or broadcast.
        Intent intent = new Intent("createFriendGroup");
        intent.setClass(context,FriendGroupService.class);
        intent.putExtra("operate_groupId",tagId);
        intent.putExtra("operate_groupName",tagName);
        intent.putStringArrayListExtra("operate_userList",userList);
        context.startService(intent);
    }

    /**
     * 编辑标签
     */
    public static void startUpdateGroup(Context context,long tagId,String tagName,ArrayList<String> userList){
        // Sends the same extras as creation. A null or empty name together with a null list makes
        // the handler return early. An empty list moves the tag's current members out and adds
        // none.
        Intent intent = new Intent("updateFriendGroup");
        intent.setClass(context,FriendGroupService.class);
        intent.putExtra("operate_groupId",tagId);
        intent.putExtra("operate_groupName",tagName);
        intent.putStringArrayListExtra("operate_userList",userList);
        context.startService(intent);
    }

    /**
     * 删除标签
     */
    public static void startDeleteGroup(Context context,long tagId){
        // Only the id is sent. The handler moves the tag's members into the ungrouped group before
        // removing the tag.
        Intent intent = new Intent("delFriendGroup");
        intent.setClass(context,FriendGroupService.class);
        intent.putExtra("operate_groupId",tagId);
        context.startService(intent);
    }

    /**
     * 移动好友到指定标签
     */
    public static void startMoveFriend(Context context,long tagId,ArrayList<String> userList){
        // The move branch calls size() on this list directly, so callers must pass a non-null
        // list. An empty list makes the handler return without broadcasting.
        Intent intent = new Intent("moveFriendToGroup");
        intent.setClass(context,FriendGroupService.class);
        intent.putExtra("operate_groupId",tagId);
        intent.putStringArrayListExtra("operate_userList",userList);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service that offers no binding.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent!=null){
            String action = intent.getAction();
            List<String> userList = intent.getStringArrayListExtra("operate_userList");
            String tagName = intent.getStringExtra("operate_groupName");
            // If the id extra is missing it defaults to 0, which the check below treats as having
            // no target.
            long tagId = intent.getLongExtra("operate_groupId",0);

            // The branches below modify these lists directly and build no local copies of them.
            List<ApplyFriendItem> allList = LPApplicationLike.getInstance().getUserInfo().getFriendList();
            List<FriendGroup> groups = LPApplicationLike.getInstance().getUserInfo().getFriendGroups();
            // Returning here also skips the success broadcast at the end.
            if(tagId==0){
                return;
            }
            if(action.equals("createFriendGroup")){
                // 添加标签
                FriendGroup group = new FriendGroup();
                group.setName(tagName);
                group.setId(tagId);
                group.setFriends(new ArrayList<ApplyFriendItem>());
                if(userList!=null){
                    for(String name:userList){
                        //从其他分组中删除该好友
                        for(FriendGroup groupItem:groups){
                            // Scans the groups in order and stops at the first one that holds the
                            // user. The remove is followed at once by break, so neither loop keeps
                            // iterating a list that has just been modified.
                            boolean isFind = false;
                            for(ApplyFriendItem item:groupItem.getFriends()) {
                                if (item.getUserName().equals(name)) {
                                    groupItem.getFriends().remove(item);
                                    isFind = true;
                                    break;
                                }
                            }
                            if(isFind){
                                break;
                            }
                        }
                        //添加到指定分组
                        for(ApplyFriendItem item:allList){
                            // A user name with no entry in the friend list is still removed from
                            // its old group but is never added to the new tag.
                            if(item.getUserName().equals(name)){
                                // lastMsgTime holds the friend's group id here.
                                item.setLastMsgTime(tagId);
                                // The tag receives a new entry carrying the name, mark name and
                                // tag id, not the friend-list object itself.
                                ApplyFriendItem memberCopy = new ApplyFriendItem();
                                item.setLastMsgTime(tagId);
                                memberCopy.setLastMsgTime(tagId);
                                memberCopy.setMarkName(item.getMarkName());
                                memberCopy.setUserName(name);
                                group.getFriends().add(memberCopy);
                                break;
                            }
                        }
                    }
                }
                // The new group is appended only after all of its members have been placed.
                groups.add(group);
            }else if(action.equals("updateFriendGroup")){
                //名字和成员都没有传入时不处理
                if(TextUtils.isEmpty(tagName)&&userList==null){
                    return;
                }
                // Only the first group with a matching id is edited. An unknown id changes nothing
                // but still reaches the broadcast.
                for(FriendGroup item:groups){
                    if(item.getId()==tagId){
                        //先把成员放到未分组的组里面
                        for(FriendGroup ungrouped:groups){
                            // Current members move to the group flagged ungrouped == 1 before the
                            // new list is applied. If no such group exists, the old members stay
                            // and the new ones are appended.
                            if(ungrouped.getUngrouped()==1){
                                ungrouped.getFriends().addAll(item.getFriends());
                                item.getFriends().clear();
                                break;
                            }
                        }
                        // An empty name keeps the tag's current name.
                        if(!TextUtils.isEmpty(tagName)) {
                            item.setName(tagName);
                        }
                        if(userList!=null){
                            for(String name:userList){
                                //从其他分组中删除该好友
                                for(FriendGroup groupItem:groups){
                                    // This is the same first-match removal as in creation. Because
                                    // old members were just moved to the ungrouped group, a user
                                    // kept in the new list is usually pulled back out of it. For
                                    // example, a tag with A and B updated to B and C leaves A in
                                    // the ungrouped group and ends holding B and C.
                                    boolean isFind = false;
                                    for(ApplyFriendItem applyFriendItem:groupItem.getFriends()) {
                                        if (applyFriendItem.getUserName().equals(name)) {
                                            groupItem.getFriends().remove(applyFriendItem);
                                            isFind = true;
                                            break;
                                        }
                                    }
                                    if(isFind){
                                        break;
                                    }
                                }
                                //添加到指定分组
                                for(ApplyFriendItem applyFriendItem:allList){
                                    if(applyFriendItem.getUserName().equals(name)){
                                        applyFriendItem.setLastMsgTime(tagId);
                                        ApplyFriendItem memberCopy = new ApplyFriendItem();
                                        applyFriendItem.setLastMsgTime(tagId);
                                        memberCopy.setLastMsgTime(tagId);
                                        memberCopy.setMarkName(applyFriendItem.getMarkName());
                                        memberCopy.setUserName(name);
                                        item.getFriends().add(memberCopy);
                                        break;
                                    }
                                }
                            }
                        }
                        // Stops after the first tag that matches.
                        break;
                    }
                }
            }else if(action.equals("delFriendGroup")){
                // Copies of the members are collected first, so the tag can be removed afterwards
                // while its users remain listed in the ungrouped group.
                List<ApplyFriendItem> items = new ArrayList<ApplyFriendItem>();
                // If no group has the id, items stays empty and currentGroup stays this fresh
                // instance.
                FriendGroup currentGroup = new FriendGroup();
                for(FriendGroup item:groups){
                    if(item.getId()==tagId){
                        currentGroup = item;
                        //收集当前标签下的用户
                        for(ApplyFriendItem applyFriendItem:item.getFriends()){
                            ApplyFriendItem memberCopy = new ApplyFriendItem();
                            memberCopy.setUserName(applyFriendItem.getUserName());
                            memberCopy.setMarkName(applyFriendItem.getMarkName());
                            // The tag id set here is replaced with the ungrouped group's id before
                            // the copies are added.
                            memberCopy.setLastMsgTime(tagId);
                            items.add(memberCopy);
                        }
                        break;
                    }
                }
                //添加到未分组，没有未分组时不删除标签
                for(FriendGroup item:groups){
                    if(item.getUngrouped()==1){
                        // An empty tag skips the copy step but is still removed.
                        if(items.size()!=0){
                            for(ApplyFriendItem applyFriendItem:items) {
                                applyFriendItem.setLastMsgTime(item.getId());
                            }
                            item.getFriends().addAll(items);
                        }
                        // If no ungrouped group exists, this line is never reached and the tag
                        // stays in the list. The break right after the remove stops iteration over
                        // the list that was just changed.
                        groups.remove(currentGroup);
                        break;
                    }
                }
            }else if(action.equals("moveFriendToGroup")){
                //移动用户到其标签之中
                if(userList.size()==0){
                    // Returning here skips the success broadcast.
                    return;
                }
                for(String item:userList) {
                    //添加到标签之中
                    ApplyFriendItem newItem = new ApplyFriendItem();
                    // The new entry carries only the user name and tag id. No mark name is copied
                    // in this branch.
                    newItem.setUserName(item);
                    newItem.setLastMsgTime(tagId);
                    //从其他分组中删除该好友
                    for(FriendGroup groupItem:groups){
                        boolean isFind = false;
                        for(ApplyFriendItem applyFriendItem:groupItem.getFriends()) {
                            if (applyFriendItem.getUserName().equals(item)) {
                                groupItem.getFriends().remove(applyFriendItem);
                                isFind = true;
                                break;
                            }
                        }
                        if(isFind){
                            break;
                        }
                    }
                    // If no group has tagId, the user is removed from their old group and ends up
                    // in none.
                    for (FriendGroup groupItem : groups) {
                        if(tagId==groupItem.getId()){
                            groupItem.getFriends().add(newItem);
                            break;
                        }
                    }
                }
            }
            // Sent after every action that did not return early, including an update or move that
            // matched no tag.
            Intent newIntent = new Intent("com.evsaza.bestface.friendfragmen.success");
            LPApplicationLike.getContext().sendBroadcast(newIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
