/*
 * Displays EmojiModel images in item_emoji cells, loading each from its url, with no click
 * handling. setEmojis replaces the list and redraws. A null list shows no cells.
 */
package com.pelbevel.out.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.support.ImageDisplayUtils;

import java.util.List;

public class FaceSheetApdater extends BaseAdapter {

	private LayoutInflater inflater;
	private List emojis;
	private Activity activity;

	public void setEmojis(List emojis) {
		this.emojis = emojis;
		this.notifyDataSetChanged();
	}

	public FaceSheetApdater(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list, before setEmojis is called, counts as zero cells.
		return emojis == null ? 0 : emojis.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup container) {

		if (null == view) {
			view = inflater.inflate(R.layout.item_emoji, container, false);
		}
		// The cast requires every list entry to be an EmojiModel.
		EmojiModel model = (EmojiModel) emojis.get(i);
		// Views are injected again on each bind, including for recycled cells.
		ViewHolder viewHolder = new ViewHolder(view);
		ImageDisplayUtils.displayImage(model.url, viewHolder.mEmoji);
		return view;
	}

	static class ViewHolder {

		@InjectView(R.id.mEmoji)
		ImageView mEmoji;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
