/*
 * Shows a paged grid of nearby people below a header with the current user's avatar and name, a
 * photo passed in by the caller and a nearby summary. The first page and the summary come together
 * from one combined near.all/near.me request, which pull-to-refresh also uses. Scrolling to the
 * grid's end requests further near.all pages and appends them to people, which the adapter
 * renders. loading, hasMore and page coordinate that paging between the scroll listener and the
 * replies, and returning to the screen reloads the first page. Tapping the header or the history
 * menu item opens HistoryActivity.
 */
package com.pelbevel.out.ui.near;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.NearPersonGirdViewAdapter;
import com.pelbevel.out.adapter.model.NearMeModel;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.JSONHelper;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.GridViewWithHeaderAndFooter;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.model.UserModel;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.support.network.responce.ResponceModel;
import com.pelbevel.out.ui.common.BaseActivity;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of nearby people under a header showing the current user and a nearby summary. page holds
 * the last page requested.
 */
public class NearPersonActivity extends BaseActivity {
    @InjectView(R.id.mNearGirdview)
    GridViewWithHeaderAndFooter mNearGirdview;
    @InjectView(R.id.mEmptyLinear)
    LinearLayout mEmptyLinear;
    @InjectView(R.id.mSwipeRefreshWidget)
    SwipeRefreshLayout mSwipeRefreshWidget;

    ImageView photoImage;
    ImageView likeIcon;
    RecyclingCircleImageView avatarView;
    TextView nameText;
    ImageView followButton;
    TextView addressText;
    TextView likesText;
    TextView photoCountText;
    TextView callText;
    View headerView;

    NearPersonGirdViewAdapter gridAdapter;
    NearMeModel nearMe;

