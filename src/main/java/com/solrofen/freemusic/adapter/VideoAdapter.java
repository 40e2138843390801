/*
 * Feeds a RecyclerView with video cards showing a thumbnail, title, view count, like percentage,
 * channel and duration. onCreateViewHolder inflates a card, and the holder looks up its views
 * once. onBindViewHolder fills those views from the list and attaches click listeners. Tapping a
 * card pauses the main screen's player and opens the player screen. The add icon opens a dialog
 * for favorites, playlists or sharing. The adapter keeps the caller's list itself, so flag changes
 * made from the dialog show up there too.
 */
package com.solrofen.freemusic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.freemusic.MainActivity;
import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.common.Constant;
import com.solrofen.freemusic.common.DateConstant;
import com.solrofen.freemusic.common.MyUtils;
import com.solrofen.freemusic.common.ObserverID;
import com.solrofen.freemusic.connection.MusicApiUrl;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.fragment.ChoosePlaylistActivity;
import com.solrofen.freemusic.fragment.YoutubePlayerActivity;
import com.solrofen.freemusic.object.VideoObject;
import com.bumptech.glide.Glide;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolders> {

    /**
     * This empty list is replaced in the constructor by the caller's list, which the adapter then
     * reads and mutates directly.
     */
    private ArrayList<VideoObject> arrPost = new ArrayList<VideoObject>();
    Activity act;
    ResponseHandler responseHandler;
    /**
     * Holds the labels of the dialog most recently built by selectAction; the click listener reads
     * this field to learn which label was picked.
     */
    CharSequence[] items;

    public VideoAdapter(Activity act, ArrayList<VideoObject>  arrPost){
        this.act = act;
        this.arrPost = arrPost;
        // Screen size is cached in shared static fields and measured only if an earlier caller has
        // not already filled them.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            Constant.nHeight = displayMetrics.heightPixels;
            Constant.nWidth = displayMetrics.widthPixels;
        }
        // One handler per adapter carries out the favorites add and remove requests.
        responseHandler = new ResponseHandler(act);
    }

    @Override
    public VideoViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, parent, false);
        return new VideoViewHolders(layoutView);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(final VideoViewHolders holders, final int position) {

        final VideoObject obj = arrPost.get(position);

        if(obj.getThumbnail().length()>0){
            Glide.with(act).load(obj.getThumbnail())
                    .into(holders.imgItemImage);
        }else {
            holders.imgItemImage.setImageBitmap(null);
        }

        holders.txtTitle.setText(obj.getTitle());
        holders.txtViews.setText(Constant.format(obj.getViews()));
        // The percentage is likes over likes plus dislikes. For example, 3 likes and 1 dislike
        // give 300 / 4 = 75%. With zero likes it shows 0% without dividing, which also avoids a
        // zero divisor when both counts are zero.
        if (obj.getLikes()>0) {
            int nPerc = Math.round(obj.getLikes() * 100 / (obj.getLikes() + obj.getDislikes()));
            holders.txtLikes.setText(String.format("%d%%", nPerc));
        } else {
            holders.txtLikes.setText(String.format("%d%%", 0));
        }

        holders.txtChannelTitle.setText(obj.getChannelTitle());
        holders.txtDuration.setText(DateConstant.convertLongToDuration(obj.getDuration()));


        // Each bind replaces the listeners, so a recycled holder acts on the position it was last
        // bound to.
        holders.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAction(position);
            }
        });

        holders.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The embedded player is paused and hidden first so it does not keep playing while
                // the full player screen is open.
                YouTubePlayerView playerView = MainActivity.getInstance().playerView;
                if(playerView!=null &&playerView.getIsPlaying()){
                    MainActivity.getInstance().playerView.pauseVideo();
                    MainActivity.getInstance().layoutPlayer.setVisibility(View.INVISIBLE);
                }

                Intent intent = new Intent(act, YoutubePlayerActivity.class);
                intent.putExtra("object", obj);
                act.startActivity(intent);
            }
        });
    }

    /**
     * Builds and shows the More Actions dialog for the item at nPos. The first entry becomes
     * Remove from Favorites when the item is already in the library.
     */
    private void selectAction(final int nPos) {
        items = new CharSequence[]{
                "Add to Favorites", "Add to Playlist",
                "Share"
        };

        if (arrPost.get(nPos).getIsAddedLibrary()){
            items = new CharSequence[]{
                    "Remove from Favorites", "Add to Playlist",
                    "Share"
            };
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("More Actions");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Choices are matched by label text, so these strings must stay identical to the
                // ones put into items above.
                if (items[which].equals("Add to Favorites")) {
                    MyUtils.Log(arrPost.get(nPos).getId());
                    responseHandler.addUpdateVideoObjectLibrary(arrPost.get(nPos));
                    // The local flag changes right after the request, so the next dialog for this
                    // item offers the opposite action. The observer value then tells other
                    // listeners that the library changed.
                    arrPost.get(nPos).setIsAddedLibrary(true);
                    MusicApplication.getInstance().getObserver().setValue(ObserverID.nLibraryAdded);
                } else if (items[which].equals("Remove from Favorites")) {
                    MyUtils.Log(arrPost.get(nPos).getId());
                    responseHandler.removeVideoObjectLibrary(arrPost.get(nPos));
                    arrPost.get(nPos).setIsAddedLibrary(false);
                    // Removal posts the same nLibraryAdded value as adding, so observers react to
                    // either kind of library change.
                    MusicApplication.getInstance().getObserver().setValue(ObserverID.nLibraryAdded);
                }  else if (items[which].equals("Add to Playlist")) {
                    Intent intent = new Intent(act, ChoosePlaylistActivity.class);
                    intent.putExtra("object", arrPost.get(nPos));
                    act.startActivity(intent);
                } else if (items[which].equals("Share")) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The shared text is the watch URL prefix followed by the video id.
                    share.putExtra(Intent.EXTRA_TEXT, MusicApiUrl.strWatchUrl + arrPost.get(nPos).getId());
                    act.startActivity(Intent.createChooser(share, "Share"));
                }
            }
        });

        builder.show();
    }



    @Override
    public int getItemCount() {
        return arrPost.size();
    }

    /**
     * Holds one card's views, found once at creation; the typefaces set here persist across
     * rebinds.
     */
    public class VideoViewHolders extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView txtTitle, txtViews, txtLikes, txtDuration, txtChannelTitle;
        ImageView imgItemImage, imgAdd;

        public VideoViewHolders(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_Row_Video);
            txtTitle = itemView.findViewById(R.id.txt_Row_Video_Title);
            txtViews = itemView.findViewById(R.id.txt_Row_Video_Views);
            txtLikes = itemView.findViewById(R.id.txt_Row_Video_Likes);
            txtDuration = itemView.findViewById(R.id.txt_Row_Video_Duration);
            txtChannelTitle = itemView.findViewById(R.id.txt_Row_Video_ChannelTitle);
            imgItemImage = itemView.findViewById(R.id.img_Row_Video);
            imgAdd = itemView.findViewById(R.id.img_Row_Add);

            txtTitle.setTypeface(MusicApplication.tazLight);
            txtViews.setTypeface(MusicApplication.tazLight);
            txtLikes.setTypeface(MusicApplication.tazLight);
            txtDuration.setTypeface(MusicApplication.tazLight);
            txtChannelTitle.setTypeface(MusicApplication.tazLight);
        }
    }
}
