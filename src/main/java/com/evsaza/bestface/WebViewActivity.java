/*
 * Hosts an in-app web page on the com.tencent.smtt WebView; the static open* helpers pack a title,
 * URL and option flags into a bundle that onCreate reads back. onCreate configures the WebView,
 * sets session cookies for the app's own URL prefixes and installs clients; after each page
 * finishes, onPageFinished pushes urlHistory and titleHistory, refreshes the right toolbar button
 * and injects scripts. Pages answer through the HTMLOUT bridge (JavaScriptFetcher), which fills
 * shareInfo and the shared image map. A share action picked while shareInfo has no link is held as
 * pending, and the bridge callback runs it once the page supplies the link. Back navigation pops
 * both stacks in step with the WebView.
 */
package com.evsaza.bestface;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evsaza.net.HttpClient;
import com.evsaza.http.HttpResponseHandler;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.adapter.ShareGridAdapter.ShareItem;
import com.evsaza.bestface.adapter.ShareGridAdapter.ShareType;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.community.ContentSendActivity;
import com.evsaza.bestface.config.FileDownloader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Favorite;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.order.RequestManager;
import com.evsaza.bestface.view.SmoothProgressBar;
import com.evsaza.bestface.view.BounceController;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.LogUtils;
import com.evsaza.utils.cookie.CookieUtils;
import com.evsaza.utils.url.UrlParamParser;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionCallback so that the outcome of permission request 105, raised by the QR
 * code dialog's save button, comes back to this activity and saves the bitmap.
 */
