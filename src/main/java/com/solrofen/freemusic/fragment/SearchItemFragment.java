/*
 * Shows search results for one query and one sort order in a two-column grid and loads more as the
 * user scrolls. newInstance packs the order, query and pending tag into arguments, and
 * onCreateView reads them back, builds the grid and asks for the first page. getSearchVideo
 * fetches each page, keeps the next-page token and appends the results to the list the adapter
 * shows. isLoading allows one request in flight, and isLastPos stops paging once an answer comes
 * back without a next-page token.
 */
package com.solrofen.freemusic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.adapter.VideoAdapter;
import com.solrofen.freemusic.common.MyUtils;
import com.solrofen.freemusic.common.NetworkUtil;
import com.solrofen.freemusic.connection.MusicApiUrl;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.object.VideoObject;
import com.solrofen.freemusic.views.DividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Two-column grid of search results in one sort order, loaded page by page with a next-page
 * token. Its requests go under its own pending id.
 */
@SuppressLint("ValidFragment")
public class SearchItemFragment extends Fragment {

    Activity act;
    private RecyclerView myRecyclerView;
    private GridLayoutManager mLayoutManager;
    VideoAdapter videoAdapter;
    ArrayList<VideoObject> arrVideo = new ArrayList<VideoObject>();
    String strOrder, strSearch, strNextPageToken;
    int nPendingId;
    /**
     * True while more pages may exist. It starts true, and each answer sets it from whether a
     * next-page token came back.
     */
    private boolean isLastPos = true;
    /**
     * Set before a request is queued and cleared by either listener. While it is true, further
     * calls return at once, so a burst of scroll events cannot queue the same page twice.
     */
    boolean isLoading = false;

    /**
     * The values travel as arguments, which the system restores when it recreates the fragment.
     */
    public static SearchItemFragment newInstance(String order, String search, int pendingId) {
        SearchItemFragment fragment = new SearchItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order", order);
        bundle.putString("search", search);
        bundle.putInt("pendingId", pendingId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_item, container, false);
        act = getActivity();
        strOrder = getArguments().getString("order");
        strSearch = getArguments().getString("search");
        nPendingId = getArguments().getInt("pendingId");
        // The parsers look up the library flag through the shared database.
        new ResponseHandler(act);

        mLayoutManager = new GridLayoutManager(act, 2);
        myRecyclerView = view.findViewById(R.id.rv_SearchItem);
        myRecyclerView.setLayoutManager(mLayoutManager);
        myRecyclerView.addItemDecoration(new DividerItemDecoration(25, false));
        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Example: with 50 items loaded and 6 visible from position 44, 6 + 44 = 50 reaches
            // the count, so the next page is asked for.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A downward scroll that reaches the last item asks for the next page, if any.
                if (dy > 0 && isLastPos && mLayoutManager.getChildCount()
                        + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount())
                    getSearchVideo();
            }
        });
        videoAdapter = new VideoAdapter(act, arrVideo);
        myRecyclerView.setAdapter(videoAdapter);

        // Without a connection no first page is requested here.
        if (NetworkUtil.getConnectivityStatus(act))
            getSearchVideo();
        return view;
    }

    public void getSearchVideo() {
        if (isLoading)
            return;
        isLoading = true;
        // The order and query stay the same for every page; only the token changes from one page
        // to the next.
        String strUrl = MusicApiUrl.strUrlSearchVideo + strOrder + "&q=" + strSearch;
        if (strNextPageToken != null && strNextPageToken.length() > 0)
            strUrl = strUrl + "&pageToken=" + strNextPageToken;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, strUrl, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                isLoading = false;
                // A missing token key in the answer ends paging for this fragment.
                isLastPos = response.has(MusicApiUrl.strNextPageToken);
                strNextPageToken = ResponseHandler.getString(response, MusicApiUrl.strNextPageToken);
                // New items go after the earlier pages and never replace them, so the list grows
                // in the order the server sends.
                arrVideo.addAll(ResponseHandler.getSearchVideoArray(ResponseHandler.getJSONArray(response, "items")));
                videoAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The token is unchanged after an error, so the next scroll to the end asks for
                // the same page again.
                isLoading = false;
                MyUtils.Log("getSearchVideo onErrorResponse : " + error.toString());
            }
        });
        // Any request still queued under this fragment's tag is dropped first, so only the latest
        // one can deliver results for that tag.
        MusicApplication.getInstance().cancelPendingRequests(nPendingId);
        MusicApplication.getInstance().addToRequestQueue(jsonObjReq, nPendingId);
    }
}
