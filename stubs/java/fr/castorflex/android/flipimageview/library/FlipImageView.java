package fr.castorflex.android.flipimageview.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * Stand-in for the FlipImageView widget library: an ImageView showing android:src, or
 * flipDrawable once flipped. A click while enabled flips it (toggleFlip) and then calls the
 * listener's a(this). An animated flip turns the view half a turn (flipRotations: x, y and/or z;
 * reverseRotation turns the other way) over flipDuration ms, swapping the drawable half-way,
 * and calls b(this) as it starts and c(this) when it ends. Attributes are read through the
 * library's R (styleable FlipImageView, defaults in R.bool / R.integer).
 */
public class FlipImageView extends ImageView {

	/**
	 * a: the view was clicked; b: the flip animation started; c: the flip animation ended.
	 */
	public interface OnFlipListener {
		void a(FlipImageView view);

		void b(FlipImageView view);

		void c(FlipImageView view);
	}

	private static final int FLAG_ROTATION_X = 1;
	private static final int FLAG_ROTATION_Y = 2;
	private static final int FLAG_ROTATION_Z = 4;

	private OnFlipListener listener;
	private boolean isFlipped;
	private boolean isAnimated;
	private boolean isRotationReversed;
	private int duration;
	private int rotations;
	private Interpolator interpolator;
	private Drawable drawable;
	private Drawable flippedDrawable;
	private ValueAnimator animator;

	public FlipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlipImageView, 0, 0);
		isAnimated = a.getBoolean(R.styleable.FlipImageView_isAnimated, res.getBoolean(R.bool.default_fiv_isAnimated));
		isFlipped = a.getBoolean(R.styleable.FlipImageView_isFlipped, res.getBoolean(R.bool.default_fiv_isFlipped));
		flippedDrawable = a.getDrawable(R.styleable.FlipImageView_flipDrawable);
		duration = a.getInt(R.styleable.FlipImageView_flipDuration, res.getInteger(R.integer.default_fiv_duration));
		int interpolatorRes = a.getResourceId(R.styleable.FlipImageView_flipInterpolator, 0);
		rotations = a.getInt(R.styleable.FlipImageView_flipRotations, res.getInteger(R.integer.default_fiv_rotations));
		isRotationReversed = a.getBoolean(R.styleable.FlipImageView_reverseRotation,
				res.getBoolean(R.bool.default_fiv_isRotationReversed));
		a.recycle();
		interpolator = interpolatorRes != 0 ? AnimationUtils.loadInterpolator(context, interpolatorRes)
				: new DecelerateInterpolator();
		drawable = getDrawable();
		if (isFlipped && flippedDrawable != null) {
			setImageDrawable(flippedDrawable);
		}
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEnabled()) {
					return;
				}
				toggleFlip();
				if (listener != null) {
					listener.a(FlipImageView.this);
				}
			}
		});
	}

	public void setOnFlipListener(OnFlipListener listener) {
		this.listener = listener;
	}

	public void toggleFlip() {
		if (animator != null) {
			animator.end();
		}
		isFlipped = !isFlipped;
		if (!isAnimated) {
			showSide();
			return;
		}
		final float sign = isRotationReversed ? -1f : 1f;
		ValueAnimator flip = ValueAnimator.ofFloat(0f, 1f);
		flip.setDuration(duration);
		flip.setInterpolator(interpolator);
		flip.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				float degrees = 180f * fraction;
				if (fraction >= 0.5f) {
					showSide();
					degrees -= 180f;
				}
				rotate(sign * degrees);
			}
		});
		flip.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (listener != null) {
					listener.b(FlipImageView.this);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				rotate(0f);
				showSide();
				if (animator == animation) {
					animator = null;
				}
				if (listener != null) {
					listener.c(FlipImageView.this);
				}
			}
		});
		animator = flip;
		flip.start();
	}

	private void showSide() {
		Drawable side = isFlipped ? flippedDrawable : drawable;
		if (side != null && getDrawable() != side) {
			setImageDrawable(side);
		}
	}

	private void rotate(float degrees) {
		if ((rotations & FLAG_ROTATION_X) != 0) {
			setRotationX(degrees);
		}
		if ((rotations & FLAG_ROTATION_Y) != 0) {
			setRotationY(degrees);
		}
		if ((rotations & FLAG_ROTATION_Z) != 0) {
			setRotation(degrees);
		}
	}
}
