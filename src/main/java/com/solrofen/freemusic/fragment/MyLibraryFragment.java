/*
 * Shows the saved library videos in a two-column grid. The list is loaded from ResponseHandler
 * when the view is built, reloaded on pull-to-refresh while the device is online, and reloaded
 * again when the app-wide observer's value becomes nLibraryAdded. The fragment registers as an
 * observer in onCreateView and unregisters in onDestroyView, so it receives updates only while its
 * view exists.
 */
package com.solrofen.freemusic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.adapter.VideoAdapter;
import com.solrofen.freemusic.common.NetworkUtil;
import com.solrofen.freemusic.common.ObserverID;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.object.VideoObject;
import com.solrofen.freemusic.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class MyLibraryFragment extends Fragment implements Observer {
    Activity act;
    ResponseHandler responseHandler;
    VideoAdapter videoAdapter;
    MusicApplication application;
    private RecyclerView myRecyclerView;
    private GridLayoutManager mLayoutManager;
    DividerItemDecoration decoration;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The adapter holds this same list, so clearing it, refilling it and calling
     * notifyDataSetChanged updates the grid without creating a new adapter.
     */
    ArrayList<VideoObject> arrVideo = new ArrayList<>();


    public static MyLibraryFragment newInstance() {
        return new MyLibraryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_library, container, false);
        act = getActivity();
        responseHandler = new ResponseHandler(act);

        application = (MusicApplication) act.getApplication();
        // Paired with deleteObserver in onDestroyView. Without that call, an observer for a
        // destroyed view would keep receiving updates.
        application.getObserver().addObserver(MyLibraryFragment.this);

        // Span count 2 gives two videos per row.
        mLayoutManager = new GridLayoutManager(act, 2);
        decoration = new DividerItemDecoration(25, false);

        myRecyclerView = rootView.findViewById(R.id.rv_Library);
        mSwipeRefreshLayout = rootView.findViewById(R.id.refresh_Library);

        // The field survives when the view is recreated, so it is cleared first to avoid duplicate
        // entries.
        arrVideo.clear();
        arrVideo.addAll(responseHandler.getLibraryList());
        videoAdapter = new VideoAdapter(act, arrVideo);
        myRecyclerView.setAdapter(videoAdapter);

        myRecyclerView.setHasFixedSize(true);
        myRecyclerView.setLayoutManager(mLayoutManager);
        myRecyclerView.addItemDecoration(decoration);

        mSwipeRefreshLayout.setColorSchemeColors(android.graphics.Color.RED,
                android.graphics.Color.GREEN,
                android.graphics.Color.BLUE,
                android.graphics.Color.YELLOW);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the list is left unchanged, but the spinner is still stopped
                // below.
                if(NetworkUtil.getConnectivityStatus(act)){
                    arrVideo.clear();
                    arrVideo.addAll(responseHandler.getLibraryList());
                    videoAdapter.notifyDataSetChanged();
                }

                // The spinner stops 2000 ms after the pull whether or not anything was reloaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        application.getObserver().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable o, Object arg) {

        // The value is read from the observer, not from arg, and only nLibraryAdded causes a
        // reload. nPlaylistAdded and every other value are ignored.
        if (application.getObserver().getValue() == ObserverID.nLibraryAdded) {

            if(responseHandler == null){
                responseHandler = new ResponseHandler(act);
            }

            arrVideo.clear();
            arrVideo.addAll(responseHandler.getLibraryList());
            videoAdapter.notifyDataSetChanged();
        }
    }
}
