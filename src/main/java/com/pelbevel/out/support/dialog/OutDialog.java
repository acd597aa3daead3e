/*
 * A confirm-style dialog with a title, a message and up to two flat buttons, animated in and out.
 * The constructor only stores texts and visibilities. onCreate, which the first show triggers,
 * inflates the layout, finds the panel and backdrop, and pushes the stored values into the views.
 * show starts scale-up and fade-in after super.show, and dismiss plays the reverse, closing the
 * window only when the scale-down ends. The setters store the value and, once the views exist,
 * update the view too.
 */
package com.pelbevel.out.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;
import com.pelbevel.out.R;

public class OutDialog extends Dialog {
    /**
     * Called after the dialog starts dismissing; it can be set before or after onCreate.
     */
    View.OnClickListener positiveListener;
    /**
     * Read at click time, so any value assigned before the click is the one used.
     */
    View.OnClickListener negativeListener;

    /**
     * View visibility constants such as View.VISIBLE or View.GONE, handed to setVisibility in
     * onCreate.
     */
    int positiveVisibility;
    int negativeVisibility;
    String positiveText;
    String negativeText;

    Context context;
    TextView messageView;
    TextView titleView;
    String message;
    String title;

    View panel;
    View backdrop;

    ButtonFlat positiveButton;

    ButtonFlat negativeButton;

    /**
     * Mirrors the framework flag because the backdrop touch handler does its own bounds test and
     * reads this copy.
     */
    boolean canceledOnTouchOutside = true;

    /**
     * Only stores the values; no view exists until onCreate.
     */
    public OutDialog(Context context, String title, String message, int negativeVisibility, String negativeText, int positiveVisibility, String positiveText) {
        super(context, android.R.style.Theme_Translucent);

        this.context = context;
        this.title = title;
        this.message = message;
        this.negativeVisibility = negativeVisibility;
        this.positiveVisibility = positiveVisibility;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        canceledOnTouchOutside = cancel;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        // After onCreate this replaces the button's own handler, so a click then runs only the
        // given listener and no longer calls dismiss.
        if (positiveButton != null) {
            this.positiveButton.setOnClickListener(listener);
        }
    }

    public void setTitleText(String text) {
        this.title = text;
        // Before onCreate the text is only stored; onCreate shows it.
        if (this.titleView != null) {
            this.titleView.setText(text);
        }
    }

    public void setMessageText(String text) {
        this.message = text;
        // A null message hides the view, while an empty string keeps it visible. Before onCreate
        // the text is only stored.
        if (this.messageView == null) {
            return;
        }
        if (text == null) {
            this.messageView.setVisibility(View.GONE);
        } else {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(text);
        }
    }

    @Override
    public void dismiss() {
        // Scale-down runs on the panel and fade-out on the backdrop. The real dismiss waits until
        // the scale-down ends. A dialog never shown has no panel and is dismissed at once.
        if (panel == null) {
            superDismiss();
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.md_root_scale_down);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting runs the real dismiss after the animation callback has returned.
                panel.post(new Runnable() {
                    @Override
                    public void run() {
                        superDismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.md_root_fade_out);
        panel.startAnimation(anim);
        backdrop.startAnimation(anim2);
    }

    private void superDismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog);
        panel = (RelativeLayout) findViewById(R.id.panel);
        backdrop = (RelativeLayout) findViewById(R.id.backdrop);
        backdrop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the panel bounds dismisses the dialog, unless
                // setCanceledOnTouchOutside(false) was called. Returning false lets the event
                // continue.
                if (canceledOnTouchOutside && (event.getX() < panel.getLeft() || event.getX() > panel.getRight() || event.getY() > panel.getBottom() || event.getY() < panel.getTop())) {
                    dismiss();
                }
                return false;
            }
        });
        messageView = (TextView) findViewById(R.id.message);

        // Re-applies the value stored before the view existed, which may come from the constructor
        // or an earlier setMessageText call.
        setMessageText(message);
        titleView = (TextView) findViewById(R.id.title);
        setTitleText(title);
        positiveButton = (ButtonFlat) findViewById(R.id.positive_button);
        positiveButton.setText(positiveText);
        positiveButton.setVisibility(positiveVisibility);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss only starts the animation, so the listener runs while the dialog is
                // still on screen.
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        negativeButton = (ButtonFlat) findViewById(R.id.negative_button);
        negativeButton.setText(negativeText);
        negativeButton.setVisibility(negativeVisibility);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // panel is non-null here because super.show runs onCreate on the first show. Starting
        // these animations before super.show would hit a null panel.
        panel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.md_root_scale_up));
        backdrop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.md_root_fade_in));
    }

}
