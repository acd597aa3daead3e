/*
 * Shows a grid of emoji images loaded from each EmojiModel url, and sends a tapped emoji back to
 * the host. The constructor records the host by its type, and only a MainActivity gets click
 * handling. Taps therefore do nothing under NearCallActivity or any other activity. setEmojis
 * replaces the list and redraws.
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
import com.pelbevel.out.ui.MainActivity;
import com.pelbevel.out.ui.near.NearCallActivity;

import java.util.List;

public class FaceApdater extends BaseAdapter {

	Activity activity;
	MainActivity mainActivity;
	private NearCallActivity nearCallActivity;

    private LayoutInflater inflater;

    private List emojis;

    public void setEmojis(List emojis) {
        this.emojis = emojis;
        this.notifyDataSetChanged();
    }

    public FaceApdater(Activity activity) {
    	this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // MainActivity is tested first, so at most one of the two typed fields is set.
        if(activity instanceof MainActivity){
			mainActivity = (MainActivity)activity;
		}
        else if(activity instanceof NearCallActivity){
			nearCallActivity = (NearCallActivity)activity;
		}
    }


    @Override
    public int getCount() {
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index rather than the EmojiModel.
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
        // Declared final so the click listener below can pass this row's model.
        final EmojiModel model = (EmojiModel) emojis.get(i);
        ViewHolder viewHolder = new ViewHolder(view);
        ImageDisplayUtils.displayImage(model.url, viewHolder.mEmoji);
        viewHolder.mEmoji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null mainActivity, meaning any host other than MainActivity, makes the tap a
				// no-op.
				if(activity != null && mainActivity != null){
					// Switches back to the friend fragment first, then hands the emoji to the
					// activity.
					mainActivity.returnFriendFragment();
					mainActivity.addEmoji(model);
				}
			}
		});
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
