// Stand-in for the YouTube player library's view, which no registry here serves: it renders no
// video. It shows the id of the loaded video and keeps a clock while playing, reporting each
// second to its listener.
package com.pierfrancescosoffritti.youtubeplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbstractYouTubeListener listener;
    private boolean isPlaying;
    private float startSecond;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null)
                listener.onCurrentSecond(currentSecond());
            handler.postDelayed(this, 1000);
        }
    };

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
    }

    /**
     * handleNetworkEvents is ignored here; the library uses it to resume playback when the network
     * returns.
     */
    public void initialize(final AbstractYouTubeListener listener, boolean handleNetworkEvents) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }

    /**
     * Does nothing here; in the library it hides the player's own controls.
     */
    public void hideUI(boolean hide) {
    }

    public void loadVideo(String videoId, float startSeconds) {
        setText(videoId);
        startSecond = startSeconds;
        startTime = SystemClock.uptimeMillis();
        isPlaying = true;
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void pauseVideo() {
        if (isPlaying)
            startSecond = currentSecond();
        isPlaying = false;
        handler.removeCallbacks(tick);
    }

    public boolean getIsPlaying() {
        return isPlaying;
    }

    private float currentSecond() {
        return startSecond + (SystemClock.uptimeMillis() - startTime) / 1000f;
    }
}
