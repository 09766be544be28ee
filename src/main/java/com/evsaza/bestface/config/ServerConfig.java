/*
 * Holds the server root for each service and turns relative paths into full URLs. Every getter
 * picks the development or production root by serverMode, treats any value other than 0 as
 * production, and passes the root through toLocalServer. Setting localServer therefore sends every
 * root to one address while each keeps its path. The to...Url helpers leave full URLs untouched
 * and prefix the rest, the custom host helpers swap the api host in both directions, and the page
 * getters join the wap root with paths from the application's configuration or with fixed
 * defaults. All fields are public and mutable, so roots can change at run time.
 */
package com.evsaza.bestface.config;

import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;

import java.net.MalformedURLException;
import java.net.URL;

public class ServerConfig {

    /**
     * An empty development root makes its getter return an empty root in mode 0, so relative paths
     * stay relative there.
     */
    public static String devApiRoot = "";
    public static String apiRoot = "http://www.appserver.example/assistant";

    public static String devResourceRoot = "";
    public static String devCdnRoot = "http://cdn.appserver.example";

    @Deprecated
    public static String fileServiceRoot = "http://www.appserver.example:26680/fileservice";

    public static String imageRoot = "http://image.appserver.example";

    public static String devWapRoot = "";
    public static String wapRoot = "http://www.appserver.example";

    public static String devImRoot = "";
    public static String imRoot = "http://im.appserver.example:7777";


    public static String devPhpRoot = "http://203.0.113.45:8889";
    public static String phpRoot = "http://php.appserver.example";

    public static String mobileRoot = "http://m.appserver.example";

    public static String devImServer = "";
    public static String imServer = "http://im.appserver.example:7778";

    // 0:test, 1:pro
    public static int serverMode = 1;

    /**
     * When set, for example to "http://127.0.0.1:8080", every root below keeps its path but is
     * served from this address instead of its own host, so the app can run against a server on
     * this machine. Empty by default; tests and the launcher set it, or the system property
     * "bestface.server" does.
     */
    public static String localServer = System.getProperty("bestface.server", "");

