/*
 * Builds the main screen: a paged view of child fragments plus a full-width left drawer that shows
 * the current user's avatar and nickname and has links to settings and feedback. onAttach stores
 * the host MainActivity, and onCreateView then finds the views, attaches the pager adapter, sizes
 * the drawer and wires its listener, binds clicks, and draws the avatar. An "UPDATE_USER" observer
 * re-runs updateAvatar whenever another screen reports a new avatar file. The fragment owns the
 * decoded avatar bitmap and recycles it when the bitmap is replaced and in onDestroy.
 */
package com.pelbevel.out.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.pelbevel.out.OutApplication;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.MainAdapter;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.BitmapUtils;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.Observer.ObserverListener;
import com.pelbevel.out.support.Observer.ObserverManager;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.model.UserModel;
import com.pelbevel.out.ui.MainActivity;
import com.pelbevel.out.ui.common.BaseFragment;
import com.pelbevel.out.ui.common.FBActivity;
import com.pelbevel.out.ui.common.SettingActivity;
import com.pelbevel.out.ui.login.UpdateUserInfoActivity;

import java.io.File;
import java.io.IOException;

public class ContentFragment extends BaseFragment {


    ViewPager viewPager;
    RecyclingCircleImageView avatarView;
    TextView nameView;
    TextView feedbackView;
    TextView settingView;
    DrawerLayout drawerLayout;
    RelativeLayout drawerPanel;

    /**
     * Set in onAttach and cleared in onDetach; the adapter setup and every click handler read it,
     * so they depend on the fragment being attached.
     */
    MainActivity activity;
    private View rootView;
    /**
     * The only bitmap this fragment decodes itself; it is recycled before a new one takes its
     * place and again in onDestroy.
     */
    private Bitmap avatarBitmap;

    private MainAdapter adapter;


    public static ContentFragment newInstance() {
        return new ContentFragment();
    }

    /**
     * Must run first in onCreateView, because every later setup step reads the fields it fills.
     */
    private void initViews(View view){
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        avatarView = (RecyclingCircleImageView) view.findViewById(R.id.panel_left_avatar);
        nameView = (TextView) view.findViewById(R.id.panel_left_name);
        feedbackView = (TextView) view.findViewById(R.id.panel_left_feedback);
        settingView = (TextView) view.findViewById(R.id.panel_left_setting);

        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawerlayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//禁用掉左侧菜单
        drawerPanel = (RelativeLayout) view.findViewById(R.id.left_drawer);
    }

    /**
     * A non-null value must be a File. It is decoded locally and scaled to the view's current
     * size; null instead loads the current user's avatar from the server by uid. In both cases the
     * nickname is refreshed, so getCurrentUser must not return null.
     */
    private void updateAvatar(Object value){
        UserModel userModel = UserStatusUtils.getCurrentUser();
        if(value!=null){
            // The view lets go of the old bitmap before that bitmap is recycled, so the view is
            // never left drawing a recycled bitmap.
            avatarView.setImageBitmap(null);
            if(avatarBitmap !=null&& !avatarBitmap.isRecycled()){
                avatarBitmap.recycle();
                avatarBitmap = null;
            }
            Bitmap bitmap;
            // The first attempt reads the file through the content resolver as a file Uri.
            avatarBitmap =decodeBitmap( Uri.fromFile((File) value));

            if(avatarBitmap ==null){
                // Fallback when the resolver path gives nothing: value + "" is the File's path
                // string, which is decoded directly, scaled, and then the unscaled original is
                // recycled.
                bitmap = BitmapFactory.decodeFile(value + "");
                avatarBitmap = BitmapUtils.scaleBitmap(bitmap, avatarView.getWidth(), avatarView.getHeight());
                if(bitmap!=null){
                    bitmap.recycle();
                }
            }
            MLog.e(tag, ((File) value).getName() + "   ___bitmap ==" + (avatarBitmap == null ? "空bitmap" : avatarBitmap.toString()));
            avatarView.setImageBitmap(avatarBitmap);
        }else{
             ImageDisplayUtils.displayImage(API.getAvatarUrl(userModel.getUid()), avatarView);
        }

        nameView.setText(userModel.getNickname());

    }

    /**
     * Returns a copy scaled to the avatar view's width and height. An IOException is printed and
     * leaves the source null, and the result then depends on how scaleBitmap handles null.
     */
    private  Bitmap decodeBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(OutApplication.getContext().getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, avatarView.getWidth(), avatarView.getHeight());

        // Only the scaled copy is kept; the full-size source is recycled here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Shared by the avatar and the nickname, so tapping either one opens the profile editor.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(activity,UpdateUserInfoActivity.class);
            startActivity(intent);
        }
    };

    private void bindListeners(){
        avatarView.setOnClickListener(avatarClickListener);
        nameView.setOnClickListener(avatarClickListener);

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity,SettingActivity.class);
                startActivity(intent);
            }
        });

        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackAgent agent = new FeedbackAgent(activity);
                agent.startFeedbackActivity();

                Intent intent =new Intent();
                intent.setClass(activity,FBActivity.class);
                startActivity(intent);
            }
        });

    }

    private void setupDrawer(){
        ViewGroup.LayoutParams params =drawerPanel.getLayoutParams();
        // The panel is made as wide as the screen (displayPoint.x), so when it opens it covers the
        // whole pager.
        params.width = DisplayUtil.displayPoint.x;
        drawerPanel.setLayoutParams(params);
        drawerLayout.closeDrawer(drawerPanel);
        // The pages lie under the activity's square and top bar; unless closed, the drawer lies
        // over them.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                // For example, while dragging (a non-idle state) or when idle but open, the
                // parent's Z becomes 1; when idle and closed it returns to 0.
                ViewCompat.setTranslationZ((View) rootView.getParent(),
                        newState != DrawerLayout.STATE_IDLE || isDrawerOpen() ? 1 : 0);
            }
        });
    }

    private void setupAdapter(){
        // Uses the host activity's support fragment manager, so this must run after onAttach has
        // set activity.
        adapter = new MainAdapter(activity.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void openDrawer(){
        drawerLayout.openDrawer(drawerPanel);
    }

    public void closeDrawer(){
        drawerLayout.closeDrawer(drawerPanel);
    }

    public boolean isDrawerOpen(){
        return drawerLayout.isDrawerOpen(drawerPanel);
    }

    public void selectFirstPage(){
        // Scrolls back to page 0 with animation.
        viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content, container, false);
        initViews(rootView);
        setupAdapter();
        setupDrawer();
        bindListeners();
        // Passing null here makes the first draw fetch the avatar from the server; local files
        // arrive only through the observer below.
        updateAvatar(null);

        // Events under "UPDATE_USER" must carry a File or null, since updateAvatar casts the
        // value. The listener is removed in onDestroy.
        userListener = new ObserverListener() {
            @Override
            public void onEvent(String key, Object value) {
                updateAvatar(value);
            }
        };
        ObserverManager.addObserver("UPDATE_USER", userListener);

        return rootView;
    }

    private ObserverListener userListener;

    @Override
    public void onDestroy() {
        // A newer screen may have registered its own listener since; that one stays.
        if (ObserverManager.getObserver("UPDATE_USER") == userListener) {
            ObserverManager.removeObserver("UPDATE_USER");
        }
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
