/*
 * Hosts an H5 game in a WebView and connects it to the BzAPI game SDK. onCreate builds the
 * WebView, then the agreement step runs; once agreed, permissions are requested and initSDK runs
 * whatever the outcome, and its init callback loads the game URL. The page calls native code
 * through JSHook (registered as "bz_android") for login, logout, role reports, orders and phone
 * binding, and SDK results go back by invoking bzSdk.* functions in the page. Activity lifecycle
 * events are forwarded to BzAPI, and the WebView's layout params are shared between the notch
 * callback and the soft keyboard listener, with notchTopMargin carrying the notch offset between
 * them.
 */
package com.fensatia.game.h5sdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.fensatia.game.h5sdk.R;
import com.fensatia.game.h5sdk.Utils.FensatiaUtils;
import com.fensatia.game.h5sdk.Utils.SoftKeyBroadManager;
import com.fensatia.game.sdk.BzInitListener;
import com.fensatia.game.sdk.BzPayParams;
import com.fensatia.game.sdk.BzSDKTools;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.api.BzInitAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.Bzsp;
import com.fensatia.gamesdk.utils.PermissionsUtils;
import com.fensatia.gamesdk.xiaomi.view.PrivacyDialog;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the keyboard listener so SoftKeyBroadManager can shift the WebView when the soft
 * keyboard opens and closes.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends Activity implements  SoftKeyBroadManager.SoftKeyboardStateListener{
  /**
   * Assigned in initView; every SDK callback and JS reply writes through it, so initView must run
   * before the SDK chain starts.
   */
  private WebView mWebView;

  /**
   * Message 1 switches the decor view to sticky immersive full screen; returning false lets the
   * Handler's own handleMessage still run.
   */
  Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      if (msg.what == 1){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
      }
      return false;
    }
  });

  /**
   * The order matters: mSavedInstanceState is stored before alertUserAgreement because the
   * permission callbacks read it later, and initView runs first so the WebView exists before any
   * SDK callback can load a URL into it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    notchScreenManager.setDisplayInNotch(this);
    mSavedInstanceState = savedInstanceState;
    initView();
    alertUserAgreement(this);
    // Taken after setContentView so the view exists; this same params object is then mutated by
    // both keyboard callbacks.
    webViewLayoutParams =(RelativeLayout.LayoutParams) findViewById(R.id.fensatia_wv_game).getLayoutParams();

    // The root layout is watched for height changes, which the manager reports as keyboard open or
    // close events.
    mSoftKeyBroadManager = new SoftKeyBroadManager(findViewById(R.id.LinearLayout));

    mSoftKeyBroadManager.addSoftKeyboardStateListener(this);


  }

  /**
   * Inflates the layout, applies the notch offset, and configures the WebView before any URL is
   * loaded into it.
   */
  private void initView(){
    setContentView(R.layout.activity_main_bz);
    mWebView = findViewById(R.id.fensatia_wv_game);

    notchScreenManager.getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
      @Override
      public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        Log.i("fensatia", "Is this screen notch? " + notchScreenInfo.hasNotch);
        if (notchScreenInfo.hasNotch) {
          // Each cutout rect moves the WebView down to the rect's bottom edge and takes that much
          // off a fixed height; a match_parent height already loses the margin.
          for (Rect rect : notchScreenInfo.notchRects) {
            Log.i("fensatia", "notch screen Rect =  " + rect.toShortString());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            // With several cutout rects the margin ends up at the last rect's bottom while height
            // reductions add up; e.g. one rect with bottom 80 on a fixed height of 1920 gives
            // margin 80 and height 1840. The value is also kept in notchTopMargin for
            // onSoftKeyboardClosed.
            params.topMargin = notchTopMargin = rect.bottom;
            if (params.height > 0) params.height -= rect.bottom;
            mWebView.setLayoutParams(params);
          }
        }
      }
    });

    // MyClient cancels pages with certificate errors and offers a reload dialog on load failures.
    mWebView.setWebViewClient(new MyClient());


    WebSettings webSettings = mWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);   //设置支持 js 代码
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持 JS 重新打开窗口
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    mWebView.getSettings().setLoadWithOverviewMode(true);
    mWebView.getSettings().setUseWideViewPort(true);
    mWebView.getSettings().setTextZoom(100);
    mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);




    // Page scripts reach JSHook as window.bz_android; only its @JavascriptInterface methods are
    // callable from JavaScript.
    mWebView.addJavascriptInterface(new JSHook(), "bz_android");
    mWebView.getSettings().setDomStorageEnabled(true);

  }

  /**
   * Initialized at construction, so it is ready before onCreate calls setDisplayInNotch and
   * getNotchInfo.
   */
  private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();

  /**
   * Runs only after the agreement and permission steps; each SDK result arrives through one of the
   * listener methods below.
   */
  private void initSDK(Bundle savedInstanceState){
    BzAPI.getInstance().initSDK(this, savedInstanceState, new BzInitListener() {


      @SuppressLint("SetJavaScriptEnabled")
      @Override
      public void onInitResult(int status) {
        Log.d("fensatia", "init success");
        //1=成功
        if (status == 1){

          log("init", "init success");

          //初始化成功，可以调用登录流程
          try{
            // An empty game URL leaves the WebView blank. For channel "10022" a timestamp query is
            // appended, so each launch requests a distinct URL and a cached copy of the page is
            // not reused.
            if (!(TextUtils.isEmpty(BzBaseInfo.gData.getH5_url()))){
              String channelId = BzSDKTools.getMetaData(MainActivity.this,"bz_channel_id");
              if("10022".equals(channelId)){
                mWebView.loadUrl(BzBaseInfo.gData.getH5_url() + "?v=" + System.currentTimeMillis());
              }else{
                mWebView.loadUrl(BzBaseInfo.gData.getH5_url());
              }
              Log.d("jxp_h5url", BzBaseInfo.gData.getH5_url());
            }
          }catch (Exception e){
            // Any exception while reading the init data or loading the URL shows a dialog that
            // relaunches the app.
            showRestartDialog();
          }
        }
      }

      @Override
      public void onLoginResult(int status, BzToken token) {
        // Only status 4 forwards the token to the page; other login statuses are ignored.
        if(status == 4){
          uploadLogin(token);
        }
      }

      @Override
      public void onRegister(int status) {
        Log.d("zhuce","11111111111111111111111");
      }

      @Override
      public void onLogoutResult(int status) {
        // Reloading on status 8 sends the game page back to its start, where it can ask for login
        // again.
        if(status == 8){
          //切换帐号成功后回调，处理游戏退出后的页面跳转
          Log.d("fensatia", "logout fensatia sdk ");
          mWebView.reload();
        }
      }


      // The raw status code is passed to the page unchanged; the page decides what it means.
      @Override
      public void onPayResult(int status) {
        //支付回调 需要在回调中处理相关逻辑
        uploadPay(status);
      }

      @Override
      public void onExitSDK(int status) {

        // On status 36 the stored values are cleared through Bzsp.clearsQDDH before the activity
        // finishes and the process ends.
        if (36 == status){
          Bzsp.clearsQDDH(MainActivity.this);
          finish();
          System.exit(0);
        }
      }

      @Override
      public void onBind(int status, String msg) {
        // The SDK's message text is passed to the page's bzSdk.jsBindPhone.
        bind(msg);
      }


      @Override
      public void onRealNameResult(BzRealNameInfo info) {

      }
    });
  }

  /**
   * The two runtime permissions checked before the SDK starts.
   */
  private String[] permissions = new String[]{
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_PHONE_STATE
  };
  /**
   * Kept because initSDK runs later from an asynchronous permission callback, after onCreate has
   * returned.
   */
  private Bundle mSavedInstanceState;

  /**
   * Both the granted and the denied outcome start the SDK, so a refused permission never blocks
   * startup.
   */
  private void requestPermission(){
    if(PermissionsUtils.getInstance().lacksPermissions(this, permissions)){
      Log.e("fensatia","fensatia sdk 进行权限申请");
      //需要申请权限
      PermissionsUtils.getInstance().requestPermission(this, permissions, new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
          Log.d("fensatia", "fensatia sdk passPermissons success");
          initSDK(mSavedInstanceState);
        }

        @Override
        public void forbitPermissons() {
          Log.d("fensatia", "fensatia sdk forbitPermissons fail");
          initSDK(mSavedInstanceState);
        }
      });
    }else{
      Log.e("fensatia","fensatia sdk 权限已全部申请");
      //已经申请权限
      initSDK(mSavedInstanceState);
    }
  }

  /*用户协议弹窗逻辑*/
  private void alertUserAgreement(final Activity activity){
    // The preferences file and its key share the name "userAgreementResult"; the flag stays false
    // until the agree button is pressed.
    final SharedPreferences sp = activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
    boolean isAgreement = sp.getBoolean("userAgreementResult", false);
    // An earlier agreement repeats the same MiCommplatform calls and permission request as the
    // agree button, without showing the dialog.
    if(isAgreement){
      //用户同意过协议,后续不再弹出
      MiCommplatform.getInstance().requestPermission(activity);
      MiCommplatform.getInstance().onUserAgreed(activity);
      requestPermission();
      return;
    }
    //用户没有同意过,弹出用户协议
    PrivacyDialog.Builder builder = new PrivacyDialog.Builder(activity);
    builder.setUrl("https://srvapi.gamesdk.example/sdk/agreement");
    //同意协议，然后进行一个请求权限的过程
    builder.setLeftClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MiCommplatform.getInstance().requestPermission(activity);
        MiCommplatform.getInstance().onUserAgreed(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("userAgreementResult",true);
        // The flag is written before requestPermission, so a later launch skips the dialog even if
        // startup is interrupted after this point.
        edit.apply();
        requestPermission();
      }
    });
    //退出游戏
    builder.setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Declining ends the process at once, so neither the SDK nor the game page is ever
        // started.
        android.os.Process.killProcess(android.os.Process.myPid());
      }
    });
    builder.create().show();
  }

  /**
   * A non-empty Bzsp.getQD value selects the parameter builder that also takes Bzsp.getDh;
   * otherwise only uid, name and access token are sent.
   */
  private void uploadLogin(BzToken token) {
    String json = "";
    if(!"".equals(Bzsp.getQD(this))){
      json = FensatiaUtils.getThirdLoginParamDH(token.getUid(),
              token.getUname(),
              token.getAccess_token(),
              Bzsp.getDh(this));
    }else {
      json = FensatiaUtils.getThirdLoginParam(token.getUid(),
              token.getUname(),
              token.getAccess_token());
    }

    Log.d("fensatia", "json: " + json);
    //jsLogin
    callJs("bzSdk.jsLogin", json);
  }

  private void callJs(String function, String arg) {
    String script = function + "(" + JSONObject.quote(arg).replace("%", "\\u0025") + ")";
    // evaluateJavascript exists from API 19; older devices fall back to a javascript: URL.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      mWebView.evaluateJavascript(script, null);
    } else {
      mWebView.loadUrl("javascript:" + script);
    }
  }

  private void uploadPay(int status){
    Log.d("fensatia", "code: " + status);
    // The int status goes in as a single-quoted string, so the page receives e.g. '5' rather than
    // a number; an int needs no escaping.
    mWebView.loadUrl("javascript:bzSdk.jsPay('" + status + "')");
  }

  private void bind(String msg){
    Log.d("fensatia", "Bindmsg: "+ msg);
    callJs("bzSdk.jsBindPhone", msg);
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The back key goes to the platform, which calls onBackPressed (the SDK exit flow) when the
      // key comes up. Returning false leaves every other key unconsumed.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
          //在这里处理回退事件
          return super.onKeyDown(keyCode, event);
      }
    return false;
  }

  /**
   * Each lifecycle override below calls super first and then forwards the same event to BzAPI.
   */
  @Override
  protected void onStart() {
    super.onStart();
    BzAPI.getInstance().onStart(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    BzAPI.getInstance().onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    BzAPI.getInstance().onPause(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    BzAPI.getInstance().onStop(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    BzAPI.getInstance().onRestart(this);

  }

  @Override
  protected void onDestroy() {
    // clearCookies still uses mWebView here, so it must stay before any code that releases the
    // WebView.
    super.onDestroy();
    //销毁SDK资源的方法，在onDestroy中调用
    BzAPI.getInstance().onDestroy(this);
    //清除H5游戏页面cookie
    clearCookies();
    mSoftKeyBroadManager.removeSoftKeyboardStateListener(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    BzAPI.getInstance().onNewIntent(intent);
  }

  /**
   * super is not called, so the back key never closes the activity directly; closing runs through
   * BzAPI's exit flow, and onExitSDK finishes the activity on status 36.
   */
  @Override
  public void onBackPressed() {
    //需要在onBackPressed中执行具体的游戏退出Activity操作
    BzAPI.getInstance().exit(this);
    BzAPI.getInstance().onBackPressed();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    BzAPI.getInstance().onWindowFocusChanged(hasFocus);
    // Fires on every focus change, so this log line appears each time the game is entered or left.
    Log.e("jxp", "11111111111111111111");
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    BzAPI.getInstance().onConfigurationChanged(newConfig);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    BzAPI.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    BzAPI.getInstance().onRequestPermissionResult(this,requestCode, permissions, grantResults);
  }

  /**
   * WebView callbacks for certificate errors, load errors and HTTP errors.
   */
  class MyClient extends WebViewClient {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // The page load is abandoned with no dialog, so a certificate problem leaves the WebView on
      // its current or blank page.
      handler.cancel(); // 证书校验失败时不继续加载
    }

    /**
     *<p>仅在 Android 6.0 以下提示重新加载
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // From API 23 this callback returns early, so only onReceivedHttpError can raise the reload
      // dialog there.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return;
      }
      Log.d("jxp", "errorCode : " +
              errorCode+
              "-- description : "+description);
      showReloadDialog();
    }

    /**
     *<p>主页面 HTTP 错误时提示重新加载
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
      Log.d("jxp", "request.isForMainFrame() : "+request.isForMainFrame()+
              "--request ："+request.toString()+
              " --error : "+errorResponse.toString());
      // HTTP errors on sub-resources such as images or scripts are only logged; only a failing
      // main page prompts a reload.
      if (request.isForMainFrame()) {
        showReloadDialog();
      }
    }
  }

  /**
   * Methods exposed to page JavaScript; WebView calls them on its own background thread, not the
   * UI thread.
   */
  public class JSHook {
    @JavascriptInterface
    public void openUrl(String url){
      Log.i("openUrl", url);
      // The URL from the page is handed to BzAPI.openUrl unchanged.
      BzAPI.getInstance().openUrl(url);
    }

    @JavascriptInterface
    public void showLogin() {
      Log.d("fensatia", "Login fensatia sdk ");
      //调用登录流程
      BzAPI.getInstance().login(MainActivity.this);
    }

    @JavascriptInterface
    public void logout() {
      Log.d("fensatia", "logout fensatia sdk ");
      BzAPI.getInstance().logout(MainActivity.this);
    }

    @JavascriptInterface
    public void javaAlert(String json) {
      Log.d("fensatia", "javaAlert json: " + json);
    }


    /**
     * An "even" rtype carries only evenValue, plus an optional evenValueMessage that defaults to
     * an empty string; any other rtype must supply all sixteen role fields. getInt also accepts
     * numeric strings, so "gold":"120" reads as 120.
     */
    @JavascriptInterface
    public void doReportLog(String json) {
      Log.d("fensatia", "extraData json: " + json);
      BzUserExtraData extraData = new BzUserExtraData();
      try {
        JSONObject object = new JSONObject(json);
        extraData.setDataType(object.getString("rtype"));
        if (!extraData.getDataType().equals("even")) {
          // cp_server_id must be a numeric string; like a missing key, anything else stops the
          // report.
          extraData.setServerID(Integer.parseInt(object.getString("cp_server_id")));
          extraData.setServerName(object.getString("cp_server_name"));
          extraData.setRoleID(object.getString("role_id"));
          extraData.setRoleName(object.getString("role_name"));
          extraData.setRoleLevel(object.getString("level"));
          extraData.setMoneyNum(object.getInt("gold"));
          extraData.setRoleCreateTime(object.getString("create_ts"));
          extraData.setVip(object.getString("vip_lv"));
          extraData.setRoleGender(object.getInt("gender"));
          extraData.setPower(object.getString("power"));
          extraData.setPartyID(object.getString("part_id"));
          extraData.setPartyName(object.getString("part_name"));
          extraData.setPartyMasterID(object.getString("part_leader_id"));
          extraData.setPartyMasterName(object.getString("part_leader_name"));
          extraData.setProfessionID(object.getString("profession_id"));
          extraData.setProfessionName(object.getString("profession_name"));

        } else {
          extraData.setEvenValue(object.getString("evenValue"));
          extraData.setEvenValueMessage(object.optString("evenValueMessage"));
        }
      } catch (JSONException | NumberFormatException e) {
        // A missing key or bad number abandons the whole report; submitExtendData is never called
        // with partial data.
        e.printStackTrace();
        return;
      }
      //角色信息上报
      BzAPI.getInstance().submitExtendData(extraData);
    }

    /**
     * Every key is required; org.json's getString turns a number into text, so "pay_money" may be
     * 6 or "6.00", both giving 6.0f. The pay result returns through onPayResult to bzSdk.jsPay.
     */
    @JavascriptInterface
    public void doGenOrder(String json) {
      Log.d("fensatia", "order json: " + json);
      BzPayParams payParams = new BzPayParams();
      try {
        JSONObject object = new JSONObject(json);
        payParams.setPrice(Float.parseFloat(object.getString("pay_money")));
        payParams.setRoleId(object.getString("role_id"));
        payParams.setRoleName(object.getString("role_name"));
        payParams.setRoleLevel(object.getInt("level"));
        payParams.setServerId(object.getString("cp_server_id"));
        payParams.setServerName(object.getString("cp_server_name"));
        payParams.setProductId(object.getString("product_id"));
        payParams.setProductName(object.getString("product_name"));
        payParams.setProductDesc(object.getString("product_desc"));
        payParams.setOrderID(object.getString("cp_order_id"));
        payParams.setVip(object.getString("vip_lv"));
        payParams.setExtension(object.getString("ext"));
      } catch (JSONException | NumberFormatException e) {
        // On a parse failure the order is dropped without telling the page.
        e.printStackTrace();
        return;
      }
      Log.d("fensatia", "params: " + payParams.toString());
      BzAPI.getInstance().pay(MainActivity.this, payParams);
    }

    @JavascriptInterface
    public void bindPhone(){
      // The result comes back through onBind, which forwards it to bzSdk.jsBindPhone.
      BzAPI.getInstance().bind();
    }

  }

  /**
   * 清除Cookies
   */
  private void clearCookies() {
    // clearCache(true) also deletes disk files; CookieSyncManager.createInstance is required
    // before CookieManager on older API levels, and removeAllCookie clears cookies for every
    // WebView in the app.
    mWebView.clearCache(true);
    CookieSyncManager.createInstance(MainActivity.this);
    CookieManager.getInstance().removeAllCookie();
  }

  /**
   * Sends a log entry through BzInitAPI.crashLog; success and failure are both ignored, so logging
   * never affects startup.
   */
  private void log(String logType, String logInfo){
    BzInitAPI.crashLog(this, logType, logInfo, new BzHttpCallback<BaseResponse>() {
      @Override
      public void onSuccess(BaseResponse baseResponse) {

      }

      @Override
      public void onFailed(String msg) {

      }
    });
  }

  @Override
  public void onSoftKeyboardOpened(int keyboardHeightInPx) {
    // Adding the same rule again only replaces it, so repeated keyboard events do not pile up
    // rules.
    webViewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.LinearLayout);
    // A negative top margin equal to the keyboard height lifts the page; a 700 px keyboard gives a
    // top margin of -700, keeping the lower part of the game visible.
    webViewLayoutParams.setMargins(  0, -keyboardHeightInPx, 0, 0);
    findViewById(R.id.fensatia_wv_game).setLayoutParams(webViewLayoutParams);
  }

  @Override
  public void onSoftKeyboardClosed() {
    webViewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.LinearLayout);
    // Closing the keyboard puts back the notch's top margin (0 without a notch); the others are 0.
    webViewLayoutParams.setMargins(  0, notchTopMargin, 0, 0);
    findViewById(R.id.fensatia_wv_game).setLayoutParams(webViewLayoutParams);
  }

  /**
   * The confirm button starts the app's launch activity with CLEAR_TOP, which reloads the game
   * from the start.
   */
  private void showRestartDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("重启游戏"); // 设置Dialog 的 title
    builder.setMessage("游戏进行热更新，请重新启动"); // 设置显示的内容
    builder.setCancelable(true);
    builder.setPositiveButton("确定",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog,
                                  int which) {
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
              }
            });
    builder.show(); // 最后一步，显示对话框！
  }


  /**
   * Created in onCreate and detached in onDestroy.
   */
  private SoftKeyBroadManager mSoftKeyBroadManager;
  /**
   * The WebView's own params object, shared by both keyboard callbacks and changed in place.
   */
  private RelativeLayout.LayoutParams webViewLayoutParams;
  /**
   * Stays 0 unless a notch was found; restored as the top margin when the keyboard closes.
   */
  private int notchTopMargin;

  /**
   * Reload retries the current page; close ends the process at once.
   */
  private void showReloadDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("网页加载失败"); // 设置Dialog 的 title
    builder.setMessage("请进行网络检查是否连接正常后再进行重新加载"); // 设置显示的内容
    builder.setCancelable(true);
    builder.setPositiveButton("重新加载",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog,
                                  int which) {
                mWebView.reload();
              }
            });

    builder.setNegativeButton("关闭游戏",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog,
                                  int which) {
                System.exit(0);
              }
            });

    builder.show(); // 最后一步，显示对话框！
  }

  /**
   * Calling getHeaderFields makes a network request, so this blocks the calling thread. A filename
   * taken from the headers wins; otherwise the text after the URL's last slash is used.
   */
  public static String getFileName(String url)
  {
    String filename = "";
    try
    {
      URL fileUrl = new URL(url);
      URLConnection conn = fileUrl.openConnection();
      if (conn == null)
      {
        return null;
      }
      Map<String, List<String>> headerFields = conn.getHeaderFields();

      if (headerFields == null)
      {
        return null;
      }

      Set<String> keySet = headerFields.keySet();

      if (keySet == null)
      {
        return null;
      }

      Iterator<String> iter = keySet.iterator();

      // 找到含 filename 的响应头后，处理完该头的所有值即停止
      boolean found = false;
      while (!found && iter.hasNext())
      {
        String key = iter.next();

        List<String> values = headerFields.get(key);

        for (String value : values)
        {
          try
          {
            // Header values arrive as ISO-8859-1 text; turning them back into bytes and decoding
            // them as GBK recovers names written in that charset.
            String convertedValue = new String(value.getBytes("ISO-8859-1"),"GBK");

            int location = convertedValue.indexOf("filename");
            if (location >= 0)
            {
              // For attachment; filename="a.apk" this keeps ="a.apk", and the next step keeps
              // "a.apk" with its quotes; with no '=' after "filename", indexOf gives -1 and the
              // whole remainder is kept.
              filename = convertedValue.substring(location + "filename".length());
              filename = filename.substring(filename.indexOf("=") + 1);
              found = true;
            }
          }
          catch (UnsupportedEncodingException e)
          {
            e.printStackTrace();
          }
        }

      }
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    // filename starts as "" and is never set to null, so only a missing or empty header value
    // reaches the fallback; a URL ending in /dl/game.apk gives game.apk.
    if (filename == null || "".equals(filename))
    {
      filename = url.substring(url.lastIndexOf("/")+1);
    }

    return filename;
  }


  /**
   * Only acts on API 28 and up; other devices get no change.
   */
  public void getNotchParams() {
    //检测是否有刘海屏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      //通过DecorView获取
      final View decorView = getWindow().getDecorView();
      // Posting defers the check until the decor view is laid out, when root insets are usually
      // available; if they are still null the method logs and stops.
      decorView.post(new Runnable() {
        public void run() {
          //通过getDecorView可以获取到rootWindowInsets，可以用来获取安全区域信息、刘海屏信息。
          WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
          if (rootWindowInsets == null) {
            Log.e("jxp", "rootWindowInsets为空了");
            return;
          }
          //获取刘海屏信息
          DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
          List<Rect> rects = null;
          if (displayCutout != null) {
            //安全区域距离屏幕左边的距离 SafeInsetLeft
            Log.e("jxp", "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
            //安全区域距离屏幕右边的距离 SafeInsetRight
            Log.e("jxp", "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
            //安全区域距离屏幕顶部的距离 SafeInsetTop
            Log.e("jxp", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
            //安全区域距离屏幕底部的距离 SafeInsetBottom
            Log.e("jxp", "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
            //获取刘海屏的区域相关信息 getBoundingRects
            rects = displayCutout.getBoundingRects();
          }
          // With no cutout the window goes full screen; inside this API 28 branch the LOLLIPOP
          // check always passes, so the second call's flag set replaces the first. With a cutout
          // the rects are only logged.
          if (rects == null || rects.size() == 0) {
            Log.e("jxp", "不是刘海屏");
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              getWindow().getDecorView().setSystemUiVisibility(        View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
          } else {
            Log.e("jxp", "刘海屏数量:" + rects.size());
            for (Rect rect : rects) {
              Log.e("jxp", "刘海屏区域：" + rect);
            }
          }
        }
      });
    }
  }

}
