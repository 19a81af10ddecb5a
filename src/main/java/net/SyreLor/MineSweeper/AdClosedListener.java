/*
 * When an interstitial ad closes, sets canShowAd back to true and requests a new interstitial if
 * none is loaded.
 */
package net.SyreLor.MineSweeper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdClosedListener extends AdListener {
    final MineSweeper game;

    AdClosedListener(MineSweeper mineSweeper) {
        super();
        this.game = mineSweeper;
    }

    public void onAdClosed() {
        this.game.canShowAd = true;
        if (!this.game.interstitial.isLoaded()) {
            this.game.interstitial.loadAd(new AdRequest.Builder().build());
        }
    }
}
