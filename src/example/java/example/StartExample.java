/*
 * Drives one start of the game's activity under Robolectric and prints what each bridge hands
 * back, in a fixed order. The steps are Google sign-in answered through the shadow activity, a
 * Pangle rewarded video, secure session storage with a WeChat pay call, the AdMob adapter loaded
 * the way the mediation SDK does it, and last the web ad container. Script output is read from the
 * log under CocosJavascriptJavaBridge.TAG. showScript follows each step because posted work only
 * runs when the main looper is idled.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.cocos.game.AppActivity;
import com.cocos.game.Google.GoogleLogin;
import com.cocos.game.Google.GooglePlayGameService;
import com.cocos.game.PangleAdBridge;
import com.cocos.game.SecureStorageBridge;
import com.cocos.game.WechatBridge;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.security.Security;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import adapter.AdapterBase;
import adapter.SdkAdapterBase;
import app.ads.AdmobLoaderFactory;
import app.web.AdContainerHolder;
import bridge.LoaderBase;
import config.InitConfig;
import device.AndroidKeyStoreProvider;
import slot.AdSlot;

/**
 * Starts the game under Robolectric and plays its hosts: the device, the sign-in screen, the
 * script and the mediation SDK. Prints every line that reaches the script and every event that
 * reaches the host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Counts the script log lines already printed. It only grows, so each showScript call prints
     * just the lines added since the call before.
     */
    private int scriptLinesShown;

    /** Runs what was posted, then prints the script lines that arrived since the last call. */
    private void showScript() {
        // Queued main-looper tasks run only when idled here, so without this the bridges' posted
        // script calls would not yet have logged anything.
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowLog returns every entry for the tag since the run began, so the counter, not the
        // list, marks where the new lines start.
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG);
        for (; scriptLinesShown < lines.size(); scriptLinesShown++) {
            System.out.println("script <- " + lines.get(scriptLinesShown).msg);
        }
    }

    /**
     * Builds a value set from alternating keys and values, and each key must be an Integer. An odd
     * count throws on the missing value: values(9001) fails reading index 1.
     */
    private static ValueSet values(Object... keysAndValues) {
        ValueSet values = new ValueSet();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((Integer) keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    @Test
    public void run() {
        // Added before the activity is built, so the provider is already registered for everything
        // that runs from onCreate on.
        Security.addProvider(new AndroidKeyStoreProvider());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        System.out.println("-- the game starts; the sign-in screen answers with an account");
        // The sign-in intent started during setup is only recorded by the shadow. Feeding
        // RESULT_OK back with that intent reaches AppActivity.onActivityResult, which passes it to
        // GoogleLogin.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, GoogleSignIn.signInResult(activity,
                new GoogleSignInAccount("1001", "player@example.com", "Player", "example-id-token")));
        // The run makes these calls in the script's place, and any replies they post appear at the
        // next showScript.
        GoogleLogin.cocosGameInitFinish();
        GooglePlayGameService.cocosGameInitFinish();
        GooglePlayGameService.signInCallByCocos();
        showScript();

        System.out.println("-- Pangle rewarded video");
        // showScript runs between init and show, so the init's posted work has finished before the
        // show request.
        PangleAdBridge.initPangleAd();
        showScript();
        PangleAdBridge.showRewardVideoAd("example-reward-code", "request-1");
        showScript();

        System.out.println("-- secure session and WeChat pay");
        SecureStorageBridge.saveLoginSession("open-id-1", "session-token-1");
        // The getter returns its value directly rather than through the log, so it is printed here
        // in the script's format.
        System.out.println("script <- getLoginSession() = " + SecureStorageBridge.getLoginSession());
        WechatBridge.startWechatPay("wx-app", "partner-1", "prepay-1", "nonce-1", "1700000000", "", "signature");
        // The pay call logs under WechatBridge's own tag, not the script tag, so its lines are
        // printed here and not by showScript.
        ShadowLog.getLogsForTag("WechatBridge").forEach(log -> System.out.println("log: " + log.msg));

        System.out.println("-- the mediation SDK loads the AdMob adapter");
        // A one-element array lets the lambda store the loader, because a captured local must be
        // effectively final.
        LoaderBase[] loaded = new LoaderBase[1];
        Function<SparseArray, Object> host = event -> {
            System.out.println("host <- " + event);
            // notifyAdLoaded puts the loader under KEY_LOADER. Each new one replaces the last, so
            // after both loads this holds the ad that finished last.
            if (event.get(AdapterBase.KEY_LOADER) != null) {
                loaded[0] = (LoaderBase) event.get(AdapterBase.KEY_LOADER);
            }
            return null;
        };
        // Id 10000 yields the SDK adapter, which is initialised with the context, callback and app
        // id before the 20001 and 20006 adapters load. Each LOAD nests the slot's own value set
        // under KEY_SLOT, and AdapterBase.call turns that into an AdSlot.
        AdmobLoaderFactory factory = new AdmobLoaderFactory();
        ((SdkAdapterBase) factory.applyFunction(10000, null, Object.class)).call(SdkAdapterBase.INIT,
                values(20033, activity, AdapterBase.KEY_CALLBACK, host, InitConfig.KEY_APP_ID, "ca-app-pub-0000000000000000~0000000000"),
                Void.class);
        ((AdapterBase) factory.applyFunction(20001, null, Object.class)).call(AdapterBase.LOAD, values(20033, activity,
                AdapterBase.KEY_CALLBACK, host, AdapterBase.KEY_SLOT, values(AdSlot.KEY_AD_UNIT_ID, "example-banner")), Void.class);
        // Idling between the loads lets the first ad's callbacks arrive before the second request
        // is sent.
        showScript();
        ((AdapterBase) factory.applyFunction(20006, null, Object.class)).call(AdapterBase.LOAD, values(20033, activity,
                AdapterBase.KEY_CALLBACK, host, AdapterBase.KEY_SLOT, values(AdSlot.KEY_AD_UNIT_ID, "example-rewarded")), Void.class);
        showScript();
        // Asks the kept loader for id 8113 with the activity as context. If no load event carried
        // a loader, loaded[0] is still null and this throws.
        loaded[0].call(8113, values(20033, activity), Void.class);

        System.out.println("-- a web view page finishes, then asks a JS confirm");
        View loading = new View(activity);
        WebView content = new WebView(activity);
        FrameLayout page = new FrameLayout(activity);
        page.addView(loading);
        page.addView(content);
        activity.setContentView(page);
        // The holder is not kept: its constructor installs the chrome and page clients on the web
        // view, which holds them.
        new AdContainerHolder(loading, content);
        // No page loads here, so the installed client's onPageFinished is called by hand. Its
        // toggle is posted to the view and runs in the next showScript, before the visibility is
        // printed.
        shadowOf(content).getWebViewClient().onPageFinished(content, "about:blank");
        showScript();
        System.out.println("loading view gone: " + (loading.getVisibility() == View.GONE)
                + ", content visible: " + (content.getVisibility() == View.VISIBLE));
        // The receiver prints whether the page got confirm or cancel, once a dialog button
        // answers.
        JsResult result = new JsResult(r -> System.out.println("JS confirm result: " + r.getResult()));
        shadowOf(content).getWebChromeClient().onJsConfirm(content, "about:blank", "Leave the game?", result);
        // WebDialogHost showed this dialog and made it non-cancelable, so the run answers it by
        // pressing a button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        showScript();
    }
}
