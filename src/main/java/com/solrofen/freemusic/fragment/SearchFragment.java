/*
 * Offers search suggestions in a list. It shows saved keywords from ResponseHandler while the box
 * is empty, and autocomplete results from MusicApiUrl.strUrlSearch, fetched with Volley, once
 * typing pauses for 500 ms. Tapping a suggestion saves it and opens SearchActivity for a result.
 * When that result comes back as RESULT_OK, the box is cleared, which brings back the saved list.
 * An ObserverID.nSearchClear notification reloads the saved keywords into both lists.
 */
package com.solrofen.freemusic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.adapter.AutoSearchAdapter;
import com.solrofen.freemusic.common.MyUtils;
import com.solrofen.freemusic.common.ObserverID;
import com.solrofen.freemusic.connection.MusicApiUrl;
import com.solrofen.freemusic.connection.PendingID;
import com.solrofen.freemusic.connection.ResponseHandler;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SearchFragment extends Fragment implements Observer {

    Activity act;
    EditText edtSearch;
    ListView lvSearch;
    MusicApplication musicApplication;
    ResponseHandler responseHandler;
    AutoSearchAdapter autoSearchAdapter;

    /**
     * Request code for SearchActivity, checked in onActivityResult.
     */
    public static int SEARCH_VIDEO = 1;
    /**
     * arrMasterSearch holds the saved keywords. arrSearch is what autoSearchAdapter shows, and it
     * is refilled in place from either the master list or a server response.
     */
    ArrayList<String> arrMasterSearch = new ArrayList<String>();
    ArrayList<String> arrSearch = new ArrayList<String>();

    /**
     * Used only to post and cancel runnable for the typing pause.
     */
    Handler handler = new Handler();
    /**
     * Set while an autocomplete request is in flight. A call to getSearchResult during that time
     * is dropped, not queued.
     */
    boolean isLoading = false;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public SearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        act = getActivity();
        musicApplication = (MusicApplication) act.getApplication();
        musicApplication.getObserver().addObserver(SearchFragment.this);
        responseHandler = new ResponseHandler(act);

        edtSearch = view.findViewById(R.id.edt_Search);
        lvSearch = view.findViewById(R.id.lv_Search);

        edtSearch.setTypeface(MusicApplication.tazLight);
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit first cancels the pending lookup, so a request goes out only after 500
                // ms with no further change. Example: typing "abc" quickly posts and cancels
                // twice, leaving one lookup for "abc".
                handler.removeCallbacks(runnable);
                // An empty box shows the saved keywords again instead of querying the server.
                if (edtSearch.length() <= 0) {
                    arrSearch.clear();
                    arrSearch.addAll(arrMasterSearch);
                    autoSearchAdapter.notifyDataSetChanged();

                } else {
                    handler.postDelayed(runnable, 500);
                }
            }
        });

        // Both lists are cleared before loading, so a recreated view does not duplicate entries.
        arrMasterSearch.clear();
        arrSearch.clear();
        arrMasterSearch.addAll(responseHandler.getSearchKeyWord());
        arrSearch.addAll(arrMasterSearch);
        autoSearchAdapter = new AutoSearchAdapter(act, arrSearch);
        lvSearch.setAdapter(autoSearchAdapter);
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved both in memory and through responseHandler, once each.
                if (!arrMasterSearch.contains(arrSearch.get(position)))
                    arrMasterSearch.add(arrSearch.get(position));
                responseHandler.addSearchKeyWord(arrSearch.get(position));
                Intent intent = new Intent(act, SearchActivity.class);
                intent.putExtra("searchValue", arrSearch.get(position));
                // Starting the activity from the fragment routes the result back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, SEARCH_VIDEO);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        musicApplication.getObserver().deleteObserver(this);
        super.onDestroyView();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reads the box when the timer fires, so the query uses the text at that moment.
            getSearchResult(edtSearch.getText().toString());
        }
    };

    public void getSearchResult(String strSearch) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        // The typed text is URL-encoded and appended directly to the base search URL.
        String strUrl = MusicApiUrl.strUrlSearch + Uri.encode(strSearch);
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET, strUrl, jsonObject, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                isLoading = false;
                arrSearch.clear();
                try {
                    // Suggestions are read as strings from element 1 of the response array. If
                    // that element is missing or is not an array, the JSONException leaves
                    // arrSearch empty, and the empty list is still shown.
                    JSONArray jsonArray = response.getJSONArray(1);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrSearch.add(jsonArray.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyUtils.Log(arrSearch.size());
                autoSearchAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // isLoading is cleared on error too, so later typing can still start a lookup.
                isLoading = false;
                MyUtils.Log("getCategory onErrorResponse : " + error.toString());
            }
        });

        // Any earlier request with this tag is cancelled before the new one is queued.
        MusicApplication.getInstance().cancelPendingRequests(PendingID.nAutoComplateSearch);
        MusicApplication.getInstance().addToRequestQueue(jsonObjReq, PendingID.nAutoComplateSearch);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SEARCH_VIDEO) {
            // Clearing the box fires afterTextChanged with empty text, which restores the saved
            // keyword list.
            edtSearch.setText("");
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any other value is ignored. Both lists are reloaded from
        // responseHandler.getSearchKeyWord(), which replaces any typed suggestions on screen.
        if (musicApplication.getObserver().getValue() == ObserverID.nSearchClear) {
            arrMasterSearch.clear();
            arrSearch.clear();
            arrMasterSearch.addAll(responseHandler.getSearchKeyWord());
            arrSearch.addAll(arrMasterSearch);
            autoSearchAdapter.notifyDataSetChanged();
        }
    }
}
