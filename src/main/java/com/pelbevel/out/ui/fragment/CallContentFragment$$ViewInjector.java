/*
 * Binds the call screen's views into the fragment's fields and wires up their taps. inject looks
 * up each id in source through the finder and casts the view to the field's type. For tappable
 * views it also attaches a debounced listener that calls back into the fragment.
 * ButterKnife.inject in onCreateView drives this, so the fields can be used only after that call.
 * reset sets the twelve view fields back to null but leaves the listeners on the views.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class CallContentFragment$$ViewInjector {
  /**
   * findRequiredView fails with the given description when an id is missing, so every view here
   * must exist in the inflated layout; each cast also fails if the layout has a different widget
   * at that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelbevel.out.ui.fragment.CallContentFragment target, Object source) {
    target.mEmoji = (android.widget.ImageView) finder.findRequiredView(source, 2131361890, "field 'mEmoji'");
    target.mEdittext = (android.widget.EditText) finder.findRequiredView(source, 2131361873, "field 'mEdittext'");
    target.mCameraSwitch = (android.widget.CheckBox) finder.findRequiredView(source, 2131361892, "field 'mCameraSwitch'");
    target.mDataLayout = (com.pelbevel.out.support.layout.SquareLayout) finder.findRequiredView(source, 2131361889, "field 'mDataLayout'");
    View view;
    view = finder.findRequiredView(source, 2131361895, "field 'mCallLayout' and method 'callLayout'");
    target.mCallLayout = (android.widget.RelativeLayout) view;
    view.setOnClickListener(new CallContentFragment$$ViewInjector$1(target));
    target.mListview = (android.widget.ListView) finder.findRequiredView(source, 2131361881, "field 'mListview'");
    target.mMyRelativeLayout = (com.pelbevel.out.support.layout.MyRelativeLayout) finder.findRequiredView(source, 2131361887, "field 'mMyRelativeLayout'");
    target.mAvatar = (com.pelbevel.out.support.image.RecyclingCircleImageView) finder.findRequiredView(source, 2131361883, "field 'mAvatar'");
    target.mNick = (android.widget.TextView) finder.findRequiredView(source, 2131361884, "field 'mNick'");
    target.mSex = (android.widget.ImageView) finder.findRequiredView(source, 2131361885, "field 'mSex'");
    view = finder.findRequiredView(source, 2131361899, "field 'mAddContact' and method 'addContact'");
    target.mAddContact = (android.widget.FrameLayout) view;
    view.setOnClickListener(new CallContentFragment$$ViewInjector$2(target));
    view = finder.findRequiredView(source, 2131361894, "field 'mFace' and method 'face'");
    target.mFace = (android.widget.ImageView) view;
    view.setOnClickListener(new CallContentFragment$$ViewInjector$3(target));
    // This view and the next two get only a listener, because no fragment field holds them.
    view = finder.findRequiredView(source, 2131361893, "method 'takePic'");
    view.setOnClickListener(new CallContentFragment$$ViewInjector$4(target));
    view = finder.findRequiredView(source, 2131361897, "method 'back'");
    view.setOnClickListener(new CallContentFragment$$ViewInjector$5(target));
    view = finder.findRequiredView(source, 2131361898, "method 'setting'");
    view.setOnClickListener(new CallContentFragment$$ViewInjector$6(target));
  }

  public static void reset(com.pelbevel.out.ui.fragment.CallContentFragment target) {
    target.mEmoji = null;
    target.mEdittext = null;
    target.mCameraSwitch = null;
    target.mDataLayout = null;
    target.mCallLayout = null;
    target.mListview = null;
    target.mMyRelativeLayout = null;
    target.mAvatar = null;
    target.mNick = null;
    target.mSex = null;
    target.mAddContact = null;
    target.mFace = null;
  }
}
