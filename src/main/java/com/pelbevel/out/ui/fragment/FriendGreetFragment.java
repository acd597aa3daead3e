/*
 * Runs a one-to-one greeting screen with the user whose id comes from the host activity's NEAR_UID
 * extra. It lists stored messages under a header with two nearby-user photos, and lets the user
 * send typed text or, with the camera switch on, a photo plus an emoji sticker that can be
 * dragged, pinched and rotated. Sending goes through saveMessage, which stores a row marked
 * SENDING, appends it to messages and resets the input. A message.send request follows, and its
 * callback rewrites that row and list entry with the server id and time, or with SEND_FAIL. The
 * fragment calls into its host FriendGreetActivity throughout, so onAttach must set activity
 * before onCreateView runs, and the sticker's placement lives in imageMatrix, which setEmoji
 * resets and the OnTouch listener edits in place.
 */
package com.pelbevel.out.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.FaceSheetApdater;
import com.pelbevel.out.adapter.FriendGreetAdapter;
import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.adapter.model.NearMeModel;
import com.pelbevel.out.api.API;
import com.pelbevel.out.api.EmojiApi;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.JSONHelper;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.cache.CacheUtils;
import com.pelbevel.out.support.camera.CameraInterface;
import com.pelbevel.out.support.camera.CameraInterface.CamPicOkCallBack;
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
import com.pelbevel.out.ui.common.BaseFragment;
import com.pelbevel.out.ui.message.FriendGreetActivity;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.NetworkTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendGreetFragment extends BaseFragment {
    @InjectView(R.id.camera_preview)
    ImageView mEmoji;
    @InjectView(R.id.edittext)
    EditText mEdittext;
    @InjectView(R.id.btnCamera)
    CheckBox mCameraSwitch;
    @InjectView(R.id.rlayout)
    SquareLayout mDataLayout;
    @InjectView(R.id.call_layout)
    RelativeLayout mCallLayout;
    @InjectView(R.id.listview)
    ListView mListview;
    @InjectView(R.id.friend_avatar)
    RecyclingCircleImageView mAvatar;
    @InjectView(R.id.friend_name)
    TextView mNick;
    @InjectView(R.id.gender)
    ImageView mSex;
    @InjectView(R.id.add_contact)
    FrameLayout mAddContact;
    @InjectView(R.id.linearLayout)
    MyRelativeLayout mMyRelativeLayout;
    @InjectView(R.id.face)
    ImageView mFace;

    /**
     * Created in initViews. The send callbacks call setMessages on it again after changing an
     * entry, which is how a sent or failed message is redrawn.
     */
    FriendGreetAdapter adapter;

    /**
     * Set in onAttach and cleared in onDetach, so it is null while detached; callbacks that may
     * run after the screen closes test it before showing a toast.
     */
    FriendGreetActivity activity;

    private View headerView;
    private ImageView nearShowPhoto;
    private ImageView nearMePhoto;
    private TextView headerTitle;
    private TextView headerSubtitle;
    /**
     * Read from the host's NEAR_UID extra in onCreateView, and 0 when the extra is absent. Every
     * request and database lookup here is keyed by it.
     */
    int friendUid;
    private FaceSheetApdater faceSheetAdapter;

    private View rootView;
    /**
     * Unscaled pixel size of the current sticker bitmap. showPopupAt multiplies it by the matrix
     * scale to find the on-screen size, and getCurrentEmoji reports it unchanged.
     */
    private int emojiWidth;
    private int emojiHeight;
    Bitmap emojiBitmap;

    PopupWindow popupWindow;
    NearMeModel nearMeModel;
    NearMeModel nearShowModel;
    /**
     * Raw list of OutMessage rows, replaced in initViews by the database result for friendUid.
     * saveMessage appends to it, and the send callbacks find their entry again by the index
     * saveMessage returned, so they rely on that index still pointing at the same entry.
     */
    List messages = new ArrayList<>();

    /**
     * Set once any send callback has run. markMessagesRead then also rewrites style on every
     * message.
     */
    boolean pendingSync = false;
    /**
     * Placement of the sticker inside mEmoji. The OnTouch listener keeps this same object as
     * savedMatrix, and setEmoji resets it in place rather than replacing it, so a new sticker and
     * later gestures share one matrix.
     */
    Matrix imageMatrix = new Matrix();

    /**
     * 记录当前正在显示pop
     */
    AtomicBoolean popupShowing = new AtomicBoolean(false);

    /**
     * Filled once in initViews from EmojiApi and handed to the face sheet each time it opens.
     */
    private List emojiList = new ArrayList();
    /**
     * Last value passed to setEmoji; getCurrentEmoji writes the live position and scale into this
     * object before returning it.
     */
    private EmojiModel currentEmoji = null;

    public FriendGreetFragment() {

    }

    public static FriendGreetFragment newInstance() {
        return new FriendGreetFragment();
    }

    /**
     * 在表情中心显示删除pop
     */
    private void showPopupAt(View v) {
        if (popupWindow == null) {
            initPopup();
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // The sticker's centre is derived from its matrix: the translation is the top-left corner,
        // and the bitmap size times MSCALE_X is its drawn size. For example, translation (100,
        // 200) with a 200 x 200 bitmap at scale 0.5 gives w = h = 100 and a centre at (150, 250)
        // within the view.
        Matrix matrix = mEmoji.getImageMatrix();
        float[] points = new float[9];
        matrix.getValues(points);
        float x = points[Matrix.MTRANS_X]; //left top
        float y = points[Matrix.MTRANS_Y]; //left top

        float s = points[Matrix.MSCALE_X];
        int w = (int) (emojiWidth * s);
        int h = (int) (emojiHeight * s);

        int[] locationPop = new int[2];
        locationPop[0] = (int) (x + w / 2);
        // Only v's vertical screen offset is added, which turns the y into screen coordinates for
        // showAtLocation; the x is used as it is.
        locationPop[1] = (int) (y + h / 2) + location[1];

        MLog.e(TAG, "show--" + locationPop[0] + " ," + locationPop[1] + " ,popup-" + popupWindow.getWidth() + " ," + popupWindow.getHeight());
        // Subtracting half the popup's fixed size, set in initPopup, puts the popup's centre on
        // the sticker's centre.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, locationPop[0] - popupWindow.getWidth() / 2, locationPop[1] - popupWindow.getHeight() / 2);
    }

    /**
     * 加载最近附近人照片
     */
    private void showNearPhotos(NearMeModel nearMeModel, NearMeModel nearShowModel) {
        // Each slot falls back to a bundled drawable when its model is null, so a missing entry
        // shows a default image rather than the previous one.
        if (nearMeModel != null) {
            ImageDisplayUtils.displayImageWithPlaceholder(nearMeModel.photo, nearMePhoto, R.color.bg_tp);
        } else {
            nearMePhoto.setImageResource(R.drawable.bg_rightmanp);
        }
        if (nearShowModel != null) {
            ImageDisplayUtils.displayImageWithPlaceholder(nearShowModel.photo, nearShowPhoto, R.color.bg_tp);
        } else {
            nearShowPhoto.setImageResource(R.drawable.bg_leftwomanp);
        }
    }

    /**
     * 发送文字或者图片消息
     */
    private void sendMessage(String filename, final boolean sendPic) {
        OutParams params = new OutParams();

        // Read before saveMessage, which empties the text box. Blank or whitespace-only text is
        // left out of the request but still passed on, and saveMessage then stores an empty
        // string.
        String content = mEdittext.getText().toString();
        if ((content != null) && !content.trim().equals("")) {
            params.put("content", content);
        }

        // Taken before saveMessage clears the sticker image. getCurrentEmoji copies the sticker's
        // live position into currentEmoji, or returns null when no sticker is visible.
        EmojiModel emoji = getCurrentEmoji();

        long[] ret = null;
        if (sendPic) {
            // For a photo, the file at the upload path for filename is attached to the request as
            // photo, while the stored row keeps the bare filename.
            File mFile = new File(FileUtil.getUploadPath(filename));
            params.put("photo", mFile);
            ret = saveMessage(emoji, filename, content);

        } else {
            ret = saveMessage(emoji, null, content);
        }
        // ret holds the local row id and the list index of the new entry; the callbacks below use
        // them to find the same message in the database and in messages.
        final long messageId = ret[0];
        final int position = (int) ret[1];


        params.put("latitude", "" + RequestUtils.latitude);
        params.put("longitude", "" + RequestUtils.longitude);
        params.put("from", "2");
        params.put("to_uid", "" + friendUid);

        // The task name also keys the reply: onSuccess reads the payload from responceData under
        // message.send.
        NetworkTask task = new NetworkTask("message.send");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error, ResponceModel responceModel) {

                // The server's message is shown only when a parsed body exists and the screen is
                // still open; failed rows are marked either way.
                if (responceModel != null && activity != null) {
                    activity.showToast(responceModel.errorMsg);
                }
                // The row is reloaded by its local id; if it is gone, neither the database nor the
                // list is touched. Both messageId and createTime get SEND_FAIL, which replaces the
                // SENDING mark that saveMessage set.
                OutMessage message = MessageDbHelper.getInstance().loadMessage(messageId);
                if (message != null) {
                    message.setMessageId(Contants.SEND_FAIL);
                    message.setCreateTime(Contants.SEND_FAIL);
                    MessageDbHelper.getInstance().saveMessage(message);
                    OutMessage model = (OutMessage) messages.get(position);
                    model.setMessageId(Contants.SEND_FAIL);
                    model.setCreateTime(Contants.SEND_FAIL);
                    adapter.setMessages(messages); //刷新消息
                }
                pendingSync = true;
            }

            @Override
            public void onSuccess(ResponceModel model) throws JSONException {
                // A reply that is not ok changes nothing: the row keeps its SENDING mark and
                // pendingSync is left as it was.
                if (model.isOk) {
                    JSONObject object = new JSONObject("" + model.responceData.get("message.send"));

                    //转化为数据模型
                    OutMessage message = MessageDbHelper.getInstance().loadMessage(messageId);
                    if (message != null) {

                        // The server's id and create_time replace the local placeholders in both
                        // the stored row and the list entry at position, so the two stay in step.
                        int id = object.getInt("id");
                        int height = object.getInt("create_time");

                        message.setMessageId(id);
                        message.setCreateTime(height);
                        MessageDbHelper.getInstance().saveMessage(message);

                        OutMessage listMessage = (OutMessage) messages.get(position);
                        listMessage.setMessageId(id);
                        listMessage.setCreateTime(height);
                        adapter.setMessages(messages); //刷新消息
                    }
                    pendingSync = true;
                }
            }
        });
        // submit queues the task and returns. saveMessage has already shown the message, so the
        // list updates before the server answers.
        CoreLooper.getInstance().submit(task);

    }

    /**
     * 保存文字或者图片消息
     */
    private long[] saveMessage(EmojiModel currentEmoji, String filename, String content) {
        // Requires a current user; its uid is used as both uid and fromUid.
        UserModel mUserModel = UserStatusUtils.getCurrentUser();

        OutMessage message = new OutMessage();
        message.setUid(mUserModel.getUid());
        message.setStyle(Contants.MSG_STYLE);
        message.setPhoto(filename);
        if ((content != null) && !content.trim().equals("")) {
            message.setContent(content);
        } else {
            message.setContent("");
        }
        // SENDING marks the row as unconfirmed until a send callback overwrites createTime with
        // the server time or with SEND_FAIL.
        message.setCreateTime(Contants.SENDING); //发送标记
        message.setLatitude(RequestUtils.latitude);
        message.setLongitude(RequestUtils.longitude);
        message.setStyle(Contants.MSG_STYLE);
        message.setFromUid(mUserModel.getUid());
        message.setExtra("");
        message.setToUid(friendUid);
        message.setSeqId(Config.genetorNumb(mUserModel.getUid(), friendUid));

        long id = MessageDbHelper.getInstance().saveMessage(message);

        //添加到adapter里面，加载新消息
        int position = messages.size();
        messages.add(message);
        adapter.setMessages(messages);

        // In camera mode the preview is started again, opening the camera if none is held, so the
        // next photo can be taken right away. The background turns transparent so the preview
        // shows behind the input.
        if (mCameraSwitch.isChecked()) {
            if (CameraInterface.getInstance().getCamera() == null) {
                openCamera();
            } else {
                activity.rePreview();
            }
            mDataLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        }

        // The input is reset for the next message: the text and sticker image are cleared, and the
        // call layout replaces the input panel.
        mEdittext.setText("");
        mEmoji.setImageBitmap(null);
        mDataLayout.setVisibility(View.GONE);
        mCallLayout.setVisibility(View.VISIBLE);

        return new long[]{id, position};
    }

    private void loadFriendInfo() {
        UserInfo friend = MessageDbHelper.getInstance().findValidUserInfo(friendUid);
        // Only a record that findValidUserInfo returns is shown; otherwise the name, gender and
        // avatar keep their layout defaults. mSex is enabled exactly when getSex() is 1.
        if (friend != null) {
            mNick.setText(friend.getNick());
            mSex.setEnabled(friend.getSex() == 1);
            ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(friendUid), mAvatar, R.drawable.default_head);
        }
    }

    private void updateAddContactVisibility() {
        // This only ever shows the button; addFriend hides it again once a follow succeeds.
        if (!MessageDbHelper.getInstance().isFollowing(friendUid)) {
            showAddContact();
        }
    }

    /**
     * 界面初始化操作
     */
    private void initViews() {

        //初始化表情面板
        faceSheetAdapter = new FaceSheetApdater(activity);
        emojiList.addAll(EmojiApi.getEmojiModels());

        //初始化上部头部信息-最近附近那个人的头像
        headerView = activity.getLayoutInflater().inflate(R.layout.bady_friend_greet, mListview, false);
        nearShowPhoto = (ImageView) headerView.findViewById(R.id.near_show_photo);
        nearMePhoto = (ImageView) headerView.findViewById(R.id.near_me_photo);
        headerTitle = (TextView) headerView.findViewById(R.id.detail_from_m);
        headerSubtitle = (TextView) headerView.findViewById(R.id.detail_time);

        // Replaces the field's initial empty list with the stored conversation for friendUid.
        messages = MessageDbHelper.getInstance().findMessagesFromId(friendUid);
        adapter = new FriendGreetAdapter(activity);

        // The header was inflated against mListview without being attached, so it carries list
        // layout params. It is added before setAdapter, which older Android ListView versions
        // require.
        mListview.addHeaderView(headerView);
        mListview.setAdapter(adapter);

        //更新adapter
        adapter.setMessages(messages);

        // Tapping any row, the header included, closes the input panel and shows the call layout
        // again; which row was tapped is not used.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDataLayout.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.VISIBLE);
            }
        });

        //动态监听相机开启选中状态
        mCameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking opens the camera and allows stickers. Unchecking returns to text mode:
                // it closes the camera, removes the sticker and sets emojiShown false, so the
                // touch listener stops handling gestures.
                if (isChecked) {
                    openCamera();
                    mFace.setVisibility(View.VISIBLE); //表情可见
                    mDataLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent)); //透明
                } else {
                    showKeyboard();
                    closeCamera();
                    mEmoji.setImageBitmap(null);
                    mEmoji.setVisibility(View.GONE);
                    emojiShown = false;
                    mFace.setVisibility(View.GONE); //表情消失
                    mDataLayout.setBackgroundColor(activity.getResources().getColor(R.color.white_text));
                }
            }
        });

        //测量屏幕高度像素
        mMyRelativeLayout.setHeightChangeListener(new HeightChangeListener() {
            @Override
            public void onHeightChanged(int viewHeight, int eventHeight) {
                // A height change counts only when it is more than 250 px and less than three
                // fifths of the display height, e.g. 251 to 1151 px on a 1920 px tall display;
                // smaller or larger changes do nothing. The first branch runs when viewHeight
                // exceeds eventHeight, the second when eventHeight is the larger.
                if (((viewHeight - eventHeight) > 250) && ((viewHeight - eventHeight) < DisplayUtil.displayPoint.y * 3 / 5)) {
                    disableInputIfFocused();
                    activity.setFillViewParams(View.VISIBLE);
                } else if (((eventHeight - viewHeight) > 250) && (eventHeight - viewHeight) < DisplayUtil.displayPoint.y * 3 / 5) {
                    activity.setFillViewParams(View.GONE);
                }
            }
        });

        //展示键盘
        DoubleClickUtils.bind(mDataLayout, new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A single tap on the input area opens the keyboard; a double tap switches camera
                // through the activity.
                showKeyboard();
            }

            @Override
            public void onDoubleClick(View v) {

                activity.switchCamera();
            }
        });
        // touchListener moves, scales and rotates the sticker when one is shown, and returns false
        // otherwise.
        mDataLayout.setOnTouchListener(touchListener);
        // If the text box took focus during setup it is disabled here; showKeyboard enables it
        // again.
        disableInputIfFocused();

    }

    /**
     * 显示键盘
     */
    final void showKeyboard() {
        // The box is enabled and focused first because showSoftInput acts on the view that has
        // focus, and disableInputIfFocused may have left it disabled.
        mEdittext.setEnabled(true);
        mEdittext.setFocusable(true);
        mEdittext.setFocusableInTouchMode(true);
        mEdittext.requestFocusFromTouch();
        mEdittext.requestFocus();
        ((InputMethodManager) mEdittext.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(mEdittext, 0);
    }

    /**
     * 打开照相机
     */
    final void openCamera() {
        activity.openCamera();
    }

    /**
     * 关闭照相机
     */
    final void closeCamera() {
        activity.closeCamera();
    }

    /**
     * 拉黑这个朋友
     */
    final void blockFriend() {
        // Only the friend's uid is sent; success shows a toast and changes no local data.
        OutParams params = new OutParams();
        params.put("block_uid", "" + friendUid);

        NetworkTask task = new NetworkTask("follow.block");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error, ResponceModel responceModel) {
                if (responceModel != null && activity != null) {
                    activity.showToast(responceModel.errorMsg);
                }
            }

            @Override
            public void onSuccess(ResponceModel model) {
                // The screen may have been left while the request was in flight.
                if (activity != null) {
                    activity.showToast("拉黑成功！");
                }
            }
        });
        CoreLooper.getInstance().submit(task);
    }

    /**
     * 举报这个朋友
     */
    final void reportFriend() {
        OutParams params = new OutParams();
        params.put("report_uid", "" + friendUid);
        // The last message's likes value, which is the server id after a successful send, is
        // reported as mess_id. With no message yet, no mess_id is sent.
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
            public void onError(VolleyError error, ResponceModel responceModel) {
                if (responceModel != null && activity != null) {
                    activity.showToast(responceModel.errorMsg);
                }
            }

            @Override
            public void onSuccess(ResponceModel model) {
                // The screen may have been left while the request was in flight.
                if (activity != null) {
                    activity.showToast("举报成功！");
                }
            }
        });
        CoreLooper.getInstance().submit(task);
    }

    /**
     * 初始化pop，设置参数
     */
    private void initPopup() {
        // The popup's content is the delete view itself. Tapping it dismisses the popup, removes
        // the sticker, sets emojiShown false and recycles its bitmap, so the next sticker has to
        // come through setEmoji.
        TextView popupView = (TextView) activity.getLayoutInflater().inflate(R.layout.popup_delete, mDataLayout, false);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mEmoji.setImageBitmap(null);
                mEmoji.setVisibility(View.GONE);
                emojiShown = false;

                if ((emojiBitmap != null) && (!emojiBitmap.isRecycled())) {
                    emojiBitmap.recycle();
                    emojiBitmap = null;
                }
            }
        });

        // The popup has a fixed 110 x 50 dp size, which showPopupAt uses to centre it on the
        // sticker.
        int w = DisplayUtil.dip2px(110);
        int h = DisplayUtil.dip2px(50);
        popupWindow = new PopupWindow(popupView, w, h);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A background drawable is set because PopupWindow on older Android versions only closes
        // on outside touches when it has one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the flag lets the next long press on the sticker open the popup again.
                popupShowing.set(false);
            }
        });
    }

    /**
     * 显示表情
     */
    public boolean setEmoji(EmojiModel value) {
        boolean ret = false;
        // currentEmoji is stored even for null; a null value returns false without touching the
        // view.
        currentEmoji = value;
        if (value != null) {
            ret = true;
            if (mEmoji.getVisibility() == View.GONE) {
                mEmoji.setVisibility(View.VISIBLE);
            }
            // The old sticker bitmap is recycled before the new one loads, so it is unusable
            // afterwards even if loading fails.
            if (emojiBitmap != null) {
                emojiBitmap.recycle();
                emojiBitmap = null;
            }
            // loadImageSync blocks the calling thread until the image is loaded or fails, and
            // returns null on failure.
            emojiBitmap = ImageLoader.getInstance().loadImageSync(value.url);
            // An image that cannot be loaded leaves no sticker on screen.
            if (emojiBitmap == null) {
                mEmoji.setImageBitmap(null);
                mEmoji.setVisibility(View.GONE);
                emojiShown = false;
                return false;
            }

            //初始位置
            emojiWidth = emojiBitmap.getWidth();
            emojiHeight = emojiBitmap.getHeight();

            mEmoji.setImageBitmap(emojiBitmap);
            if (imageMatrix == null) {
                imageMatrix = mEmoji.getImageMatrix();
            } else {
                imageMatrix.reset();
            }

            // On screens whose density scale is between 1.8 and 2.2, the sticker is drawn at half
            // size. The scale is applied before the translation so the offset itself is not
            // scaled. The sticker is centred horizontally and sits 50 px above the centre of a
            // square the width of the display. For example, width 1080 with a 400 x 400 bitmap
            // gives dx = (1080 - 200) / 2 = 440 and dy = (1080 - 200 - 100) / 2 = 390.
            if ((DisplayUtil.scale >= 1.8F) && (DisplayUtil.scale <= 2.2F)) {
                int dx = (DisplayUtil.displayPoint.x - emojiBitmap.getWidth() / 2) / 2;
                int dy = (DisplayUtil.displayPoint.x - emojiBitmap.getHeight() / 2 - 100) / 2;
                imageMatrix.postScale(0.5F, 0.5f);
                imageMatrix.postTranslate(dx, dy);
            } else {
                // On other screens the sticker keeps its size: width 720 with a 200 x 200 bitmap
                // gives dx = 260 and dy = 210.
                int dx = (DisplayUtil.displayPoint.x - emojiBitmap.getWidth()) / 2;
                int dy = (DisplayUtil.displayPoint.x - emojiBitmap.getHeight() - 100) / 2;
                imageMatrix.postTranslate(dx, dy);
            }

            mEmoji.setImageMatrix(imageMatrix);
            // From here on, the touch listener handles gestures on the input area.
            emojiShown = true;
        }
        return ret;
    }

    @OnClick
    public void onTakePicClick() {
        // In camera mode a photo is always sent, with or without text; in text mode only non-blank
        // text is sent.
        if (mCameraSwitch.isChecked()) {
            final String filename = FileUtil.createPhotoPath();
            //拍照
            activity.takePhoto(filename, new CamPicOkCallBack() {
                @Override
                public void onPictureSaved(String filename) {
                    // The saved file is registered with CacheUtils before sending; the filename
                    // used here is the one passed to onPictureSaved.
                    CacheUtils.addCache(filename);
                    sendMessage(filename, true);
                }
            });
        } else {

            String content = mEdittext.getText().toString();
            if ((content != null) && !content.trim().equals("")) {
                sendMessage(null, false);
            } else {
                activity.showToast("不能发送空消息！");
            }
        }
    }

    /**
     * 输入框有焦点时禁用
     */
    public void disableInputIfFocused() {
        if (mEdittext.isFocused()) {
            mEdittext.setEnabled(false);
        }
    }

    @OnClick
    public void showTextInput() {
        mDataLayout.setVisibility(View.VISIBLE);
        mCallLayout.setVisibility(View.GONE);
    }

    public void showAddContact() {
        mAddContact.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void onBackClick() {
        activity.onBackPressed();
    }

    /**
     * 举报 、 拉黑操作
     */
    @OnClick
    public void onComplainClick() {
        ComplainSheet.showSheet(activity, new ComplainSheet.OnActionSheetSelected() {
            @Override
            public void onSelected(int action) {
                // Action 1 reports and action 2 blocks; any other value does nothing.
                switch (action) {
                    case 1:
                        reportFriend();
                        break;
                    case 2:
                        blockFriend();
                        break;
                }
            }
        }, null);

    }

    /**
     * 添加好友
     */
    @OnClick
    public void addFriend() {
        OutParams params = new OutParams();
        params.put("follow_uid", "" + friendUid);

        NetworkTask task = new NetworkTask("follow.add");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error, ResponceModel responceModel) {
                if (responceModel != null && activity != null) {
                    activity.showToast(responceModel.errorMsg);
                }
            }

            @Override
            public void onSuccess(ResponceModel model) {
                if (model.isOk) {
                    // On an ok reply the button is hidden, and the stored user record, if present,
                    // is marked as followed and saved.
                    mAddContact.setVisibility(View.GONE);
                    //吧data存储到数据库中
                    UserInfo info = MessageDbHelper.getInstance().findUserInfo(friendUid);
                    if (info != null) {
                        info.setIsFollow(true);
                    }
                    MessageDbHelper.getInstance().saveUserInfo(info);
                }
            }
        });
        CoreLooper.getInstance().submit(task);
    }

    /**
     * 拉起表情面板
     */
    @OnClick
    public void onFaceClick() {
        //若果是文字模式 直接吧点击事件屏蔽
        if (mCameraSwitch.isChecked()) {
            FaceSheet.show(activity, faceSheetAdapter, emojiList);
        } else {
            activity.showToast("纯文字模式下不能添加表情！");
        }

    }

    /**
     * 获取当前要发送的表情的数据结构
     */
    public EmojiModel getCurrentEmoji() {
        EmojiModel model = null;
        // Visibility decides whether a sticker is sent. When it is visible, a drawable and a
        // currentEmoji from setEmoji are needed. The matrix translation (top-left corner),
        // MSCALE_X and the unscaled size are written into that same object, which is returned
        // rather than copied.
        if (mEmoji.getVisibility() == View.VISIBLE) {
            Matrix matrix = mEmoji.getImageMatrix();
            Rect rect = mEmoji.getDrawable().getBounds();
            MLog.e(TAG, rect.toShortString());
            float[] points = new float[9];
            matrix.getValues(points);
            currentEmoji.x = points[Matrix.MTRANS_X]; //left top
            currentEmoji.y = points[Matrix.MTRANS_Y]; //left top
            currentEmoji.scale = points[Matrix.MSCALE_X];
            currentEmoji.height = emojiHeight;
            currentEmoji.width = emojiWidth;

            model = currentEmoji;
        }
        return model;
    }

    /**
     * 加载最近附近人信息
     */
    public void loadNearInfo() {
        OutParams params = new OutParams();
        params.put("near_uid", "" + friendUid);

        // One task carries both near.show and near.me, and each part of the reply is read back
        // under its own name. Errors are ignored, so the header keeps its current photos.
        NetworkTask task = new NetworkTask("near.show", "near.me");
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error, ResponceModel responceModel) {
            }

            @Override
            public void onSuccess(ResponceModel model) {
                // near.me fills the nearMePhoto slot and near.show fills the nearShowPhoto slot in
                // showNearPhotos.
                nearMeModel = JSONHelper.parseNearMe("" + model.responceData.get("near.me"));
                nearShowModel = JSONHelper.parseNearMe("" + model.responceData.get("near.show"));

                showNearPhotos(nearMeModel, nearShowModel);
            }
        });
        CoreLooper.getInstance().submit(task);
    }

    /**
     * 标记这些消息为已读
     */
    public void markMessagesRead() {
        // Every message is marked read. After a send callback, style is also set to 2 before all
        // rows are saved.
        if (pendingSync) {
            for (OutMessage model : (List<OutMessage>) messages) {
                model.setStyle(Contants.MSG_STYLE);
                model.setIsRead(true);
            }
        } else {
            for (OutMessage model : (List<OutMessage>) messages) {
                model.setIsRead(true);
            }
        }
        // The whole list is written back, not only the rows that changed.
        MessageDbHelper.getInstance().saveMessages(messages);
    }

    /**
     * 获取表情 bitmap
     */
    public Bitmap getEmojiBitmap() {
        if (mEmoji.getVisibility() == View.VISIBLE) { //可见就可以返回
            // The drawing cache is enabled only for this capture and disabled right after, which
            // frees it, so the copy is what the caller keeps. Returns null when no sticker is
            // shown.
            mEmoji.setDrawingCacheEnabled(true);
            Bitmap bm = mEmoji.getDrawingCache()
                    .copy(Bitmap.Config.ARGB_8888, false);
            mEmoji.setDrawingCacheEnabled(false);
            return bm;
        } else {
            return null;
        }
    }

    /**
     * 获取文字提问 bitmap
     */
    public Bitmap getTextBitmap() {
        // Empty text yields null. Whitespace-only text is still captured, unlike the blank checks
        // used when sending.
        if ((mEdittext.getText().toString() != null)
                && (!mEdittext.getText().toString().equals(""))) {
            mEdittext.setDrawingCacheEnabled(true);
            Bitmap bm = mEdittext.getDrawingCache()
                    .copy(Bitmap.Config.ARGB_8888, false);
            mEdittext.setDrawingCacheEnabled(false);
            return bm;
        } else {
            return null;
        }
    }

    /**
     * @see Fragment#onAttach(Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a FriendGreetActivity.
        this.activity = (FriendGreetActivity) activity;
    }

    /**
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_friend_greet, container, false);
        // Injection fills every view field used below, so it has to come first.
        ButterKnife.inject(this, rootView);
        // friendUid is read before any request or lookup that uses it.
        friendUid = activity.getIntent().getIntExtra("NEAR_UID", 0);
        // The near-user request is queued before the views are set up; its reply fills the header
        // photos that initViews creates.
        loadNearInfo();
        initViews();
        updateAddContactVisibility();
        loadFriendInfo();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets pending callbacks see that the screen is gone.
        this.activity = null;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        MLog.e(TAG, "onInflate");
    }

    /**
     * 表情手势操作
     */
    Matrix savedMatrix;
    /**
     * Snapshot of savedMatrix taken when a gesture starts. Every move rebuilds savedMatrix from
     * it, so changes are relative to the start of the gesture rather than added up event by event.
     */
    Matrix touchMatrix;
    /**
     * 0 when idle, 1 while one finger drags, and 2 while two fingers scale and rotate.
     */
    int mode;
    PointF startPoint;
    PointF midPoint;
    /**
     * Finger spacing when the second finger went down; the pinch scale is the current spacing
     * divided by this.
     */
    float oldSpacing;
    private double oldAngle;
    /**
     * Becomes onTouch's return value.
     */
    boolean consumed;
    /**
     * Total rotation in degrees since the second finger went down.
     */
    float rotation;
    boolean emojiShown; //是否展示表情图片
    /**
     * Built during field initialisation after imageMatrix, so OnTouch's constructor can take
     * imageMatrix as savedMatrix.
     */
    private OnTouch touchListener = new OnTouch(this);
    private boolean moved;
    private boolean clickCandidate;
    /**
     * Time of the first finger's down, used for the 900 ms long press.
     */
    private long downTime;

    /**
     * 表情的触摸操作
     */
    public class OnTouch implements View.OnTouchListener {
        final FriendGreetFragment fragment;

        /**
         * The gesture state lives in the enclosing fragment's fields. The constructor resets it
         * and points savedMatrix at the fragment's imageMatrix, so gestures edit the same matrix
         * that setEmoji positions.
         */
        public OnTouch(FriendGreetFragment fragment) {
            this.fragment = fragment;

            savedMatrix = this.fragment.imageMatrix;
            touchMatrix = new Matrix();
            mode = 0;
            startPoint = new PointF();
            midPoint = new PointF();
            oldSpacing = 1f;
            consumed = true;
            rotation = 0F;
            clickCandidate = false;
            oldAngle = 0F;
        }

        /**
         * Stores the midpoint of the first two pointers in point and returns, in degrees, the
         * angle from the pointer with the larger x to that midpoint. For pointers at (100, 100)
         * and (300, 100), the midpoint is (200, 100) and the angle is atan2(0, 200 - 300) = 180.
         */
        private double calcMidPointAndAngle(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);

            if (event.getX(0) > event.getX(1)) {
                return Math.toDegrees(Math.atan2(y / 2 - event.getY(0), x / 2 - event.getX(0)));
            } else {
                return Math.toDegrees(Math.atan2(y / 2 - event.getY(1), x / 2 - event.getX(1)));
            }
        }

        /**
         * Determine the space between the first two fingers
         */
        private float getFingerSpacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return FloatMath.sqrt(x * x + y * y);
        }

        /**
         * Distance of the first pointer from point, used to tell a drag from a held press.
         */
        private float getDistanceToPoint(MotionEvent event, PointF point) {
            float x = event.getX() - point.x;
            float y = event.getY() - point.y;
            return FloatMath.sqrt(x * x + y * y);
        }

        /**
         * Angle in degrees of the vector from pointer 1 to pointer 0, in the range -180 to 180.
         */
        private double getFingerAngle(MotionEvent event) {
            double newAngle = Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));

            MLog.e(TAG, "oldAngle--" + oldAngle + "  newAngle--" + newAngle);
            return newAngle;
        }

        /**
         * Returns false and leaves everything alone when no sticker is shown. Otherwise each event
         * updates savedMatrix and applies it to the sticker. The result is false on the first
         * down, so the event also reaches the view's own handling, and true once a second finger
         * or a drag is involved.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consume = false;

            if (emojiShown) { //展示了表情
                ImageView view = fragment.mEmoji;
                // ACTION_MASK strips the pointer index, so a second finger going down or up
                // matches the POINTER cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchMatrix.set(savedMatrix);
                        startPoint.set(event.getX(), event.getY());
                        mode = 1;
                        consumed = false;
                        moved = false;
                        clickCandidate = true;
                        downTime = System.currentTimeMillis();

                        MLog.e(TAG, "ACTION_DOWN----" + consumed);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = getFingerSpacing(event);
                        // A second finger closer than 10 px leaves mode at 1, so the gesture
                        // continues as a drag.
                        if (oldSpacing > 10f) {
                            touchMatrix.set(savedMatrix);
                            oldAngle = calcMidPointAndAngle(midPoint, event);
                            mode = 2;
                            rotation = 0F;
                        }
                        consumed = true;
                        moved = true;
                        clickCandidate = false;

                        MLog.e(TAG, "ACTION_POINTER_DOWN----" + consumed);
                        break;
                    case MotionEvent.ACTION_UP:
                        // ACTION_UP has no break and continues into the ACTION_POINTER_UP case,
                        // which also returns mode to 0.
                        consumed = moved;
                        clickCandidate = false;

                        MLog.e(TAG, "ACTION_UP----" + consumed);
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        // After lifting, a gesture that moved is consumed; a plain tap is not, so
                        // it reaches the view's tap handling.
                        consumed = moved;
                        clickCandidate = false;

                        MLog.e(TAG, "ACTION_POINTER_UP----" + consumed);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == 1) {
                            // More than 3 px from the down point counts as a drag and cancels long
                            // press, also when the finger comes back.
                            if (getDistanceToPoint(event, startPoint) > 3f) {
                                moved = true;
                                clickCandidate = false;
                            } else if (!moved) {
                                moved = false;
                                // The long press is checked only when a move event arrives, after
                                // 900 ms within 3 px of the down point. popupShowing limits it to
                                // one popup until that popup is dismissed.
                                if ((!fragment.popupShowing.get()) //未显示
                                        && ((System.currentTimeMillis() - downTime) > 900L)) { //长按后显示删除pop
                                    fragment.popupShowing.set(true);
                                    fragment.showPopupAt(fragment.mDataLayout);
                                }
                            }
                            // The drag applies the finger's offset from its down point to the
                            // snapshot: a down at (100, 100) and a finger now at (130, 140) give
                            // the snapshot shifted by (30, 40).
                            savedMatrix.set(touchMatrix);
                            savedMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (mode == 2) {
                            // Scale is measured against the spacing at pointer down, while the
                            // angle is measured against the previous event. For example, spacing
                            // 200 at down and 300 now gives scale 1.5 around midPoint, which stays
                            // where it was set at pointer down.
                            moved = true;
                            clickCandidate = false;

                            float spacing = getFingerSpacing(event);
                            double angle = getFingerAngle(event);
                            float deltaAngle = (float) (angle - oldAngle);
                            // When the angle jumps by more than 50 degrees in one event, the jump
                            // is not added to rotation, and the matrix is rebuilt from the
                            // snapshot with scale only.
                            if ((deltaAngle > 50) || (deltaAngle < -50)) {
                                if (spacing > 10f) {
                                    savedMatrix.set(touchMatrix);
                                    float scale = spacing / oldSpacing;
                                    savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            } else {
                                savedMatrix.set(touchMatrix);
                                // The rotation so far plus this event's delta is applied and then
                                // stored; for example, 10 degrees so far and a delta of 5 rotate
                                // by 15 around midPoint.
                                savedMatrix.postRotate(rotation + deltaAngle, midPoint.x, midPoint.y);

                                rotation = rotation + deltaAngle;
                                if (spacing > 10f) {
                                    float scale = spacing / oldSpacing;
                                    savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                            oldAngle = angle;
                        }

                        MLog.e(TAG, "ACTION_MOVE----" + consumed);
                        break;
                }
                // The view is updated on every handled event, including down and up.
                view.setImageMatrix(savedMatrix);
                consume = consumed;
            }
            return consume;
        }
    }

}
