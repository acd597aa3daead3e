/*
 * Camera callback that runs once a photo is saved: it adds the file to the cache, then sends it as
 * a photo message along with any typed text.
 */
package com.pelbevel.out.ui.fragment;

import com.pelbevel.out.support.cache.CacheUtils;
import com.pelbevel.out.support.camera.CameraInterface.CamPicOkCallBack;

class CallContentFragment$1 implements CamPicOkCallBack{

    final CallContentFragment fragment;

    CallContentFragment$1(CallContentFragment c) {
        fragment = c;
    }

    @Override
    public void onPictureSaved(String picPath) {
        CacheUtils.addCache(picPath);
        fragment.sendMessage(picPath, true);
    }

}
