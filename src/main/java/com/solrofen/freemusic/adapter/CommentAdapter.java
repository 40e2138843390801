/*
 * Lists comments as rows with the author name, the message and an image loaded by Glide. getView
 * builds the view hierarchy only for a fresh row. It caches the three child views and the typeface
 * setup in a ViewHolder kept in the tag. Every call, new or reused, then fills in the current
 * comment's image and text.
 */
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
import com.solrofen.freemusic.object.CommentObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CommentAdapter extends ArrayAdapter<CommentObject> {
	Activity act;

	public CommentAdapter(Activity act, ArrayList<CommentObject> arrComments) {
		super(act, R.layout.row_comment_item, arrComments);
		
		this.act = act;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		final CommentObject item = getItem(position);

		ViewHolder viewHolder = null;
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = act.getLayoutInflater();

			convertView = inflater.inflate(R.layout.row_comment_item, parent,
					false);

			viewHolder.txtComment = convertView
					.findViewById(R.id.txt_Row_Comment);

			viewHolder.txtUserName = convertView
					.findViewById(R.id.txt_Row_Comment_Name);


			viewHolder.imgItemImage = convertView
					.findViewById(R.id.img_Row_Comment);

			// Typefaces are applied once, at inflation, because recycled rows keep them.
			viewHolder.txtComment.setTypeface(MusicApplication.tazLight);
			viewHolder.txtUserName.setTypeface(MusicApplication.tazLight);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Populate the data into the template view using the data object


		 if(item.getImage().length()>0){
			 // Glide fetches the image asynchronously and binds the request to this activity.
			 Glide.with(act).load(item.getImage())
					 .into(viewHolder.imgItemImage);
		 }else {
			 // An empty image string clears the bitmap, so a recycled row does not keep showing
			 // the previous comment's picture.
			 viewHolder.imgItemImage.setImageBitmap(null);
		 }

		viewHolder.txtComment.setText(item.getMessage());
		viewHolder.txtUserName.setText(item.getName());

		return convertView;
	}

	private class ViewHolder {
		ImageView imgItemImage;
		TextView txtUserName;
		TextView txtComment;
	}
}
