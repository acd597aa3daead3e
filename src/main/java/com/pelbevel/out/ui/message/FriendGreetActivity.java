/*
 * Hosts a camera fragment and a greeting fragment in two containers and relays calls between them.
 * initFragments reuses any fragments the FragmentManager already holds under their tags, as after
 * the activity is recreated, and creates new ones otherwise, then places each in its container.
 * The public methods forward camera actions to cameraFragment. takePhoto also passes the greeting
 * fragment's emoji and text bitmaps to the camera fragment's takePic. Pressing back marks the
 * greeting messages read first.
 */
package com.pelbevel.out.ui.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.support.camera.CameraInterface;
import com.pelbevel.out.ui.common.BaseFragmentActivity;
import com.pelbevel.out.ui.fragment.CameraFragment;
import com.pelbevel.out.ui.fragment.FriendGreetFragment;

public class FriendGreetActivity extends BaseFragmentActivity
{

    /**
     * initFragments uses the same literal strings instead of these constants, so renaming a tag
     * means changing both places.
     */
    public static final String CAMERA_FRAGMENT = "camera_fragment";
    public static final String FRIEND_GREET_FRAGMENT = "FRIEND_GREET_FRAGMENT";
    private CameraFragment cameraFragment;
    private FriendGreetFragment friendGreetFragment;

    public FriendGreetActivity()
    {
    }

    private void initFragments()
    {
        FragmentManager fragmentmanager = getSupportFragmentManager();
        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        cameraFragment = (CameraFragment)fragmentmanager.findFragmentByTag("camera_fragment");
        friendGreetFragment = (FriendGreetFragment)fragmentmanager.findFragmentByTag("FRIEND_GREET_FRAGMENT");
        if(cameraFragment == null)
            cameraFragment = CameraFragment.newInstance(false);
        fragmenttransaction.replace(R.id.camera, cameraFragment, "camera_fragment");
        if(friendGreetFragment == null)
            friendGreetFragment = FriendGreetFragment.newInstance();
        fragmenttransaction.replace(R.id.content, friendGreetFragment, "FRIEND_GREET_FRAGMENT");
        // commit runs the transaction later, so the fields are set right away but the fragments
        // may not be attached yet.
        fragmenttransaction.commit();
    }

    public void addEmoji(EmojiModel emojimodel)
    {
        friendGreetFragment.setEmoji(emojimodel);
    }

    public void closeCamera()
    {
        cameraFragment.closeCamera();
    }

    @Override
    public void onBackPressed()
    {
        // Messages are marked read before the default back handling runs.
        friendGreetFragment.markMessagesRead();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_friend_greet);
        ButterKnife.inject(this);
        initFragments();
    }

    public void openCamera()
    {
        cameraFragment.openCamera();
    }

    public void rePreview()
    {
        cameraFragment.rePreview();
    }

    public void setFillViewParams(int visibility)
    {
        cameraFragment.setFillViewParams(visibility);
    }

    public void switchCamera()
    {
        cameraFragment.switchCamera();
    }

    public void takePhoto(String path, CameraInterface.CamPicOkCallBack campicokcallback)
    {
        cameraFragment.takePic(path, campicokcallback, friendGreetFragment.getEmojiBitmap(), friendGreetFragment.getTextBitmap());
    }
}
