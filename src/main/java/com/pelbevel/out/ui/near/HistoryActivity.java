/*
 * Shows the user's photo history in a list, with a frame shown in its place when the list is
 * empty. onCreate binds the views, attaches the adapter and sends the near.history request; its
 * reply fills historyItems, which the adapter and updateEmptyState both read. The clear button
 * asks for confirmation in a dialog and, on confirm, sends near.history_clear; on success that
 * same list is emptied and the views are updated. Network failures show a toast only when the
 * server sent an error body.
 */
package com.pelbevel.out.ui.near;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.HistoryAdpater;
import com.pelbevel.out.support.JSONHelper;
import com.pelbevel.out.support.dialog.OutDialog;
import com.pelbevel.out.support.network.responce.ResponceModel;
import com.pelbevel.out.ui.common.BaseActivity;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.NetworkTask;

import java.util.List;

public class HistoryActivity extends BaseActivity {
    @InjectView(R.id.mListview)
    ListView mListview;
    @InjectView(R.id.mEmptyLinear)
    FrameLayout mEmptyLinear;
    HistoryAdpater adapter;
    /**
     * Holds the last parsed history: null until near.history succeeds, and emptied in place rather
     * than replaced after a clear.
     */
    List historyItems;
    private OutDialog clearDialog;

    private void initList() {
        adapter = new HistoryAdpater(activity);
        mListview.setAdapter(adapter);
    }

    /**
     * Null and empty both count as empty, so the frame replaces the list before the first reply
     * and after a clear.
     */
    final void updateEmptyState() {
        if (historyItems == null || historyItems.isEmpty()) {
            mListview.setVisibility(View.GONE);
            mEmptyLinear.setVisibility(View.VISIBLE);
        } else {
            mListview.setVisibility(View.VISIBLE);
            mEmptyLinear.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void onClearClicked() {
        showClearDialog();
    }

    private void showClearDialog() {
        // The dialog is built once and reused, so its confirm listener is attached only the first
        // time.
        if (clearDialog == null) {
            clearDialog = new OutDialog(activity, "提示", "确定清楚历史照片吗？", View.VISIBLE, "取消", View.VISIBLE,
                    "确定");

            clearDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearHistory();
                }
            });
        }
        clearDialog.show();
    }

    final void clearHistory() {
        NetworkTask task = new NetworkTask("near.history_clear");
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(final VolleyError error, final ResponceModel errorData) {
                if (errorData != null) {
                    showToast(errorData.errorMsg);
                }
            }

            @Override
            public void onSuccess(final ResponceModel results) {
                // No list yet when the history has not loaded.
                if (historyItems != null) {
                    historyItems.clear();
                }
                // When no history had loaded, the adapter is handed null here.
                adapter.setItems(historyItems);
                updateEmptyState();
            }
        });
        CoreLooper.getInstance().submit(task);
    }

    /**
     * 初始化顶部栏
     */
    @Override
    protected void setupViews() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actionBar.setTitle("历史照片");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void loadHistory() {
        NetworkTask task = new NetworkTask("near.history");
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(final VolleyError error, final ResponceModel errorData) {
                if (errorData != null) {
                    showToast(errorData.errorMsg);
                }
            }

            @Override
            public void onSuccess(final ResponceModel results) {
                // String concatenation turns a missing near.history entry into the text "null"
                // before parsing; the parsed list replaces any earlier one.
                historyItems = JSONHelper.parseHistories(results.responceData.get("near.history") + "");
                adapter.setItems(historyItems);
                updateEmptyState();
            }
        });
        CoreLooper.getInstance().submit(task);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Injection must run before initList, which sets the adapter on mListview, and
        // loadHistory's callback later reads both injected views.
        ButterKnife.inject(this);
        initList();
        loadHistory();
    }

}
