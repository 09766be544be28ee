/*
 * Helpers that pass a parent fragment's hidden state on to its child fragments and read a
 * fragment's hidden flag.
 */
package com.evsaza.bestface.support;

import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.List;

/**
 * Fragment的工具类
 */
public class FragmentUtils {
    
    /** 
     * 将父Fragment的hidden属性状态传递给其子Fragment
     */
    public static void setChildrenHidden(Fragment fragment, boolean isHidden) {
        // A null fragment is a no-op. Children receive onHiddenChanged directly, which does not
        // change their own isHidden() value.
        if (fragment == null || fragment.getChildFragmentManager() == null) {
            return;
        }
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        if (children != null) {
            for (Fragment child : children) {
                // The list from getFragments can contain null slots, so each child is checked
                // before use.
                if (child != null) {
                    child.onHiddenChanged(isHidden);
                }
            }
        }
    }
    
    /** 
     * 判断Fragment是否隐藏
     */
    public static boolean isFragmentHidden(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        // Logs an error for a fragment with no parent, but either way returns only the fragment's
        // own isHidden(); a hidden parent does not make this return true.
        if (fragment.getParentFragment() == null) {
            Log.e("FragmentUtils", "parent fragment is null!! : " + fragment.getClass().getSimpleName());
        }
        Fragment target = fragment;
        boolean hidden = target.isHidden();
        return hidden;
    }
    
}
