/*
 * Feedback chat screen built on FeedbackAgent. onCreate first sets up the agent by uploading the
 * user's phone contact, syncing and enabling feedback push, and then lists the default
 * conversation's replies. sendFeedback appends a reply, starts a sync and reloads the list.
 * initFeedback has to run before setupList because loadReplies reads feedbackAgent.
 */
package com.pelbevel.out.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.umeng.message.PushAgent;
import com.pelbevel.out.R;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.support.push.umeng.MyPushIntentService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FBActivity extends BaseActivity{

	@InjectView(R.id.listview) ListView mListview;
	
	@InjectView(R.id.edittext)EditText mEdittext;
	
	FBActivity$FbAdapter adapter;
	
	FeedbackAgent feedbackAgent;
	
	
	private void setupList(){
		adapter = new FBActivity$FbAdapter(this);
		mListview.setAdapter(adapter);
		loadReplies();
	}
	
	private void loadReplies(){
		List replies = feedbackAgent.getDefaultConversation().getReplyList();
    	// Sorts in place by Reply's natural ordering, and the adapter then keeps that same list
    	// object.
    	Collections.sort(replies);
    	adapter.setReplies(replies);
	}
	
	private void initFeedback(){
		feedbackAgent = new FeedbackAgent(activity);
        uploadUserInfo();
        feedbackAgent.sync();
        feedbackAgent.openFeedbackPush();
        PushAgent.getInstance(activity).enable();
        PushAgent.getInstance(activity).setPushIntentServiceClass(MyPushIntentService.class);
	}
	
	private void uploadUserInfo(){
		UserInfo info = feedbackAgent.getUserInfo();
        if (info == null) {
        	info = new UserInfo();
        }
        
        // Existing contact entries are kept; only the phone entry is added or overwritten.
        Map contact = info.getContact();
        
        if (contact == null) {
        	contact = new HashMap();
        }
        contact.put("phone", RequestUtils.phoneNumb);

        info.setContact(contact);
        // 设置年龄段。
        info.setAgeGroup(1);

        // 设置性别。
        info.setGender("male");

        feedbackAgent.setUserInfo(info);

        // The info is first set on the agent locally, then updateUserInfo sends it.
        feedbackAgent.updateUserInfo();
	}

	@Override
	protected void setupViews() {
		actionBar.setTitle("用户反馈");
		actionBar.setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new FBActivity$1(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_fb_activity);
		ButterKnife.inject(this);
		initFeedback();
		setupList();
	}
	
	/**
	 * An intent delivered to the running instance is neither stored nor acted on.
	 */
	@Override
	protected void onNewIntent(Intent intent){
		
	}
	
	@OnClick
	public void sendFeedback(){
		String content = mEdittext.getText().toString(); 
		// Whitespace-only text counts as empty: "  " trims to "" and shows a toast instead of
		// sending.
		if(content!=null&&(!content.trim().equals(""))){
		
			feedbackAgent.getDefaultConversation().addUserReply(content);
	        // sync gets no listener, so loadReplies runs at once without waiting for the server.
	        feedbackAgent.getDefaultConversation().sync(null);
	        mEdittext.setText("");
	        loadReplies();
		}else{
			showToast("不能发送空反馈");
		}
	}

}
