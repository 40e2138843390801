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
import com.solrofen.freemusic.object.PlaylistObject;

import java.util.ArrayList;

/**
 * Lists playlists by name for choosing where to add a video.
 */
public class PlaylistAdapter extends ArrayAdapter<PlaylistObject> {
	Activity act;

	public PlaylistAdapter(Activity act, ArrayList<PlaylistObject> arrPlaylists) {
		super(act, R.layout.row_category_item, arrPlaylists);
		
		this.act = act;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		final PlaylistObject item = getItem(position);

		ViewHolder viewHolder = null;
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = act.getLayoutInflater();

			// getView inflates this layout itself, so the resource passed to super is not what
			// these rows use.
			convertView = inflater.inflate(R.layout.row_add_playlist_item, parent,
					false);

			viewHolder.txtName = convertView
					.findViewById(R.id.txt_Row_Add_Playlist_Title);

			// The typeface is set once at inflation, and recycled rows keep it.
			viewHolder.txtName.setTypeface(MusicApplication.tazLight);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Populate the data into the template view using the data object
		viewHolder.txtName.setText(item.getName());

		return convertView;
	}

	private class ViewHolder {
		protected TextView txtName;
	}
}