    /**
     * "http://www.appserver.example/assistant" becomes localServer + "/assistant". An empty root
     * stays empty.
     */
    static String toLocalServer(String root) {
        if (TextUtils.isEmpty(localServer) || TextUtils.isEmpty(root)) {
            return root;
        }
        // Skipping past the scheme means the first slash after the host starts the path. A root
        // made only of scheme, host and port yields an empty path, maps to localServer alone and
        // loses its port. A root with no scheme is searched from its first character.
        int hostStart = root.indexOf("://");
        int pathStart = root.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        String path = pathStart < 0 ? "" : root.substring(pathStart);
        // A trailing slash on localServer is dropped so the join never doubles it.
        String server = localServer.endsWith("/") ? localServer.substring(0, localServer.length() - 1) : localServer;
        return server + path;
    }
    /**
     * Parses the current api root, so the host follows mode 0 or localServer when they apply. An
     * empty or malformed root falls back to the fixed production host name.
     */
    public static String getApiHost() {
        String host;
        try {
            URL url = new URL(getApiRoot());
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = "www.appserver.example";
        }
        return host;
    }
    /**
     * Empty means no substitution, and toCustomHost and fromCustomHost then return their input
     * unchanged.
     */
    public static String customHost = "";
    /**
     * Replaces only the first occurrence of the api host with customHost. fromCustomHost does the
     * reverse, so a round trip returns the original url when the host appears once.
     */
    public static String toCustomHost(String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(customHost)) {
            return url.replaceFirst(getApiHost(), customHost);
        } else {
            return url;
        }
    }
    public static String fromCustomHost(String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(customHost)) {
            return url.replaceFirst(customHost, getApiHost());
        } else {
            return url;
        }
    }


    /**
     * Moves a url from the file service root to the image root. Only the first match is replaced,
     * and a url without that root comes back unchanged.
     */
    public static String toImageHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.replaceFirst(fileServiceRoot, imageRoot);
        } else {
            return url;
        }
    }

    private static String getApiRoot() {
        String root;
        switch (serverMode) {
            case 0:
                root = devApiRoot;
                break;
            case 1:
                root = apiRoot;
                break;
            default:
                root = apiRoot;
        }

        return toLocalServer(root);
    }
    /**
     * In production the resource root is imageRoot, not a field of its own.
     */
    private static String getResourceRoot() {
        String root;
        switch (serverMode) {
            case 0:
                root = devResourceRoot;
                break;
            case 1:
                root = imageRoot;
                break;
            default:
                root = imageRoot;
        }

        return toLocalServer(root);
    }


    /**
     * Mode 1 also uses imageRoot, so devCdnRoot applies only in mode 0.
     */
    private static String getCdnRoot() {
        String root;
        switch (serverMode) {
            case 0:
                root = devCdnRoot;
                break;
            case 1:
                root = imageRoot;
                break;
            default:
                root = imageRoot;
        }

        return toLocalServer(root);
    }

    /**
     * Null, empty and the literal text "null" all become an empty string. Example in mode 1
     * without localServer: "/a.jpg" becomes imageRoot + "/a.jpg", while an https or file url
     * passes through unchanged.
     */
    public static String toResourceUrl(String relativeUrl) {
        if (TextUtils.isEmpty(relativeUrl)
                || relativeUrl.equals("null")) {
            relativeUrl = "";
        } else {
            boolean isFullUrl = relativeUrl.startsWith("http://")
                    || relativeUrl.startsWith("https://")
                    || relativeUrl.startsWith("file://");


            if (!isFullUrl) {
                relativeUrl = getResourceRoot() + relativeUrl;
            }
        }

        return relativeUrl;
    }

    /**
     * Follows the same rules as toResourceUrl, except that the text "null" counts as a relative
     * path and gets the root prefixed.
     */
    public static String toCdnUrl(String relativeUrl) {
        if (TextUtils.isEmpty(relativeUrl)) {
            relativeUrl = "";
        } else {
            boolean isFullUrl = relativeUrl.startsWith("http://")
                    || relativeUrl.startsWith("https://")
                    || relativeUrl.startsWith("file://");


            if (!isFullUrl) {
                relativeUrl = getCdnRoot() + relativeUrl;
            }
        }

        return relativeUrl;
    }

    /**
     * Cuts everything up to and including the first occurrence of the resource root, for example
     * imageRoot + "/a.jpg" becomes "/a.jpg". A url without the root is returned unchanged. In mode
     * 0 the root is empty, found at index 0, so nothing is cut.
     */
    public static String stripResourceRoot(String absoluteUrl) {
        if (TextUtils.isEmpty(absoluteUrl)) {
            absoluteUrl = "";
        } else {
            String prefix = getResourceRoot();
            if (absoluteUrl.contains(prefix)) {
                int idx = absoluteUrl.indexOf(prefix);
                absoluteUrl = absoluteUrl.substring(idx + prefix.length());
            }
        }

        return absoluteUrl;
    }

    public static String getWapRoot() {
        String root;
        switch (serverMode) {
            case 0:
                root = devWapRoot;
                break;
            case 1:
                root = wapRoot;
                break;
            default:
                root = wapRoot;
        }

        return toLocalServer(root);
    }

    public static String toWapUrl(String relativeUrl) {
        if (TextUtils.isEmpty(relativeUrl)) {
            relativeUrl = "";
        } else {
            boolean isFullUrl = relativeUrl.startsWith("http://")
                    || relativeUrl.startsWith("https://")
                    || relativeUrl.startsWith("file://");


            if (!isFullUrl) {
                relativeUrl = getWapRoot() + relativeUrl;
            }
        }

        return relativeUrl;
    }


    public static String getPhpRootForMode() {
        String root;
        switch (serverMode) {
            case 0:
                root = devPhpRoot;
                break;
            case 1:
                root = phpRoot;
                break;
            default:
                root = phpRoot;
        }

        return toLocalServer(root);
    }

    public static String getImRoot() {
        String root;
        switch (serverMode) {
            case 0:
                root = devImRoot;
                break;
            case 1:
                root = imRoot;
                break;
            default:
                root = imRoot;
        }

        return toLocalServer(root);
    }

    public static String getImServer() {
        String root;
        switch (serverMode) {
            case 0:
                root = devImServer;
                break;
            case 1:
                root = imServer;
                break;
            default:
                root = imServer;
        }

        return toLocalServer(root);
    }

    /**
     * Unlike getPhpRootForMode, ignores serverMode and always starts from the production php root.
     */
    public static String getPhpRoot() {
        return toLocalServer(phpRoot);
    }

    /**
     * Uses the configuration value from getBankName as the page path when it is set, or else a
     * fixed default path.
     */
    public static String getFaceScoreUrl(String activeUrl) {
        String faceScore = LPApplicationLike.getInstance().getConfiguration().getBankName();
        return getWapRoot() + (TextUtils.isEmpty(faceScore) ? "/wap/HZJZ1507012236oTAYr1/buy/faceScore/myFaceScore.htm" : faceScore);
    }

    public static String getInvitationCodeUrl() {
        String invitationCode = LPApplicationLike.getInstance().getConfiguration().getBusinessScope();
        return getWapRoot() + (TextUtils.isEmpty(invitationCode) ? "/wap/HZJZ1507012236oTAYr1/buy/personal/activeInvitationCode_4P991_page.htm" : invitationCode);
    }

    public static String getAccountUrl() {
        String account = LPApplicationLike.getInstance().getConfiguration().getLicense();
        return getWapRoot() + (TextUtils.isEmpty(account) ? "/wap/HZJZ1507012236oTAYr1/buy/account/index.htm" : account);
    }

    public static String getAccountListUrl() {
        String accountList = LPApplicationLike.getInstance().getConfiguration().getScale();
        return getWapRoot() + (TextUtils.isEmpty(accountList) ? "/wap/HZJZ1507012236oTAYr1/buy/account/list.htm" : accountList);
    }

    /**
     * Uses the same default as getAccountListUrl, but takes the path from the argument instead of
     * the configuration.
     */
    public static String getAccountListUrlWithDefault(String accountListDefaultUrl) {

        return getWapRoot() + (TextUtils.isEmpty(accountListDefaultUrl) ? "/wap/HZJZ1507012236oTAYr1/buy/account/list.htm" : accountListDefaultUrl);
    }

    /**
     * There is no default here: the configured value is appended as it is.
     */
    public static String getConfiguredUrl() {
        String faceScore = LPApplicationLike.getInstance().getConfiguration().getRegisterDate();
        return getWapRoot()+faceScore;
    }

    /**
     * Example: "a?x=1" becomes "a?x=1&delBottomNav=1" and "a" becomes "a?delBottomNav=1"; null
     * stays null.
     */
    public static String appendNoNavParam(String url) {
        return url == null ? null : url + (url.contains("?") ? "&" : "?") + "delBottomNav=1";
    }

    /**
     * Null stays null, and anything else, an empty string included, is appended to the current api
     * root.
     */
    public static String toApiUrl(String url) {
        return url == null ? null : getApiRoot() + url;
    }

    /**
     * Requires a non-null url. Only the first "http" in the full url is replaced, which is the
     * scheme of the api root.
     */
    public static String toSecureApiUrl(String url) {
        String httpsUrl = toApiUrl(url).replaceFirst("http", "https");
        return httpsUrl;
    }
}
