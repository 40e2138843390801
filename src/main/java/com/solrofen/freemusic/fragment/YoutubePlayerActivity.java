/*
 * Full player screen for one video, with its related videos and comments beneath it. onCreate
 * reads the video and start second from the intent, sets up the two lists and starts the embedded
 * player. The player loads the video once it reports ready and keeps nCurrentSecond up to date
 * while it plays. showVideo fills the title, channel and view count and asks for both lists
 * through getList, whose answers replace the list contents. Picking a related video switches the
 * current video in place, and going back hands the video and second to the main screen's player.
 */
package com.solrofen.freemusic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrofen.freemusic.MainActivity;
import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.adapter.CommentAdapter;
import com.solrofen.freemusic.adapter.RelatedVideoAdapter;
import com.solrofen.freemusic.common.Constant;
import com.solrofen.freemusic.common.MyUtils;
import com.solrofen.freemusic.connection.MusicApiUrl;
import com.solrofen.freemusic.connection.PendingID;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.object.CommentObject;
import com.solrofen.freemusic.object.VideoObject;
import com.pierfrancescosoffritti.youtubeplayer.AbstractYouTubeListener;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Plays the VideoObject passed as the "object" extra, from the "fromRecent" second when given,
 * with its related videos and comments. Leaving hands the video and its second to the main
 * screen's mini player.
 */
public class YoutubePlayerActivity extends AppCompatActivity {
    Activity act;
    YouTubePlayerView playerView;
    TextView txtTitle, txtChannelTitle, txtViews;
    VideoObject objVideo;
    /**
     * Holds the start second on entry, then the last second the player reported. The main screen
     * resumes from this value.
     */
    int nCurrentSecond;

    ArrayList<VideoObject> arrRelated = new ArrayList<>();
    RelatedVideoAdapter relatedVideoAdapter;
    ArrayList<CommentObject> arrComment = new ArrayList<>();
    CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        act = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The parsers look up the library flag through the shared database.
        new ResponseHandler(act);

        objVideo = (VideoObject) getIntent().getSerializableExtra("object");
        // 0 when the caller gives no second, so the video starts from the beginning.
        nCurrentSecond = getIntent().getIntExtra("fromRecent", 0);

        playerView = findViewById(R.id.youtube_Player);
        txtTitle = findViewById(R.id.txt_Player_Title);
        txtChannelTitle = findViewById(R.id.txt_Player_ChannelTitle);
        txtViews = findViewById(R.id.txt_Player_Views);
        txtTitle.setTypeface(MusicApplication.tazMedium);
        txtChannelTitle.setTypeface(MusicApplication.tazLight);
        txtViews.setTypeface(MusicApplication.tazLight);

        ListView lvRelated = findViewById(R.id.lv_Player_Related);
        relatedVideoAdapter = new RelatedVideoAdapter(act, arrRelated);
        lvRelated.setAdapter(relatedVideoAdapter);
        lvRelated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked video becomes the current one and starts from 0 in the same player.
                // showVideo then replaces both lists, so the tapped list refreshes for the new
                // video.
                objVideo = arrRelated.get(position);
                nCurrentSecond = 0;
                playerView.loadVideo(objVideo.getId(), 0);
                showVideo();
            }
        });
        ListView lvComment = findViewById(R.id.lv_Player_Comment);
        commentAdapter = new CommentAdapter(act, arrComment);
        lvComment.setAdapter(commentAdapter);

        playerView.initialize(new AbstractYouTubeListener() {
            @Override
            public void onReady() {
                // Waits for onReady before loading, starting at nCurrentSecond so a second passed
                // as "fromRecent" resumes playback there.
                playerView.loadVideo(objVideo.getId(), nCurrentSecond);
            }

            @Override
            public void onCurrentSecond(float second) {
                // Truncates to whole seconds: 42.9 becomes 42.
                nCurrentSecond = (int) second;
            }
        }, true);
        // Texts and lists are requested right away, without waiting for the player to be ready.
        showVideo();
    }

    /**
     * Shows the current video's title and figures and asks for its related videos and comments.
     */
    private void showVideo() {
        txtTitle.setText(objVideo.getTitle());
        txtChannelTitle.setText(objVideo.getChannelTitle());
        txtViews.setText(Constant.format(objVideo.getViews()) + " views");
        // Both requests use fixed tags, so switching videos quickly cancels the older request
        // still queued under each tag.
        getList(MusicApiUrl.strUrlRelatedVideo, PendingID.nRelatedVideo);
        getList(MusicApiUrl.strUrlComment, PendingID.nComment);
    }

    private void getList(String strUrl, final int nPendingId) {
        // The video id is appended because both addresses end with their id parameter.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, strUrl + objVideo.getId(), new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // One listener serves both lists; the tag decides which list the answer replaces.
                if (nPendingId == PendingID.nRelatedVideo) {
                    // Cleared rather than appended to, so each answer shows only the current
                    // video's items.
                    arrRelated.clear();
                    arrRelated.addAll(ResponseHandler.getSearchVideoArray(ResponseHandler.getJSONArray(response, "items")));
                    relatedVideoAdapter.notifyDataSetChanged();
                } else {
                    arrComment.clear();
                    arrComment.addAll(ResponseHandler.getCommentArray(ResponseHandler.getJSONArray(response, "items")));
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list keeps what it had, which may still belong to the previous
                // video.
                MyUtils.Log("getList onErrorResponse : " + error.toString());
            }
        });
        MusicApplication.getInstance().cancelPendingRequests(nPendingId);
        MusicApplication.getInstance().addToRequestQueue(jsonObjReq, nPendingId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The main screen's mini player goes on from where this player stopped.
        playerView.pauseVideo();
        // When this returns null, nothing is handed over and the activity simply closes.
        MainActivity main = MainActivity.getInstance();
        if (main != null) {
            main.objLastPlayed = objVideo;
            main.layoutPlayer.setVisibility(View.VISIBLE);
            // Starts the mini player at the last reported second, so playback continues near where
            // this player stopped.
            main.playerView.loadVideo(objVideo.getId(), nCurrentSecond);
        }
        // Called last, so the hand-over runs while this activity still exists.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pausing here also covers leaving by other means than back, which skip the hand-over.
        playerView.pauseVideo();
        super.onDestroy();
    }
}
