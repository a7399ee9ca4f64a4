/*
 * Its constructor installs a WebDialogHost and a page client on the content web view. When a page
 * finishes, the client posts a ViewToggleTask holding this holder, so the switch runs on the
 * view's queue after the callback returns.
 */
package app.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the loading view until the content web view's page has finished, then the content.
 */
public class AdContainerHolder {
    /**
     * Package-visible so ViewToggleTask, which is in this package and receives the holder, can
     * reach both views.
     */
    final View loadingView;
    final WebView contentView;

    public AdContainerHolder(View loadingView, WebView contentView) {
        this.loadingView = loadingView;
        this.contentView = contentView;
        contentView.setWebChromeClient(new WebDialogHost());
        contentView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.post(new ViewToggleTask(AdContainerHolder.this));
            }
        });
    }
}
