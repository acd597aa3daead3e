/*
 * Shows the user's friends as a grid with a fixed "nearby" tile first, then the followed users,
 * then an invite tile that shares through the Umeng social library. Tapping a tile takes or reuses
 * a photo from the host MainActivity's camera and either posts it to the nearby feed ("near.add")
 * or sends it to the chosen user ("message.send"), and a sent message is stored in the local
 * message database. The list is rebuilt from that database by refreshList. refreshList runs after
 * "follow.all" returns, after a "FRIEND_CHANGE" event is forwarded through a main-thread Handler,
 * and on resume once loading has been cleared. onCreateView fixes the order of these steps: views,
 * adapter, handler, observer, then the network load.
 */
package com.pelbevel.out.ui.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.gc.materialdesign.views.LayoutRipple;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.FriendAdapter;
import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.adapter.model.FriendAttentionModel;
import com.pelbevel.out.api.EmojiApi;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.JSONHelper;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.Observer.ObserverListener;
import com.pelbevel.out.support.Observer.ObserverManager;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.camera.CameraInterface;
import com.pelbevel.out.support.camera.util.FileUtil;
import com.pelbevel.out.support.layout.GridViewWithHeaderAndFooter;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.model.UserModel;
import com.pelbevel.out.support.network.responce.ResponceModel;
import com.pelbevel.out.ui.MainActivity;
import com.pelbevel.out.ui.common.BaseFragment;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.ClearTask;
import core.task.impl.NetworkTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FriendFragment  extends BaseFragment {

    private View rootView;
    private GridViewWithHeaderAndFooter gridView;
    private ProgressBarCircularIndeterminate loadingView;

    private FriendAdapter adapter;
    MainActivity activity;
    /**
     * Path of the most recent photo; a follow tile tapped while the camera preview is off sends
     * this file again.
     */
    String photoPath;
    /**
     * Backing list shared with the adapter; position 0 is always the nearby tile after
     * refreshList, and the click handler uses the same indexes.
     */
    List friendList = new ArrayList();
    FriendAttentionModel wechatModel;
    FriendAttentionModel nearbyModel;

    WeiXinShareContent shareContent;
    /**
     * True from onAttach until the follow.all task reports onStart; while it stays true, onResume
     * skips its local refresh.
     */
    boolean loading = false;

    private LayoutRipple footerView;
    List followList;

    public static Fragment newInstance() {
        return new FriendFragment();
    }
    private void initViews(View view){
        loadingView = (ProgressBarCircularIndeterminate) view.findViewById(R.id.loadingView);
        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gridview);

        // The footer is made once per fragment instance and kept when the view is rebuilt; each
        // new grid gets the same footer view added.
        if (footerView == null) {
            footerView = (LayoutRipple) activity.getLayoutInflater().inflate(R.layout.layout_gv_footer2, gridView, false);
            footerView.setRippleSpeed(120);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer shows followList, which holds the follows only, without the fixed
                    // nearby and invite entries.
                    showFollowManager(followList);
                }
            });
        }
        gridView.addFooterView(footerView);
    }


    /**
     * Marks the target user's record as seen (isNull false) and stamps its update time in seconds,
     * for example 1700000000123 ms becomes 1700000000. Nothing happens if no local record exists
     * for followId.
     */
    private void markAttentionRead(final FriendAttentionModel model){
        UserInfo targetUserInfo = MessageDbHelper.getInstance().findUserInfo(model.followId);
        if (targetUserInfo != null) {//先做掉本地未读标识，网络后阻塞去
            targetUserInfo.setIsNull(false);
            targetUserInfo.setUpdataTime((int) (System.currentTimeMillis() / 1000));
            MessageDbHelper.getInstance().saveUserInfo(targetUserInfo);
        }
    }

    /**
     * Three cases: position 0 photographs and posts to the nearby feed; the invite tile opens a
     * share; any other tile sends a photo to that user. When the preview is live it takes a new
     * photo first, otherwise it reuses photoPath at once.
     */
    final void onItemClick(final FriendAttentionModel model, final int itemPosition, final Rect startRect, final View currentView) {
        if (itemPosition == 0) {
            photoPath = FileUtil.createPhotoPath();
            activity.asyncTakePhoto(photoPath, startRect, currentView, new CameraInterface.CamPicOkCallBack(){

                @Override
                public void onPictureSaved(String fullPath) {
                    sendNearbyPhoto(fullPath);
                }
            });
        } else if (model.type == FriendAttentionModel.WEIXIN) {
            // The share content is built once per fragment, so it keeps the nickname that was
            // current on the first tap.
            if (shareContent == null) {
                shareContent = new WeiXinShareContent();
                shareContent.setShareContent("我在出格里叫“" + UserStatusUtils.getCurrentUser().getNickname() + "”，快来加我，一起体验吧！");
                shareContent.setTargetUrl("http://www.app.example");
                UMImage umImage;
                umImage = new UMImage(activity, R.drawable.icon9);
                shareContent.setShareImage(umImage);
            }
            activity.getmController().setShareMedia(shareContent);
            activity.getmController().directShare(activity, SHARE_MEDIA.WEIXIN, null);
        } else {
            if(activity.isPreview()){
                photoPath = FileUtil.createPhotoPath();
                activity.asyncTakePhoto(photoPath, startRect, currentView, new CameraInterface.CamPicOkCallBack() {
                        @Override
                        public void onPictureSaved(String fullPath) {
                            clearNotifications();
                            photoPath = fullPath;
                            sendPhoto(model, fullPath);
                        }
                });
            }else{
                clearNotifications();
                // The send animation runs at once here, since there is no capture step to wait
                // for.
                activity.animationSendFile(startRect, currentView);
                sendPhoto(model,photoPath);
            }
        }
    }

    /**
     * Sends the photo at localPath to model.followId and, once the server accepts it, saves an
     * already-read copy in the local database.
     */
    final void sendPhoto(final FriendAttentionModel model, final String localPath) {
        // The local unread mark is cleared before the request starts, so it stays cleared even if
        // the send fails.
        markAttentionRead(model);

        final OutParams params = new OutParams();
        final String content = activity.getContentStr();
        // A blank or whitespace-only text is left out of the request, and the saved message then
        // holds "" as its content.
        if(content!=null&&!content.trim().equals("")){
            params.put("content", content);//可不能传
        }
        // The upload uses the path from FileUtil.getUploadPath, while the stored message keeps the
        // original localPath.
        params.put("photo", new File(FileUtil.getUploadPath(localPath)));
        final EmojiModel emojiModel = activity.getEmojiModel();
        EmojiApi.putLocationParams(params, emojiModel);

        params.put("from", "2");
        params.put("to_uid", ""+model.followId );// followId就是用户uid 别和user混了
        NetworkTask task = new NetworkTask("message.send");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse() {

            @Override
            public void onStart() {
            }

            // Only server-reported errors show a toast, and only while the fragment is attached.
            // Transport failures with no response model are silent.
            public void handleError(VolleyError error, ResponceModel model) {
                if(model!=null&&activity!=null){
                    activity.showToast(model.errorMsg);
                }
            }


            @Override
            public void onError(VolleyError verror, Object error) {
                handleError(verror,(ResponceModel)error);
            }

            // The payload is keyed by the API name. The server's id and create_time are stored
            // through setMessageId and setCreateTime.
            public void handleSuccess(ResponceModel response) throws JSONException {
                JSONObject data = new JSONObject(response.responceData.get("message.send")+"");
                UserModel me = UserStatusUtils.getCurrentUser();

                //插入
                OutMessage outMessage = new OutMessage();

                outMessage.setUid(me.getUid());
                outMessage.setStyle(Contants.MSG_STYLE);
                outMessage.setPhoto(localPath);
                outMessage.setMessageId(data.getInt("id"));
                if(content!=null&&!content.trim().equals("")){
                    outMessage.setContent(content);
                }else{
                    outMessage.setContent("");
                }
                EmojiApi.applyLocation(outMessage, emojiModel);
                outMessage.setCreateTime(data.getInt("create_time"));
                outMessage.setStyle(Contants.MSG_STYLE);
                outMessage.setFromUid(me.getUid());
                outMessage.setExtra("");
                outMessage.setIsRead(true);
                outMessage.setMsgIsNull(false);
                outMessage.setToUid(model.followId);
                // The sequence id comes from the sender and receiver uids, so every message
                // between the same two users gets the same value.
                outMessage.setSeqId(Config.genetorNumb(me.getUid(), model.followId));
                MessageDbHelper.getInstance().saveMessage(outMessage);
            }

            @Override
            public void onSuccess(Object response) throws JSONException {
                handleSuccess((ResponceModel)response);
            }
        });
        CoreLooper.getInstance().submit(task);
    }



    /**
     * Builds the same content, photo and location params as sendPhoto, but for the nearby feed and
     * without a recipient.
     */
    private void sendNearbyPhoto(final String localPath) {
        ImageLoader.getInstance().loadImageSync(FileUtil.getFileUri(localPath));
        final OutParams params = new OutParams();

        final String content = activity.getContentStr();
        if(content!=null&&!content.trim().equals("")){
            params.put("content", content);//可不能传
        }
        params.put("photo", new File(FileUtil.getUploadPath(localPath)));
        final EmojiModel emojiModel = activity.getEmojiModel();
        EmojiApi.putLocationParams(params, emojiModel);

        NetworkTask task = new NetworkTask("near.add");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse() {

            @Override
            public void onStart() {
            }

            public void handleError(VolleyError error, ResponceModel model) {
                if(model!=null&&activity!=null){
                    activity.showToast(model.errorMsg);
                }
            }


            @Override
            public void onError(VolleyError verror, Object error) {
                handleError(verror,(ResponceModel)error);
            }

            // Success needs no work, because the switch to the nearby screen happens right after
            // the task is submitted.
            public void handleSuccess(ResponceModel response) {
            }

            @Override
            public void onSuccess(Object response)  {
                handleSuccess((ResponceModel)response);
            }
        });
        CoreLooper.getInstance().submit(task);

        // Runs right after submit, without waiting for the upload to finish.
        activity.gotoNear(localPath);

    }

    private void showFollowManager(List followList){//查看列表
        activity.showManagerContact(followList);
    }

    Handler handler;
    /**
     * The Handler is bound to the looper of the thread that calls this, which is the UI thread in
     * onCreateView, so refreshList always runs there.
     */
    private void initHandler(){
        handler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        refreshList();
                        break;
                }
            }
        };
    }

    private void registerObserver(){
        // Must follow initHandler, because the listener sends message 1 through handler.
        ObserverManager.addObserver("FRIEND_CHANGE", new ObserverListener() {
            @Override
            public void onEvent(String key, Object value) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void setupAdapter(){
        // Once per database, adds a followed record with target uid -1 and a fixed nickname if
        // none exists yet.
        if(MessageDbHelper.getInstance().findUserInfo(-1L) == null){
            UserInfo userinfo = new UserInfo();
            userinfo.setNick("出格小分队");
            userinfo.setTargetUid(-1);
            userinfo.setUid(UserStatusUtils.getCurrentUser().getUid());
            userinfo.setSex(1);
            userinfo.setIsNull(false);
            userinfo.setIsFollow(true);
            userinfo.setAvatarTime((int) (System.currentTimeMillis() / 1000));
            MessageDbHelper.getInstance().saveUserInfo(userinfo);
        }

        wechatModel = new FriendAttentionModel();
        wechatModel.type = FriendAttentionModel.WEIXIN;
        wechatModel.nick = "微信好友";

        nearbyModel = new FriendAttentionModel();
        nearbyModel.type = FriendAttentionModel.NEAR;
        nearbyModel.nick = "附近的人";

        adapter = new FriendAdapter(activity);
        gridView.setAdapter(adapter);
        adapter.setItems(friendList);
        adapter.setListener(new FriendAdapter.FriendInterface(){
            @Override
            public void onItemClick(int position, Rect startRect, View currentView) {
                FriendAttentionModel itemModel = (FriendAttentionModel) friendList.get(position);
                FriendFragment.this.onItemClick(itemModel, position, startRect, currentView);
            }
        });

    }

    final void clearNotifications() {
        ClearTask clearTask = new ClearTask();
        clearTask.setTimestamp(System.currentTimeMillis());
        CoreLooper.getInstance().submit(clearTask);
    }


    /**
     * The list order is the nearby tile, then the follows from the database, then the invite tile
     * when there are fewer than 50 follows. For example, 3 follows give 5 tiles and the footer
     * stays hidden; 8 follows give 10 tiles, which is more than 8, so the footer shows; 50 follows
     * give 51 tiles with no invite.
     */
    final void refreshList(){
        friendList.clear();
        friendList.add(nearbyModel);
        followList = JSONHelper.buildFriendAttentions(MessageDbHelper.getInstance().getFollowUserInfos());

        int count = followList.size();
        if (count > 0) {
            friendList.addAll(followList);
        }
        if (count < 50) {
            friendList.add(wechatModel);
        }
        if (friendList.size() > 8) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        adapter.setItems(friendList);
        loadingView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    public void loadFriends(){
        MLog.e(tag,"getFriendData");
        NetworkTask task = new NetworkTask("follow.all");
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse() {

            @Override
            public void onStart() {
                loading = false;
            }

            public void handleError(VolleyError error, ResponceModel model) {
                if(model!=null){
                    if(activity!=null){
                        activity.showToast(model.errorMsg);
                    }
                }
            }


            @Override
            public void onError(VolleyError verror, Object error) {
                handleError(verror,(ResponceModel)error);
            }

            public void handleSuccess(ResponceModel response) {
                // The server's follow list is saved first, so refreshList reads the new data from
                // the database.
                JSONHelper.saveFollows(response.responceData.get("follow.all")+"");
                refreshList();
                // Only on the first run, and only while attached, the activity inflates its stub.
                if(activity!=null&&Config.isFristTime()){
                    activity.inflaterStub();
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((ResponceModel)response);
            }
        });
        CoreLooper.getInstance().submit(task);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity)activity;
        loading =true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The steps below must keep their order: the adapter needs the grid, the observer needs
        // the handler, and loadFriends ends in refreshList, which needs the footer and the
        // adapter.
        rootView = inflater.inflate(R.layout.fragment_friend, container, false);
        initViews(rootView);
        setupAdapter();
        initHandler();
        registerObserver();
        loadFriends();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal is by key, so any listener registered under "FRIEND_CHANGE" is dropped,
        // whichever fragment added it.
        ObserverManager.removeObserver("FRIEND_CHANGE");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        loading =false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds from the local database without a network call, but only after the current load
        // has started.
        if(!loading){
            refreshList();
        }
    }
}
