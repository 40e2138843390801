// Stand-in for Google Mobile Ads' interstitial: an ad is ready as soon as it is requested, and
// showing it opens a plain full-screen "Advertisement" dialog; closing that dialog reports
// onAdClosed. Nothing is fetched.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private AdListener adListener;
    private boolean isLoaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        isLoaded = true;
    }

    /**
     * Always false here, since loadAd marks the ad ready at once; in Google Mobile Ads it is true
     * while a request is still loading.
     */
    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void show() {
        isLoaded = false;
        TextView text = new TextView(context);
        text.setText("Advertisement");
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null)
                    adListener.onAdClosed();
            }
        });
        dialog.show();
    }
}
