/*
 * Runs a one-to-one chat screen. It loads the stored conversation for the SEQ_UID extra, shows the
 * peer's nick, sex and avatar, and sends either text or a camera photo with an optional emoji
 * sticker placed over the preview. A send first saves a local message marked SENDING and appends
 * it to the list. A message.send network task then rewrites that stored row and list entry with
 * the server id and time, or with SEND_FAIL. A broadcast receiver reloads the list through
 * refreshHandler. The sticker is dragged, scaled and rotated by OnTouch through emojiMatrix, and
 * getEmoji reads its placement back when a message is built.
 */
package com.pelbevel.out.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.DialogAdapter;
import com.pelbevel.out.adapter.FaceSheetApdater;
import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.api.API;
import com.pelbevel.out.api.EmojiApi;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.cache.CacheUtils;
import com.pelbevel.out.support.camera.CameraInterface;
import com.pelbevel.out.support.camera.util.FileUtil;
import com.pelbevel.out.support.click.DoubleClickListener;
import com.pelbevel.out.support.click.impl.DoubleClickUtils;
import com.pelbevel.out.support.dialog.ComplainSheet;
import com.pelbevel.out.support.dialog.FaceSheet;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.HeightChangeListener;
import com.pelbevel.out.support.layout.MyRelativeLayout;
import com.pelbevel.out.support.layout.SquareLayout;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.model.UserModel;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.support.network.responce.ResponceModel;
import com.pelbevel.out.ui.common.BaseFragmentActivity;
import com.pelbevel.out.ui.fragment.CameraFragment;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.NetworkTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Chat screen with one peer. Each OutMessage's createTime holds the create time or a
 * Contants.SENDING / SEND_FAIL marker.
 */
public class DialogueNewActivity extends BaseFragmentActivity {
    /**
     * Tag that lets initCameraFragment find a CameraFragment already held by the fragment manager.
     */
    public static final String CAMERA_FRAGMENT = "camera_fragment";
    @InjectView(R.id.edittext)
    EditText mEdittext;
    @InjectView(R.id.camera_switch)
    CheckBox mCameraSwitch;
    @InjectView(R.id.data_layout)
    SquareLayout mDataLayout;
    @InjectView(R.id.call_layout)
    RelativeLayout mCallLayout;
    @InjectView(R.id.listview)
    ListView mListview;
    @InjectView(R.id.avatar)
    RecyclingCircleImageView mAvatar;
    @InjectView(R.id.nick)
    TextView mNick;
    @InjectView(R.id.sex)
    ImageView mSex;
    @InjectView(R.id.myRelayoutout)
    MyRelativeLayout mMyRelativeLayout;
    @InjectView(R.id.face)
    ImageView mFace;
    @InjectView(R.id.emoji)
    ImageView mEmoji;
    /**
     * Created in initViews. MsgReceiver posts what 124 to it, so the reload in getNewData runs
     * through this handler.
     */
    Handler refreshHandler;
    DialogAdapter dialogAdapter;
    private FaceSheetApdater faceSheetAdapter;
    /**
     * Raw list of OutMessage shown by the adapter. initViews and getNewData replace it wholesale,
     * and buildAndSaveMessage appends to it and returns the new entry's index.
     */
    List messages = new ArrayList();
    /**
     * Conversation key from the SEQ_UID extra, 0 when the extra is absent. Every database reload
     * queries by it.
     */
    private long seqUid;
    private MsgReceiver msgReceiver;
    /**
     * Peer uid, taken in initViews from the first stored message. It stays 0 when the conversation
     * has no messages.
     */
    private int targetUid;
    private UserInfo userInfo;
    Bitmap emojiBitmap;
    /**
     * Declared before touchListener because OnTouch copies this reference when it is built.
     * addEmoji resets this instance in place, so both keep pointing at the same matrix.
     */
    Matrix emojiMatrix = new Matrix();
    /**
     * Unscaled size of the current sticker bitmap, set in addEmoji and read by getEmoji and
     * showEmojiPopup.
     */
    private int emojiWidth;
    private int emojiHeight;
    /**
     * Set by buildAndSaveMessage. When true, onBackPressed also rewrites the style of every
     * message.
     */
    private boolean messageSent = false;
    /**
     * True after adjustCallLayoutHeight grows the call layout. The next send shrinks the layout
     * back to 200 px and clears the flag.
     */
    private boolean callLayoutEnlarged = false;
    PopupWindow popupWindow;
    CameraFragment cameraFragment;
    /**
     * Keeps a long press from opening the delete popup more than once. The popup's dismiss
     * listener clears it.
     */
    AtomicBoolean popupShowing = new AtomicBoolean(false);
    private List emojiList = new ArrayList();
    /**
     * Last model passed to addEmoji, which may be null. getEmoji writes the sticker placement into
     * it.
     */
    private EmojiModel selectedEmoji = null;
    /**
     * True only while a loaded sticker is on screen. OnTouch ignores touches while it is false.
     */
    boolean emojiShowFlag = false;
    private OnTouch touchListener = new OnTouch();

