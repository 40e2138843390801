/*
 * Shows the saved playlists from a ResponseHandler in a list, and opens ShowPlaylistVideoActivity
 * with the PlaylistObject that was tapped. While its view exists, the fragment is registered with
 * the application's shared observable. When the observable's value is ObserverID.nPlaylistAdded,
 * it refills the same backing list and tells the adapter, so the adapter and arrPlaylist must stay
 * one list instance.
 */
package com.solrofen.freemusic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.adapter.PlaylistAdapter;
import com.solrofen.freemusic.common.ObserverID;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.object.PlaylistObject;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class PlaylistFragment extends Fragment implements Observer {

    Activity act;
    MusicApplication musicApplication;
    ResponseHandler responseHandler;
    ListView lvPlaylist;

    /**
     * Backing list shared with playlistAdapter. It is refilled in place and never replaced, so the
     * adapter keeps reading the current data.
     */
    ArrayList<PlaylistObject> arrPlaylist = new ArrayList<PlaylistObject>();
    PlaylistAdapter playlistAdapter;

    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    public PlaylistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        act = getActivity();
        musicApplication = (MusicApplication) act.getApplication();
        // This registration is undone in onDestroyView, so update only runs while the view fields
        // set below are valid.
        musicApplication.getObserver().addObserver(PlaylistFragment.this);
        responseHandler = new ResponseHandler(act);
        lvPlaylist = view.findViewById(R.id.lv_Playlist);

        // Cleared first because the fragment object can outlive its view, and a second
        // onCreateView would otherwise append a duplicate copy.
        arrPlaylist.clear();
        arrPlaylist.addAll(responseHandler.getPlaylist());
        playlistAdapter = new PlaylistAdapter(act, arrPlaylist);
        lvPlaylist.setAdapter(playlistAdapter);
        lvPlaylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(act, ShowPlaylistVideoActivity.class);
                // position indexes arrPlaylist directly; this matches the adapter's rows because
                // both use the same list.
                intent.putExtra("object", arrPlaylist.get(position));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        musicApplication.getObserver().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any other value from the shared observable is ignored.
        if (musicApplication.getObserver().getValue() == ObserverID.nPlaylistAdded) {
            arrPlaylist.clear();
            arrPlaylist.addAll(responseHandler.getPlaylist());
            playlistAdapter.notifyDataSetChanged();
        }
    }
}
