/*
 * Renders category objects as single-line rows whose selected state follows each item's flag.
 * getView reuses a recycled row through the ViewHolder kept in its tag, or inflates and prepares a
 * new one. It then sets the title and marks the row selected or not.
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
import com.solrofen.freemusic.object.CategoryObject;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<CategoryObject> {
	Activity act;

	public CategoryAdapter(Activity act, ArrayList<CategoryObject> arrCategories) {
		super(act, R.layout.row_category_item, arrCategories);
		
		this.act = act;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		final CategoryObject item = getItem(position);

		ViewHolder viewHolder = null;
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = act.getLayoutInflater();

			convertView = inflater.inflate(R.layout.row_category_item, parent,
					false);

			viewHolder.txtName = convertView
					.findViewById(R.id.txt_Row_Category_Title);

			viewHolder.txtName.setTypeface(MusicApplication.tazLight);

			// The tag is the only place the holder lives, so any convertView handed back here must
			// be one that this method inflated.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Populate the data into the template view using the data object
		viewHolder.txtName.setText(item.getTitle());
		// This is set on every bind, not only on inflate, because a recycled row keeps the
		// selected state of whatever item it showed before.
		convertView.setSelected(item.getIsSelected());

		return convertView;
	}

	private class ViewHolder {
		protected TextView txtName;
	}
}
