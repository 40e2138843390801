package com.solrofen.freemusic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.object.OurAppObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The Adapter for App Information List.
 */
public class OurAppsAdapter extends ArrayAdapter<OurAppObject> {

	/**
	 * This activity is handed to Glide, so icon loads follow its lifecycle.
	 */
	Activity act;

	public OurAppsAdapter(Activity act, ArrayList<OurAppObject> arrApp) {
		super(act, R.layout.row_ourapps_item, arrApp);
		this.act = act;
	}

	private class ViewHolder {
		protected ImageView imgIcon;
		protected TextView txtTitle, txtDesc;

	}

	@SuppressLint({ "InflateParams", "CheckResult" }) @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Get the data item for this position
		final OurAppObject item = getItem(position);
		ViewHolder viewHolder; // view lookup cache stored in tag

		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// The inflater comes from the adapter's context rather than from the activity, as in
			// the other adapters.
			LayoutInflater inflater = LayoutInflater.from(getContext());

			convertView = inflater.inflate(R.layout.row_ourapps_item, parent, false);
			viewHolder.imgIcon = convertView.findViewById(R.id.img_row_ourapps);

			viewHolder.txtTitle = convertView.findViewById(R.id.txt_row_ourapps_Title);
			viewHolder.txtDesc = convertView.findViewById(R.id.txt_row_ourapps_Description);

			// The title uses the medium typeface and the description the light one. Both are set
			// once at inflation, and recycled rows keep them.
			viewHolder.txtTitle.setTypeface(MusicApplication.tazMedium);
			viewHolder.txtDesc.setTypeface(MusicApplication.tazLight);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Populate the data into the template view using the data object
		viewHolder.txtTitle.setText(item.getAppName());
		viewHolder.txtDesc.setText(item.getAppDescription());

		// A null or empty icon location skips Glide. Only this adapter checks for null before
		// reading the length.
		if( item.getAppIconLocation()!=null && item.getAppIconLocation().length()>0){
			 Glide.with(act).load(item.getAppIconLocation())
					 .into(viewHolder.imgIcon);
		 }else {
			// This clears the icon so a recycled row does not keep the previous app's image.
			viewHolder.imgIcon.setImageBitmap(null);
		 }


		// Return the completed view to render on screen
		return convertView;
	}
}
