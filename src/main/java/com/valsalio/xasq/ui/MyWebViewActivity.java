/*
 * Shows a web page in a WebView and lets the page's scripts call into the app through a JSON
 * message bridge. The page address, title, share flag and share code come from the launching
 * intent's extras. Scripts call postMessage on "nativeBridge" with a message whose bridgeName
 * picks an action. Replies that carry a callbackId go back later by running
 * window.JSBridge.receiveMessage on the UI thread, and a few actions also return a string at once.
 * Back navigation combines the WebView's history with a list of targets pushed by "gotoWebview",
 * and login and share results return through onActivityResult.
 */
package com.valsalio.xasq.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.bean.HtmlReturnBean;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.home.mine.HttpManage;
import com.valsalio.xasq.ui.home.task.TaskUtil;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.ActivityManagerUtil;
import com.valsalio.xasq.utils.AppLanguageUtils;
import com.valsalio.xasq.utils.AppUtil;
import com.valsalio.xasq.utils.JumpOtherApp;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebViewActivity extends RxAppCompatActivity {
    private static final String TAG = "MyWebViewActivity";
    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final String FOREWARD_SLASH = "/";
    public static final String LANGUAGE_KEY = "language";
    public static final String SHARE_KEY = "share";
    public static final String TASK_SHARE_CODE_KEY = "taskShareCode";
    public static final String TITLE_KEY = "webViewTitle";
    public static final String URL_KEY = "url";
    /**
     * Package that "toApp" opens and "haveApp" checks for.
     */
    static String jumpOtherAppPackageName = "com.valsalio.currencytrading";
    /**
     * Bridge object built by getHtmlObject and registered as "nativeBridge" in initData.
     */
    private Object jsObject;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TitleBarView tbvWebView;
    private WebView webView;
    /**
     * A "gotoWebview" call with this target clears the target history. When it is the top of the
     * history, back navigation finishes the activity or leaves the back key to the default
     * handling.
     */
    private final String TARGET_SELF = "_self";
    /**
     * Request code for the share chooser; its result makes onActivityResult report shareCode to
     * the server.
     */
    private final int REQUEST_SHARE_SUCCESS_CODE = 601;
    /**
     * Request code for the tweet composer; onActivityResult has no branch for it.
     */
    private final int TWEET_COMPOSER_REQUEST_CODE = 603;
    private String shareCode = "";
    /**
     * Built in initData with the language parameter appended. It is also the text shared from the
     * title bar and must be non-empty for pull-to-refresh to reload.
     */
    private String url = "";
    // The page shown now, read by the bridge on its own thread
    private volatile String pageUrl = "";
    /**
     * Callback id saved from a "login" message so the token can still be sent after LoginActivity
     * returns with request code 300.
     */
    private int tokenCallBack = 0;
    /**
     * Set by "NavTopRight"; while nonzero, taps on the title bar's right text or image call the
     * page back instead of sharing url.
     */
    private int rightCallBackId = 0;
    /**
     * Title from the intent; when it is non-empty, onReceivedTitle leaves the title bar alone.
     */
    private String webTitle = "";
    // Targets of pages opened through the "gotoWebview" bridge call, used for back navigation
    private ArrayList targetHistoryList = new ArrayList();
    /**
     * Shows the alert as a native dialog but confirms the JsResult at once, so the script resumes
     * without waiting for the user; returning true marks the alert as handled.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView webView, String pageUrl, String message, JsResult jsResult) {
            Log.d("onJsAlert", "---" + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setMessage(message).setPositiveButton(MyWebViewActivity.this.getString(R.string.sure), null);
            builder.setCancelable(false);
            builder.create().show();
            jsResult.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Page titles only fill the title bar when the intent gave no title, and titles
            // containing "/#/" are skipped. The current right text is passed back so setTitle
            // keeps any label set by "NavTopRight"; empty text is passed as null.
            if (MyWebViewActivity.this.webTitle.isEmpty() && !title.contains("/#/")) {
                String rightText = MyWebViewActivity.this.tbvWebView.tvRight.getText().toString();
                String titleText = "";
                if (title != null) {
                    titleText = title;
                }
                MyWebViewActivity.this.tbvWebView.setTitle(MyWebViewActivity.this, true, titleText, rightText.isEmpty() ? null : rightText);
            }
            Log.i("webview", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            Log.d(TAG, "网页标题:onProgressChanged");
            MyWebViewActivity.this.progressBar.setProgress(newProgress);
            // At 100 the bar is hidden and the refresh spinner stops; the refresh listener treats
            // a hidden bar as "no load running".
            if (newProgress >= 100) {
                MyWebViewActivity.this.progressBar.setVisibility(View.GONE);
                MyWebViewActivity.this.swipeRefreshLayout.setRefreshing(false);
            }
            super.onProgressChanged(webView, newProgress);
        }
    };
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // Every navigation is cancelled by returning true. It is only reloaded into this same
            // WebView when the activity's url contains "http", so a tapped link opens in this
            // WebView rather than another app.
            if (MyWebViewActivity.this.url.contains("http")) {
                Log.d(TAG, "shouldOverrideUrlLoading--" + MyWebViewActivity.this.url);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.loadUrl(webResourceRequest.getUrl().toString());
                } else {
                    webView.loadUrl(webResourceRequest.toString());
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon) {
            // Updated as each page starts, so isOwnPage checks the page being shown rather than
            // the address the activity opened with.
            MyWebViewActivity.this.pageUrl = pageUrl;
            super.onPageStarted(webView, pageUrl, favicon);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The default handling cancels the load
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    };

    @Override
    protected void attachBaseContext(Context context) {
        // The context is wrapped with the saved app language before any resource is read, so
        // strings and layouts follow that language.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(context, SpUtil.getAppLanguage()));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Added to the app's activity list here and removed in onDestroy.
        ActivityManagerUtil.getInstance().addActivity(new WeakReference(this));
        setContentView(R.layout.acitvity_web_view);
        // Order matters: initView finds the views that initData configures and loads, and
        // initEvent attaches listeners to them.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // resumeTimers and pauseTimers act on every WebView in the process, not only this one,
            // so they are paired with this activity's resume and pause.
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    private void initEvent() {
        // The right text and right image behave alike: they answer the page's "NavTopRight"
        // callback if one was registered, otherwise they share url.
        tbvWebView.setOnTvRightClickListener(() -> {
            if (rightCallBackId != 0) {
                toWebTitleRight(rightCallBackId);
            } else {
                toShare(url);
            }
        });
        tbvWebView.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightCallBackId != 0) {
                    toWebTitleRight(rightCallBackId);
                } else {
                    toShare(url);
                }
            }
        });
        tbvWebView.imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCloseActivity();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() ->{
            // Reloads only when the last load has finished (bar hidden) and a url was set;
            // otherwise the spinner stops when onProgressChanged reaches 100.
            if (progressBar.getVisibility() == View.GONE && !url.isEmpty()) {
                webView.reload();
            }
        });
    }


    /**
     * Uses the page history if the WebView can go back, otherwise finishes the activity.
     */
    private void setCloseActivity() {
        if (webView.canGoBack()) {
            // The condition holds when the target list is empty or its top is "_self". An empty
            // list goes back in the WebView; a "_self" top finishes the activity. Any other top
            // target is popped and the WebView goes back one page. Example: ["_blank", "_blank"]
            // needs two backs to empty the list, and a third back then goes back with an empty
            // list.
            if (!(!targetHistoryList.isEmpty() && !targetHistoryList.get(targetHistoryList.size() - 1).equals(TARGET_SELF))) {
                if (targetHistoryList.isEmpty())
                    webView.goBack();
                else finish();
            } else {
                targetHistoryList.remove(targetHistoryList.size() - 1);
                webView.goBack();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Same rules as setCloseActivity, except that with a "_self" top, or when the WebView
        // cannot go back, the key falls through to the default handling instead of calling finish.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d(TAG, "----canGoBack--" + webView.canGoBack() + " target--");
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                if (!(!targetHistoryList.isEmpty() && !targetHistoryList.get(targetHistoryList.size() - 1).equals(TARGET_SELF))) {
                    if (targetHistoryList.isEmpty()) {
                        webView.goBack();
                        return true;
                    }
                } else {
                    targetHistoryList.remove(targetHistoryList.size() - 1);
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.refreshView);
        tbvWebView = findViewById(R.id.tbv_web_view);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        // The share icon stays hidden until the "share" extra or an "image-share" NavTopRight call
        // shows it.
        tbvWebView.ivRight.setVisibility(View.GONE);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is configured or loaded, and url stays empty, which also blocks
        // pull-to-refresh reloads.
        if (extras == null) {
            return;
        }
        webTitle = extras.getString(TITLE_KEY, "");
        tbvWebView.setTitle(this, true, webTitle, null);

        boolean language = extras.getBoolean(LANGUAGE_KEY, true);

        url = extras.getString(URL_KEY, "") + (language ? "language=" + AppLanguageUtils.getHttpHeaderLanguage() : "");

        boolean share = extras.getBoolean(SHARE_KEY, false);
        shareCode = extras.getString(TASK_SHARE_CODE_KEY, "");
        if (share) {
            tbvWebView.ivRight.setVisibility(View.VISIBLE);
            tbvWebView.ivRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_share));
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addJavascriptInterface(this, "android");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages may not load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        this.jsObject = getHtmlObject();
        // Registered before loadUrl because an interface added with addJavascriptInterface only
        // appears to pages loaded after the call.
        this.webView.addJavascriptInterface(this.jsObject, "nativeBridge");
        this.webView.setWebChromeClient(this.webChromeClient);
        this.webView.setWebViewClient(this.webViewClient);
        Log.d(TAG, "param loadUrl " + this.url);

        this.webView.loadUrl(this.url);
        // Pull-to-refresh is turned off when the url contains this host.
        if (this.url.contains("baijiayun.com")) {
            this.swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Sends {"callbackId": id, "data": language} to the page. The bridge calls this off the UI
     * thread, so the script runs through webView.post, and its result is ignored.
     */
    private void toWebLanguage(int callbackId) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("callbackId", callbackId);
            jSONObject.put("data", AppLanguageUtils.getHttpHeaderLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String js = "window.JSBridge.receiveMessage(" + jSONObject.toString() + ")";
        try {
            webView.post(() -> webView.evaluateJavascript(js, value -> {
            }));
        } catch (Exception unused) {
        }
    }

    // The session and user data go only to the app's own pages
    private boolean isOwnPage() {
        String host = Uri.parse(pageUrl).getHost();
        return host != null && (host.equals(Uri.parse(ApiUrl.DEF_HTML_URL).getHost()) || host.equals(Uri.parse(ApiUrl.DEF_WEBVIEW_URL).getHost()));
    }

    /**
     * The user bean goes into "data" as a JSON string, so the page must parse it, unlike the token
     * reply whose data is an object. On a page from another host it returns without replying, so
     * that callback never fires.
     */
    private void toWebUserIno(int callbackId) {
        if (!isOwnPage()) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("callbackId", callbackId);
            jSONObject.put("data", new Gson().toJson(SpUtil.readUserBean()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String js = "window.JSBridge.receiveMessage(" + jSONObject.toString() + ")";
        try {
            webView.post(() -> webView.evaluateJavascript(js, value -> {
            }));
        } catch (Exception unused) {
        }
    }

    /**
     * Replies {"callbackId": id, "data": {"token": access token}}, only when isOwnPage holds.
     */
    private void toWebToken(int callbackId) {
        if (!isOwnPage()) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject.put("callbackId", callbackId);
            jSONObject2.put("token", SpUtil.getAccessToken());
            jSONObject.put("data", jSONObject2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String js = "window.JSBridge.receiveMessage(" + jSONObject.toString() + ")";
        try {
            webView.post(() -> webView.evaluateJavascript(js, value -> {
            }));
        } catch (Exception unused) {
        }
    }

    /**
     * Sends only the callback id, with no data; the title bar's right text or image triggers it
     * after "NavTopRight" registered the id.
     */
    private void toWebTitleRight(int callbackId) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("callbackId", callbackId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String js = "window.JSBridge.receiveMessage(" + jSONObject.toString() + ")";
        try {
            webView.post(() -> webView.evaluateJavascript(js, value -> {
            }));
        } catch (Exception unused) {
        }
    }

    // Bridge object exposed to page scripts as "nativeBridge"
    private Object getHtmlObject() {
        // postMessage parses the message into an HtmlReturnBean and switches on its bridge name.
        // "getLanguage", "getToken" and "haveApp" return a string to the calling script at once.
        // Every other case returns null, and any reply it has arrives later through
        // window.JSBridge.receiveMessage.
        return new Object() {
            @JavascriptInterface
            public String postMessage(String message) {
                Log.d(TAG, "param String " + message);
                final HtmlReturnBean htmlReturnBean = new Gson().fromJson(message, HtmlReturnBean.class);
                String bridgeName = htmlReturnBean.getBridgeName();
                switch (bridgeName) {
                    case "refresh":
                        MyWebViewActivity.this.webView.post(() -> {
                            // The cache is cleared only when data.clearCache is a non-empty
                            // string; the page reloads either way.
                            if (htmlReturnBean.getData().getClearCache() != null && !htmlReturnBean.getData().getClearCache().isEmpty()) {
                                webView.clearCache(true);
                            }
                            webView.reload();
                        });
                        break;
                    case "goBack":
                        MyWebViewActivity.this.runOnUiThread(() -> MyWebViewActivity.this.setCloseActivity());
                        break;
                    case "getUserInfo":
                        MyWebViewActivity.this.toWebUserIno(htmlReturnBean.getCallbackId());
                        break;
                    case "login":
                        // Saved before branching so onActivityResult can answer after the login
                        // screen returns. An empty user id opens LoginActivity; otherwise the
                        // token is sent at once.
                        MyWebViewActivity.this.tokenCallBack = htmlReturnBean.getCallbackId();
                        if (SpUtil.getUserId().isEmpty()) {
                            MyWebViewActivity.this.startActivityForResult(new Intent(MyWebViewActivity.this, LoginActivity.class), 300);
                        } else {
                            MyWebViewActivity.this.toWebToken(MyWebViewActivity.this.tokenCallBack);
                        }
                        break;
                    case "getLanguage":
                        MyWebViewActivity.this.toWebLanguage(htmlReturnBean.getCallbackId());
                        // The language is both sent through the callback and returned directly.
                        return AppLanguageUtils.getHttpHeaderLanguage();
                    case "getToken":
                        MyWebViewActivity.this.toWebToken(htmlReturnBean.getCallbackId());
                        // The direct return value has the same host check as the callback, so
                        // other hosts get "".
                        return isOwnPage() ? SpUtil.getAccessToken() : "";
                    case "toApp":
                        // When the other app is not installed, data.url opens in the system
                        // browser instead.
                        if (!JumpOtherApp.checkApkExist(MyWebViewActivity.this, MyWebViewActivity.jumpOtherAppPackageName)) {
                            MyWebViewActivity.this.openSysBrowser(htmlReturnBean.getData().getUrl());
                        } else {
                            JumpOtherApp.openPackage(MyWebViewActivity.this, MyWebViewActivity.jumpOtherAppPackageName);
                        }
                        break;
                    case "haveApp":
                        // Returned as the strings "1" or "0".
                        return JumpOtherApp.checkApkExist(MyWebViewActivity.this, MyWebViewActivity.jumpOtherAppPackageName) ? "1" : "0";
                    case "gotoNative":
                        TaskUtil.jumpActivity(MyWebViewActivity.this, htmlReturnBean.getData().getPage());
                        break;
                    case "gotoWebview":
                        MyWebViewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A "_self" target clears the history first, leaving ["_self"];
                                // other targets stack on top. The page address comes from
                                // data.page.
                                String target = htmlReturnBean.getData().getTarget();
                                if (target.equals(TARGET_SELF)) {
                                    MyWebViewActivity.this.targetHistoryList.clear();
                                }
                                MyWebViewActivity.this.targetHistoryList.add(target);
                                Log.d(TAG, "" + htmlReturnBean.getData().getPage());
                                MyWebViewActivity.this.webView.loadUrl(htmlReturnBean.getData().getPage());
                            }
                        });
                        break;
                    case "NavTopRight":
                        // Stored at once; the title bar changes on the UI thread. A name
                        // containing "image-share" shows the share icon and hides the text, and
                        // any other name becomes the right text with the icon hidden. Either way a
                        // tap sends this callback id back.
                        MyWebViewActivity.this.rightCallBackId = htmlReturnBean.getCallbackId();
                        Log.d(TAG, "--" + htmlReturnBean.getData().getName());
                        MyWebViewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (htmlReturnBean.getData().getName().contains("image-share")) {
                                    MyWebViewActivity.this.tbvWebView.ivRight.setImageResource(R.drawable.ic_share);
                                    MyWebViewActivity.this.tbvWebView.tvRight.setVisibility(View.GONE);
                                    MyWebViewActivity.this.tbvWebView.ivRight.setVisibility(View.VISIBLE);
                                    return;
                                }
                                MyWebViewActivity.this.tbvWebView.setTvRight(htmlReturnBean.getData().getName());
                                MyWebViewActivity.this.tbvWebView.ivRight.setVisibility(View.GONE);
                            }
                        });
                        break;
                    case "toShare":
                        // Shares the url supplied by the page through the chooser, whose result
                        // reports shareCode.
                        MyWebViewActivity.this.tbvWebView.post(() -> MyWebViewActivity.this.toShare(htmlReturnBean.getData().getUrl()));
                        break;
                    default:
                        break;
                }
                return null;
            }
        };
    }

    /**
     * Sends the text straight to the given package when it is installed; otherwise it shows the
     * "not installed" string followed by appName. The text is put in as a parsed Uri, not as a
     * String.
     */
    private void selAppShare(String appName, String packageName, String text) {
        if (AppUtil.isContainPackName(this, packageName)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_TEXT, Uri.parse(text));
            startActivity(intent);
            return;
        }
        ToastUtil.showToast(getString(R.string.no_installed) + appName);
    }

    private void toShare(String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Started for a result so that closing the chooser reaches the share-success branch of
        // onActivityResult.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.share)), REQUEST_SHARE_SUCCESS_CODE);
    }

    //分享到Facebook
    public void shareToFacebook(String appId) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.gps_point);
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmapDrawable.getBitmap())
                    .build();
            new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
        }
    }

    private void openSysBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Hands the address to whichever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 300) {
            // Answers the saved login callback whatever the result code; toWebToken still applies
            // its own host check.
            toWebToken(tokenCallBack);
        } else if (requestCode == REQUEST_SHARE_SUCCESS_CODE) {
            // Reports the share code on an io thread and delivers results on the main thread,
            // disposed when the activity is destroyed. All three callbacks are empty, so the
            // outcome changes nothing on screen.
            HttpManage.sendReqShareSuccess(shareCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new DefaultObserver<BaseModel>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable th) {
                }

                @Override
                public void onNext(BaseModel baseModel) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the field cleared.
        webView.destroy();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        this.webView = null;
        ToastUtil.cancel();
        // Removes the entry added in onCreate.
        ActivityManagerUtil.getInstance().removeActivity(new WeakReference(this));
    }

    private void shareToTwitter(String link) {
        Uri uri = resourceIdToUri(R.mipmap.ic_logo);
        Log.e("--->tweet", "--->Uri:" + uri);
        Intent intent;
        try {
            // A malformed link makes the URL constructor throw, leaving intent null, so nothing is
            // started.
            intent = new TweetComposer.Builder(this).text("百度链接:").url(new URL(link)).image(uri).createIntent();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            intent = null;
        }
        if (intent == null) {
            return;
        }
        startActivityForResult(intent, TWEET_COMPOSER_REQUEST_CODE);
    }

    private Uri resourceIdToUri(int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + getPackageName() + FOREWARD_SLASH + resourceId);
    }
}