public class WebViewActivity extends BaseActivity implements
		PermissionManager.PermissionCallback {
	/**
	 * Only the scheme of this URI is compared, in getInitialUrl; an intent whose data has the same
	 * scheme passes the page address in its "uid" query parameter.
	 */
	public static final Uri INNER_URI = Uri
			.parse("com.evsaza.bestface://inner_url");

	private ImageView backButton4;
	private RelativeLayout webViewParentLayout;// 装载webview的父类
	WebView webView;
	private TextView webSourceText;
	SmoothProgressBar progressBar;

	/**
	 * URL prefixes from AppUtils.getValidUrlPrefixes; a start URL matching one gets session
	 * cookies before loading, and pages on them show no source line in updateSourceText.
	 */
	private List<String> cookieDomains;

	/**
	 * The first page's address after normalizeUrl; showShareDialog compares the current share link
	 * against it to decide whether the QR code item is offered.
	 */
	private String fixedUrl;
	/**
	 * Loaded http(s) addresses, newest on top; the share and favorite code treats the top as the
	 * current page, and back navigation pops it.
	 */
	Stack<String> urlHistory = new Stack<String>();
	/**
	 * Page titles shorter than 10 characters, pushed as they arrive; after going back, the new top
	 * becomes the toolbar title again.
	 */
	Stack<String> titleHistory = new Stack<String>();
	/**
	 * Requests are keyed by URL: each sender cancels the earlier request under the same key before
	 * adding its own, and onDestroy cancels all of them.
	 */
	RequestManager requestManager = RequestManager.create();

	/**
	 * The QR code dialog and its bitmap are kept so that isAppInForeground can save the bitmap,
	 * recycle it and dismiss the dialog afterwards.
	 */
	Dialog imageDialog;
	Bitmap shareBitmap;

	/**
	 * Read by the bounce filter: overscroll is elastic only while this is false.
	 */
	boolean bottomNavVisible = false;
	/**
	 * Share data the page returned through getshareinfo; cleared at each page start and on back,
	 * so one page's data is never used for the next.
	 */
	ShareInfo shareInfo;
	/**
	 * A share action chosen before shareInfo had a link; the getshareinfo callback runs
	 * pendingShareType through executeShareAction once a link arrives.
	 */
	private boolean pendingShareAction;
	private int pendingShareType = 0;
	/**
	 * Set when the QR code item is tapped; the getshareinfo callback then reopens the share sheet
	 * in QR mode instead of running an action.
	 */
	boolean pendingQrShare;
	/**
	 * Channel codes and title of the sheet opened from the right button, reused when the sheet is
	 * shown again for the QR code.
	 */
	List<Integer> shareChannels;
	String dialogTitle;
	Request<?> addFavoriteRequest;
	/**
	 * True only when showMenu is set and the URL's "share" parameter is not 0, as computed by
	 * updateShareMenu.
	 */
	boolean showShareMenu;
	private boolean showMenu;
	private boolean showHongBaoMenu;
	/**
	 * subBranchId is -1 when the intent carries none; any other value is appended to pushed
	 * history URLs by pushHistory.
	 */
	private boolean forPreviewShop;
	private long subBranchId;

	/**
	 * Run once, after the first finished http page, and then cleared so that later pages don't run
	 * it again.
	 */
	String performJavascript;
	/**
	 * The WebView's pending upload callback, completed with request code 1 in onActivityResult;
	 * cameraFilePath is where the camera intent was told to write.
	 */
	ValueCallback<Uri> filePathCallback;
	String cameraFilePath;
	/**
	 * BackHandler shows the progress bar 500 ms after a page starts and hides it when the page
	 * finishes.
	 */
	Handler handler = new BackHandler(this);

	String title;
	String url;
	String urlWithoutQuery;
	/**
	 * When non-empty, these preset values override the page's own title, description, image and
	 * link in the default share and favorite paths.
	 */
	private String presetShareTitle;
	private String presetShareDesc;
	String presetShareImgUrl;
	private String presetShareLinkUrl;
	/**
	 * False only when the start URL contains "delBottomNav=1"; a missing URL leaves it true.
	 */
	boolean showBottomNav;
	/**
	 * Taken from AppState in onPageFinished; sendPiece posts it when onResume finds pendingAction
	 * 2.
	 */
	String pieceId;

	/**
	 * Opens a page with no share presets and no script; passes empty strings, which later
	 * TextUtils.isEmpty checks treat the same as absent values.
	 */
	public static void open(Context context, String title, String url,
			boolean showMenu) {
		openWithJavascript(context, title, url, showMenu, "");
	}

	/**
	 * Omits "showMenu", so onCreate's default of true applies; the preset link replaces the page
	 * link in the default share paths and on seller item pages.
	 */
	public static void openWithPresetShareLink(Context context, String title,
			String url, String presetShareLinkUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		bundle.putString("presetShareLinkUrl", presetShareLinkUrl);
		ActivityLauncher.start(context, WebViewActivity.class, bundle);
	}

	public static void openWithJavascript(Context context, String title,
			String url, boolean showMenu, String performJavascript) {
		openWithShare(context, title, url, showMenu, performJavascript, "", "",
				"");
	}

	/**
	 * The empty strings passed by open and openWithJavascript land here; each preset counts only
	 * when it is non-empty.
	 */
	public static void openWithShare(Context context, String title, String url,
			boolean showMenu, String performJavascript,
			String presetShareTitle, String presetShareDesc,
			String presetShareImgUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		bundle.putBoolean("showMenu", showMenu);
		bundle.putString("performJavascript", performJavascript);
		bundle.putString("presetShareTitle", presetShareTitle);
		bundle.putString("presetShareDesc", presetShareDesc);
		bundle.putString("presetShareImgUrl", presetShareImgUrl);
		ActivityLauncher.start(context, WebViewActivity.class, bundle);
	}

	/**
	 * The caller's showMenu is stored as "showHongBaoMenu" while "showMenu" is forced to false, so
	 * the share button on the right stays hidden.
	 */
	public static void openWithHongBaoMenu(Context context, String title,
			String url, boolean showMenu) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		bundle.putBoolean("showHongBaoMenu", showMenu);
		bundle.putBoolean("showMenu", false);
		bundle.putString("performJavascript", "");
		bundle.putString("presetShareTitle", "");
		bundle.putString("presetShareDesc", "");
		bundle.putString("presetShareImgUrl", "");
		ActivityLauncher.start(context, WebViewActivity.class, bundle);
	}

	/**
	 * Sets forPreviewShop, so the first call per install shows the copy link tip, the initial page
	 * offers a QR code, and history URLs carry subBranchId.
	 */
	public static void openPreviewShop(Context context, String title,
			String url, boolean showMenu, long sunBranchId) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		bundle.putBoolean("showMenu", showMenu);
		bundle.putBoolean("forPreviewShop", true);
		bundle.putLong("subBranchId", sunBranchId);
		ActivityLauncher.start(context, WebViewActivity.class, bundle);
	}

	/**
	 * Sets "ableShareQrcode", which showShareDialog reads to add a QR code item while the initial
	 * page is shown.
	 */
	public static void openWithQrcode(Context context, String title,
			String url, boolean showMenu) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		bundle.putBoolean("showMenu", showMenu);
		bundle.putBoolean("ableShareQrcode", true);
		ActivityLauncher.start(context, WebViewActivity.class, bundle);
	}

	/**
	 * Reads the intent extras, configures the WebView and its clients, sets session cookies for
	 * own-domain start URLs, then loads fixedUrl and sets up the right button for it.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.webview);

		cookieDomains = AppUtils.getValidUrlPrefixes();

		backButton4 = (ImageView) findViewById(R.id.back);
		backButton4.setImageResource(R.drawable.icon_nav_close);
		progressBar = (SmoothProgressBar) findViewById(R.id.progress_bar);
		webSourceText = (TextView) findViewById(R.id.textWebSource);
		title = getIntent().getStringExtra("title");
		presetShareTitle = getIntent().getStringExtra("presetShareTitle");
		presetShareDesc = getIntent().getStringExtra("presetShareDesc");
		presetShareImgUrl = getIntent().getStringExtra("presetShareImgUrl");
		presetShareLinkUrl = getIntent().getStringExtra("presetShareLinkUrl");

		// A null or empty title becomes "" until the page supplies its own title.
		setTitleText(TextUtils.isEmpty(title) ? "" : title);

		// Used only when the intent has no "url" extra; it can be "" or null, and normalizeUrl
		// maps null to "".
		String uriUrl = getInitialUrl();

		String rawUrl = getIntent().getStringExtra("url");

		url = rawUrl;
		urlWithoutQuery = stripQuery(rawUrl);
		showBottomNav = TextUtils.isEmpty(url) || !url.contains("delBottomNav=1");

		fixedUrl = normalizeUrl(TextUtils.isEmpty(rawUrl) ? uriUrl : rawUrl);

		// Pushed before loading, so the share code has a current page even before the first
		// onPageFinished.
		urlHistory.push(fixedUrl);
		showMenu = getIntent().getBooleanExtra("showMenu", true);
		// Must run after showMenu is read, because updateShareMenu combines showMenu with the
		// URL's "share" parameter.
		updateShareMenu(fixedUrl);

		showHongBaoMenu = getIntent().getBooleanExtra("showHongBaoMenu", false);
		forPreviewShop = getIntent().getBooleanExtra("forPreviewShop", false);
		subBranchId = getIntent().getLongExtra("subBranchId", -1);
		performJavascript = getIntent().getStringExtra("performJavascript");

		// The codes 0, 1, 2, 4, 5, 6, 7 and 8 map to sheet items in showShareDialog;
		// refreshMenu(null) falls back to the WebView's original URL. With isShare false, the
		// sheet opens at once while requestShareInfo refreshes shareInfo in the background.
		setRightButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (showShareMenu) {
					refreshMenu(null);
					List<Integer> list = new ArrayList<Integer>();
					list.add(0);
					list.add(1);
					list.add(2);
					list.add(4);
					list.add(5);
					list.add(6);
					list.add(7);
					list.add(8);
					shareChannels = list;
					dialogTitle = "分享到";
					prepareShare(list, false, "分享到", "", "");
				}
			}
		});

		webView = (WebView) findViewById(R.id.webview);
		webViewParentLayout = (RelativeLayout) findViewById(R.id.webviewParentLayout);

		// Adds overscroll bounce to the WebView; the filter below turns it off while the bottom
		// navigation is visible.
		BounceController bc = new BounceController(this);
		bc.setEnabled(true);
		bc.attachTo(webView);
		bc.setBounceFilter(new BounceController.BounceFilter() {

			@Override
			public boolean isElastic() {

				return !bottomNavVisible;
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// Page scripts call window.HTMLOUT, both those injected by injectMainPictureScript and
		// requestShareInfo and page code, so the name must stay "HTMLOUT".
		webView.addJavascriptInterface(new JavaScriptFetcher(), "HTMLOUT");

		String userAgent = settings.getUserAgentString();
		// Appends the app's version name and version code to the default user agent, so pages can
		// recognise the app.
		settings.setUserAgentString(userAgent + "; Shualian/Android/"
				+ ActivityLauncher.getVersionName() + "(BF#"
				+ ActivityLauncher.getVersionCode() + "#FB)");

		settings.setAllowFileAccess(true);// 设置可以访问文件
		settings.setSupportZoom(true);// 支持缩放
		settings.setBuiltInZoomControls(true);// 设置内置的缩放控件。若为false，则该WebView不可缩放
		settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		settings.setUseWideViewPort(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDisplayZoomControls(false);

		// 开启 DOM storage API 功能
		settings.setDomStorageEnabled(true);
		// 开启 database storage API 功能
		settings.setDatabaseEnabled(true);

		// The geolocation database lives in the app-private "database" directory.
		String cacheDirPath = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(cacheDirPath);

		registerForContextMenu(webView);

		// URLs not handled below go through WebViewNavigationClient's shouldOverrideUrlLoading.
		webView.setWebViewClient(new WebViewNavigationClient(this) {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// HIDE_PROGRESSBAR is sent in onPageFinished.
				handler.sendEmptyMessageDelayed(BackHandler.SHOW_PROGRESSBAR,
						500);
				// A new page starts with no share data, so a pending action from the previous page
				// cannot run with this page's link.
				pendingShareAction = false;
				shareInfo = null;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				handler.sendEmptyMessage(BackHandler.HIDE_PROGRESSBAR);
				pieceId = null;
				// With unableScroll 1 the first child's bottomLayout is hidden and
				// bottomNavVisible is cleared; otherwise the child is made visible.
				View c = view.getChildAt(0);
				view.setVisibility(View.VISIBLE);
				if (c != null && c instanceof RelativeLayout) {
					RelativeLayout backView = (RelativeLayout) c;
					if (shareInfo != null
							&& shareInfo.getUnableScroll() == 1) {
						bottomNavVisible = false;
						backView.findViewById(R.id.bottomLayout).setVisibility(
								View.GONE);
					} else {
						backView.setVisibility(View.VISIBLE);
					}

				}

				if (!TextUtils.isEmpty(stripQuery(url))
						&& stripQuery(url).equals(url)) {// 去除url以后置空webImgUrlMap;
					LPApplicationLike.getInstance().webImgUrlMap.clear();
				}
				// Pages that are not http(s), such as javascript: or about: URLs, are not pushed
				// to history and get no injected scripts.
				if (!url.startsWith("http")) {
					return;
				}
				pushHistory(url);
				updateShareMenu(url);

				refreshMenu(url);

				// Accepts only titles under 10 characters that don't start with "http", so a long
				// title or a bare URL never replaces the toolbar title.
				String title = webView.getTitle();
				if (!TextUtils.isEmpty(title) && !title.startsWith("http")
						&& title.length() < 10) {
					setTitleText(title);
					titleHistory.push(title);
				}
				if (!TextUtils.isEmpty(performJavascript)) {
					webView.loadUrl("javascript:" + performJavascript);
					performJavascript = "";
				}
				// Asks the page for its main picture and then for share data; the getshareinfo
				// reply may run a pending share action.
				injectMainPictureScript(webView);
				requestShareInfo();
				// The piece id in AppState is consumed once: it is copied into pieceId and
				// cleared, and the page is asked to send the share piece.
				if (!TextUtils.isEmpty(AppState.getInstance().pieceId)) {
					pieceId = AppState.getInstance().pieceId;
					AppState.getInstance().pieceId = "";
					requestSendSharePiece();
				}
				updateSourceText();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// indexOf(...) == 0 is a prefix test; mail and phone links are handed to the
				// system with ACTION_VIEW instead of loading in the page.
				if (url.indexOf("mailto:") == 0 || url.indexOf("tel:") == 0) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
					return true;
				}
				// Links to the app's screens and the bridge go through the navigation client.
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

		webView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Only a long press on an image whose URL is non-empty opens the image menu.
				WebView.HitTestResult result = ((WebView) v).getHitTestResult();
				if (result != null
						&& result.getType() == WebView.HitTestResult.IMAGE_TYPE
						&& !TextUtils.isEmpty(stripQuery(result.getExtra()))) {
					showImageMenu(result.getExtra());
				}
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				// Both overloads store the callback and start request code 1; onActivityResult
				// completes the callback.
				WebViewActivity.this.filePathCallback = uploadMsg;
				Intent i = createImagePickerIntent(acceptType);
				startActivityForResult(i, 1);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				WebViewActivity.this.filePathCallback = uploadMsg;
				Intent i = createImagePickerIntent(acceptType);
				startActivityForResult(i, 1);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Unlike onPageFinished, this rejects any title that contains "http", not only one
				// that starts with it.
				if (!TextUtils.isEmpty(title) && !title.contains("http")
						&& title.length() < 10) {
					setTitleText(title);
					titleHistory.push(title);
				}
			}
		});

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not fetched here; the URL is handed to any app that can view it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// loadUrl is only used to match cookie prefixes: "https" is rewritten to "http" for that
		// match, while fixedUrl itself is what loads.
		String loadUrl = fixedUrl;
		LogUtils.log(getClass(), "fixedUrl:" + fixedUrl);
		if (!TextUtils.isEmpty(loadUrl)) {
			if (loadUrl.startsWith("https")) {
				loadUrl = loadUrl.replaceFirst("https", "http");
			}
			// The first matching prefix wins: the CASTGC cookie (the user's getAddress value) and
			// the SESSION cookie are set for prefix + "/". Nothing is set when there is no user or
			// the value is empty.
			for (String s : cookieDomains) {
				if (loadUrl.startsWith(s)) {
					UserProfile2 userInfo = LPApplicationLike.getInstance()
							.getUserInfo();
					if (userInfo != null) {
						String sessionCookie = userInfo.getAddress();
						if (!TextUtils.isEmpty(sessionCookie)) {
							CookieUtils.setCookies(getApplicationContext(), s
									+ "/", "CASTGC=" + sessionCookie, "SESSION="
									+ LPApplicationLike.getSessionId());
						}
					}
					break;
				}
			}
		}
		webView.loadUrl(fixedUrl);
		// Sets up the right button for the initial URL before the page finishes; onPageFinished
		// refreshes it for each later page.
		refreshMenu(fixedUrl);

		// The flag is saved before the dialog opens, so the tip appears once for a preview shop
		// even if the dialog is closed at once.
		if (forPreviewShop && !PrefsStore.isChangeShopTempletTipShowed(this)) {
			PrefsStore.saveChangeShopTempletTipShowed(this, true);
			showCopyLinkDialog();
		}
	}

	/**
	 * Examples: "?share=0" hides the share menu; "?share=1", "?share=abc" (a
	 * NumberFormatException) or an empty value allow it, and showMenu must also be true.
	 */
	private void updateShareMenu(String url) {
		String shareParam = UrlParamParser.getParam(url, "share");
		boolean allowShare;
		try {
			allowShare = TextUtils.isEmpty(shareParam)
					|| Integer.parseInt(shareParam) != 0;
		} catch (NumberFormatException e) {
			allowShare = true;
		}
		showShareMenu = showMenu && allowShare;
	}

	void pushHistory(String url) {
		if (subBranchId != -1) {
			if (url.contains("subbranchId=")) {

				urlHistory.push(url);
			} else if (url.contains("?")) {
				urlHistory.push(url + "&subbranchId=" + subBranchId);
			} else {
				urlHistory.push(url + "?subbranchId=" + subBranchId);
			}

		} else {
			urlHistory.push(url);
		}
	}

	/**
	 * Sets bottomNavVisible and the source line under the page. Pages on the own prefixes, matched
	 * with https rewritten to http, show nothing; other pages show their host. When the start url
	 * equals the configured wap URL, a fixed host is shown instead, and a malformed URL clears the
	 * line.
	 */
	final void updateSourceText() {
		String currentUrl = ServerConfig.fromCustomHost(webView.getUrl());
		if (TextUtils.isEmpty(currentUrl)) {
			webSourceText.setText("");
			bottomNavVisible = false;
			return;
		}

		// False for map pages, the bank card page or share data with unableScroll 1; this value
		// feeds the bounce filter.
		bottomNavVisible = !currentUrl.contains("bdmap")
				&& !currentUrl.contains("pay/lakala/addBankCard.htm")
				&& !(shareInfo != null && shareInfo.getUnableScroll() == 1);

		if (AppUtils.isValidUrl(cookieDomains,
				currentUrl.replaceFirst("https", "http"))) {
			webSourceText.setText("");
			return;
		}
		try {
			URL u = new URL(currentUrl);
			String host = u.getHost();
			if (url != null
					&& url.equals(ServerConfig.toWapUrl(LPApplicationLike
							.getInstance().getConfiguration().getRemark()))) {
				host = "www.site-one.example";
			}

			webSourceText.setText("网页由 " + host + " 提供");
		} catch (Exception e) {
			e.printStackTrace();
			webSourceText.setText("");
		}

	}

	/**
	 * A null url falls back to the WebView's original URL, then to "". The more button shows when
	 * showShareMenu is true and the URL is outside the wap root (http or https form), lacks
	 * "/buy/" or is under "/buy/favorites/", and contains none of "/im/", "bdmap1.jsp", "pay" or
	 * "/spdb/".
	 */
	void refreshMenu(String url) {
		if (url == null) {
			url = webView.getOriginalUrl();
		}
		if (url == null) {
			url = "";
		}
		if (showShareMenu
				&& !TextUtils.isEmpty(url)
				&& (!(url.startsWith(ServerConfig.getWapRoot()) || url
						.startsWith(ServerConfig.getWapRoot().replace("http:",
								"https:"))) || !url.contains("/buy/") || url
						.contains("/buy/favorites/"))
				&& !url.contains("/im/") && !url.contains("bdmap1.jsp")
				&& !url.contains("pay") && !url.contains("/spdb/")) {
			setRightButtonImage(R.drawable.icon_nav_more);
		} else {
			hideRightButton();
		}
		// Feedback and help pages hide the button even when the rules above would show it.
		if (!TextUtils.isEmpty(url)
				&& (url.contains("/feedback/") || url.contains("/buyHelpPage") || url
						.contains("/help"))) {
			hideRightButton();
		}

		// The plugin index page gets a text button on the right instead of the icon.
		if (!TextUtils.isEmpty(url)
				&& url.contains("/buy/littleplugin/index.htm")) {
			setRightTitleText("我要上传");
			hideRightButton();
			setRightTitleListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the page in the browser, the same action as the share sheet's browser item.
					requestShareAction(7);

				}
			});
		} else {
			hideRightTitle();
		}
	}

	/**
	 * Posts {"id": pieceId} to sendPiece.json, cancelling any earlier request to the same URL; on
	 * success only the base handler runs.
	 */
	private void sendPiece(String pieceId) {
		final String url = ServerConfig
				.toApiUrl("/ass/webcelebrity/sendPiece.json");
		requestManager.cancel(url);
		JSONObject data = new JSONObject();
		try {
			data.put("id", pieceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Request<?> request = HttpClient.request(url, data,
				new HttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

					}
				}, true, false, true);
		requestManager.add(url, request);
	}

	/**
	 * If the wap root changed, every page except the configured wap URL closes, and that page
	 * clears the flag. The other AppState flags are consumed once; pendingAction 2 sends the piece
	 * id stored by onPageFinished.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (AppState.getInstance().wapRootChanged) {
			if (url == null || !url.equals(ServerConfig.toWapUrl(LPApplicationLike
					.getInstance().getConfiguration().getRemark()))) {
				finish();
			} else {
				AppState.getInstance().wapRootChanged = false;
			}
		}
		if (AppState.getInstance().needReload) {
			webView.reload();
			AppState.getInstance().needReload = false;
		}
		if (AppState.getInstance().pendingAction == 2) {
			AppState.getInstance().pendingAction = 0;
			sendPiece(pieceId);
		}
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	/**
	 * Shown once, from onCreate, to a preview shop; OpenSiteDialogListener handles both buttons.
	 */
	private void showCopyLinkDialog() {
		new DialogUtils.DialogBuilder(context).setTitle("提示")
				.setContent("如果不喜欢现在的模板，请前往商家后台(www.merchant-admin.example)修改")
				.setLeftText("知道了").setRightText("复制链接")
				.setListener(new OpenSiteDialogListener(this)).build().show();
	}

	private String getInitialUrl() {
		String url = "";
		Uri uri = getIntent().getData();
		if (uri != null && INNER_URI.getScheme().equals(uri.getScheme())) {
			url = uri.getQueryParameter("uid");
		}
		if (url != null && url.indexOf("www") == 0) {
			url = "http://" + url;
		}
		return url;
	}

	/**
	 * The menu sheet (isShare false) opens at once while share data is refreshed. The QR sheet
	 * (isShare true) opens only when shareInfo already has a link; otherwise it waits for the
	 * getshareinfo callback, which checks pendingQrShare.
	 */
	void prepareShare(List<Integer> args, boolean isShare,
			String dialogTitle, String title, String desc) {
		if (!isShare) {
			requestShareInfo();
			showShareDialog(args, isShare, dialogTitle, title, desc);
		} else if (shareInfo == null
				|| TextUtils.isEmpty(shareInfo.getShareLink())) {
			requestShareInfo();
		} else {
			showShareDialog(args, isShare, dialogTitle, title, desc);
		}
	}

	/**
	 * Maps channel codes to sheet items in the order given: 0 friend, 1 timeline, 2 in-app friend,
	 * 4 favorite, 5 copy link, 6 browser, 7 QR code, and 8 community only for share types
	 * onlineStar, shareCommunity or jrsl. Other codes add nothing.
	 */
	void showShareDialog(List<Integer> args, boolean isShare,
			String dialogTitle, String title, String desc) {
		// Cleared on every show, so only a new QR tap sets it again.
		pendingQrShare = false;
		ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
		for (int i = 0; i < args.size(); i++) {
			switch (args.get(i)) {
			case 0:
				shareItems.add(new ShareItem("微信好友",
						R.drawable.share_to_wechat_friends,
						ShareGridAdapter.ShareType.WX_FRIEND));
				break;
			case 1:
				shareItems.add(new ShareItem("朋友圈",
						R.drawable.share_to_wechat_friends_circle,
						ShareGridAdapter.ShareType.WX_TIME_LINE));
				break;
			case 2:
				shareItems.add(new ShareItem("刷脸好友",
						R.drawable.share_to_shualian_friends,
						ShareGridAdapter.ShareType.SHUALIAN_FRIEND));
				break;
			case 5:
				shareItems.add(new ShareItem("复制链接",
						R.drawable.share_for_copy_link,
						ShareGridAdapter.ShareType.COPY_LINK));
				break;
			case 6:
				shareItems.add(new ShareItem("浏览器",
						R.drawable.share_to_browser,
						ShareGridAdapter.ShareType.BROWSER));
				break;
			case 4:
				shareItems.add(new ShareItem("收藏",
						R.drawable.share_favorite,
						ShareGridAdapter.ShareType.FAVORITE));
				break;
			case 8:
				if (shareInfo == null) {
					break;
				}
				if ("onlineStar".equals(shareInfo.getType())
						|| "shareCommunity".equals(shareInfo.getType())
						|| shareInfo.getType().equals("jrsl")) {

					shareItems.add(new ShareItem("社群",
							R.drawable.icon_share_for_community,
							ShareGridAdapter.ShareType.COMMUNITY));
				}
				break;
			case 7:
				shareItems.add(new ShareItem("二维码", R.drawable.share_erweima,
						ShareGridAdapter.ShareType.QR_CODE));
				break;
			}
		}

		// In menu mode on the initial page of a preview shop or QR-enabled launch, a QR item is
		// added if missing. args is the same list as shareChannels from the right button, so
		// adding 7 keeps it there for later shows.
		if (!isShare) {
			boolean ableShareQrcode = getIntent().getBooleanExtra(
					"ableShareQrcode", false);
			String url;
			if (urlHistory.isEmpty()) {
				url = resolveShareLink(webView.getOriginalUrl());
			} else {
				url = resolveShareLink(urlHistory.peek());
			}
			if ((forPreviewShop && url.equals(fixedUrl))
					|| (ableShareQrcode && url.equals(fixedUrl))) {
				// 仅在店铺预览页或允许分享二维码的初始页面显示二维码
				boolean hasAdded = false;
				for (Integer a : args) {
					if (a == 7) {
						hasAdded = true;
						break;
					}
				}
				if (!hasAdded) {
					shareItems.add(new ShareItem("二维码",
							R.drawable.share_erweima,
							ShareGridAdapter.ShareType.QR_CODE));
					args.add(7);
				}
			}

		}

		ShareGridAdapter adapter = new ShareGridAdapter(shareItems);

		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(context, 2);
		// The sheet shows four items per row; taps go to ActionSheetListener with the same item
		// list, so a position maps back to its ShareType.
		builder.setAdapter(adapter)
				.setColumnCount(4)
				.setTitle(dialogTitle)
				.setCancelText(R.string.btn_cancel)
				.setListener(
						new ActionSheetListener(isShare, shareItems, title,
								desc));
		builder.build().show();
	}

	/**
	 * Runs the action at once when shareInfo has a link; otherwise it asks the page and the
	 * getshareinfo callback runs pendingShareType.
	 */
	void requestShareAction(int shareType) {
		pendingShareAction = true;
		pendingShareType = shareType;
		if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getShareLink())) {
			executeShareAction(shareType);
		} else {
			requestShareInfo();
		}
	}

	/**
	 * Requires shareInfo with a link. Action codes: 1 friend, 2 timeline, 3 chat, 5 favorite, 6
	 * copy link, 7 browser, 9 community post. These differ from the sheet codes, where favorite is
	 * 4.
	 */
	private void executeShareAction(int shareType) {
		pendingShareAction = false;
		String shareLink = shareInfo.getShareLink();
		switch (shareType) {
		case 1:
			shareDefault(false, shareInfo);
			break;
		case 2:
			shareDefault(true, shareInfo);
			break;
		case 3:
			shareOrSendToChat(false, shareInfo);
			break;
		case 5:
			addToFavorites(shareLink);
			break;
		case 6:
			AppUtils.copyToClipboard(context, shareLink);
			break;
		case 7:
			ActivityLauncher.openUrl(this, shareLink);
			break;
		case 9:
			ContentSendActivity.startWithLink(this, 2, shareInfo.getTitle(),
					shareInfo.getDesc(), shareInfo.getShareLink(),
					shareInfo.getThumbUrl(), shareInfo.getType());
			break;
		default:
			break;
		}

	}

	/**
	 * Saves shareBitmap as "<millis>.jpg" in the Images directory, then recycles it and dismisses
	 * the dialog, clearing both fields. It needs the QR dialog to have set them first.
	 */
	public void isAppInForeground() {
		ImageSaver.saveBitmap(this, shareBitmap, FileUtils.getDirPath("Images"),
				System.currentTimeMillis() + ".jpg", true);
		showToastText("图片已保存至\"[根目录]/BestFace/Images\"文件夹");
		shareBitmap.recycle();
		shareBitmap = null;
		imageDialog.dismiss();
		imageDialog = null;
	}

	/**
	 * With no share data it builds the share from history and presets; otherwise it uses the
	 * page's share data.
	 */
	void shareDefault(boolean isWxTimeLine, ShareInfo shareInfo) {
		if (shareInfo == null) {
			shareLinkWithDefaults(isWxTimeLine);
		} else {
			shareWithShareInfo(isWxTimeLine, shareInfo);
		}
	}

	final void shareOrSendToChat(boolean isWxTimeLine, ShareInfo shareInfo) {
		if (shareInfo == null) {
			if (!isWxTimeLine) {
				sendToChat();
			}
		} else {
			sendShareInfoToChat(isWxTimeLine, shareInfo);
		}
	}

	/**
	 * Title order is titleHistory top, then this.title, then "无标题"; the link is the top of history
	 * unless presetShareLinkUrl is set. The image comes from the page's image map unless
	 * presetShareImgUrl is set. Channel 1 is the timeline, which uses presetShareDesc as its title
	 * when present; channel 0 takes preset title and description, or falls back to the link as
	 * description.
	 */
	private void shareLinkWithDefaults(boolean isWxTimeLine) {
		if (urlHistory.isEmpty()) {
			showToastText("获取网址失败");
		} else {
			String link = ServerConfig.fromCustomHost(urlHistory.peek());
			String wxTitle = "";
			if (titleHistory.isEmpty()) {
				wxTitle = TextUtils.isEmpty(title) ? "无标题" : title;
			} else {
				wxTitle = titleHistory.peek();
			}

			String webUrl;
			if (TextUtils.isEmpty(presetShareLinkUrl)) {
				webUrl = link;
			} else {
				webUrl = ServerConfig.fromCustomHost(presetShareLinkUrl);
			}
			String wxImageUrl = LPApplicationLike.getInstance().webImgUrlMap
					.get(stripQuery(urlHistory.peek()));
			if (wxImageUrl == null) {
				wxImageUrl = "";
			}
			if (!TextUtils.isEmpty(presetShareImgUrl)) {
				wxImageUrl = presetShareImgUrl;
			}

			if (isWxTimeLine) {
				if (TextUtils.isEmpty(presetShareDesc)) {
					if (!TextUtils.isEmpty("")) {
						wxTitle = link;
					}
				} else {
					wxTitle = presetShareDesc;
				}
				PaymentLauncher.startPayWithImageUrl(context, 1, webUrl, wxTitle,
						"", wxImageUrl, R.drawable.ic_launcher);
			} else {
				wxTitle = TextUtils.isEmpty(presetShareTitle) ? wxTitle
						: presetShareTitle;
				String wxDesc = TextUtils.isEmpty(presetShareDesc) ? link
						: presetShareDesc;
				PaymentLauncher.startPayWithImageUrl(context, 0, webUrl, wxTitle,
						wxDesc, wxImageUrl, R.drawable.ic_launcher);
			}
		}
	}

	/**
	 * Builds the same title, link and image choices as the default share, wraps them in a
	 * WebPageShareLink and passes its string form to the chat picker.
	 */
	private void sendToChat() {
		if (urlHistory.isEmpty()) {
			showToastText("获取网址失败");
		} else {
			String title = "";
			if (titleHistory.isEmpty()) {
				title = TextUtils.isEmpty(this.title) ? "无标题" : this.title;
			} else {
				title = titleHistory.peek();
			}
			String link = ServerConfig.fromCustomHost(urlHistory.peek());
			String imgUrl = LPApplicationLike.getInstance().webImgUrlMap
					.get(stripQuery(urlHistory.peek()));
			if (imgUrl == null) {
				imgUrl = "";
			}
			if (!TextUtils.isEmpty(presetShareImgUrl)) {
				imgUrl = presetShareImgUrl;
			}
			String webpageUrl = TextUtils.isEmpty(presetShareLinkUrl) ? link
					: ServerConfig.fromCustomHost(presetShareLinkUrl);

			WebPageShareLink links = new WebPageShareLink(TextUtils.isEmpty(presetShareTitle) ? title : presetShareTitle,
					TextUtils.isEmpty(presetShareDesc) ? link : presetShareDesc,
					imgUrl, webpageUrl);

			SelectChatActivity.start(this, links.toString());
		}
	}

	/**
	 * For type "prestige", the description becomes the share link and the image is dropped, and
	 * the link object is built with the extra argument 4; an empty share link only shows a toast.
	 */
	private void sendShareInfoToChat(boolean isWxTimeLine, ShareInfo shareInfo) {
		if (TextUtils.isEmpty(shareInfo.getShareLink())) {
			showToastText("获取网址失败");
		} else {
			String title = TextUtils.isEmpty(shareInfo.getTitle()) ? "无标题"
					: shareInfo.getTitle();
			String linkUrl = shareInfo.getShareLink();
			String imgUrl = TextUtils.isEmpty(shareInfo.getThumbUrl()) ? ""
					: shareInfo.getThumbUrl();
			String desc = shareInfo.getDesc();

			if (shareInfo.getType().equals("prestige")) {
				desc = shareInfo.getShareLink();
				imgUrl = "";
			}
			if (isWxTimeLine) {
				if (!shareInfo.getType().equals("jrsl")
						&& !TextUtils.isEmpty(shareInfo.getSingleDesc())) {
					shareInfo.getSingleDesc();
				}
			} else {
				WebPageShareLink links = shareInfo.getType().equals("prestige") 
						? new WebPageShareLink(title, desc, imgUrl, linkUrl, 4) 
						: new WebPageShareLink(title, desc, imgUrl, linkUrl);
				SelectChatActivity.start(context, links.toString());

			}
		}
	}

	/**
	 * For type "prestige", the prestige icon is used, the description equals the title and no
	 * image URL is sent; other types send the thumbnail through ServerConfig.toResourceUrl. On the
	 * timeline, type jrsl uses the description as the title; other types use singleDesc when
	 * present.
	 */
	private void shareWithShareInfo(boolean isWxTimeLine, ShareInfo shareInfo) {
		if (TextUtils.isEmpty(shareInfo.getShareLink())) {
			showToastText("获取网址失败");
		} else {
			String link = shareInfo.getShareLink();

			String wxTitle = TextUtils.isEmpty(shareInfo.getTitle()) ? "无标题"
					: shareInfo.getTitle();
			String wxDesc = shareInfo.getDesc();
			String wxImageUrl = "";
			int wxResId = R.drawable.ic_launcher;
			if (shareInfo.getType().equals("prestige")) {
				wxResId = R.drawable.icon_prestige;
				wxDesc = wxTitle;
				wxImageUrl = "";
			} else {
				wxImageUrl = shareInfo.getThumbUrl();
				wxImageUrl = ServerConfig.toResourceUrl(wxImageUrl);
			}

			if (isWxTimeLine) {
				if (shareInfo.getType().equals("jrsl")) {
					wxTitle = wxDesc;
				} else if (!TextUtils.isEmpty(shareInfo.getSingleDesc())) {
					wxTitle = shareInfo.getSingleDesc();
				}
				PaymentLauncher.startPayWithImageUrl(context, 1, link, wxTitle,
						wxDesc, wxImageUrl, wxResId);
			} else {
				PaymentLauncher.startPayWithImageUrl(context, 0, link, wxTitle,
						wxDesc, wxImageUrl, wxResId);
			}
		}
	}

	String stripQuery(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		int index = url.indexOf("?");
		if (index >= 0) {
			return url.substring(0, index);
		}
		return url;
	}

	/**
	 * Seller item pages share the preset link when one is given; any other URL is returned as is,
	 * and an empty one as "".
	 */
	private String resolveShareLink(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		if (url.contains("/any/item/seller/")
				&& !TextUtils.isEmpty(presetShareLinkUrl)) {
			return presetShareLinkUrl;
		}
		return url;
	}

	/**
	 * Precedence: title is shareInfo, then presetShareTitle, then history or "无标题"; description is
	 * shareInfo, then presetShareDesc, then the link; image is shareInfo thumbnail, then preset
	 * image, then the image map, then "". urlHistory must not be empty here, since Stack.peek
	 * throws EmptyStackException.
	 */
	void addToFavorites(String link) {
		String userName = "";
		if (TextUtils.isEmpty(LPApplicationLike.getUserName())) {
			userName = PrefsStore.getUsername(this);
		} else {
			userName = LPApplicationLike.getUserName();
		}
		Favorite favorite = new Favorite();
		favorite.setUserName(userName);
		favorite.setTime(System.currentTimeMillis());
		favorite.setType(1);
		favorite.setAuthorName(userName);
		favorite.setMultiChat(false);

		UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
		if (userInfo != null) {
			favorite.setAuthorUrl(userInfo.getPinyin());
		}
		String title = titleHistory.isEmpty() ? TextUtils.isEmpty(this.title) ? "无标题"
				: this.title
				: titleHistory.peek();
		if (shareInfo != null) {
			title = shareInfo.getTitle();
		} else if (!TextUtils.isEmpty(presetShareTitle)) {
			title = presetShareTitle;
		}
		favorite.setTitle(title);
		String desc = shareInfo != null ? shareInfo.getDesc()
				: TextUtils.isEmpty(presetShareDesc) ? link : presetShareDesc;
		favorite.setDesc(desc);
		link = shareInfo != null ? shareInfo.getShareLink() : link;
		favorite.setLink(link);

		String imgUrl = LPApplicationLike.getInstance().webImgUrlMap
				.get(stripQuery(urlHistory.peek()));
		if (!TextUtils.isEmpty(presetShareImgUrl)) {
			imgUrl = presetShareImgUrl;
		}
		if (shareInfo != null) {
			imgUrl = shareInfo.getThumbUrl();
		} else {
			imgUrl = imgUrl == null ? "" : imgUrl;
		}
		favorite.setImgUrl(imgUrl);
		addFavorite(favorite);
	}

	/**
	 * Sends {"appfavorites":[favorite]} to the add endpoint, cancelling any earlier add still
	 * running, and shows a toast on success.
	 */
	private void addFavorite(Favorite favorite) {
		JSONObject data = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			array.put(Favorite.adapteObjectToJson(favorite));
			data.put("appfavorites", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String url = ServerConfig
				.toApiUrl("/ass/user/appFavorites/addAppFavorites.json");
		requestManager.cancel(url);

		addFavoriteRequest = HttpClient.request(url, data,
				new HttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						showToastText(getString(R.string.favorite_success));
					}
				}, true, true, true);
		requestManager.add(url, addFavoriteRequest);
	}

	String normalizeUrl(String url) {
		if (url == null) {
			return "";
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return "http://" + url;
	}

	/**
	 * In menu mode (isShare false) a tap maps the item's ShareType to an action code; in QR mode
	 * any tap builds and shows the QR code dialog.
	 */
	final class ActionSheetListener implements ActionSheet.ActionSheetListener {

		private boolean isShare;
		private List<ShareItem> shareItems;
		private String title;
		private String desc;

		public ActionSheetListener(boolean isShare,
				List<ShareItem> shareItems, String title, String desc) {
			this.isShare = isShare;
			this.shareItems = shareItems;
			this.title = title;
			this.desc = desc;
		}

		@Override
		public void onItemClick(int position) {
			if (!isShare) {

				ShareType shareType = shareItems.get(position).type;
				switch (shareType) {
				case QR_CODE:
					// The QR sheet opens at once if shareInfo has a link; otherwise the
					// getshareinfo callback opens it because pendingQrShare is set.
					pendingQrShare = true;
					prepareShare(shareChannels, true, dialogTitle,
							"邀请二维码", "扫一扫上面的二维码，共享收益");
					break;
				case COMMUNITY:
					requestShareAction(9);
					break;
				case WX_FRIEND:
					requestShareAction(1);
					break;
				case WX_TIME_LINE:
					requestShareAction(2);
					break;
				case SHUALIAN_FRIEND:
					requestShareAction(3);
					break;
				case COPY_LINK:
					requestShareAction(6);
					break;
				case BROWSER:
					requestShareAction(7);
					break;
				case FAVORITE:
					requestShareAction(5);
					break;
				}
			} else {
				// The QR code carries the page's share link, drawn at the dialog's 250dp size.
				Bitmap qrcode = null;
				try {
					int qrSize = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_250);
					qrcode = QrCodeUtils.createQrCode(shareInfo.getShareLink(), qrSize, qrSize);
				} catch (WriterException e) {
					e.printStackTrace();
				}
				// The save button stores shareBitmap (isAppInForeground), after permission 105.
				shareBitmap = qrcode;
				imageDialog = AppUtils.showQrCodeDialog(WebViewActivity.this, qrcode, title, desc,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The callback is registered before the request, so a grant
								// reaches onPermissionGranted, which saves the bitmap.
								if (PermissionManager.getInstance().hasPermission(WebViewActivity.this, 105)) {
									isAppInForeground();
								} else {
									PermissionManager.getInstance().setCallback(WebViewActivity.this);
									PermissionManager.getInstance().requestPermission(WebViewActivity.this, 105);
								}
							}
						});
			}
		}
	
		@Override
		public void onCancel() {
		}
	}

	/**
	 * The page's notifyback() runs whenever shareInfo asks for it, even if back is blocked.
	 * canBack 0 blocks navigation entirely; with no share data, back is allowed.
	 */
	@Override
	public void onBackPressed() {
		if (shareInfo != null && shareInfo.getShouldNotifyBack() == 1) {
			webView.loadUrl("javascript:notifyback();");
		}
		if (shareInfo == null || shareInfo.getCanBack() == 1) {
			if (webView.canGoBack()) {
				progressBar.setProgress(0);
				shareInfo = null;
				webView.goBack();
				if (!urlHistory.isEmpty()) {
					urlHistory.pop();
				}
				// When popping empties urlHistory the activity finishes even though the WebView
				// could still go back.
				if (urlHistory.size() == 0) {
					finish();
				}
				if (!titleHistory.isEmpty()) {
					titleHistory.pop();
				}
				if (!titleHistory.isEmpty()) {
					setTitleText(titleHistory.peek());
				}

			} else {
				super.onBackPressed();
			}
		}
		// Recomputes showShareMenu from the new top of history.
		if (!urlHistory.isEmpty()) {
			updateShareMenu(urlHistory.get(urlHistory.size() - 1));
		}
	}

	/**
	 * Request 1 completes the upload: it takes the data Uri, or falls back to the camera file when
	 * the data has no Uri or is absent, and passes null on cancel. Request 2 passes the result on
	 * to the page's answer function.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					if (filePathCallback != null) {
						Uri result = data.getData();
						if (result == null && !TextUtils.isEmpty(cameraFilePath)) {
							LogUtils.log(getClass(), "mCameraFilePath : " + cameraFilePath);
							File file = new File(cameraFilePath);
							if (file.exists()) {
								result = Uri.fromFile(file);
							}
						}
						if(result != null) {
							filePathCallback.onReceiveValue(result);
							filePathCallback = null;
						}
					}
				}
				else {
					LogUtils.log(getClass(), "mCameraFilePath : " + cameraFilePath);
					if (!TextUtils.isEmpty(cameraFilePath)) {
						File file = new File(cameraFilePath);
						if (file.exists()) {
							filePathCallback.onReceiveValue(Uri.fromFile(file));
							filePathCallback = null;
						}
					}
				}
			} else {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
			break;
		case 2:
			showAnswer(resultCode == RESULT_OK);
			break;
		}
	}

	/**
	 * Bridge exposed to pages as window.HTMLOUT; each method moves its work to the UI thread with
	 * runOnUiThread, because it reads or changes the WebView and activity fields.
	 */
	public class JavaScriptFetcher {

		final WebViewActivity activity = WebViewActivity.this;

		/**
		 * Stores the image URL under the current page's URL without its query, which is the key
		 * later read with stripQuery(urlHistory.peek()).
		 */
		@JavascriptInterface
		public void getMainPicturePath(final String data) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 将图片URL存入Map
					LPApplicationLike.getInstance().webImgUrlMap.put(
							stripQuery(webView.getOriginalUrl()), data);
				}
			});
		}

		/**
		 * Null data keeps the previous shareInfo; malformed JSON sets it to null, since fromJson
		 * returns null. A pending action or QR request then either runs or shows "获取网址失败" when no
		 * link or history is available.
		 */
		@JavascriptInterface
		public void getshareinfo(final String data) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (data != null) {
						shareInfo = ShareInfo.fromJson(data);
						if (shareInfo != null && shareInfo.getUnableScroll() == 1) {
							bottomNavVisible = false;
						}
					}
					if (pendingShareAction || pendingQrShare) {
						if (shareInfo != null
								&& !TextUtils.isEmpty(shareInfo.getShareLink())) {
							if (!urlHistory.isEmpty()) {

								if (pendingShareAction) {
									executeShareAction(pendingShareType);
								} else {
									showShareDialog(shareChannels, true, dialogTitle,
											"邀请二维码", "扫一扫上面的二维码，共享收益");
								}

							} else {
								showToastText("获取网址失败");

							}
						} else {
							showToastText("获取网址失败");
						}
					}
				}
			});

		}

		/**
		 * Ignores 0 and any magnitude of 10 or more; the sign is dropped, so -3 and 3 both go back
		 * three pages. If the WebView cannot go back, the activity finishes.
		 */
		@JavascriptInterface
		public void goBackByNum(int num) {
			if (num == 0 || Math.abs(num) >= 10) {
				return;
			}
			LogUtils.log(getClass(), "js -- goBackByNum :" + num);
			final int value = Math.abs(num);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					for (int i = 0; i < value; i++) {
						if (webView.canGoBack()) {
							webView.goBack();
							if (i == 0) {
								if (!urlHistory.isEmpty()) {
									urlHistory.pop();
								}
								if (!titleHistory.isEmpty()) {
									titleHistory.pop();
								}
							}
							if (!titleHistory.isEmpty()) {
								setTitleText(titleHistory.peek());
							}

						} else {
							finish();
							break;
						}

					}
				}
			});

		}

	}

	/**
	 * Reports the first image that is at least 150 by 150 pixels; a page without one reports
	 * nothing.
	 */
	public void injectMainPictureScript(WebView webView) {
		webView.loadUrl("javascript:var FunctionOne = function () {"
				+ "var a = document.getElementsByTagName(\"IMG\");"
				+ "for (var i=0, len=a.length; i<len; i++){"
				+ "var tmpImg=document.images[i];"
				+ "if(tmpImg.width>=150&&tmpImg.height>=150){"
				+ "window.HTMLOUT.getMainPicturePath(tmpImg.src);" + "break;"
				+ "}" + "}" + "}; FunctionOne();");
	}

	/**
	 * Passes the result of the page's getshareinfo() to the bridge; if the page lacks that
	 * function the script throws, the bridge is not called, and a pending action stays set until
	 * the next page start.
	 */
	public void requestShareInfo() {
		webView.loadUrl("javascript:window.HTMLOUT.getshareinfo(getshareinfo());");
	}

	/**
	 * Passes the result of the page's sendsharepiece() to window.HTMLOUT.sendsharepiece.
	 */
	public void requestSendSharePiece() {
		webView.loadUrl("javascript:window.HTMLOUT.sendsharepiece(sendsharepiece());");
	}

	/**
	 * Formats to callFnShowAnwswer(1) when run is true and callFnShowAnwswer(0) otherwise.
	 */
	public void showAnswer(boolean run) {
		webView.loadUrl(String.format("javascript:callFnShowAnwswer(%s);",
				run ? "1" : 0));
	}

	/**
	 * Share data the page supplies as JSON with lowercase keys; canBack defaults to 1 (back
	 * allowed) and unableScroll to 0.
	 */
	static class ShareInfo implements Serializable {
		private String title;
		private String desc;
		private String thumbUrl;
		private String shareLink;
		private String type;
		private String singleDesc;
		private int shouldNotifyBack;
		private int canBack = 1;
		private int unableScroll = 0;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getThumbUrl() {
			return thumbUrl;
		}

		public void setThumbUrl(String thumbUrl) {
			this.thumbUrl = thumbUrl;
		}

		public String getShareLink() {
			return shareLink;
		}

		public void setShareLink(String shareLink) {
			this.shareLink = shareLink;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getSingleDesc() {
			return singleDesc;
		}

		public void setSingleDesc(String singleDesc) {
			this.singleDesc = singleDesc;
		}

		public int getShouldNotifyBack() {
			return shouldNotifyBack;
		}

		public void setShouldNotifyBack(int shouldNotifyBack) {
			this.shouldNotifyBack = shouldNotifyBack;
		}

		public int getCanBack() {
			return canBack;
		}

		public void setCanBack(int canBack) {
			this.canBack = canBack;
		}

		public int getUnableScroll() {
			return unableScroll;
		}

		public void setUnableScroll(int unableScroll) {
			this.unableScroll = unableScroll;
		}

		/**
		 * Instances are made only through fromJson.
		 */
		private ShareInfo() {

		}

		/**
		 * Writes the same keys fromJson reads, with shareLink as stored after its wap conversion.
		 */
		@Override
		public String toString() {
			JSONObject json = new JSONObject();
			try {
				json.put("title", title);
				json.put("desc", desc);
				json.put("thumburl", thumbUrl);
				json.put("sharelink", shareLink);
				json.put("type", type);
				json.put("singledesc", singleDesc);
				json.put("shouldnotifyback", shouldNotifyBack);
				json.put("canback", canBack);
				json.put("unablescroll", unableScroll);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}

		/**
		 * Missing string keys become "", shouldnotifyback 0, canback 1 and unablescroll 0;
		 * sharelink passes through ServerConfig.toWapUrl. Malformed JSON returns null, while null
		 * input returns an instance whose strings are null.
		 */
		public static ShareInfo fromJson(String jsonString) {
			ShareInfo shareInfo = new ShareInfo();
			if (jsonString != null) {
				try {
					JSONObject json = new JSONObject(jsonString);
					shareInfo.setTitle(json.optString("title"));
					shareInfo.setDesc(json.optString("desc"));
					shareInfo.setThumbUrl(json.optString("thumburl"));
					shareInfo.setShareLink(ServerConfig.toWapUrl(json
							.optString("sharelink")));
					shareInfo.setType(json.optString("type"));
					shareInfo.setSingleDesc(json.optString("singledesc"));
					shareInfo.setShouldNotifyBack(json
							.optInt("shouldnotifyback"));
					shareInfo.setCanBack(json.optInt("canback", 1));
					shareInfo.setUnableScroll(json.optInt("unablescroll", 0));
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return shareInfo;
		}
	}

	/**
	 * Pending requests are cancelled, and the WebView is detached from its parent before it is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestManager.cancelAll();
		if (webView != null) {
			webViewParentLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
	}

	/**
	 * Menu positions: 0 forwards the image to a chat, 1 adds it to favorites, 2 saves it.
	 */
	void showImageMenu(final String imageUrl) {
		Dialog dialog = MenuDialogUtils.showMenuDialog(this, null,
				new String[] { "转发", "收藏", "保存" },
				new MenuDialogUtils.IndexSelectListener() {

					@Override
					public void onItemSelected(int which) {
						switch (which) {
						case 0:
							sendImageToChat(imageUrl);
							break;

						case 1:
							addImageFavorite(imageUrl);
							break;
						case 2:
							saveImage(imageUrl);
							break;

						default:
							break;
						}
					}
				});
		dialog.show();

	}

	private void saveImage(final String imageUrl) {
		String suffix = ".jpg";
		if (imageUrl.toLowerCase().contains(".png")) {
			suffix = ".png";
		} else if (imageUrl.toLowerCase().contains(".gif")) {
			suffix = ".gif";
		}

		final String filename = FileUtils.getDirPath("Images") + "/"
				+ System.currentTimeMillis() + suffix;
		FileDownloader.download(imageUrl, filename, new FileDownloader.WebImageHandler() {
			@Override
			public void onSuccess(File file) {
				ImageSaver.save(WebViewActivity.this, file);
				showToastText("保存成功");
			}
		});
	}

	private void sendImageToChat(String imageUrl) {
		String message = "lpprotocol://image/" + imageUrl;
		SelectChatActivity.startWithMessage(this, message, true);
	}

	/**
	 * An empty image URL only shows a toast; otherwise favorite type 3 uses the user name as title
	 * and the image URL as description and image.
	 */
	private void addImageFavorite(String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			showToastText("图片链接获取失败，请稍后重试");
		} else {
			String userName = "";
			if (TextUtils.isEmpty(LPApplicationLike.getUserName())) {
				userName = PrefsStore.getUsername(this);
			} else {
				userName = LPApplicationLike.getUserName();
			}
			Favorite favorite = new Favorite();
			favorite.setUserName(userName);
			favorite.setTime(System.currentTimeMillis());
			favorite.setType(3);
			favorite.setTitle(userName);
			favorite.setDesc(imageUrl);
			favorite.setImgUrl(imageUrl);
			favorite.setAuthorName(userName);
			UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
			if (userInfo != null) {
				favorite.setAuthorUrl(userInfo.getPinyin());
			}
			addFavorite(favorite);
		}
	}

	Intent createImagePickerIntent(String acceptType) {
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType(TextUtils.isEmpty(acceptType) ? "*/*"
				: acceptType);
		Intent cameraIntent = createCameraIntent();
		Intent chooserIntent = createChooser(cameraIntent);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		return chooserIntent;
	}

	private Intent createChooser(Intent... values) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, values);
		chooser.putExtra(Intent.EXTRA_TITLE, "选择操作");
		return chooser;
	}

	/**
	 * The photo path is a timestamped ".jpg" under "lp_webview_images" and goes into EXTRA_OUTPUT;
	 * the camera may then return no data Uri, which is why onActivityResult falls back to this
	 * file.
	 */
	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraFilePath = FileUtils.getSubDir(getApplicationContext(),
				"lp_webview_images").getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + ".jpg";
		LogUtils.log(getClass(), "createCameraIntent + mCameraFilePath : " + cameraFilePath);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
		return cameraIntent;
	}

	/**
	 * Any granted code saves the QR bitmap; only code 105 is requested in this activity.
	 */
	@Override
	public void onPermissionGranted(int requestCode) {
		isAppInForeground();
	}

	@Override
	public void onPermissionDenied(int requestCode) {

	}

	/**
	 * Requests the same permission again at once, with no explanation shown.
	 */
	@Override
	public void onPermissionRationale(int requestCode) {
		final PermissionManager permissionManager = PermissionManager
				.getInstance();
		permissionManager.requestPermission(context, requestCode);
	}

}
