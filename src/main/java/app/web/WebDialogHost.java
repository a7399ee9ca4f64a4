/*
 * Takes over the web view's JS alert and confirm handling. Both go through showDialog, which
 * builds a dialog on the view's context and gives both buttons one JsConfirmListener holding the
 * JsResult.
 */
package app.web;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a page's JS alert or confirm as an AlertDialog with the page's message. Any button
 * confirms the JS result.
 */
public class WebDialogHost extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return showDialog(view, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return showDialog(view, message, result);
    }

    private boolean showDialog(WebView view, String message, JsResult result) {
        JsConfirmListener listener = new JsConfirmListener(this, result);
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setCancelable(false)
                .show();
        // Returning true tells the web view that this client shows the dialog and answers the
        // JsResult. The dialog cannot be cancelled, so it waits for a button.
        return true;
    }
}