    /**
     * Registered in onCreate and unregistered in onDestroy. Each broadcast of this action leads to
     * a reload of the conversation from the database.
     */
    private void registerMsgReceiver() {
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelbevel.out.UPDATE_MSG_DIALOG");
        registerReceiver(msgReceiver, intentFilter);
    }

    /**
     * Network fallback used when no stored peer info exists. On an ok response it shows the nick
     * and sex, and saves a UserInfo row under the current user's uid so that loadPeerInfo finds it
     * next time. An error shows the server message only when a result body came back.
     */
    private void loadUserInfo(final int targetUid) {
        OutParams params = new OutParams();
        params.put("target_uid", "" + targetUid);
        NetworkTask task = new NetworkTask("follow.userinfo");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error, ResponceModel result) {
                if (result != null) {
                    showToast(result.errorMsg);
                }
            }

            @Override
            public void onSuccess(ResponceModel resultModel) throws JSONException {
                if (resultModel.isOk) {
                    // The payload under the follow.userinfo key is turned into text and parsed
                    // again as a JSONObject.
                    JSONObject json = new JSONObject("" + resultModel.responceData.get("follow.userinfo"));
                    String nick = json.getString("nick");
                    int sex = json.getInt("sex");
                    mNick.setText(nick);
                    // A sex value of 1 enables mSex; any other value disables it.
                    mSex.setEnabled(sex == 1);
                    UserInfo userInfo = new UserInfo();
                    userInfo.setTargetUid(targetUid);
                    userInfo.setIsNull(false);
                    userInfo.setUid(UserStatusUtils.getCurrentUser().getUid());
                    userInfo.setNick(nick);
                    userInfo.setSex(sex);
                    MessageDbHelper.getInstance().saveUserInfo(userInfo);
                }
            }
        });
        CoreLooper.getInstance().submit(task);
    }

    /**
     * Sends the typed text, the sticker placement if one is shown, and the photo file when
     * photo_flag is set. The local message is saved and shown before the request goes out, so it
     * appears at once with the SENDING marker.
     */
    private void sendMessage(String photo, final boolean photo_flag) {
        //发送消息
        OutParams params = new OutParams();
        String text = mEdittext.getText().toString();
        // Blank or whitespace-only text adds no content parameter, so a photo can be sent without
        // text.
        if (text != null && !text.trim().equals("")) {
            params.put("content", text);
        }

        // Read before buildAndSaveMessage, because that method hides the sticker and clears the
        // edit text. After that, getEmoji would return null.
        EmojiModel emojiModel = getEmoji();
        if (photo_flag) {
            params.put("photo", new File(FileUtil.getUploadPath(photo)));
        }

        long[] data;
        if (photo_flag) {
            data = buildAndSaveMessage(emojiModel, photo, text);
        } else {
            data = buildAndSaveMessage(emojiModel, null, text);
        }
        // seqId is the value saveMessage returned, used to load the same stored row back. index is
        // the list position of the appended entry. Both callbacks update the row and the entry
        // through these two values.
        final long seqId = data[0];
        final int index = (int) data[1];

        params.put("latitude", "" + RequestUtils.latitude);
        params.put("longitude", "" + RequestUtils.longitude);
        params.put("from", "2");
        params.put("to_uid", "" + targetUid);
        NetworkTask task = new NetworkTask("message.send");

        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {

            @Override
            public void onStart() {

            }

            // Sets both the message id and createTime to SEND_FAIL, in the database and in the
            // shown entry. If the stored row can no longer be loaded, nothing changes.
            @Override
            public void onError(VolleyError error, ResponceModel result) {
                if (result != null) {
                    showToast(result.errorMsg);
                }
                OutMessage message = MessageDbHelper.getInstance().loadMessage(seqId);
                if (message != null) {
                    message.setMessageId(Contants.SEND_FAIL);
                    message.setCreateTime(Contants.SEND_FAIL);
                    MessageDbHelper.getInstance().saveMessage(message);
                    // index was fixed when the message was appended to the list.
                    OutMessage dispMsg = (OutMessage) messages.get(index);
                    dispMsg.setMessageId(Contants.SEND_FAIL);
                    dispMsg.setCreateTime(Contants.SEND_FAIL);
                    dialogAdapter.setData(messages);
                }
            }

            // Stores the returned id as the message id and replaces the SENDING marker with the
            // server's create_time, in the row and in the shown entry. A response that is not ok
            // leaves the message marked SENDING.
            @Override
            public void onSuccess(ResponceModel resultModel) throws JSONException {
                if (resultModel.isOk) {
                    JSONObject json = new JSONObject("" + resultModel.responceData.get("message.send"));
                    OutMessage message = MessageDbHelper.getInstance().loadMessage(seqId);
                    if (message != null) {
                        //发送正常，返回id作为消息id
                        int likes = json.getInt("id");
                        int time = json.getInt("create_time");
                        message.setMessageId(likes);
                        message.setCreateTime(time);
                        MessageDbHelper.getInstance().saveMessage(message);
                        OutMessage dispMsg = (OutMessage) messages.get(index);
                        dispMsg.setMessageId(likes);
                        dispMsg.setCreateTime(time);
                        dialogAdapter.setData(messages);
                    }
                }
            }
        });
        CoreLooper.getInstance().submit(task);
    }


    /**
     * Creates the outgoing OutMessage with SENDING as its createTime and a sequence id from
     * Config.genetorNumb for the two uids. It saves the message, appends it and refreshes the
     * adapter, then resets the input area for the next message. Returns {stored id, list index} in
     * one long array, since the send callbacks need both.
     */
    private long[] buildAndSaveMessage(EmojiModel emojiModel, String photo, String text) {
        UserModel currentUser = UserStatusUtils.getCurrentUser();
        OutMessage message = new OutMessage();
        message.setUid(currentUser.getUid());
        message.setStyle(Contants.MSG_STYLE);
        message.setPhoto(photo);
        if (text != null && !text.trim().equals("")) {
            message.setContent(text);
        } else {
            message.setContent("");
        }
        message.setLatitude(RequestUtils.latitude);
        message.setLongitude(RequestUtils.longitude);
        message.setStyle(Contants.MSG_STYLE);
        message.setFromUid(currentUser.getUid());
        message.setExtra("");
        message.setToUid(targetUid);
        message.setCreateTime(Contants.SENDING);
        message.setSeqId(Config.genetorNumb(currentUser.getUid(), targetUid));
        long seqId = MessageDbHelper.getInstance().saveMessage(message);
        int index = messages.size();
        messages.add(message);
        dialogAdapter.setData(messages);

        // In camera mode, the preview is opened if no camera is held and restarted otherwise. The
        // data layout is made transparent so the preview shows through.
        if (mCameraSwitch.isChecked()) {
            if (CameraInterface.getInstance().getCamera() == null) {
                openCamera();
            } else {
                resetCamera();
            }
            mDataLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        }
        mEdittext.setText("");
        mEmoji.setImageBitmap(null);
        mEmoji.setVisibility(View.GONE);
        emojiShowFlag = false;
        mDataLayout.setVisibility(View.GONE);
        mCallLayout.setVisibility(View.VISIBLE);
        messageSent = true;

        // Undoes the stretch from adjustCallLayoutHeight: the call layout goes back to full width
        // and 200 px high, and the flag is cleared.
        if (callLayoutEnlarged) {
            ViewGroup.LayoutParams layoutParams = mCallLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = 200;
            mCallLayout.setLayoutParams(layoutParams);
            callLayoutEnlarged = !callLayoutEnlarged;
        }

        return new long[]{seqId, index};
    }

    /**
     * Uses the stored peer info when findValidUserInfo returns one, and fetches it over the
     * network otherwise. In both cases the avatar is loaded by URL, with a placeholder until it
     * arrives.
     */
    private void loadPeerInfo() {
        userInfo = MessageDbHelper.getInstance().findValidUserInfo(targetUid);
        if (userInfo != null) {
            mNick.setText(userInfo.getNick());
            mSex.setEnabled(userInfo.getSex() == 1);
        } else {
            loadUserInfo(targetUid);
        }

        String url = API.getAvatarUrl(targetUid);
        ImageDisplayUtils.displayImageWithPlaceholder(url, mAvatar, R.drawable.img_avatar_placeholder);
    }


    /**
     * Centres the delete popup on the sticker's centre: the matrix translation plus half the
     * scaled bitmap size, minus half the popup size. Example: tx 490, scale 0.5 and emojiWidth 200
     * give scaleWidth 100 and rx 540, so a 330 px wide popup is placed at x 375. The vertical
     * position also adds loc[1], the parent's top on screen.
     */
    final void showEmojiPopup(View parent) {
        if (popupWindow == null) {
            initPopupWindow();
        }

        int[] loc = new int[2];
        parent.getLocationOnScreen(loc);

        Matrix imageMatrix = mEmoji.getImageMatrix();
        float[] nine = new float[9];
        imageMatrix.getValues(nine);
        float tx = nine[Matrix.MTRANS_X];
        float ty = nine[Matrix.MTRANS_Y];
        float scale = nine[Matrix.MSCALE_X];
        int scaleWidth = (int) (scale * emojiWidth);
        int scaleHeight = (int) (scale * emojiHeight);
        int stx = (int) (tx + scaleWidth / 2);
        int sty = (int) (ty + scaleHeight / 2);

        int rx = stx;
        int ry = loc[1] + sty;
        MLog.e(tag, "show--" + rx + " ," + ry + " ,popup-" + popupWindow.getWidth() + " ," + popupWindow.getHeight());
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, rx - popupWindow.getWidth() / 2, ry - popupWindow.getHeight() / 2);
    }

    /**
     * Acts only when the conversation holds exactly one message. The call layout is then stretched
     * to rootHeight minus DisplayUtil.displayPoint.x: a displayRect from 0 to 1920 with
     * displayPoint.x 1080 gives 840 px. callLayoutEnlarged lets the first send undo this.
     */
    private void adjustCallLayoutHeight() {
        int size = messages.size();
        if (size == 1) {
            int rootHeight = DisplayUtil.displayRect.bottom - DisplayUtil.displayRect.top;
            int statusHeight = DisplayUtil.displayPoint.x;
            int height = rootHeight - statusHeight;
            MLog.e(tag, "height = " + height);
            ViewGroup.LayoutParams layoutParams = mCallLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            mCallLayout.setLayoutParams(layoutParams);
            callLayoutEnlarged = true;
        }
    }


    private void resetCamera() {
        CameraInterface.getInstance().restartPreview();
    }

    private void initViews() {
        // Messages with what 124 reload the list from the database; MsgReceiver is their sender.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 124:
                        getNewData();
                        break;
                }
            }
        };

        mMyRelativeLayout.setHeightChangeListener(new HeightChangeListener() {
            @Override
            public void onHeightChanged(int newHeight, int oldHeight) {
                // A height change counts only if it is more than 250 px and less than 3/5 of
                // displayPoint.y, which is 1152 px on a 1920 px screen. Growth hides the keyboard
                // and shows the camera fragment's fill view; shrinking hides the fill view.
                if (newHeight - oldHeight > 250 && (newHeight - oldHeight) < DisplayUtil.displayPoint.y * 3 / 5) {
                    hideKeyboard();
                    cameraFragment.setFillViewParams(View.VISIBLE);
                } else if (oldHeight - newHeight > 250 && (oldHeight - newHeight) < DisplayUtil.displayPoint.y * 3 / 5) {
                    cameraFragment.setFillViewParams(View.GONE);
                }

            }
        });

        faceSheetAdapter = new FaceSheetApdater(activity);
        emojiList.addAll(EmojiApi.getEmojiModels());
        // The first stored message decides the peer: if the current user sent it, the peer is its
        // receiver; otherwise the peer is its sender.
        messages = MessageDbHelper.getInstance().findMessagesBySeq(seqUid);
        if (messages != null && messages.size() > 0) {
            OutMessage message = (OutMessage) messages.get(0);
            if (message.getFromUid() == UserStatusUtils.getCurrentUser().getUid()) {
                targetUid = message.getToUid();
            } else {
                targetUid = message.getFromUid();
            }
        }
        dialogAdapter = new DialogAdapter(activity);
        mListview.setAdapter(dialogAdapter);
        dialogAdapter.setData(messages);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDataLayout.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.VISIBLE);
            }
        });

        mCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means camera mode: the preview opens, the face button appears and the
                // data layout turns transparent. Unchecked means text-only mode: the camera
                // closes, the keyboard shows, any sticker is removed and the layout gets the text
                // colour as background.
                if (isChecked) {
                    openCamera();
                    mFace.setVisibility(View.VISIBLE);
                    mDataLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                } else {
                    //关闭摄像头
                    closeCamera();
                    showInputKeyboard();
                    mEmoji.setImageBitmap(null);
                    mEmoji.setVisibility(View.GONE);
                    emojiShowFlag = false;
                    mFace.setVisibility(View.GONE);
                    mDataLayout.setBackgroundColor(activity.getResources().getColor(R.color.text_color));
                }
            }
        });
        // A single tap on the data area shows the keyboard; a double tap switches the camera.
        DoubleClickUtils.bind(mDataLayout, new DoubleClickListener() {

            @Override
            public void onSingleClick(View view) {
                showInputKeyboard();
            }

            @Override
            public void onDoubleClick(View view) {
                switchCamera();
            }
        });

        // OnTouch moves the sticker while one is shown. Otherwise it returns false and leaves the
        // touch to the view's own handling.
        mDataLayout.setOnTouchListener(touchListener);

        hideKeyboard();
    }

    /**
     * Undoes hideKeyboard. The edit text is enabled and made focusable before focus is requested,
     * because a disabled view cannot take focus. The input method manager is then asked to show
     * the soft keyboard.
     */
    final void showInputKeyboard() {
        mEdittext.setEnabled(true);
        mEdittext.setFocusable(true);
        mEdittext.setFocusableInTouchMode(true);
        mEdittext.requestFocusFromTouch();
        mEdittext.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEdittext.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEdittext, 0);
    }

    /**
     * Reuses a CameraFragment already registered under CAMERA_FRAGMENT if there is one, and
     * creates one otherwise. Must run before initViews, whose listeners call into cameraFragment.
     */
    private void initCameraFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        cameraFragment = (CameraFragment) fm.findFragmentByTag(CAMERA_FRAGMENT);
        if (cameraFragment == null) {
            cameraFragment = CameraFragment.newInstance(false);
        }
        ft.replace(R.id.camera_fragment, cameraFragment, CAMERA_FRAGMENT);
        ft.commit();
    }

    /**
     * Returns a copy of the sticker's drawing cache, or null when the sticker is hidden. The copy
     * is taken before the cache is disabled, because disabling it releases the cached bitmap.
     */
    private Bitmap captureEmojiBitmap() {
        Bitmap bitmap = null;
        if (mEmoji.getVisibility() == View.VISIBLE) {
            mEmoji.setDrawingCacheEnabled(true);
            bitmap = mEmoji.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            mEmoji.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * Returns a copy of the edit text as drawn, or null when the text is empty. It uses the same
     * copy-then-disable order as captureEmojiBitmap.
     */
    private Bitmap captureEditTextBitmap() {
        Bitmap bitmap = null;
        if (mEdittext.getText().toString() == null || mEdittext.getText().toString().equals("")) {
            //do noting
        } else {
            mEdittext.setDrawingCacheEnabled(true);
            bitmap = mEdittext.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            mEdittext.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * Sends follow.block for the peer. On success it shows a fixed toast without reading the
     * response.
     */
    final void blockUser() {
        OutParams params = new OutParams();
        params.put("block_uid", "" + targetUid);
        NetworkTask task = new NetworkTask("follow.block");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error, ResponceModel result) {
                if (result != null) {
                    showToast(result.errorMsg);
                }
            }

            @Override
            public void onSuccess(ResponceModel resultModel) {
                showToast("拉黑成功！");
            }
        });
        CoreLooper.getInstance().submit(task);
    }


    /**
     * Reports the peer using the last message's server id held in likes. With no message yet, no
     * mess_id is sent.
     */
    final void reportMessage() {
        OutParams params = new OutParams();
        params.put("report_uid", "" + targetUid);
        if (messages.size() > 0) {
            params.put("mess_id", "" + ((OutMessage) messages.get(messages.size() - 1)).getMessageId());
        }
        NetworkTask task = new NetworkTask("follow.report");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error, ResponceModel result) {
                if (result != null) {
                    showToast(result.errorMsg);
                }
            }

            @Override
            public void onSuccess(ResponceModel resultModel) {
                showToast("举报成功！");
            }
        });
        CoreLooper.getInstance().submit(task);
    }


    /**
     * Builds the popup that holds the delete label; showEmojiPopup calls it the first time it is
     * needed. Delete dismisses the popup, hides the sticker and recycles its bitmap. The
     * isRecycled check keeps the bitmap from being recycled twice.
     */
    private void initPopupWindow() {
        TextView del = (TextView) activity.getLayoutInflater().inflate(R.layout.layout_text_delete, mDataLayout, false);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mEmoji.setImageBitmap(null);
                mEmoji.setVisibility(View.GONE);
                emojiShowFlag = false;
                if (emojiBitmap != null && !emojiBitmap.isRecycled()) {
                    emojiBitmap.recycle();
                    emojiBitmap = null;
                }
            }
        });

        int width = DisplayUtil.dip2px(110);
        int height = DisplayUtil.dip2px(50);
        popupWindow = new PopupWindow(del, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Lets the next long press open the popup again.
                popupShowing.set(false);
            }
        });
    }

    /**
     * Loads the chosen sticker synchronously through ImageLoader, so the caller waits for it. The
     * sticker is centred horizontally on a displayPoint.x-wide square and placed 50 px above its
     * vertical centre. Returns true when the sticker is shown, and false for a null model or a
     * failed load. The previous bitmap is recycled and the matrix reset first, so no earlier drag,
     * scale or rotation carries over.
     */
    public boolean addEmoji(EmojiModel emojiModel) {
        selectedEmoji = emojiModel;
        if (emojiModel != null) {
            if (mEmoji.getVisibility() == View.GONE) {
                mEmoji.setVisibility(View.VISIBLE);
            }
            if (emojiBitmap != null) {
                emojiBitmap.recycle();
                emojiBitmap = null;
            }
            emojiBitmap = ImageLoader.getInstance().loadImageSync(emojiModel.url);
            // An image that cannot be loaded leaves no emoji on screen.
            if (emojiBitmap == null) {
                mEmoji.setImageBitmap(null);
                mEmoji.setVisibility(View.GONE);
                emojiShowFlag = false;
                return false;
            }
            emojiWidth = emojiBitmap.getWidth();
            emojiHeight = emojiBitmap.getHeight();
            mEmoji.setImageBitmap(emojiBitmap);
            if (emojiMatrix == null) {
                emojiMatrix = mEmoji.getImageMatrix();
            } else {
                emojiMatrix.reset();
            }
            // On screens with DisplayUtil.scale from 1.8 to 2.2 the sticker is shown at half size,
            // so half the bitmap size is used for centring. Example: displayPoint.x 1080 and a
            // 200x200 bitmap give stx (1080-100)/2 = 490 and sty (1080-100-100)/2 = 440. At other
            // scales the sticker is full size, with 440 and 390.
            if (DisplayUtil.scale >= 1.8f && DisplayUtil.scale <= 2.2f) {
                int stx = (DisplayUtil.displayPoint.x - emojiBitmap.getWidth() / 2) / 2;
                int sty = (DisplayUtil.displayPoint.x - emojiBitmap.getHeight() / 2 - 100) / 2;
                emojiMatrix.postScale(0.5f, 0.5f);
                emojiMatrix.postTranslate(stx, sty);
            } else {
                int stx = (DisplayUtil.displayPoint.x - emojiBitmap.getWidth()) / 2;
                int sty = (DisplayUtil.displayPoint.x - emojiBitmap.getHeight() - 100) / 2;
                emojiMatrix.postTranslate(stx, sty);
            }

            mEmoji.setImageMatrix(emojiMatrix);
            emojiShowFlag = true;
            return true;
        } else {
            return false;
        }


    }


    @OnClick(R.id.back)
    public void back() {
        activity.onBackPressed();
    }

    /**
     * Opens the input area in place of the call layout.
     */
    @OnClick(R.id.call_layout)
    public void callLayout() {
        mDataLayout.setVisibility(View.VISIBLE);
        mCallLayout.setVisibility(View.GONE);
    }

    public void closeCamera() {
        cameraFragment.closeCamera();
    }

    /**
     * The sticker sheet opens only in camera mode; in text mode a toast is shown instead.
     */
    @OnClick(R.id.face)
    public void face() {
        if (mCameraSwitch.isChecked()) {
            FaceSheet.show(activity, faceSheetAdapter, emojiList);
        } else {
            showToast("纯文字模式下不能添加表情！");
        }
    }


    /**
     * Fills selectedEmoji with the current translation and MSCALE_X value from the sticker's image
     * matrix, plus the unscaled bitmap size, and returns it. Returns null when the sticker is
     * hidden. It changes the shared selectedEmoji instead of building a new model.
     */
    public EmojiModel getEmoji() {
        if (mEmoji.getVisibility() == View.VISIBLE) {
            Matrix imageMatrix = mEmoji.getImageMatrix();
            Rect bounds = mEmoji.getDrawable().getBounds();
            MLog.e(tag, bounds.toShortString());
            float[] nine = new float[9];
            imageMatrix.getValues(nine);
            float tx = nine[Matrix.MTRANS_X];
            float ty = nine[Matrix.MTRANS_Y];
            float scale = nine[Matrix.MSCALE_X];
            selectedEmoji.x = tx;
            selectedEmoji.y = ty;
            selectedEmoji.scale = scale;
            selectedEmoji.height = emojiHeight;
            selectedEmoji.width = emojiWidth;
            return selectedEmoji;
        } else
            return null;


    }

    /**
     * Replaces messages with a fresh load by seqUid and hands the new list to the adapter.
     */
    public void getNewData() {
        messages = MessageDbHelper.getInstance().findMessagesBySeq(seqUid);
        dialogAdapter.setData(messages);
    }

    /**
     * Only disables the edit text, and only when it has focus; showInputKeyboard enables it again.
     */
    public void hideKeyboard() {
        if (mEdittext.isFocused()) {
            mEdittext.setEnabled(false);
        }
    }

    public boolean isEmojiShowFlag() {
        return emojiShowFlag;
    }

    @Override
    public void onBackPressed() {
        // Every message is marked read and saved on leaving. After a send in this session, style is
        // also written as 2 on all of them.
        if (messageSent) {
            for (OutMessage message : (List<OutMessage>) messages) {
                message.setStyle(Contants.MSG_STYLE);
                message.setIsRead(true);
            }
        } else {
            for (OutMessage message : (List<OutMessage>) messages) {
                message.setIsRead(true);
            }
        }
        // The whole list is saved in a single call before the activity finishes.
        MessageDbHelper.getInstance().saveMessages(messages);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogue_new);
        // Order matters here. Views are injected before any use. The camera fragment exists before
        // initViews wires listeners to it. seqUid is read before initViews loads messages by it.
        // initViews sets targetUid and the list before loadPeerInfo and adjustCallLayoutHeight use
        // them.
        ButterKnife.inject(this);
        initCameraFragment();
        seqUid = activity.getIntent().getLongExtra("SEQ_UID", 0);
        initViews();
        loadPeerInfo();
        adjustCallLayoutHeight();
        registerMsgReceiver();
        overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerMsgReceiver in onCreate.
        unregisterReceiver(msgReceiver);
        super.onDestroy();
    }


    public void openCamera() {
        cameraFragment.openCamera();
    }


    @OnClick(R.id.setting)
    public void setting() {
        // Button 1 reports the peer and button 2 blocks them; any other choice does nothing.
        ComplainSheet.showSheet(activity, new ComplainSheet.OnActionSheetSelected() {
            @Override
            public void onSelected(int whichButton) {
                switch (whichButton) {
                    case 1:
                        reportMessage();
                        break;
                    case 2:
                        blockUser();
                        break;
                    default:
                        break;
                }
            }
        }, null);
    }


    public void switchCamera() {
        cameraFragment.switchCamera();
    }

    /**
     * Passes the target path and callback, plus snapshots of the sticker and the typed text, each
     * null when hidden or empty.
     */
    public void takePhoto(String path, CameraInterface.CamPicOkCallBack callBack) {
        cameraFragment.takePic(path, callBack, captureEmojiBitmap(), captureEditTextBitmap());
    }


    /**
     * In camera mode it takes a photo, adds the saved path to CacheUtils and sends the photo. In
     * text mode it sends the text only if it is not blank.
     */
    @OnClick(R.id.shutter)
    public void takePic() {
        if (mCameraSwitch.isChecked()) {
            takePhoto(FileUtil.createPhotoPath(), new CameraInterface.CamPicOkCallBack() {
                @Override
                public void onPictureSaved(String path) {
                    CacheUtils.addCache(path);
                    sendMessage(path, true);
                }
            });
        } else {
            //发送消息
            String text = mEdittext.getText().toString();
            if (text == null || text.trim().equals("")) {
                showToast("不能发送空消息！");
            } else {
                sendMessage(null, false);
            }
        }
    }

    /**
     * Posts message 124 instead of reloading directly, so the reload runs through refreshHandler.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshHandler.sendEmptyMessage(124);
        }

    }

    /**
     * Gesture handler for the sticker. mode 0 is idle, 1 a one-finger drag and 2 a two-finger
     * scale or rotate. Each move rebuilds the matrix from savedMatrix, taken when the gesture
     * started, so changes are measured from that start instead of adding up. onTouch returns
     * clicked as its result.
     */
    public class OnTouch implements View.OnTouchListener {
        /**
         * Same instance as emojiMatrix, which addEmoji resets in place.
         */
        Matrix matrix = emojiMatrix;
        Matrix savedMatrix = new Matrix();
        int mode = 0;   //初始事件

        PointF startPoint = new PointF();   //定义两个点
        PointF midPoint = new PointF();     //中间点
        /**
         * Finger distance when the two-finger gesture started; the scale factor is newDist /
         * oldDist.
         */
        float oldDist = 1f;
        boolean clicked = true;
        /**
         * Rotation in degrees summed since the two-finger gesture started.
         */
        float rotation = 0;
        private double oldAngle;
        private boolean dragging = false;
        private boolean moved;
        private long downTime;

        /**
         * Stores the midpoint of the first two pointers in point. Returns, in degrees, the
         * direction from the pointer with the larger x to that midpoint.
         */
        private double calcMidPointAndAngle(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);     //处理x,y,也就是中间点的坐标
            point.set(x / 2, y / 2);  //设置坐标大小

            if (event.getX(0) > event.getX(1)) {
                return Math.toDegrees(Math.atan2(y / 2 - event.getY(0), x / 2 - event.getX(0)));
            } else {
                return Math.toDegrees(Math.atan2(y / 2 - event.getY(1), x / 2 - event.getX(1)));
            }
        }

        //计算双指距离
        private float spacing(MotionEvent event) {
            // Distance between the first two pointers; for example, (0,0) and (30,40) give 50.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return FloatMath.sqrt(x * x + y * y);                            //距离
        }

        private float distanceToPoint(MotionEvent event, PointF point) {
            // Distance from the primary pointer to point.
            float x = event.getX() - point.x;
            float y = event.getY() - point.y;
            return FloatMath.sqrt(x * x + y * y);                            //距离
        }

        private double calcAngle(MotionEvent event) {
            // Direction in degrees from pointer 1 to pointer 0, between -180 and 180 as atan2
            // returns it.
            double radians = Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1));
            double newAngle = Math.toDegrees(radians);
            MLog.e(tag, "oldAngle--" + oldAngle + "  newAngle--" + newAngle);
            return newAngle;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (emojiShowFlag) {
                //只有表情框显示时，才对图片有响应
                ImageView view = mEmoji;
                // The mask strips the pointer index, so events from a second finger match their
                // cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {    //事件按下，离开，移动的处理
                    case MotionEvent.ACTION_DOWN: {  //单指事件
                        // The matrix at press time is the base for every move of this drag.
                        savedMatrix.set(matrix);     //设置移动
                        startPoint.set(event.getX(), event.getY());
                        mode = 1;
                        clicked = false;
                        moved = false;
                        dragging = true;
                        // Start time for the 900 ms hold that opens the delete popup.
                        downTime = System.currentTimeMillis();
                        MLog.e(tag, "ACTION_DOWN----" + clicked);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        clicked = moved;
                        dragging = false;
                        MLog.e(tag, "ACTION_UP----" + clicked);
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        mode = 0;
                        clicked = moved;
                        dragging = false;
                        MLog.e(tag, "ACTION_POINTER_UP----" + clicked);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {   //多指事件
                        oldDist = spacing(event);   //处理双指之间的距离
                        // A second finger starts mode 2 only when the fingers are more than 10 px
                        // apart, which keeps oldDist, the scale divisor, away from tiny values.
                        if (oldDist > 10f) {        //10个像素点
                            savedMatrix.set(matrix);    //设置move变换
                            oldAngle = calcMidPointAndAngle(midPoint, event);
                            mode = 2;
                            rotation = 0;
                        }
                        clicked = true;
                        moved = true;
                        dragging = false;
                        MLog.e(tag, "ACTION_POINTER_DOWN----" + clicked);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (mode == 1) {
                            float distance = distanceToPoint(event, startPoint);
                            // Movement of up to 3 px counts as holding still; held still for more
                            // than 900 ms since the press, it opens the delete popup once. A drag
                            // stays a drag when the finger comes back.
                            if (distance > 3f) {
                                this.moved = true;
                                dragging = false;
                            } else if (!this.moved) {
                                this.moved = false;
                                if (!popupShowing.get()) {
                                    if (System.currentTimeMillis() - downTime > 900) {
                                        popupShowing.set(true);
                                        showEmojiPopup(mDataLayout);
                                    }
                                }
                            }
                            // The offset from the press point to the current point is applied to
                            // the saved matrix. A press at (100,100) with the finger now at
                            // (130,90) moves the sticker by (30,-10).
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);    //通过event处理图片位移
                        } else if (mode == 2) {
                            this.moved = true;
                            dragging = false;
                            float newDist = spacing(event);
                            double newAngle = calcAngle(event);
                            // oldAngle is updated at the end of each move, so addAngle is the
                            // change since the previous move event.
                            float addAngle = (float) (newAngle - oldAngle);
                            // A change of more than 50 degrees either way applies only scaling and
                            // leaves rotation as it was. A smaller change is added to rotation,
                            // and the sum is applied around the midpoint before scaling. Example:
                            // oldDist 100 and newDist 150 scale by 1.5.
                            if (addAngle > 50 || addAngle < -50) {
                                if (newDist > 10f) {
                                    matrix.set(savedMatrix);
                                    float scale = newDist / oldDist;
                                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            } else {
                                matrix.set(savedMatrix);
                                matrix.postRotate(rotation + addAngle, midPoint.x, midPoint.y);
                                rotation = rotation + addAngle;
                                if (newDist > 10f) {
                                    float scale = newDist / oldDist;
                                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }

                            }
                            oldAngle = newAngle;

                        }
                        MLog.e(tag, "ACTION_MOVE----" + clicked);
                        break;
                    }
                }
                // The matrix is pushed to the sticker on every event, including events that leave
                // it unchanged.
                view.setImageMatrix(matrix);
                return clicked;
            } else {
                // With no sticker shown, the touch is not consumed.
                return false;
            }
        }
    }

}
