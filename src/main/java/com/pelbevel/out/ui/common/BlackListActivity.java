/*
 * Shows the blocked users and unblocks one entry at a time. onCreate loads the list through a
 * follow.block_list task whose callback fills blockedUsers. setSelectedPosition removes the chosen
 * entry locally and sends follow.unblock. That request's callback clears removing, then either
 * refreshes the adapter or puts the entry back at its old row.
 */
package com.pelbevel.out.ui.common;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.BlackListAdapter;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.model.UserModel;

import core.CoreLooper;
import core.task.impl.NetworkTask;

import java.util.List;

public class BlackListActivity extends BaseActivity{

	
	@InjectView(R.id.listview) ListView mListview;
	
	@InjectView(R.id.empty_imageview)ImageView mEmptyImageview;
	
	/**
	 * -1 means no row is selected; any other value must be a valid index into blockedUsers.
	 */
	private int selectedPosition = -1;
	
	BlackListAdapter adapter;
	
	/**
	 * Lets only one unblock be in flight at a time; unblockSelected sets it and the unblock
	 * callback's onStart clears it.
	 */
	boolean removing = false;
	
	List blockedUsers;

	/** The entry being unblocked and its row, put back if the request fails. */
	UserModel removedUser;
	int removedPosition;
	
	private void loadBlockList(){
		NetworkTask networkTask = new NetworkTask("follow.block_list");
		networkTask.setEnabled(true);
		networkTask.setCallback(new BlackListActivity$2(this));
		CoreLooper.getInstance().submit(networkTask);
		
	}
	
	private void unblockUser(int userId){
		OutParams params = new OutParams();
		params.put("block_uid", "" + userId);
		NetworkTask networkTask = new NetworkTask("follow.unblock");
		networkTask.setParams(params);
		networkTask.setEnabled(true);
		networkTask.setCallback(new BlackListActivity$3(this));
		CoreLooper.getInstance().submit(networkTask);
	}
	
	private void setupAdapter(){
		adapter = new BlackListAdapter(activity);
		mListview.setAdapter(adapter);
	}
	
	private void unblockSelected(){
		if(selectedPosition!=-1&&!removing){
			removing=true;
			// The entry leaves the local list before the request is sent; the adapter is refreshed
			// only once the server reports success, and the entry is put back on failure.
			UserModel model = (UserModel) blockedUsers.remove(selectedPosition);
			
			if(model!=null){
				removedUser = model;
				// Example: selecting row 2 of [a, b, c, d] removes c and leaves [a, b, d] with
				// removedPosition 2, so a failure puts c back at index 2.
				removedPosition = selectedPosition;
				selectedPosition = -1;
				unblockUser(model.getUid());
			}
		}
	}

	@Override
	protected void setupViews() {
		toolbar.setNavigationOnClickListener(new BlackListActivity$1(this));

		actionBar.setTitle("黑名单");
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		unblockSelected();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_block_list_activity);
		// Injection must follow setContentView, and the adapter must exist before loadBlockList
		// because the load callback calls adapter.setUsers.
		ButterKnife.inject(this);
		setupAdapter();
		loadBlockList();
		
	}

}
