/*
 * Lists other apps that come from a web service and opens each app's store page when it is tapped.
 * If the device is online when the screen is created, one Volley GET is queued with the package
 * name. On success, the list is filled from the response's "data" array through
 * ResponseHandler.getOurApps. A progress dialog is shown before the request and dismissed on both
 * the success and the error path. When offline, no request is made and the list stays empty.
 */
package com.solrofen.freemusic.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.adapter.OurAppsAdapter;
import com.solrofen.freemusic.common.Constant;
import com.solrofen.freemusic.common.ConstantUrl;
import com.solrofen.freemusic.common.MyUtils;
import com.solrofen.freemusic.common.NetworkUtil;
import com.solrofen.freemusic.common.TypefaceSpan;
import com.solrofen.freemusic.connection.MusicApiUrl;
import com.solrofen.freemusic.connection.PendingID;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.object.OurAppObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OurAppsActivity extends AppCompatActivity {
    Activity act;
    OurAppsAdapter ourAppsAdapter;
    ListView lvApps;

    /**
     * Backs the adapter; it stays empty until a response fills it.
     */
    ArrayList<OurAppObject> arrApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_apps);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SpannableString title = new SpannableString("Our Apps");
        title.setSpan(new TypefaceSpan(this, "HelveticaNeue_Light.otf"), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(title);

        act = this;

        lvApps = findViewById(R.id.lv_OurApps);
        ourAppsAdapter = new OurAppsAdapter(act, arrApps);
        lvApps.setAdapter(ourAppsAdapter);

        lvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Uri uri = Uri.parse("market://details?id=" + arrApps.get(position).getAppStoreURL());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(ConstantUrl.strAppUrl + arrApps.get(position).getAppStoreURL())));
                }

            }
        });

        // The request is made only here, so coming back online later does not reload the list.
        if (NetworkUtil.getConnectivityStatus(act)) {
            getAppsObject();
        }

    }

    private void getAppsObject() {

        // Dismissed in onResponse after parsing, or in onErrorResponse.
        MyUtils.showProgress(act, "Loading...");

        JSONObject jsonAppsParams = new JSONObject();
        try {
            // If building the parameters fails, the error is printed and the request is sent
            // anyway.
            jsonAppsParams.put(MusicApiUrl.strParamOurAppPackage, Constant.strPackageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonRequestOurApps = new JsonObjectRequest(Request.Method.GET, MusicApiUrl.strOurApps, jsonAppsParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    MyUtils.Log("getAppsObject : " + response.toString());

                    // A response without "data" leaves the list as it was.
                    if (response.has("data")) {

                        JSONArray json = response.getJSONArray("data");

                        // An empty array does not clear the earlier entries; only a non-empty
                        // array replaces them.
                        if (json.length() > 0) {
                            arrApps.clear();
                            arrApps.addAll(ResponseHandler.getOurApps(json));
                        }
                        ourAppsAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    MyUtils.Log("getBonus Error : " + e.toString());
                    e.printStackTrace();
                }
                // The dismiss comes after the try block, so the progress dialog closes even when
                // parsing fails.
                MyUtils.dismissProgress();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MyUtils.dismissProgress();
                error.printStackTrace();
            }
        });


        // Any earlier request with the same tag is cancelled first, so at most one such request is
        // queued at a time.
        MusicApplication.getInstance().cancelPendingRequests(PendingID.nOurApps);
        MusicApplication.getInstance().addToRequestQueue(jsonRequestOurApps, PendingID.nOurApps);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home arrow is handled here; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

}
