/*
 * Settings screen whose four text items share one click handler that tells them apart by view id.
 * Two items clear stored data through ResponseHandler, one opens the other-apps screen, and one
 * starts a purchase through BillingService. A paid result stores the ad-removal flag and then
 * sends nAdRemove through the shared observer.
 */
package com.solrofen.freemusic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.vending.billing.BillingService;
import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.common.ConstantAd;
import com.solrofen.freemusic.common.ObserverID;
import com.solrofen.freemusic.connection.ResponseHandler;

/**
 * Clear search history, clear all data, the maker's other apps, and buying ad removal.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Product id handed to the billing service when ad removal is bought.
     */
    public static final String PRODUCT_REMOVE_ADS = "remove_ads";

    Activity act;
    ResponseHandler responseHandler;
    /**
     * Created with the fragment, so each settings screen has its own billing service.
     */
    BillingService billingService = new BillingService();

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        act = getActivity();
        responseHandler = new ResponseHandler(act);
        // Every item gets the same light font and this fragment as its listener. Adding an item
        // means adding its id here and a branch in onClick.
        int[] arrId = {R.id.txt_Settings_ClearHistory, R.id.txt_Settings_ClearAll,
                R.id.txt_Settings_OurApps, R.id.txt_Settings_RemoveAds};
        for (int id : arrId) {
            TextView txtItem = view.findViewById(id);
            txtItem.setTypeface(MusicApplication.tazLight);
            txtItem.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_Settings_ClearHistory) {
            // false clears only the search history; true in the next branch clears all stored
            // data, as the two toasts report.
            responseHandler.clearAllData(false);
            Toast.makeText(act, "Search history cleared", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.txt_Settings_ClearAll) {
            responseHandler.clearAllData(true);
            Toast.makeText(act, "All data cleared", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.txt_Settings_OurApps) {
            startActivity(new Intent(act, OurAppsActivity.class));
        } else if (id == R.id.txt_Settings_RemoveAds) {
            billingService.purchase(PRODUCT_REMOVE_ADS, new BillingService.PurchaseListener() {
                @Override
                public void onPurchaseResult(String productId, boolean isPaid) {
                    // Only a paid answer removes the ads; anything else leaves them.
                    if (isPaid) {
                        // The flag is stored before the event goes out, so an observer that reads
                        // ConstantAd on nAdRemove already sees true.
                        ConstantAd.setAddPurchase(act, true);
                        MusicApplication.getInstance().getObserver().setValue(ObserverID.nAdRemove);
                    }
                    Toast.makeText(act, isPaid ? "Ads removed" : "Purchase not completed", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
