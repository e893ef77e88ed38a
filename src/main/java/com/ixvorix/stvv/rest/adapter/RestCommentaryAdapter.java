/*
 * A ListView adapter that shows each commentary item's text as HTML with tappable links. Rows are
 * recycled through a CommentaryViewHolder stored in the view tag, so findViewById binding only
 * happens when a row is first inflated.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.TweetDataLive;

import java.util.ArrayList;

public class RestCommentaryAdapter extends ArrayAdapter<TweetDataLive>{
	private TweetDataLive data = null;
	private Activity mActivity;
	private ArrayList<TweetDataLive> datas;
	
	public static class CommentaryViewHolder {
		
		@BindView(R.id.tvCommentary)
		TextView commentaryText;
		
		public CommentaryViewHolder(View view) {
			// ButterKnife fills the @BindView field from the given view through the generated
			// binding class.
			ButterKnife.bind(this, view);
		}
	}
	
	public RestCommentaryAdapter(Activity a, Context context, int resId, ArrayList<TweetDataLive> objects) {
		super(context, resId, objects);
		
		mActivity = a;
		datas = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommentaryViewHolder result = null;

		if (convertView == null) {
			
			LayoutInflater inflater = mActivity.getLayoutInflater();

			// The row is inflated with a null parent, so the layout's root layout parameters are
			// not applied.
			convertView = inflater.inflate(R.layout.item_commentary, null);
			
			result = new CommentaryViewHolder(convertView);
			 convertView.setTag(result);
		} else {
            // A recycled row already carries its holder in the tag set when it was first inflated.
            result = (CommentaryViewHolder) convertView.getTag();
        }
       
		data = (TweetDataLive) datas.get(position);

		// Html.fromHtml turns the markup into styled text, and LinkMovementMethod makes its links
		// respond to taps.
		result.commentaryText.setText(Html.fromHtml(data.getText()));
		result.commentaryText.setMovementMethod(LinkMovementMethod.getInstance());
        
		return convertView;
	}
}
