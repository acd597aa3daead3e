/*
 * Hosts a camera fragment and a call-content fragment and forwards camera and content actions from
 * callers to them. onCreate sets the layout and then attaches both fragments under fixed tags, so
 * every delegate method depends on that having run. takePhoto joins the two: it passes the content
 * fragment's emoji and input bitmaps to the camera fragment along with the target path and
 * callback.
 */
package com.pelbevel.out.ui.near;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.support.camera.CameraInterface.CamPicOkCallBack;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.ui.common.BaseFragmentActivity;
import com.pelbevel.out.ui.fragment.CallContentFragment;
import com.pelbevel.out.ui.fragment.CameraFragment;

import core.CoreLooper;
import core.task.impl.NetworkTask;

public class NearCallActivity extends BaseFragmentActivity {
    public static final String CALL_CONTENT_FRAGMENT = "CALL_CONTENT_FRAGMENT";
    public static final String CAMERA_FRAGMENT = "camera_fragment";
    private CameraFragment cameraFragment;
    private CallContentFragment callContentFragment;

    private void setupViews() {

    }

    /**
     * 初始化摄像头和内容Fragment
     */
    private void initFragments() {
        FragmentManager fmag = getSupportFragmentManager();
        FragmentTransaction ft = fmag.beginTransaction();

        // Looking fragments up by tag first reuses instances the fragment manager already holds
        // under these tags instead of creating new ones; replace then attaches each to its
        // container under the same tag, so the next lookup finds it.
        cameraFragment = (CameraFragment) fmag.findFragmentByTag(CAMERA_FRAGMENT);
        callContentFragment = (CallContentFragment) fmag.findFragmentByTag(CALL_CONTENT_FRAGMENT);

        if (cameraFragment == null) {
            cameraFragment = CameraFragment.newInstance(false);
        }
        ft.replace(R.id.camera_content, cameraFragment, CAMERA_FRAGMENT);

        if (callContentFragment == null) {
            callContentFragment = CallContentFragment.newInstance();
        }
        ft.replace(R.id.edit_content, callContentFragment, CALL_CONTENT_FRAGMENT);
        // commit schedules the transaction; the two fields are already assigned before it runs.
        ft.commit();
    }

    /**
     * 添加表情
     */
    public void addEmoji(final EmojiModel emoji) {
        callContentFragment.setEmoji(emoji);
    }

    /**
     * 关闭camera
     */
    public void closeCamera() {
        cameraFragment.closeCamera();
    }

    /**
     * 喜欢
     */
    public void likeMsg(final int uid) {
        // Sends the liked user's id as a string under like_uid; no callback is set, so the reply
        // is not handled here.
        OutParams params = new OutParams();
        params.put("like_uid", uid + "");
        NetworkTask likeTask = new NetworkTask("near.like");
        likeTask.setParams(params);
        likeTask.setEnabled(true);
        CoreLooper.getInstance().submit(likeTask);
    }

    /**
     * 摄像头和界面布局完成
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_call);
        ButterKnife.inject(this);

        setupViews();
        initFragments();
    }

    /**
     * 打开camera
     */
    public void openCamera() {
        cameraFragment.openCamera();
    }

    /**
     * 重新预览
     */
    public void rePreview() {
        cameraFragment.rePreview();
    }

    /**
     * 重宽高比
     */
    public void setFillViewParams(final int visibility) {
        cameraFragment.setFillViewParams(visibility);
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        cameraFragment.switchCamera();
    }

    /**
     * Both bitmaps are read from the content fragment at the moment of the call, so the camera
     * fragment receives whatever emoji and input that fragment holds when the photo is taken.
     */
    public void takePhoto(final String picPath, final CamPicOkCallBack cb) {
        cameraFragment.takePic(picPath, cb,
                callContentFragment.getEmojiBitmap(), callContentFragment.getInputBitmap());
    }

}
