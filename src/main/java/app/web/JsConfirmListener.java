/*
 * Dialog click handler that confirms the pending JavaScript result, whichever button it is
 * attached to.
 */
package app.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmListener implements DialogInterface.OnClickListener {
    final WebDialogHost host; final JsResult result;
    JsConfirmListener(WebDialogHost host, JsResult result) { this.host = host; this.result = result; }
    @Override public void onClick(DialogInterface dialog, int which) { result.confirm(); }
}
