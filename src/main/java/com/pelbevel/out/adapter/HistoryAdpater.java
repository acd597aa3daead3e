/*
 * Lists HistoryModel entries as rows with a location, a creation time, an optional photo and a
 * like count. setItems swaps the list and triggers a redraw. getView rebinds every view on each
 * call, so a recycled row shows only the current entry's data.
 */
package com.pelbevel.out.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.HistoryModel;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.TimeUtils;

import java.util.List;

public class HistoryAdpater extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    public HistoryAdpater(Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history_fragment_list, viewGroup, false);
        }

        ViewHolder holder = new ViewHolder(convertView);
        // Elements must be HistoryModel; any other type makes the cast throw.
        final HistoryModel model = (HistoryModel) items.get(i);

        holder.mLocation.setText(model.address);
        holder.mCreatTime.setText(TimeUtils.formatDialogTime(model.createTime));

        // The photo is loaded only for a non-null, non-blank URL; otherwise a recycled row's
        // photo is cleared.
        if (model.photo != null && !model.photo.trim().equals("")) {
            ImageDisplayUtils.displayImage(model.photo, holder.mPhoto);
        } else {
            // The cancel must come first. Without it, a load still pending from the row's earlier
            // entry could finish after the clear and put that photo back.
            ImageLoader.getInstance().cancelDisplayTask(holder.mPhoto);
            holder.mPhoto.setImageDrawable(null);
        }

        // With zero likes the count is hidden, but INVISIBLE keeps its space, so the row layout
        // does not shift between zero and non-zero rows. The like image is enabled only in this
        // case.
        if (model.likes == 0) {
            holder.mLikes.setText("");
            holder.mLikes.setVisibility(View.INVISIBLE);
            holder.mLikesImage.setEnabled(true);
        } else {
            // For example, 12 likes show "12"; appending an empty string turns the int into text.
            holder.mLikes.setText(model.likes + "");
            holder.mLikes.setVisibility(View.VISIBLE);
            holder.mLikesImage.setEnabled(false);
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.friend_greet_list_photo)
        ImageView mPhoto;
        @InjectView(R.id.friend_greet_list_creat_time)
        TextView mCreatTime;
        @InjectView(R.id.friend_greet_list_location)
        TextView mLocation;
        @InjectView(R.id.history_fragment_like)
        TextView mLikes;
        @InjectView(R.id.history_fragment_likes)
        ImageView mLikesImage;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
