/*
 * Checks the web client and chrome client that AdContainerHolder installs on the content WebView.
 * setUp builds a page with a loading view and an invisible WebView and hands both to the holder;
 * its constructor does the wiring, so the instance is not kept.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPartTest {
    private View loading;
    private WebView content;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loading = new View(activity);
        content = new WebView(activity);
        content.setVisibility(View.INVISIBLE);
        FrameLayout page = new FrameLayout(activity);
        page.addView(loading);
        page.addView(content);
        activity.setContentView(page);
        new AdContainerHolder(loading, content);
    }

    @Test
    public void jsConfirmShowsTheMessageAndAnyButtonConfirms() {
        boolean[] confirmed = {false};
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        // onJsConfirm returns true and shows the page's message in an AlertDialog. Pressing even
        // the negative button confirms the JsResult once the main looper has run.
        assertTrue(shadowOf(content).getWebChromeClient().onJsConfirm(content, "about:blank", "Leave the game?", result));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave the game?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void finishedPageShowsTheContent() {
        // When the page finishes, the loading view goes GONE and the content becomes VISIBLE,
        // after the work posted to the main looper has run.
        shadowOf(content).getWebViewClient().onPageFinished(content, "about:blank");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
