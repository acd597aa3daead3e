/*
 * Runs the screen for replying to a nearby person's post. The post is the first row of a message
 * list, and the user answers with typed text, optionally over a camera photo with a movable emoji.
 * onCreateView binds the views; then initViews builds the post row and sets targetUid, nickName
 * and sex, which loadUserInfo reads, so that order matters. A send stores a local message first
 * and shows it at once; a network task later updates that row by its database id and list index.
 * The listener classes work through the fragment's package-private fields, and activity is set in
 * onAttach and cleared in onDetach.
 */
package com.pelbevel.out.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.CallAdpater;
import com.pelbevel.out.adapter.FaceSheetApdater;
import com.pelbevel.out.adapter.model.CallModel;
import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.adapter.model.NearPersonModel;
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
import com.pelbevel.out.support.camera.CameraInterface;
import com.pelbevel.out.support.camera.util.FileUtil;
import com.pelbevel.out.support.click.impl.DoubleClickUtils;
import com.pelbevel.out.support.dialog.ComplainSheet;
import com.pelbevel.out.support.dialog.FaceSheet;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.MyRelativeLayout;
import com.pelbevel.out.support.layout.SquareLayout;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.model.UserModel;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.ui.common.BaseFragment;
import com.pelbevel.out.ui.near.NearCallActivity;

