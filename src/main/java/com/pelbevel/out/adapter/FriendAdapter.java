/*
 * Fills a strip of friend rows in which the first row always shows a fixed icon and the last row
 * shows one when its type is WEIXIN. Every row shares one rebound spring and one
 * ScaleSpringListener. Pressing an avatar points the listener at that avatar and drives the
 * spring, so only the last pressed avatar scales. Accepted clicks are throttled through a
 * timestamp shared by every FriendAdapter and reported to the FriendInterface listener with the
 * animation view's on-screen bounds.
 */
package com.pelbevel.out.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.FriendAttentionModel;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.SquareImageView;

import java.util.List;

public class FriendAdapter extends BaseAdapter {
    /**
     * Each adapter creates its own spring system, so springs of different adapters run
     * independently.
     */
    private final BaseSpringSystem springSystem = SpringSystem.create();
    private LayoutInflater inflater;
    private List items;

    FriendInterface listener;
    /**
     * One spring for every row. A value of 0 means full size and higher values shrink the target,
     * as mapped in ScaleSpringListener.
     */
    Spring spring;
    /**
     * One listener per adapter, so the last pressed avatar is kept no longer than the screen
     * holding the adapter. It scales whichever avatar was pressed last.
     */
    ScaleSpringListener scaleListener = null;

    public FriendAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        spring = this.springSystem.createSpring();

        if (scaleListener == null) {
            scaleListener = new ScaleSpringListener();
        }

        // bigger tension will spring faster
        spring.setSpringConfig(new SpringConfig(120, 6.5));
        spring.addListener(scaleListener);
    }

    public void setListener(FriendInterface listener) {
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fragment_friend, viewGroup, false);
        }

        final FriendAttentionModel attention =
                (FriendAttentionModel) items.get(position);
        // The length drives the first-row and last-row choices below. With one item, position 0 is
        // both first and last and takes the position 0 branch.
        int length = items.size();
        final ViewHolder holder = new ViewHolder(convertView);

        // Middle rows load the avatar URL with the default placeholder; the first and last rows
        // are handled below.
        if (position != 0 && position != length - 1) {
            ImageDisplayUtils.displayImageWithPlaceholder(
                    attention.avatar, holder.mAvatar, R.drawable.default_avatar);
        }

        if (position == 0) {
            holder.mAvatar.setImageResource(R.drawable.ic_chat_bar_add_friend_default);
        } else if (position == length - 1) {
            if (attention.type == FriendAttentionModel.WEIXIN) {
                holder.mAvatar.setImageResource(R.drawable.ic_nearly_friend);
            }  else {
                ImageDisplayUtils.displayImageWithPlaceholder(
                        attention.avatar, holder.mAvatar, R.drawable.default_avatar);
            }
        }

        holder.mName.setText(attention.nick);

        // A new touch listener is set on every bind, replacing the one from the row's previous
        // position.
        holder.mAvatar.setOnTouchListener(new View.OnTouchListener() {
            // Starts true, but each DOWN, UP or CANCEL sets it false and nothing sets it back, so
            // those events are never consumed and the click listener still receives them.
            private boolean consumed = true;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The shared listener is retargeted before the spring moves, so the
                        // animation applies to this avatar even if another one was pressed
                        // earlier.
                        scaleListener.setTarget(holder.mAvatar);
                        spring.setEndValue(0.6);
                        consumed = false;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Springs back to full size. CANCEL is included so an interrupted press,
                        // for example when the list takes over a scroll, still restores the
                        // avatar.
                        spring.setEndValue(0.0);
                        consumed = false;
                        break;
                }
                return consumed;
            }
        });

        holder.mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                // clickTime is static, so any click within 600 ms of the last accepted one, in any
                // FriendAdapter row, is dropped. For example, clicks at 1000 and 1500 ms give one
                // callback, and a click at 1700 ms gives a second one.
                if (time - FriendAttentionModel.clickTime > 600) {
                    FriendAttentionModel.clickTime = time;

                    // The global visible bounds are read at click time, so they reflect where the
                    // row sits after any scrolling.
                    Rect rect = new Rect();
                    holder.mAnimationView.getGlobalVisibleRect(rect);

                    if (listener != null) {
                        listener.onItemClick(position, rect, holder.mAnimationView);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Scales a single target ImageView from the spring's value and ignores updates until a target
     * is set.
     */
    static class ScaleSpringListener extends SimpleSpringListener {
        private ImageView target;

        public void setTarget(ImageView target) {
            this.target = target;
        }

        /**
         * Maps getCurrentValue() from 0..1 onto a scale of 1.0..0.5. For example, 0.6 gives 0.7 and
         * 0 gives full size.
         */
        @Override
        public void onSpringUpdate(Spring spring) {
            if (target != null) {
                float scale = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0, 1.0, 1.0, 0.5);
                target.setScaleX(scale);
                target.setScaleY(scale);
            }
        }
    }

    static class ViewHolder {
        @InjectView(R.id.friend_item_animation)
        SquareImageView mAnimationView;
        @InjectView(R.id.find_friend_item_avatar)
        RecyclingCircleImageView mAvatar;
        @InjectView(R.id.friend_item_name)
        TextView mName;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Receives the clicked position, the animation view's global visible bounds and that view
     * itself.
     */
    public interface FriendInterface {
        public void onItemClick(int pos, Rect rect, View v);
    }
}
