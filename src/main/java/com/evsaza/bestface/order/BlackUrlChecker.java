/*
 * Decides whether a URL is blacklisted by substring match against a list taken from the Umeng
 * online config key "black_urls", one entry per line. When that value is empty or the literal text
 * "null", the built-in default entries are used instead.
 */
package com.evsaza.bestface.order;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.evsaza.bestface.LPApplicationLike;

/**
 * 黑名单工具类
 *
 */
public class BlackUrlChecker {

    private static final String[] defaultBlackUrls = {"wap.zjtoolbar.10086.cn/tlbsserver/", "wap.zjtoolbarc60.10086.cn"};


    public static boolean isBlackUrl(String url){
        boolean isBlack = false;
        if(TextUtils.isEmpty(url))
            return false;
        String blackConfigs = MobclickAgent.getConfigParams(LPApplicationLike.getContext(), "black_urls");
        String[] blackUrls =  null;
        if(TextUtils.isEmpty(blackConfigs) || "null".equals(blackConfigs)){
            blackUrls = defaultBlackUrls;
        }else{
            blackUrls = blackConfigs.split("\n");
        }
        for(String blackUrl:blackUrls){
            // Empty entries, for example from blank lines in the config, are skipped because
            // contains("") would match every URL.
            if(!TextUtils.isEmpty(blackUrl) && url.contains(blackUrl)){
                return true;
            }
        }
        return isBlack;
    }
}