    private Animation fadeAnimation;
    private String picUrl;
    /**
     * Starts at 1; it is reset to 1 by refresh and by later resumes, and the scroll listener
     * increments it before each further page.
     */
    int page = 1;
    /**
     * Single list shared with the adapter through setModels; it is cleared by refresh replies and
     * by later resumes, and each further page is appended to it.
     */
    List people = new ArrayList();
    /**
     * Set by the scroll listener before it requests a page and cleared when that reply arrives, so
     * the listener does not ask for another page while its own request is in flight.
     */
    boolean loading = false;
    /**
     * False once a reply brings fewer than 100 people; the scroll listener then stops paging until
     * a later reply of 100 or more sets it back to true.
     */
    boolean hasMore = true;
    /**
     * Counts onResume calls so the first one, which follows onCreate's own load, does not trigger
     * a second request.
     */
    private int resumeCount = 0;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearperson);
        ButterKnife.inject(this);
        // initGrid must run first, because it inflates the header and binds the header fields that
        // bindUserInfo and the near.me reply write to; initAnimation must precede loadNearMe,
        // whose reply starts fadeAnimation.
        initGrid();
        initAnimation();
        bindUserInfo();
        loadNearMe();
    }

    /**
     * 绑定nearme数据
     */
    private void bindNearMe(final NearMeModel model) {
        // A null summary leaves the header text unchanged.
        if (model == null) {
            return;
        }
        photoCountText.setText(model.num + " 张照片");
        addressText.setText(model.address);
        likesText.setText(model.likes + " 赞");
    }

    /**
     * 绑定头部视图
     */
    private void bindHeaderViews(View view) {
        photoImage = (ImageView) view.findViewById(R.id.photoImageview);
        likeIcon = (ImageView) view.findViewById(R.id.likeIcon);
        avatarView = (com.pelbevel.out.support.image.RecyclingCircleImageView) view.findViewById(R.id.avatarView);
        nameText = (TextView) view.findViewById(R.id.nameText);
        followButton = (ImageView) view.findViewById(R.id.followButton);
        addressText = (TextView) view.findViewById(R.id.addressText);
        likesText = (TextView) view.findViewById(R.id.likesText);
        photoCountText = (TextView) view.findViewById(R.id.photoCountText);
        callText = (TextView) view.findViewById(R.id.edit_content);
    }

    /**
     * 绑定用户头像
     */
    private void bindUserInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            // The header photo comes from the pic extra of the launching intent.
            picUrl = intent.getStringExtra("pic");
        }
        ImageDisplayUtils.displayImage(picUrl, photoImage);

        UserModel model = UserStatusUtils.getCurrentUser();
        ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(model.getUid()), avatarView, R.drawable.icon_default_avatar_detail);
        nameText.setText(model.getNickname());
        // A sex value of 1 disables the follow button; any other value enables it.
        if (model.getSex() == 1) {
            followButton.setEnabled(false);
        } else {
            followButton.setEnabled(true);
        }
    }

    /**
     * 初始化视图
     */
    private void initGrid() {
        mSwipeRefreshWidget.setColorScheme(R.color.swipe_color_0, R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3);
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets paging and reloads both the summary and the first page through the
                // combined request.
                page = 1;
                loadNearMe();
            }
        });
        // Stays on until the loadNearMe reply arrives.
        mSwipeRefreshWidget.setRefreshing(true);

        gridAdapter = new NearPersonGirdViewAdapter(activity);
        // Inflated with the grid as parent but not attached, so the grid's layout params apply;
        // addHeaderView then adds it above the items.
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_nearby, mNearGirdview, false);
        bindHeaderViews(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openHistory();
            }
        });
        mNearGirdview.addHeaderView(headerView);
        mNearGirdview.setAdapter(gridAdapter);
        mNearGirdview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // While paging has ended nothing loads; a full page on refresh resumes it.
                if (!hasMore) {
                    return;
                }
                //加载显示
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount != 0
                        && totalItemCount != (mNearGirdview.getHeaderViewCount() + mNearGirdview.getFooterViewCount())
                        && gridAdapter.getCount() > 0 && !loading) {
                    // Reached when the last visible position hits the end, the grid holds more
                    // than its header and footer views, the adapter has items and no request is
                    // running. For example, first 10, visible 6 and total 16 with one header give
                    // 16 >= 16 and 16 != 1, so page goes from 1 to 2 and that page is requested.
                    loading = true;
                    page++;
                    loadNearPeople();
                }
            }
        });
    }

    /**
     * 进入history 画面
     */
    final void openHistory() {
        Intent intent = new Intent();
        intent.setClass(activity, HistoryActivity.class);
        startActivity(intent);
    }

    /**
     * 加载附近的人(GridView)
     */
    final void loadNearPeople() {
        // Requests the page number held in page, with the latitude and longitude currently held in
        // RequestUtils, all sent as strings.
        OutParams params = new OutParams();
        params.put("page", page + "");
        params.put("latitude", RequestUtils.latitude + "");
        params.put("longitude", RequestUtils.longitude + "");

        NetworkTask nearAllTask = new NetworkTask("near.all");
        nearAllTask.setParams(params);
        nearAllTask.setEnabled(true);
        nearAllTask.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {
            @Override
            public void onStart() {
                // onStart runs when the reply arrives, just before onSuccess or onError, so loading
                // holds while the page is in flight.
                loading = false;
            }

            @Override
            public void onError(final VolleyError error, final ResponceModel errorData) {

            }

            @Override
            public void onSuccess(final ResponceModel results) {
                List ppl = JSONHelper.parseNearPersons(results.responceData.get("near.all") + "");
                if (ppl == null) {
                    ppl = new ArrayList();
                }
                // 100 counts as a full page: a reply of exactly 100 keeps paging on, and 99 turns
                // it off.
                hasMore = ppl.size() >= 100;
                // Appends rather than replaces, so people accumulates every page since the last
                // reset; a null parse result becomes an empty list, which adds nothing and ends
                // paging.
                people.addAll(ppl);
                gridAdapter.setModels(people);
            }
        });
        CoreLooper.getInstance().submit(nearAllTask);
    }


    /**
     * 淡出空视图
     */
    final void fadeEmptyView() {
        // Fades the empty view from opaque to transparent over 800 ms, after which the listener
        // hides it; this runs after every successful loadNearMe, whatever the number of people.
        mEmptyLinear.startAnimation(fadeAnimation);
    }

    /**
     * 初始化空视图的淡出动画
     */
    private void initAnimation() {
        fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeAnimation.setInterpolator(new DecelerateInterpolator());
        fadeAnimation.setDuration(800L);

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mEmptyLinear.setVisibility(View.GONE);
                mEmptyLinear.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * 设置顶部栏
     */
    @Override
    protected void setupViews() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actionBar.setTitle("附近的人");
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                // Returns true only for the history item, leaving any other item unhandled.
                boolean handled = false;
                switch (item.getItemId()) {
                    case R.id.action_history:
                        openHistory();
                        handled = true;
                        break;
                }
                return handled;
            }
        });
    }

    /**
     * 加载附近的人
     */
    public void loadNearMe() {
        OutParams params = new OutParams();
        params.put("page", page + "");
        params.put("latitude", RequestUtils.latitude + "");
        params.put("longitude", RequestUtils.longitude + "");

        // One task asks for both near.all and near.me; both come back in the same responceData,
        // keyed by those names.
        NetworkTask nearMeTask = new NetworkTask("near.all", "near.me");
        nearMeTask.setParams(params);
        nearMeTask.setEnabled(true);
        nearMeTask.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {
            @Override
            public void onStart() {
                // The spinner stops when the reply arrives, before onSuccess or onError.
                mSwipeRefreshWidget.setRefreshing(false);
            }

            @Override
            public void onError(final VolleyError error, final ResponceModel errorData) {

            }

            @Override
            public void onSuccess(final ResponceModel results) {
                nearMe = JSONHelper.parseNearMe(results.responceData.get("near.me") + "");
                bindNearMe(nearMe);

                // Clears people before adding, so a refresh replaces the grid instead of appending
                // to it; the same 100-item rule sets hasMore.
                people.clear();
                List ppl = JSONHelper.parseNearPersons(results.responceData.get("near.all") + "");
                if (ppl == null) {
                    ppl = new ArrayList();
                }
                hasMore = ppl.size() >= 100;
                people.addAll(ppl);
                gridAdapter.setModels(people);

                fadeEmptyView();
            }
        });
        CoreLooper.getInstance().submit(nearMeTask);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflating the menu supplies the action_history item that the toolbar listener handles.
        getMenuInflater().inflate(R.menu.menu_nearby, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes clear people and refetch page 1 through loadNearPeople only, so the header
        // summary is not refreshed here.
        if (resumeCount > 0) {
            people.clear();
            page = 1;
            loadNearPeople();
        }
        resumeCount++;
    }


}
