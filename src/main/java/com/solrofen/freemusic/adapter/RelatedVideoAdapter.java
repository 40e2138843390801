/*
 * Displays related videos as rows with a thumbnail, title and channel name. When Android passes
 * back a recycled view, getView reuses that row's cached ViewHolder. Otherwise it inflates the
 * related-video layout, looks up its three children and sets their typeface once. The thumbnail is
 * loaded with Glide when the item has one and cleared when it does not.
 */
package com.solrofen.freemusic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.object.VideoObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RelatedVideoAdapter extends ArrayAdapter<VideoObject> {
	Activity act;

	public RelatedVideoAdapter(Activity act, ArrayList<VideoObject> arrVideo) {
		super(act, R.layout.row_video_item, arrVideo);

		this.act = act;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		final VideoObject item = getItem(position);

		RelatedVideoAdapter.ViewHolder viewHolder = null;
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			viewHolder = new RelatedVideoAdapter.ViewHolder();
			LayoutInflater inflater = act.getLayoutInflater();

			convertView = inflater.inflate(R.layout.row_related_video_item, parent,
					false);

			viewHolder.txtTitle = convertView
					.findViewById(R.id.txt_Row_RelatedVideo_Title);

			viewHolder.txtChannelTitle = convertView
					.findViewById(R.id.txt_Row_RelatedVideo_ChannelTitle);

			viewHolder.imgItemImage = convertView
					.findViewById(R.id.img_Row_RelatedVideo);

			viewHolder.txtTitle.setTypeface(MusicApplication.tazLight);
			viewHolder.txtChannelTitle.setTypeface(MusicApplication.tazLight);

			// Saving the holder in the tag is what lets the else branch recover it without further
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RelatedVideoAdapter.ViewHolder) convertView.getTag();

		}

		// Populate the data into the template view using the data object
		if(item.getThumbnail().length()>0){
			Glide.with(act).load(item.getThumbnail())
					.into(viewHolder.imgItemImage);
		}else {
			// Clearing the image matters on recycled rows, which would otherwise keep the previous
			// video's thumbnail.
			viewHolder.imgItemImage.setImageBitmap(null);
		}

		// Text is set on every call, whether the row is new or reused.
		viewHolder.txtTitle.setText(item.getTitle());
		viewHolder.txtChannelTitle.setText(item.getChannelTitle());

		return convertView;
	}

	private class ViewHolder {
		ImageView imgItemImage;
		TextView txtTitle;
		TextView txtChannelTitle;
	}
}
