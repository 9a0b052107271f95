/*
 * Robolectric tests that start MainActivity, drive it through its ActivityController and check
 * what the player sees or what the SDK receives. They cover lifecycle relays to the BzSDK
 * callback, teardown on destroy, the back key, the page offset for the keyboard and the display
 * cutout, WebView error handling and download file names. java.lang.reflect.Proxy implements
 * interfaces so that calls can be recorded or answered.
 */
package com.fensatia.game.h5sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Process;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.fensatia.game.h5sdk.activity.MainActivity;
import com.fensatia.game.sdk.BzActivityCallback;
import com.fensatia.game.sdk.BzSDK;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Lifecycle relays, back and exit, soft keyboard, notch, load errors and download names. */
public class ActivityTest extends AppTest {

    private static RelativeLayout.LayoutParams webParams(MainActivity activity) {
        // Casts to RelativeLayout.LayoutParams, so the web view must sit in a RelativeLayout, or
        // every test using this throws ClassCastException.
        return (RelativeLayout.LayoutParams) webView(activity).getLayoutParams();
    }

    @Test
    public void lifecycleIsRelayedToThePlugInOnceRegistered() {
        MainActivity activity = startGame();
        BzSDK.getInstance().setActivityCallback(null);
        // With no callback set, this lifecycle run must pass without error; the list created
        // afterwards records nothing from it.
        controller.pause().stop().restart().resume();

        List<String> calls = new ArrayList<>();
        // Both branches of the ternary yield null, which every void method of the interface
        // accepts; the proxy's only effect is recording the method name.
        BzSDK.getInstance().setActivityCallback((BzActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BzActivityCallback.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        // restart produces onRestart followed by onStart, which is why onStart appears in the
        // expected list without a start call.
        controller.pause().stop().restart().resume().newIntent(new Intent())
                .configurationChange(new Configuration()).windowFocusChanged(false);
        Intent pick = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(pick, 3);
        // Delivering the result for request code 3 triggers the onActivityResult relay.
        shadowOf(activity).receiveResult(pick, 0, null);
        // The relay fires for any request code, here 7 with empty arrays.
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent", "onConfigurationChanged",
                "onWindowFocusChanged", "onActivityResult", "onRequestPermissionsResult"), calls);
    }

    @Test
    public void destroyEndsXiaomiAndClearsCacheCookiesAndKeyboardWatch() {
        MainActivity activity = startGame();
        // Counted before destroy, so the check is relative to what earlier runs left.
        int destroys = MiCommplatform.getInstance().getMainActivityDestroys();
        CookieManager.getInstance().setCookie("https://game.example", "a=1");
        View root = activity.findViewById(R.id.LinearLayout);
        controller.pause().stop().destroy();

        assertEquals(destroys + 1, MiCommplatform.getInstance().getMainActivityDestroys());
        assertTrue(shadowOf(webView(activity)).wasClearCacheCalled());
        assertFalse(CookieManager.getInstance().hasCookies());
        // Shrinking the root to half its height after destroy would count as a keyboard if
        // anything still listened, so topMargin must stay 0.
        root.layout(0, 0, root.getWidth(), root.getHeight() / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, webParams(activity).topMargin);
    }

    @Test
    public void backKeyExitsThroughXiaomi() {
        MainActivity activity = startGame();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The down event alone must not finish the activity; the exit acts on the up event.
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // Exit ends by killing the app's own process, which ShadowProcess records for myPid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void softKeyboardLiftsTheGameAndDropsItBack() {
        MainActivity activity = startGame();
        View root = activity.findViewById(R.id.LinearLayout);
        int height = root.getHeight();

        root.layout(0, 0, root.getWidth(), height - 200);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        // A 200 px loss of height moves the page up by the same amount, as a negative top margin.
        assertEquals(-200, webParams(activity).topMargin);
        root.layout(0, 0, root.getWidth(), height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, webParams(activity).topMargin);
    }

    @Test
    public void notchMovesTheGameBelowTheCutout() {
        MainActivity plain = launch(true);
        assertEquals(0, webParams(plain).topMargin);
        // Without a cutout the margin stays 0. Idling the main looper lets queued work finish
        // before the immersive sticky flag is checked.
        plain.getNotchParams();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((plain.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        // A top inset of 80, with its bounding rect spanning x 400 to 680 along the top edge.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        MainActivity notched = launch(true);
        // The margin equals the cutout's top inset of 80, while the height stays MATCH_PARENT and
        // the window allows short-edge cutout layout.
        assertEquals(80, webParams(notched).topMargin);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, webParams(notched).height);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                notched.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Answers isForMainFrame and returns null for every other method. A call to any other
        // boolean-returning method would throw NullPointerException when the proxy unboxes null.
        return (WebResourceRequest) Proxy.newProxyInstance(ActivityTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : null);
    }

    @Test
    public void loadErrorsOfThePageOfferReloadAndBadCertificatesCancel() {
        MainActivity activity = startGame();
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);

        // A 404 on a subresource shows no dialog; only the main frame's error does.
        client.onReceivedHttpError(webView(activity), request(false), notFound);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        client.onReceivedHttpError(webView(activity), request(true), notFound);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网页加载失败", shadowOf(dialog).getTitle().toString());
        // The positive button reloads once the main looper has run the queued click work.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());

        boolean[] cancelled = {false};
        // A certificate error must cancel the handler, and passing a null SslError shows the
        // decision never reads the error.
        client.onReceivedSslError(webView(activity), new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void fileNameComesFromTheHeaderElseTheUrl() throws Exception {
        // Port 0 on loopback lets the system pick a free port, which is read back for base.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/named")) {
                // Only paths under /named send Content-Disposition; other paths fall back to the
                // URL's last segment, giving pack.zip.
                exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=game.apk");
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        files.start();
        String base = "http://127.0.0.1:" + files.getAddress().getPort();
        try {
            assertEquals("game.apk", MainActivity.getFileName(base + "/named/1"));
            assertEquals("pack.zip", MainActivity.getFileName(base + "/dl/pack.zip"));
        } finally {
            // Stopped with no delay, even when an assertion fails.
            files.stop(0);
        }
    }
}
