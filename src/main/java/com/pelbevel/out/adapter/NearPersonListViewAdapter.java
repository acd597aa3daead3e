/*
 * Fills a list in which each row shows two nearby-person cards side by side, taken from one flat
 * list of NearPersonModel objects. setModels swaps the list and refreshes the view. getCount
 * halves its size, rounding up, and getView maps row n to the models at indexes 2n and 2n+1,
 * hiding the right card when the last row has only one. Each card loads text, photo, avatar and an
 * optional emoji overlay. The emoji is placed with a matrix once CacheUtils reports the bitmap's
 * width. Tapping a card stores that model in UserStatusUtils and then opens NearCallActivity.
 */
package com.pelbevel.out.adapter;

import android.content.Intent;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.NearPersonModel;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.cache.CacheUtils;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.ui.near.NearCallActivity;
import com.pelbevel.out.ui.near.NearPersonActivity;

import java.util.List;

public class NearPersonListViewAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	/**
	 * Raw list whose elements are cast to NearPersonModel in getView; null means no rows.
	 */
	private List models;
	
	/**
	 * Used both as the context for the click intents and to start NearCallActivity.
	 */
	NearPersonActivity activity ;

	public NearPersonListViewAdapter(NearPersonActivity activity) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	public void setModels(List models) {
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(models == null){
			return 0;
		}else{
			
			int size = models.size();
			
			// Two models per row, with an odd count adding a half-filled row: 4 models give 2
			// rows, and 5 give 5/2+1 = 3.
			return size % 2 == 0 ? size / 2: size / 2 + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index itself, not a model; callers get the index back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.near_person_list_item, parent, false);
		}
		// A new holder is injected on every call, recycled or not, so its fields always point into
		// the convertView being returned.
		final ViewHolder holder = new ViewHolder(convertView);
		// The left card of row n is model 2n; for row 2 that is index 4, and the right card is
		// index 5.
		final NearPersonModel model = (NearPersonModel)models.get(position * 2);
		holder.mContent1.setText(model.content);
		holder.mLocation1.setText(model.distance);
		holder.mTime1.setText("" + model.create_time);
		holder.mNick1.setText(model.nick);
		
		// A null or blank emoji clears and hides the overlay, so a recycled row does not keep the
		// previous emoji.
		if(model.emoji == null || model.emoji.trim().equals("")){
			holder.mEmoji1.setImageBitmap(null);
			holder.mEmoji1.setVisibility(View.GONE);
		}else{
			holder.mEmoji1.setVisibility(View.VISIBLE);
			holder.mEmoji1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			
			// The matrix is set only in the callback, once the bitmap's width is known, because
			// both the scale and the offsets depend on the display width.
			CacheUtils.getInstance().loadEmoji(model.emoji, holder.mEmoji1, new CacheUtils.EmojiCallBack() {

				@Override
				public void onEmojiLoaded(int width) {
					Matrix matrix = holder.mEmoji1.getImageMatrix();
					// 缩放比
					double fscale = (model.emoji_scale * DisplayUtil.displayPoint.x / 2);
					float size = (float) (fscale / width);
					matrix.setScale(size, size);
					// 平移量
					matrix.postTranslate((float) ((model.x * DisplayUtil.displayPoint.x) / 2), (float) ((model.y * DisplayUtil.displayPoint.x) / 2));
					holder.mEmoji1.setImageMatrix(matrix);
				}
			});
		}
		ImageDisplayUtils.displayImage(model.photo, holder.mPhoto1);
		ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(model.near_uid), holder.mAvatar1, R.drawable.im_portrait_placeholder2);
		// The sex icon is enabled only when sex equals 1; any other value disables it.
		holder.mSexImage1.setEnabled(model.sex == 1);
		// The intent carries no extras. The tapped model reaches NearCallActivity only through
		// UserStatusUtils, which is why it is set before startActivity.
		holder.mFrist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, NearCallActivity.class);
				UserStatusUtils.setNearPerson(model);
				activity.startActivity(intent);
			}
		});
		
		// True only on the last row of an odd-sized list: with 5 models, row 2 gives 5 == 2*2+1.
		// INVISIBLE rather than GONE keeps the card's space in the layout.
		if(models.size() == position * 2 + 1){
			holder.mSecond.setVisibility(View.INVISIBLE);
		}else{
			holder.mSecond.setVisibility(View.VISIBLE);
			// Same binding as the left card, using index 2n+1; it is reached only when that index
			// exists.
			final NearPersonModel model1 = (NearPersonModel)models.get(position * 2 +1);
			holder.mContent2.setText(model1.content);
			holder.mLocation2.setText(model1.distance);
			holder.mTime2.setText("" + model1.create_time);
			holder.mNick2.setText(model1.nick);
			ImageDisplayUtils.displayImage(model1.photo, holder.mPhoto2);
			ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(model1.near_uid), holder.mAvatar2, R.drawable.im_portrait_placeholder2);
			holder.mSexImage2.setEnabled(model1.sex == 1);
			holder.mSecond.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, NearCallActivity.class);
					UserStatusUtils.setNearPerson(model1);
					activity.startActivity(intent);
				}
			});
			
			if(model1.emoji == null|| model1.emoji.trim().equals("")){
				holder.mEmoji2.setImageBitmap(null);
				holder.mEmoji2.setVisibility(View.GONE);
			}else{
				holder.mEmoji2.setVisibility(View.VISIBLE);
				holder.mEmoji2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
				
				CacheUtils.getInstance().loadEmoji(model1.emoji, holder.mEmoji2, new CacheUtils.EmojiCallBack() {

					@Override
					public void onEmojiLoaded(int width) {
						Matrix matrix = holder.mEmoji2.getImageMatrix();
						// 缩放比
						double fscale = (model1.emoji_scale * DisplayUtil.displayPoint.x / 2);
						float size = (float) (fscale / width);
						matrix.setScale(size, size);
						// 平移量
						matrix.postTranslate((float) ((model1.x * DisplayUtil.displayPoint.x) / 2), (float) ((model1.y * DisplayUtil.displayPoint.x) / 2));
						holder.mEmoji2.setImageMatrix(matrix);
					}
				});
		
			}
		}
		
		return convertView;
	}

	/**
	 * The ButterKnife annotations name the ids that the injector looks up for each field.
	 */
	static class ViewHolder {
		@InjectView(R.id.photo1) ImageView mPhoto1 ;
		@InjectView(R.id.emoji1) ImageView mEmoji1 ;
		@InjectView(R.id.avatar1) RecyclingCircleImageView mAvatar1 ;
		@InjectView(R.id.nick1) TextView mNick1 ;
		@InjectView(R.id.sex1) ImageView mSexImage1 ;
		@InjectView(R.id.time1) TextView mTime1 ;
		@InjectView(R.id.location1) TextView mLocation1 ;
		@InjectView(R.id.content1) TextView mContent1 ;
		@InjectView(R.id.first) RelativeLayout mFrist;
		@InjectView(R.id.photo2) ImageView mPhoto2 ;
		@InjectView(R.id.emoji2) ImageView mEmoji2 ;
		@InjectView(R.id.avatar2) RecyclingCircleImageView mAvatar2 ;
		@InjectView(R.id.nick2) TextView mNick2 ;
		@InjectView(R.id.sex2) ImageView mSexImage2 ;
		@InjectView(R.id.time2) TextView mTime2 ;
		@InjectView(R.id.location2) TextView mLocation2 ;
		@InjectView(R.id.content2) TextView mContent2 ;
		@InjectView(R.id.second) RelativeLayout mSecond ;
		ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}
}