import core.CoreLooper;
import core.task.impl.NetworkTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CallContentFragment extends BaseFragment {

    @InjectView(R.id.emoji)
    ImageView mEmoji;

    @InjectView(R.id.edittext)
    EditText mEdittext;

    @InjectView(R.id.camera)
    CheckBox mCameraSwitch;

    @InjectView(R.id.data_layout)
    SquareLayout mDataLayout;

    @InjectView(R.id.call_layout)
    RelativeLayout mCallLayout;

    @InjectView(R.id.callListView)
    ListView mListview;

    @InjectView(R.id.rl_imgarea)
    MyRelativeLayout mMyRelativeLayout;

    @InjectView(R.id.callAvatar)
    RecyclingCircleImageView mAvatar;

    @InjectView(R.id.callNick)
    TextView mNick;

    @InjectView(R.id.callSex)
    ImageView mSex;

    @InjectView(R.id.add_contact)
    FrameLayout mAddContact;

    @InjectView(R.id.face)
    ImageView mFace;

    /**
     * Created on the first showPopup and reused after that.
     */
    PopupWindow popupWindow;

    /**
     * Loaded from the database in checkFriendStatus and set to true by a successful follow; it
     * decides whether the add button shows after a send.
     */
    boolean isFriend = false;

    private View rootView;

    NearCallActivity activity;

    /**
     * Index 0 holds the post row from buildOutMessage, and sent messages are appended after it;
     * callbacks find a row by the index returned when it was sent.
     */
    List<CallModel> callModels = new ArrayList<>();

    CallAdpater callAdapter;

    /**
     * The emoji's transform, shared by reference with the touch listener as its savedMatrix, so it
     * must be changed in place and never replaced.
     */
    Matrix imageMatrix = new Matrix();

    /**
     * Makes the first send shrink the call layout, and only once.
     */
    private boolean callLayoutResized = false;

    /**
     * Set to true by the long-click listener or the touch listener just before the popup opens,
     * and cleared by the dismiss listener, so the popup is never shown twice at once.
     */
    AtomicBoolean popupShowing = new AtomicBoolean(false);

    private int targetUid;

    private List<EmojiModel> emojis = new ArrayList<>();

    private FaceSheetApdater faceAdapter;

    private int emojiWidth;

    private int emojiHeight;

    private EmojiModel selectedEmoji = null;

    private String nickName;

    private int sex;

    /**
     * Gates the touch listener, which moves the emoji only while this is true; onResume rebuilds
     * it from the image's visibility.
     */
    boolean emojiShowing = false;

    /**
     * Created in the field initializers after imageMatrix, so it captures that Matrix.
     */
    CallContentFragment$OnTouch touchListener = new CallContentFragment$OnTouch(this);

    /**
     * Owned here: it is recycled before a new emoji loads and again in onDetach.
     */
    private Bitmap emojiBitmap;

    public static CallContentFragment newInstance() {
        return new CallContentFragment();
    }

    /**
     * Centers the popup on the emoji. Values 2 and 5 of the image matrix are its x and y
     * translation, and value 0 is its x scale. Example: emojiWidth 200, scale 0.5 and offsetX 100
     * give imageWidth 100 and a center x of 150, so a popup 220 px wide starts at x 40. The y
     * center also adds the parent's top on screen.
     */
    void showPopup(View parent) {
        if (popupWindow == null) {
            createPopup();
        }
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        Matrix matrix = mEmoji.getImageMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        float offsetX = values[2];
        float offsetY = values[5];
        float scale = values[0];
        int imageWidth = (int) (emojiWidth * scale);
        int imageHeight = (int) (scale * emojiHeight);
        int[] xy = new int[]{(int) (offsetX + imageWidth / 2), location[1] + (int) (imageHeight / 2 + offsetY)};

        MLog.e(TAG, "show--" + xy[0] + " ," + xy[1] +
                " ,popup-" + popupWindow.getWidth() + " ," + popupWindow.getHeight());
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xy[0] - popupWindow.getWidth() / 2,
                xy[1] - popupWindow.getHeight() / 2);
    }

    /**
     * Stores the person as followed: an existing row for near_uid is updated, otherwise a new row
     * is keyed by the current user and that uid. The update time is the clock in whole seconds,
     * cast to int.
     */
    void saveUserInfo(NearPersonModel nearPerson) {
        UserInfo userInfo = MessageDbHelper.getInstance().findUserInfo(nearPerson.near_uid);
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setUid(UserStatusUtils.getCurrentUser().getUid());
            userInfo.setTargetUid(nearPerson.near_uid);
        }
        userInfo.setNick(nearPerson.nick);
        userInfo.setSex(nearPerson.sex);
        userInfo.setIsNull(false);
        userInfo.setIsFollow(true);
        userInfo.setUpdataTime((int) (System.currentTimeMillis() / 1000));
        MessageDbHelper.getInstance().saveUserInfo(userInfo);

    }

    /**
     * Sends the typed text, and optionally a photo, to targetUid. The local row id and list index
     * from addLocalMessage travel with the callback, so the reply updates the right message.
     */
    final void sendMessage(String imagePath, final boolean hasPhoto) {
        OutParams params = new OutParams();

        // This must be read before addLocalMessage runs, because that call empties mEdittext;
        // blank text is left out of the request, while the photo and the location are still sent.
        String content = mEdittext.getText().toString();
        if (content != null && !content.trim().equals("")) {
            params.put("content", content);
        }
        long messageId;
        final int position;
        long ids[];
        if (hasPhoto) {
            // The uploaded file comes from FileUtil.getUploadPath for the saved photo path, while
            // the local message keeps the original path.
            params.put("photo", new File(FileUtil.getUploadPath(imagePath)));
            ids = addLocalMessage(selectedEmoji, imagePath, content);
        } else {
            ids = addLocalMessage(selectedEmoji, null, content);
        }
        messageId = ids[0];
        // ids is {database row id, list index}; the index fits an int because it comes from
        // callModels.size().
        position = (int) ids[1];
        params.put("latitude", "" + RequestUtils.latitude);
        params.put("longitude", "" + RequestUtils.longitude);
        params.put("from", "2");
        params.put("to_uid", "" + targetUid);

        NetworkTask task = new NetworkTask("message.send");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new CallContentFragment$2(this, messageId, position));
        CoreLooper.getInstance().submit(task);
    }

    /**
     * Stores the outgoing message with create time SENDING, appends it to the list and resets the
     * input, then returns {row id, index}. Example: with only the post in the list, the new row
     * gets index 1.
     */
    private long[] addLocalMessage(EmojiModel emojiModel, String mPhoto, String mContent) {
        UserModel me = UserStatusUtils.getCurrentUser();
        OutMessage message = new OutMessage();
        message.setUid(me.getUid());
        message.setStyle(Contants.MSG_STYLE);
        message.setPhoto(mPhoto);

        if (mContent != null && !mContent.trim().equals("")) {
            message.setContent(mContent);
        } else {
            message.setContent("");
        }

        message.setCreateTime(Contants.SENDING);
        message.setLatitude(RequestUtils.latitude);
        message.setLongitude(RequestUtils.longitude);
        message.setFromUid(me.getUid());
        message.setExtra("");
        message.setToUid(targetUid);
        message.setSeqId(Config.genetorNumb(me.getUid(), targetUid));
        message.setStyle(Contants.MSG_STYLE);
        long ret = MessageDbHelper.getInstance().saveMessage(message);
        int position = callModels.size();

        callModels.add(new CallModel(message));
        // The first send makes the call layout full width and 200 px high; later sends keep that
        // size.
        if (!callLayoutResized) {
            ViewGroup.LayoutParams params = mCallLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = 200;
            mCallLayout.setLayoutParams(params);
            callLayoutResized = !callLayoutResized;
        }
        callAdapter.setModels(callModels);
        // In camera mode the preview is restarted, or the camera reopened, and the input
        // background stays transparent.
        if (mCameraSwitch.isChecked()) {
            if (CameraInterface.getInstance().getCamera() == null) {
                openCamera();
            } else {
                activity.rePreview();
            }
            mDataLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        }
        // Clearing the text and the emoji here makes the next message start empty, and setting
        // emojiShowing to false stops gestures on the hidden image.
        mEdittext.setText("");
        mEmoji.setImageBitmap(null);
        mEmoji.setVisibility(View.GONE);
        emojiShowing = false;

        mDataLayout.setVisibility(View.GONE);
        mCallLayout.setVisibility(View.VISIBLE);
        return new long[]{ret, position};
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails unless the host activity is a NearCallActivity.
        this.activity = (NearCallActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_call, container, false);
        // This fills the view fields, so it must come before every method below that touches them.
        ButterKnife.inject(this, rootView);

        resizeCallLayout();
        initViews();
        loadUserInfo();
        return rootView;
    }

    /**
     * mSex is enabled only when sex is 1. A local user row with isFollow false is created only
     * when findValidUserInfo finds none, so an existing row keeps its follow state.
     */
    private void loadUserInfo() {
        mNick.setText(nickName);
        mSex.setEnabled(sex == 1);
        ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(targetUid), mAvatar, R.drawable.default_user);
        UserInfo mUser = MessageDbHelper.getInstance().findValidUserInfo(targetUid);

        if (mUser == null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setNick(nickName);
            userInfo.setSex(sex);
            userInfo.setTargetUid(targetUid);
            userInfo.setUid(UserStatusUtils.getCurrentUser().getUid());
            userInfo.setIsFollow(false);
            userInfo.setAvatarTime(1000);
            userInfo.setIsNull(false);
            MessageDbHelper.getInstance().saveUserInfo(userInfo);
        }
        checkFriendStatus();
    }

    /**
     * The height is the height of displayRect minus displayPoint.x; for example, top 0, bottom
     * 1920 and x 1080 give 840 px.
     */
    private void resizeCallLayout() {
        int height = DisplayUtil.displayRect.bottom - DisplayUtil.displayRect.top - DisplayUtil.displayPoint.x;
        MLog.e(TAG, "height = " + height);
        ViewGroup.LayoutParams params = mCallLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        mCallLayout.setLayoutParams(params);
    }

    /**
     * Takes the uid from the current near person into a local that hides the field, and sets
     * isFriend from isFollowing.
     */
    private void checkFriendStatus() {
        int targetUid = UserStatusUtils.getNearPerson().near_uid;
        isFriend = MessageDbHelper.getInstance().isFollowing(targetUid);
    }

    /**
     * Builds the post row before the adapter receives the list, so the post is at index 0.
     * mDataLayout gets three handlers: the double-click helper, the gesture touch listener and the
     * long-click popup listener. disableEditText leaves the edit text enabled unless it already
     * has focus.
     */
    private void initViews() {
        faceAdapter = new FaceSheetApdater(activity);
        emojis.addAll(EmojiApi.getEmojiModels());

        OutMessage msg = buildOutMessage();
        callModels.add(new CallModel(msg));
        callAdapter = new CallAdpater(activity);
        mListview.setAdapter(callAdapter);
        callAdapter.setModels(callModels);
        mListview.setOnItemClickListener(new CallContentFragment$3(this));
        mCameraSwitch.setOnCheckedChangeListener(new CallContentFragment$4(this));
        DoubleClickUtils.bind(mDataLayout, new CallContentFragment$5(this));

        mDataLayout.setOnTouchListener(touchListener);
        mDataLayout.setOnLongClickListener(new CallContentFragment$6(this));

        disableEditText();

        mMyRelativeLayout
                .setHeightChangeListener(new CallContentFragment$7(this));
    }

    /**
     * Re-enables and focuses the edit text before asking the input method to show the keyboard,
     * since disableEditText may have turned it off.
     */
    final void showKeyboard() {
        mEdittext.setEnabled(true);
        mEdittext.setFocusable(true);
        mEdittext.setFocusableInTouchMode(true);
        mEdittext.requestFocusFromTouch();        //请求焦点
        mEdittext.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEdittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEdittext, 0);
    }

    final void openCamera() {
        activity.openCamera();
    }

    final void closeCamera() {
        activity.closeCamera();
    }

    /**
     * Sets targetUid, nickName and sex as a side effect. The post is carried as an OutMessage whose
     * messageId is the post id; messageType 2, style 1 and toUid -1 mark it.
     */
    private OutMessage buildOutMessage() {
        NearPersonModel nearPersonModel = UserStatusUtils.getNearPerson();
        targetUid = nearPersonModel.near_uid;
        nickName = nearPersonModel.nick;
        sex = nearPersonModel.sex;
        OutMessage message = new OutMessage();
        message.setUid(UserStatusUtils.getCurrentUser().getUid());
        message.setFromUid(nearPersonModel.near_uid);
        message.setToUid(-1);
        message.setExtra(nearPersonModel.address);
        message.setContent(nearPersonModel.content);
        message.setCreateTime(nearPersonModel.create_time);
        message.setLikes(nearPersonModel.likes);
        message.setEmojiPos(nearPersonModel.emoji_pos);
        message.setEmojiScale(nearPersonModel.emoji_scale);
        message.setMessageType(Contants.FROM_NEAR_TYPE);
        message.setLatitude(nearPersonModel.latitude);
        message.setLongitude(nearPersonModel.longitude);
        message.setMessageId(nearPersonModel.nearId);
        message.setPhoto(nearPersonModel.photo == null ? "没有附近的照片" : nearPersonModel.photo);
        message.setStyle(Contants.GREET_STYLE);
        return message;
    }

    /**
     * Sends a follow.block request for targetUid; CallContentFragment$9 shows the result.
     */
    final void blockUser() {
        OutParams params = new OutParams();
        params.put("block_uid", "" + targetUid);
        NetworkTask task = new NetworkTask("follow.block");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new CallContentFragment$9(this));
        CoreLooper.getInstance().submit(task);
    }

    /**
     * Reports the message id of the last row, which stays the post's nearId until a message has
     * been sent.
     */
    final void reportUser() {
        OutParams params = new OutParams();
        params.put("report_uid", "" + targetUid);
        params.put("mess_id", "" + callModels.get(callModels.size() - 1).outMessage.getMessageId());
        NetworkTask task = new NetworkTask("follow.report");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new CallContentFragment$10(this));
        CoreLooper.getInstance().submit(task);
    }

    /**
     * Builds a 110 by 50 dip popup around the inflated text. A tap on it removes the emoji, and
     * closing it clears popupShowing. The background drawable, together with outside-touchable,
     * lets a touch outside the popup close it.
     */
    private void createPopup() {
        TextView textView = (TextView) activity.getLayoutInflater().inflate(R.layout.pupwindow, mDataLayout, false);
        textView.setOnClickListener(new CallContentFragment$12(this));
        int width = DisplayUtil.dip2px(110), height = DisplayUtil.dip2px(50);
        popupWindow = new PopupWindow(textView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new CallContentFragment$13(this));
    }

    /**
     * Loads the image synchronously on the calling thread and caches its size for showPopup. A
     * null emoji only clears the selection and returns false; an image that fails to load hides
     * the emoji and returns false.
     */
    public boolean setEmoji(EmojiModel emoji) {
        this.selectedEmoji = emoji;
        if (emoji != null) {
            if (mEmoji.getVisibility() == View.GONE) {
                mEmoji.setVisibility(View.VISIBLE);
            }
            // The previous bitmap is recycled before the next one loads, so only one decoded emoji
            // is held at a time.
            if(emojiBitmap != null){
                emojiBitmap.recycle();
                emojiBitmap = null;
            }

            emojiBitmap = ImageLoader.getInstance().loadImageSync(emoji.url);
            // An image that cannot be loaded leaves no emoji on screen.
            if (emojiBitmap == null) {
                mEmoji.setImageBitmap(null);
                mEmoji.setVisibility(View.GONE);
                emojiShowing = false;
                return false;
            }
            emojiWidth = emojiBitmap.getWidth();
            emojiHeight = emojiBitmap.getHeight();
            mEmoji.setImageBitmap(emojiBitmap);
            // imageMatrix is reset in place, so the touch listener, which holds the same object,
            // starts from the new placement.
            if (imageMatrix == null) {
                imageMatrix = mEmoji.getImageMatrix();
            } else {
                imageMatrix.reset();
            }
            // When DisplayUtil.scale is from 1.8 to 2.2, the image is halved and then centered on
            // a square as wide as the screen, raised by 50 px. Example: width 1080 and a 400 by
            // 400 bitmap give xSpace (1080-200)/2 = 440 and ySpace (1080-200-100)/2 = 390.
            if (DisplayUtil.scale >= 1.8f && DisplayUtil.scale <= 2.2f){
                int xSpace = (DisplayUtil.displayPoint.x - emojiBitmap.getWidth() / 2)/2;
                int ySpace = (DisplayUtil.displayPoint.x - emojiBitmap.getHeight() / 2 - 100) / 2;
                imageMatrix.postScale(0.5f, 0.5f);
                imageMatrix.postTranslate(xSpace, ySpace);
            }else {
                // Otherwise the image keeps its full size: the same bitmap gives xSpace 340 and
                // ySpace 290.
                int xSpace = (DisplayUtil.displayPoint.x - emojiBitmap.getWidth())/2;
                int ySpace = (DisplayUtil.displayPoint.x - emojiBitmap.getHeight() - 100) / 2;
                imageMatrix.postTranslate(xSpace, ySpace);
            }
            mEmoji.setImageMatrix(imageMatrix);
            emojiShowing = true;
            return true;
        }
        return false;
    }

    /**
     * In camera mode the tap captures a photo to a new path, and sending waits for
     * CallContentFragment$1; in text mode, blank text only shows a toast.
     */
    @OnClick({R.id.takephoto})
    public void sendOrTakePhoto() {
        if (mCameraSwitch.isChecked()) {
            final String picPath = FileUtil.createPhotoPath();
            activity.takePhoto(picPath, new CallContentFragment$1(this));
        } else {
            String content = mEdittext.getText().toString();
            if (content != null && !content.trim().equals("")) {
                sendMessage(null, false);
            } else {
                activity.showToast("不能发送空消息！");
            }
        }
    }

    /**
     * Called at setup and when the image area grows by the amounts CallContentFragment$7 checks;
     * an edit text without focus is left as it is.
     */
    public void disableEditText() {
        if (mEdittext.isFocused()) {
            mEdittext.setEnabled(false);
        }
    }

    /**
     * Tapping the call layout brings the input area back; tapping a list row does the reverse.
     */
    @OnClick({R.id.call_layout})
    public void onCallLayoutClick() {
        mDataLayout.setVisibility(View.VISIBLE);
        mCallLayout.setVisibility(View.GONE);
    }

    @OnClick({R.id.call_back})
    public void onBackClick() {
        activity.onBackPressed();
    }

    @OnClick({R.id.call_setting})
    public void onMoreClick() {
        ComplainSheet.showSheet(activity, actionSheetListener, null);
    }

    /**
     * Follows the current near person, read fresh from UserStatusUtils; the model goes to the
     * callback so that a success can store that person.
     */
    @OnClick({R.id.add_contact})
    public void addFriend() {
        OutParams params = new OutParams();
        final NearPersonModel model = UserStatusUtils.getNearPerson();
        params.put("follow_uid", "" + model.near_uid);
        NetworkTask task = new NetworkTask("follow.add");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new CallContentFragment$11(this, model));
        CoreLooper.getInstance().submit(task);
    }

    /**
     * Set when the fragment is constructed; onMoreClick passes it to the complain sheet.
     */
    ComplainSheet.OnActionSheetSelected actionSheetListener = new CallContentFragment$8(this);

    @Override
    public void onInflate(Activity activity, AttributeSet attrs,
                          Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        MLog.e(TAG, "onInflate");
    }

    /**
     * activity becomes null here, which several network callbacks check before showing toasts, and
     * the emoji bitmap is released as the fragment leaves.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        if(emojiBitmap != null){
            emojiBitmap.recycle();
            emojiBitmap = null;
        }
    }

    /**
     * The emoji sheet opens only in camera mode.
     */
    @OnClick(R.id.face)
    public void onFaceClick() {
        if (mCameraSwitch.isChecked()) {
            FaceSheet.show(activity, faceAdapter, emojis);
        } else {
            activity.showToast("纯文字模式下不能添加表情！");
        }
    }

    /**
     * Returns an immutable ARGB_8888 copy of the image's drawing cache, or null when the image is
     * hidden; the copy is taken before the cache is turned off, and the caller owns it.
     */
    public Bitmap getEmojiBitmap() {
        Bitmap bitmap = null;
        if (mEmoji.getVisibility() == View.VISIBLE) {
            mEmoji.setDrawingCacheEnabled(true);
            bitmap = mEmoji.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            mEmoji.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * Does the same capture for the edit text, and returns null when it holds no text.
     */
    public Bitmap getInputBitmap() {
        Bitmap bitmap = null;
        if (mEdittext.getText().toString() != null && !mEdittext.getText().toString().equals("")) {
            mEdittext.setDrawingCacheEnabled(true);
            bitmap = mEdittext.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            mEdittext.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * emojiShowing is rebuilt from visibility, so gestures match what is on screen after a pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        emojiShowing = mEmoji.getVisibility() == View.VISIBLE;
    }
}
