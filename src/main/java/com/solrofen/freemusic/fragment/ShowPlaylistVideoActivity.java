/*
 * Opens a saved playlist. The playlist passed in the intent supplies the action bar title, set in
 * a light font through TypefaceSpan. Its videos, read through ResponseHandler, fill a two-column
 * grid. No network request is made, and the up arrow behaves like the back button.
 */
package com.solrofen.freemusic.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.freemusic.R;
import com.solrofen.freemusic.adapter.VideoAdapter;
import com.solrofen.freemusic.common.TypefaceSpan;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.object.PlaylistObject;
import com.solrofen.freemusic.views.DividerItemDecoration;

/**
 * Shows the videos of the PlaylistObject passed as the "object" extra in a two-column grid.
 */
public class ShowPlaylistVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_playlist_video);
        // The caller must put a PlaylistObject under "object"; without it the value is null and
        // getName below throws.
        PlaylistObject objPlaylist = (PlaylistObject) getIntent().getSerializableExtra("object");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        SpannableString s = new SpannableString(objPlaylist.getName());
        // The span covers the whole title. EXCLUSIVE_EXCLUSIVE keeps it from spreading to text
        // inserted at either end.
        s.setSpan(new TypefaceSpan(this, "HelveticaNeue_Light.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        RecyclerView myRecyclerView = findViewById(R.id.rv_PlaylistVideo);
        myRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        myRecyclerView.addItemDecoration(new DividerItemDecoration(25, false));
        // The videos are read once, when the activity is created, so changes made elsewhere appear
        // only when it is created again.
        myRecyclerView.setAdapter(new VideoAdapter(this, new ResponseHandler(this).getPlaylistItem(objPlaylist)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id of the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
