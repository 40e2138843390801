/*
 * Lets the user file one video into a playlist. The video arrives as the serializable "object"
 * extra, and the stored playlists are loaded through ResponseHandler. Tapping a listed playlist,
 * or creating a new one in the dialog, saves the video into that playlist. It then sets
 * nPlaylistAdded on the app-wide observer so listeners reload, and closes the screen. The screen
 * always finishes by returning RESULT_OK with the intent it was started with.
 */
package com.solrofen.freemusic.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.adapter.PlaylistAdapter;
import com.solrofen.freemusic.common.MyUtils;
import com.solrofen.freemusic.common.ObserverID;
import com.solrofen.freemusic.common.TypefaceSpan;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.object.PlaylistObject;
import com.solrofen.freemusic.object.VideoObject;

import java.util.ArrayList;

public class ChoosePlaylistActivity extends AppCompatActivity {
    Activity act;
    ResponseHandler responseHandler;
    PlaylistAdapter playlistAdapter;
    ListView lvPlaylist;

    /**
     * Backs the adapter, so a list position is also the index into this list. Its size is also
     * used to number new playlists.
     */
    ArrayList<PlaylistObject> arrPlaylist = new ArrayList<>();

    Dialog dlgAddPlaylist;
    TextView txtTitle, txtSubTitle, txtCancel, txtOk;
    EditText edtPlaylistName;

    VideoObject objVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_playlist);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SpannableString title = new SpannableString("Playlists");
        // The span covers the whole title, from 0 to its length.
        title.setSpan(new TypefaceSpan(this, "HelveticaNeue_Light.otf"), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(title);

        act = this;
        responseHandler = new ResponseHandler(act);
        // The extra must be a VideoObject; any other type makes this cast throw
        // ClassCastException.
        objVideo = (VideoObject) getIntent().getSerializableExtra("object");

        lvPlaylist = findViewById(R.id.lv_Choose_Playlist);
        // The playlists are loaded only once, because the screen closes right after any change.
        arrPlaylist.addAll(responseHandler.getPlaylist());

        playlistAdapter = new PlaylistAdapter(act, arrPlaylist);
        lvPlaylist.setAdapter(playlistAdapter);

        lvPlaylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MyUtils.Log(objVideo.getId());

                // position indexes arrPlaylist directly, since the adapter was built on that same
                // list.
                responseHandler.addUpdateVideoObjectPlaylist(objVideo, arrPlaylist.get(position));
                // This is set after the save so that observers reading the value find the new row.
                MusicApplication.getInstance().getObserver().setValue(ObserverID.nPlaylistAdded);

                onBackPressed();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu supplies the action_add_playlist item handled below.
        getMenuInflater().inflate(R.menu.menu_addplaylist, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_add_playlist:
                showUserDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    public void showUserDialog() {

        // custom dialog
        dlgAddPlaylist = new Dialog(act, android.R.style.Theme_DeviceDefault_DialogWhenLarge_NoActionBar);
        // With this set to false, back presses and outside taps do not close the dialog; only
        // Cancel or Add do.
        dlgAddPlaylist.setCancelable(false);
        dlgAddPlaylist.setContentView(R.layout.dialog_add_playlist);
        dlgAddPlaylist.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dlgAddPlaylist.getWindow().setBackgroundDrawableResource(R.color.transparent50percent);

        txtTitle = dlgAddPlaylist.findViewById(R.id.txt_Dlg_AddPlaylist_Title);
        txtSubTitle = dlgAddPlaylist.findViewById(R.id.txt_Dlg_AddPlaylist_Subtitle);
        txtCancel = dlgAddPlaylist.findViewById(R.id.txt_Dlg_AddPlaylist_Cancel);
        txtOk = dlgAddPlaylist.findViewById(R.id.txt_Dlg_AddPlaylist_Add);
        edtPlaylistName = dlgAddPlaylist.findViewById(R.id.edt_Dlg_AddPlaylist);

        txtTitle.setTypeface(MusicApplication.tazMedium);
        txtSubTitle.setTypeface(MusicApplication.tazRegular);
        txtCancel.setTypeface(MusicApplication.tazLight);
        txtOk.setTypeface(MusicApplication.tazLight);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgAddPlaylist.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PlaylistObject objPlaylist = new PlaylistObject();
                objPlaylist.setName(edtPlaylistName.getText().toString());
                // The new id is the current count plus one. With three playlists listed, the new
                // one gets id 4.
                objPlaylist.setId(arrPlaylist.size()+1);

                // The playlist is stored first, and then the video is linked to it by that id.
                responseHandler.addUpdatePlaylist(objPlaylist);
                responseHandler.addUpdateVideoObjectPlaylist(objVideo, objPlaylist);
                MusicApplication.getInstance().getObserver().setValue(ObserverID.nPlaylistAdded);

                // The dialog is dismissed before leaving, so its window does not outlive the
                // finishing activity.
                dlgAddPlaylist.dismiss();
                onBackPressed();
            }
        });

        dlgAddPlaylist.show();


    }


    @Override
    public void onBackPressed() {
        // The result has to be set before the activity finishes, or the caller never receives it.
        setResult(RESULT_OK, getIntent());
        try {
            super.onBackPressed();
        }catch (IllegalStateException e) {
            finish();
        }
    }

}
