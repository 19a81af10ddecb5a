/*
 * Stand-in for Google Play billing, which can't be had here. It answers unpaid: no item is owned.
 * The purchase flow starts the store's purchase screen for result; only a RESULT_OK result for
 * that request whose data names the item (EXTRA_ITEM), which nothing here but a test delivers, is
 * a purchase.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingHelper {
    public static final String EXTRA_ITEM = "item";

    public interface Listener {
        void onSetupFinished();

        void onPurchased();
    }

    private final Activity activity;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int requestCode = -1;
    private String item;

    public BillingHelper(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The service answers later, on the main thread. */
    public void startSetup() {
        handler.post(listener::onSetupFinished);
    }

    public boolean isOwned(String item) {
        return false;
    }

    public void launchPurchaseFlow(String item, int requestCode) {
        this.item = item;
        this.requestCode = requestCode;
        activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra(EXTRA_ITEM, item), requestCode);
    }

    /** Returns whether the result was the purchase flow's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        this.requestCode = -1;
        if (resultCode == Activity.RESULT_OK && data != null && item.equals(data.getStringExtra(EXTRA_ITEM))) {
            listener.onPurchased();
        }
        return true;
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }
}
