// Stand-in for the YouTube player library's listener, which no registry here serves.
package com.pierfrancescosoffritti.youtubeplayer;

public abstract class AbstractYouTubeListener {
    public void onReady() {
    }

    public void onCurrentSecond(float second) {
    }
}
