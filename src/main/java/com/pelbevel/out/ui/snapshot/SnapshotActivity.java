/*
 * Startup screen that prepares global state and then picks the next screen. onCreate records the
 * display frame, configures analytics, loads settings, fills the emoji map, creates routeHandler
 * and only then restores the saved session. With a saved push token it routes after one second and
 * registers push again in the background; without one, routing waits for the push registration
 * callback.
 */
package com.pelbevel.out.ui.snapshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.pelbevel.out.R;
import com.pelbevel.out.api.API;
import com.pelbevel.out.model.Emoji;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.ui.common.BaseActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 启动画面
 */
public class SnapshotActivity extends BaseActivity {
    Handler routeHandler = null;

    private void initDisplay(View mainLayout) {
        // The frame is read in a posted runnable, so it is taken on a later UI-thread pass once
        // the view is attached, while DisplayUtil.init runs at once.
        mainLayout.post(new DisplayRectRunnable(this));
        DisplayUtil.init(activity);
    }

    private synchronized void loadEmojis() {
        // A missing row for this fixed text is taken as an empty emoji table, which is seeded from
        // API.initEmojiList before the table is read back.
        Emoji fuck = MessageDbHelper.getInstance().findEmojiByText("fuck");
        if (fuck == null) {
            MessageDbHelper.getInstance().saveEmojis(API.initEmojiList());
        }
        if (Config.emojiMap == null) {
            Config.emojiMap = new HashMap<>();
        }
        List<Emoji> emojis = MessageDbHelper.getInstance().getAllEmojis();
        // A name already in the map, or repeated in the table, keeps the URL of the last one read.
        for (Emoji e : emojis) {
            Config.emojiMap.put(e.getName(), e.getUrl());
        }
    }

    @Override
    protected void setupViews() {
    }

    private void initSettings() {
        Config.Setting.loadSaveInPhoto(activity);
        Config.Setting.loadShakeRemind(activity);
        Config.Setting.loadSoundRemind(activity);
    }

    private void initUmeng() {
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
    }

    private void createRouteHandler() {
        routeHandler = new StartupHandler(this);
    }

    private void startPushRegistration() {
        registerPushSync();
    }

    private void registerPushSync() {
        final Context context = getApplicationContext();
        XGPushManager.registerPush(context, new PushRegisterCallback(this, context));
    }

    private void registerPushAsync() {
        final Context context = getApplicationContext();
        XGPushManager.registerPush(context, new AsyncPushRegisterCallback(this, context));
    }
    
    public void restoreUserSession() {
        //判断是否获取过短信码        
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        int uid = sp.getInt("uid", 0);
        String nick = sp.getString("nick", "");
        String tk = sp.getString("tk", "");
        int sex = sp.getInt("sex", 0);
        boolean isAllowStranger = sp.getBoolean("isAllowStranger", true);        
        final String token = sp.getString("token", "");
        String sms = sp.getString("sms", "");
        RequestUtils.phoneNumb = sp.getString("phoneNumb", "");
        // A stored value that is not a number makes Double.valueOf throw NumberFormatException;
        // the default "0" gives 0.0.
        RequestUtils.latitude = Double.valueOf(sp.getString("lat", "0"));
        RequestUtils.longitude = Double.valueOf(sp.getString("lng", "0"));
        
        if (!token.equals("")) {    // 检查手机是否已经注册
            RequestUtils.device_id = token;
            if (!sms.equals(""))     // 检查是否获取过验证码
                RequestUtils.sms_code = sms;

            // All three must be set to skip SMS verification; for example uid 5, sex 0 and nick
            // "a" still queue 1112.
            if (uid != 0 && sex != 0 && !nick.equals("")) {
                UserStatusUtils.saveUserInfo(uid, nick, sex, isAllowStranger, tk);
                // Both routes wait 1000 ms, so the startup screen shows for about a second.
                routeHandler.sendEmptyMessageDelayed(1113, 1000);
            } else {
                routeHandler.sendEmptyMessageDelayed(1112, 1000);
            }
            
            // This callback only updates device_id, so it does not route a second time.
            registerPushAsync();            
        } else {
            MLog.e(pageName, "initPush");
            // Routing here comes from the registration callback, which sends 1111 on success and
            // on failure alike.
            startPushRegistration();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_shot);
        initDisplay(findViewById(R.id.mainLayout));

        initUmeng();
        initSettings();
        loadEmojis();
        // Must come before restoreUserSession, which posts on routeHandler at once.
        createRouteHandler();
        restoreUserSession();
        
        overridePendingTransition(R.anim.in_from_none, R.anim.out_to_none);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
