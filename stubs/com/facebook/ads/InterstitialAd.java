// Stand-in for the ad network's SDK, which is not rebuilt here. The network is not reachable, so it
// serves no ad: every load answers on the main thread through the listener's onError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private static final int NO_AD_ERROR_CODE = 1;

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(final LoadConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A destroyed ad tells no one.
                if (listener != null) {
                    listener.onError(InterstitialAd.this,
                            new AdError(NO_AD_ERROR_CODE, "No ad could be loaded: the ad network is not reachable"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    // With no ad loaded there is nothing to show.
    public void show() {
    }

    public void destroy() {
        listener = null;
    }

    public static class LoadConfig {
        final InterstitialAdListener listener;

        LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
