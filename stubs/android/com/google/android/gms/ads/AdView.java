// Stand-in for Google Mobile Ads' banner view, which no registry here serves: it fetches no ad
// and shows a plain "Advertisement" placeholder once an ad is requested.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request) {
        setText("Advertisement");
    }

    /**
     * Empty here; in Google Mobile Ads this pauses the banner's processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
