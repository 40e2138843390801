/*
 * Shows a list of keyword strings, one text row for each entry. getView inflates a row only when
 * no recycled view is passed in. It caches the title view in a ViewHolder kept as the view's tag
 * and applies the shared light typeface. On reuse it only reads that tag back and sets the text
 * for the current position.
 */
package com.solrofen.freemusic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;

import java.util.ArrayList;

public class AutoSearchAdapter extends ArrayAdapter<String> {
	Activity act;
	
	public AutoSearchAdapter(Activity act, ArrayList<String> arrKeywords) {
		super(act, R.layout.row_category_item, arrKeywords);
		
		this.act = act;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = act.getLayoutInflater();

			convertView = inflater.inflate(R.layout.row_auto_search_item, parent, false);

			viewHolder.txtName = convertView
					.findViewById(R.id.txt_Row_AutoSearch_Title);

			viewHolder.txtName.setTypeface(MusicApplication.tazLight);

			// Keeping the holder in the tag lets recycled rows skip the child lookup and the
			// typeface setup.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Populate the data into the template view using the data object
		viewHolder.txtName.setText(getItem(position));

		return convertView;
	}

	private class ViewHolder {
		protected TextView txtName;
	}
}
