/*
 * Runnable that hides the holder's loading view and shows its content view, skipping whichever of
 * the two is null.
 */
package app.web;

import android.view.View;

class ViewToggleTask implements Runnable {
    final AdContainerHolder holder;
    ViewToggleTask(AdContainerHolder holder) { this.holder = holder; }

    @Override
    public void run() {
        if (holder.loadingView != null) holder.loadingView.setVisibility(View.GONE);
        if (holder.contentView != null) holder.contentView.setVisibility(View.VISIBLE);
    }
}
