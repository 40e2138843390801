/*
 * Shows a two-column grid of popular videos, fetched page by page with Volley from
 * MusicApiUrl.strUrlGetPopularVideo and filtered by the category selected in MainActivity.
 * getPopularVideo is the single fetch path. onCreateView calls it once, and the scroll listener
 * calls it when the last item comes into view and a further page exists. Pull-to-refresh and an
 * ObserverID.nChangeCategory notification first reset the token and the list, then call it. Each
 * response appends to arrVideo, which VideoAdapter shares, and stores the token for the following
 * page.
 */
package com.solrofen.freemusic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrofen.freemusic.MainActivity;
import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.adapter.VideoAdapter;
import com.solrofen.freemusic.common.MyUtils;
import com.solrofen.freemusic.common.NetworkUtil;
import com.solrofen.freemusic.common.ObserverID;
import com.solrofen.freemusic.connection.MusicApiUrl;
import com.solrofen.freemusic.connection.PendingID;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.object.VideoObject;
import com.solrofen.freemusic.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PopularFragment extends Fragment implements Observer {

    Activity act;
    MusicApplication musicApplication;
    private RecyclerView myRecyclerView;
    private GridLayoutManager mLayoutManager;
    SwipeRefreshLayout mSwipeRefreshLayout;
    DividerItemDecoration decoration;
    /**
     * Set the first time the fragment is visible while it has a view, so setUserVisibleHint acts
     * only on that first call.
     */
    private boolean isViewShown = false;

    VideoAdapter videoAdapter;
    ArrayList<VideoObject> arrVideo = new ArrayList<VideoObject>();
    /**
     * Holds whether the last response carried a next-page token. The scroll listener requests more
     * only while it is true.
     */
    private boolean isLastPos = true;
    /**
     * Blocks overlapping requests in getPopularVideo. It is cleared on both success and error,
     * and by a refresh or category change, whose request replaces the pending one.
     */
    boolean isLoading = false;
    /**
     * Scratch values written by onScrolled on each downward scroll.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Token for the next page, taken from the last response. A null or empty value makes the next
     * request fetch the first page.
     */
    String strNextPageToken;

    public static PopularFragment newInstance() {
        return new PopularFragment();
    }

    public PopularFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView runs, so a hint delivered earlier does nothing and
        // leaves isViewShown false for a later call.
        if (!isViewShown && getView() != null && isVisibleToUser) {
            isViewShown = true;
            // Redraws the grid from whatever arrVideo already holds; no request is made here.
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            } else {
                mLayoutManager = new GridLayoutManager(act, 2);
                myRecyclerView.setLayoutManager(mLayoutManager);
                decoration = new DividerItemDecoration(25, false);
                myRecyclerView.addItemDecoration(decoration);
                videoAdapter = new VideoAdapter(act, arrVideo);
                myRecyclerView.setAdapter(videoAdapter);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        act = getActivity();
        musicApplication = (MusicApplication) act.getApplication();
        musicApplication.getObserver().addObserver(PopularFragment.this);

        mLayoutManager = new GridLayoutManager(act, 2);
        decoration = new DividerItemDecoration(25, false);

        myRecyclerView = view.findViewById(R.id.rv_Popular);
        mSwipeRefreshLayout = view.findViewById(R.id.refresh_Popular);

        myRecyclerView.setLayoutManager(mLayoutManager);
        myRecyclerView.addItemDecoration(decoration);
        // This listener triggers every page load after the first one.
        myRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        videoAdapter = new VideoAdapter(act, arrVideo);
        myRecyclerView.setAdapter(videoAdapter);


        mSwipeRefreshLayout.setColorSchemeColors(
                Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh resets and reloads only when connected. Offline, the current
                        // list stays and only the spinner is stopped below.
                        if (NetworkUtil.getConnectivityStatus(act)) {
                            // An empty token makes getPopularVideo ask for the first page.
                            // isLoading is cleared so a request still in flight cannot make this
                            // call return early.
                            strNextPageToken = "";
                            arrVideo.clear();
                            isLoading = false;
                            getPopularVideo();
                        }

                        // The spinner stops on a fixed 2000 ms timer, not when the response
                        // arrives, so it can stop before or after the new data appears.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stop animation (This will be after 2 seconds)
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000); // Delay in millis
                    }
                }
        );
        // The first page is loaded here only when connected. Otherwise the grid stays empty until
        // a refresh or a category change.
        if (NetworkUtil.getConnectivityStatus(act)) {
            getPopularVideo();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        musicApplication.getObserver().deleteObserver(this);
        super.onDestroyView();
    }

    public void getPopularVideo() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        String strURLWithTag = MusicApiUrl.strUrlGetPopularVideo;
        // A category id of "0" adds no filter; any other id is appended. Example: id "10" adds
        // "&videoCategoryId=10" to the base URL.
        if (!MainActivity.getInstance().strSelectedCategoryId.equals("0")) {
            strURLWithTag = MusicApiUrl.strUrlGetPopularVideo + "&videoCategoryId=" + MainActivity.getInstance().strSelectedCategoryId;
        }
        String strUrl;
        // The page token is appended only when it is non-empty, so after a reset the request
        // fetches the first page.
        if (strNextPageToken != null && strNextPageToken.length() > 0) {
            strUrl = strURLWithTag.concat("&pageToken=" + strNextPageToken);
        } else {
            strUrl = strURLWithTag;
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, strUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                isLoading = false;
                // On the last page the key is absent, so the flag becomes false and scrolling
                // stops loading until a reset calls this method again.
                isLastPos = response.has(MusicApiUrl.strNextPageToken);
                // The token is replaced on every response, so the next call asks for the page
                // after this one.
                strNextPageToken = ResponseHandler.getString(response, MusicApiUrl.strNextPageToken);
                JSONArray jArr = new JSONArray();
                // A response without "items" adds no videos but still updates the token and
                // redraws the grid.
                if (response.has("items")) {
                    jArr = ResponseHandler.getJSONArray(response, "items");
                }
                arrVideo.addAll(ResponseHandler.getVideoArray(jArr));
                // While the list holds 50 items or fewer, the grid jumps to the top. Example:
                // pages of 20 give 20, then 40, and both jump; a third page brings it to 60 and
                // keeps the scroll position.
                if (arrVideo.size() <= 50) {
                    myRecyclerView.scrollToPosition(0);
                }
                videoAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
                MyUtils.Log("getCategory onErrorResponse : " + error.toString());
            }
        });

        // The cancel comes before the add under the same tag, so a newly queued request never
        // cancels itself.
        MusicApplication.getInstance().cancelPendingRequests(PendingID.nGetPopularVideo);
        MusicApplication.getInstance().addToRequestQueue(jsonObjReq, PendingID.nGetPopularVideo);
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls (positive dy) can trigger a load.
            if (dy > 0) //check for scroll down
            {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                if (isLastPos) {
                    // Loads when the last item is on screen. Example: first visible item 36 plus 4
                    // visible children equals 4 + 36 = 40, which is at least the 40 total items,
                    // so the next page is requested. isLoading makes repeated calls during the
                    // same scroll return at once.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        getPopularVideo();
                    }
                }
            }
        }
    };

    @Override
    public void update(Observable observable, Object data) {
        // Any other value is ignored, and offline a category change leaves the current list
        // unchanged.
        if (musicApplication.getObserver().getValue() == ObserverID.nChangeCategory) {
            if (NetworkUtil.getConnectivityStatus(act)) {
                strNextPageToken = "";
                arrVideo.clear();
                isLoading = false;
                getPopularVideo();
            }
        }
    }
}
