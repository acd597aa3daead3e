package com.pelbevel.out.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.AnimationModel;
import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.api.API;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.AppManager;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.JSONHelper;
import com.pelbevel.out.support.RotateAnimationHelper;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.Observer.ObserverListener;
import com.pelbevel.out.support.Observer.ObserverManager;
import com.pelbevel.out.support.camera.CameraInterface.CamPicOkCallBack;
import com.pelbevel.out.support.click.DoubleClickListener;
import com.pelbevel.out.support.click.impl.DoubleClickUtils;
import com.pelbevel.out.support.dialog.AddFriendDialog;
import com.pelbevel.out.support.dialog.ManagerFriendDialog;
import com.pelbevel.out.support.layout.SquareLayout;
import com.pelbevel.out.support.location.LocationHelper;
import com.pelbevel.out.support.location.OutLocationListener;
import com.pelbevel.out.support.location.impl.OutLocation;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.support.network.responce.ResponceModel;
import com.pelbevel.out.ui.common.BaseFragmentActivity;
import com.pelbevel.out.ui.fragment.CameraFragment;
import com.pelbevel.out.ui.fragment.ContentFragment;
import com.pelbevel.out.ui.friend.FriendListActivity;
import com.pelbevel.out.ui.message.MessageListActivity;
import com.pelbevel.out.ui.near.NearPersonActivity;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.LocationTask;
import core.task.impl.NetworkTask;

import java.util.List;

/**
 * Home screen: the camera preview with a square caption and sticker layer on top, and the
 * ContentFragment (friends grid, emoji page, drawer) below it. The fragments call the public
 * methods here. Observer events arrive on worker threads and are posted to handler, so views are
 * only touched on the main thread.
 */
public class MainActivity extends BaseFragmentActivity {
	public static final String CAMERA_FRAGMENT = "camera_fragment";
	public static final String CONTENT_FRAGMENT = "content_fragment";
	/**
	 * Minimum time between two location ticks, in ms.
	 */
	private static final int LOCATION_INTERVAL = 60 * 1000;

	private CameraFragment cameraFragment;
	private ContentFragment contentFragment;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	EditText mEdittext;
	ImageView mEmoji;
	SquareLayout mDataLayout;
	ImageView mAnimationView;
	TextView mMsgNumb;
	private View guideView;

	Handler handler;
	private EmojiModel selectedEmoji;
	private Matrix emojiMatrix = new Matrix();
	private int emojiWidth;
	private int emojiHeight;
	/**
	 * Thumbnail of the last photo taken, shown again when the same photo is sent once more.
	 */
	private Bitmap lastThumbnail;
	private WeiXinShareContent shareContent;

	private void findViews() {
		mEdittext = (EditText) findViewById(R.id.edittext);
		mEmoji = (ImageView) findViewById(R.id.emoji);
		mDataLayout = (SquareLayout) findViewById(R.id.data_layout);
		mAnimationView = (ImageView) findViewById(R.id.animation_view);
		mMsgNumb = (TextView) findViewById(R.id.msg_numb);

		findViewById(R.id.drawer_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (contentFragment.isDrawerOpen()) {
					contentFragment.closeDrawer();
				} else {
					contentFragment.openDrawer();
				}
			}
		});
		findViewById(R.id.message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoMessage();
			}
		});
		findViewById(R.id.add_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddFriend();
			}
		});
		// Single tap writes a caption, double tap switches between the back and front camera.
		DoubleClickUtils.bind(mDataLayout, new DoubleClickListener() {
			@Override
			public void onSingleClick(View view) {
				mEdittext.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEdittext, 0);
			}

			@Override
			public void onDoubleClick(View view) {
				cameraFragment.switchCamera();
			}
		});
	}

	/**
	 * The camera fills the screen (isTop, so the fragment's fill view stays hidden); the content
	 * fragment lies over its lower part. Fragments the manager restored are reused.
	 */
	private void initFragments() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		cameraFragment = (CameraFragment) fm.findFragmentByTag(CAMERA_FRAGMENT);
		contentFragment = (ContentFragment) fm.findFragmentByTag(CONTENT_FRAGMENT);
		if (cameraFragment == null) {
			cameraFragment = CameraFragment.newInstance(true);
		}
		ft.replace(R.id.camera_fragment, cameraFragment, CAMERA_FRAGMENT);
		if (contentFragment == null) {
			contentFragment = ContentFragment.newInstance();
		}
		ft.replace(R.id.content_fragment, contentFragment, CONTENT_FRAGMENT);
		ft.commit();
	}

	/**
	 * CLEAR and ANIMATION_MAIN are fired without a null check, so they are registered before any
	 * photo can be taken.
	 */
	private void registerObservers() {
		// About 1 s after the last send (ClearTask): caption and sticker go, the preview runs again.
		ObserverManager.addObserver("CLEAR", new ObserverListener() {
			@Override
			public void onEvent(String key, Object value) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						clearContent();
					}
				});
			}
		});
		ObserverManager.addObserver("ANIMATION_MAIN", new ObserverListener() {
			@Override
			public void onEvent(String key, final Object value) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						AnimationModel model = (AnimationModel) value;
						lastThumbnail = model.bitmap;
						startSendAnimation(model.bitmap, model.rect);
					}
				});
			}
		});
		ObserverManager.addObserver("LOCATION_MAIN", new ObserverListener() {
			@Override
			public void onEvent(String key, Object value) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						LocationHelper.getInstance(getApplicationContext()).requestLocation(locationListener);
					}
				});
			}
		});
		ObserverManager.addObserver("MSG_NUMB_MAIN", new ObserverListener() {
			@Override
			public void onEvent(String key, Object value) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						refreshMsgNumb();
					}
				});
			}
		});
	}

	/**
	 * LocationHelper has already stored the fix in RequestUtils and the saved lat/lng; the server
	 * is told it too.
	 */
	private OutLocationListener locationListener = new OutLocationListener() {
		@Override
		public void onLocationChanged(OutLocation location, int errorCode, String error) {
			OutParams params = new OutParams();
			params.put("latitude", "" + RequestUtils.latitude);
			params.put("longitude", "" + RequestUtils.longitude);
			NetworkTask task = new NetworkTask(API.UPDATE_GEO);
			task.setParams(params);
			task.setEnabled(true);
			CoreLooper.getInstance().submit(task);
		}

		@Override
		public void onStatusUpdate(String name, int status, String desc) {
		}
	};

	/**
	 * The location time must be set, since LocationHandler unboxes it; 0 fires the first tick at
	 * once.
	 */
	private void startLocationTask() {
		LocationTask task = new LocationTask();
		task.setLocationType(LOCATION_INTERVAL);
		task.setLocationTime(0L);
		CoreLooper.getInstance().submit(task);
	}

	final void clearContent() {
		mEdittext.setText("");
		mEmoji.setImageBitmap(null);
		mEmoji.setVisibility(View.GONE);
		selectedEmoji = null;
		cameraFragment.rePreview();
	}

	/**
	 * Shows the thumbnail over the tapped friend's avatar (rect is in window coordinates) and
	 * spins it once; RotateAnimationHelper hides it again at the end.
	 */
	final void startSendAnimation(Bitmap bitmap, Rect rect) {
		if (bitmap == null || bitmap.isRecycled() || rect == null) {
			return;
		}
		Rect rootRect = new Rect();
		findViewById(android.R.id.content).getGlobalVisibleRect(rootRect);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAnimationView.getLayoutParams();
		if (rect.width() > 0 && rect.height() > 0) {
			params.width = rect.width();
			params.height = rect.height();
		}
		params.leftMargin = rect.left - rootRect.left;
		params.topMargin = rect.top - rootRect.top;
		mAnimationView.setLayoutParams(params);
		mAnimationView.setImageBitmap(bitmap);
		RotateAnimationHelper.startRotateAnimation(mAnimationView);
	}

	/**
	 * Unread messages of the current user on the badge; hidden when there are none.
	 */
	final void refreshMsgNumb() {
		long count = MessageDbHelper.getInstance().countUnreadByUid(UserStatusUtils.getCurrentUser().getUid());
		if (count > 0) {
			mMsgNumb.setText("" + count);
			mMsgNumb.setVisibility(View.VISIBLE);
		} else {
			mMsgNumb.setVisibility(View.GONE);
		}
	}

	final void gotoMessage() {
		Intent intent = new Intent();
		intent.setClass(activity, MessageListActivity.class);
		startActivity(intent);
	}

	/**
	 * The notification opens this screen with GOTO=GO_TO_MSG; it goes on to the messages.
	 */
	private void handleGoto(Intent intent) {
		if (intent != null && Contants.GO_TO_MSG.equals(intent.getStringExtra(Contants.GOTO))) {
			gotoMessage();
		}
	}

	private void showAddFriend() {
		AddFriendDialog.show(activity, new AddFriendDialog.OnActionSelected() {
			@Override
			public void onClick(int id, String content, View view) {
				switch (id) {
				case SEARCH:
					if (content == null || content.trim().equals("")) {
						showToast("请输入要搜索的昵称");
					} else {
						findFriend(content.trim());
					}
					break;
				case WEIXIN:
					shareInvite(SHARE_MEDIA.WEIXIN);
					break;
				case KONGJIAN:
					shareInvite(SHARE_MEDIA.QZONE);
					break;
				case SINA:
					shareInvite(SHARE_MEDIA.SINA);
					break;
				default:
					break;
				}
			}
		}, null);
	}

	/**
	 * The results go to FriendListActivity through UserStatusUtils' cached list.
	 */
	final void findFriend(final String name) {
		OutParams params = new OutParams();
		params.put("nick", name);
		NetworkTask task = new NetworkTask(API.FOLLOW_FIND);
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
			public void onSuccess(ResponceModel result) {
				List users = JSONHelper.parseUsers("" + result.responceData.get(API.FOLLOW_FIND));
				UserStatusUtils.setCachedList(users);
				Intent intent = new Intent();
				intent.setClass(activity, FriendListActivity.class);
				intent.putExtra(Contants.SEARCH_NEME, name);
				startActivity(intent);
			}
		});
		CoreLooper.getInstance().submit(task);
	}

	private void shareInvite(SHARE_MEDIA media) {
		if (shareContent == null) {
			shareContent = new WeiXinShareContent();
			shareContent.setShareContent("我在出格里叫“" + UserStatusUtils.getCurrentUser().getNickname() + "”，快来加我，一起体验吧！");
			shareContent.setTargetUrl("http://www.app.example");
			shareContent.setShareImage(new UMImage(activity, R.drawable.icon9));
		}
		mController.setShareMedia(shareContent);
		mController.directShare(activity, media, null);
	}

	/**
	 * Null when the sticker is hidden or the view has no drawing cache.
	 */
	private Bitmap captureEmojiBitmap() {
		Bitmap bitmap = null;
		if (mEmoji.getVisibility() == View.VISIBLE) {
			mEmoji.setDrawingCacheEnabled(true);
			Bitmap cache = mEmoji.getDrawingCache();
			if (cache != null) {
				bitmap = cache.copy(Bitmap.Config.ARGB_8888, false);
			}
			mEmoji.setDrawingCacheEnabled(false);
		}
		return bitmap;
	}

	/**
	 * Null for an empty caption, so the photo carries no text layer.
	 */
	private Bitmap captureEditTextBitmap() {
		Bitmap bitmap = null;
		if (!getContentStr().equals("")) {
			mEdittext.setCursorVisible(false);
			mEdittext.setDrawingCacheEnabled(true);
			Bitmap cache = mEdittext.getDrawingCache();
			if (cache != null) {
				bitmap = cache.copy(Bitmap.Config.ARGB_8888, false);
			}
			mEdittext.setDrawingCacheEnabled(false);
			mEdittext.setCursorVisible(true);
		}
		return bitmap;
	}

	public void returnFriendFragment() {
		contentFragment.selectFirstPage();
	}

	/**
	 * Shows the sticker centred on the square over the preview.
	 */
	public void addEmoji(EmojiModel emojiModel) {
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(emojiModel.url);
		if (bitmap == null) {
			return;
		}
		selectedEmoji = emojiModel;
		emojiWidth = bitmap.getWidth();
		emojiHeight = bitmap.getHeight();
		mEmoji.setImageBitmap(bitmap);
		emojiMatrix.reset();
		emojiMatrix.postTranslate((DisplayUtil.displayPoint.x - emojiWidth) / 2, (DisplayUtil.displayPoint.x - emojiHeight) / 2);
		mEmoji.setImageMatrix(emojiMatrix);
		mEmoji.setVisibility(View.VISIBLE);
	}

	/**
	 * The photo is made from the preview with the sticker and caption layers drawn on; the
	 * callback gets the saved path.
	 */
	public void asyncTakePhoto(String path, Rect rect, View view, CamPicOkCallBack callBack) {
		cameraFragment.asyncTakePic(path, rect, view, callBack, captureEmojiBitmap(), captureEditTextBitmap());
	}

	public UMSocialService getmController() {
		return mController;
	}

	public boolean isPreview() {
		return cameraFragment.isPreview();
	}

	/**
	 * No new photo was taken: the last one flies to the friend again.
	 */
	public void animationSendFile(Rect rect, View view) {
		startSendAnimation(lastThumbnail, rect);
	}

	public String getContentStr() {
		return mEdittext.getText().toString();
	}

	/**
	 * The current sticker with its position and scale on the square, or null when none is shown.
	 */
	public EmojiModel getEmojiModel() {
		if (mEmoji.getVisibility() == View.VISIBLE && selectedEmoji != null) {
			float[] nine = new float[9];
			mEmoji.getImageMatrix().getValues(nine);
			selectedEmoji.x = nine[Matrix.MTRANS_X];
			selectedEmoji.y = nine[Matrix.MTRANS_Y];
			selectedEmoji.scale = nine[Matrix.MSCALE_X];
			selectedEmoji.width = emojiWidth;
			selectedEmoji.height = emojiHeight;
			return selectedEmoji;
		}
		return null;
	}

	public void gotoNear(String localPhotoPath) {
		Intent intent = new Intent();
		intent.setClass(activity, NearPersonActivity.class);
		intent.putExtra("pic", localPhotoPath);
		startActivity(intent);
	}

	public void showManagerContact(List friends) {
		ManagerFriendDialog.show(activity, friends);
	}

	/**
	 * First-run guide; a tap hides it. Shown once, since the first-time flag is cleared here.
	 */
	public void inflaterStub() {
		if (guideView == null) {
			guideView = ((ViewStub) findViewById(R.id.guide_stub)).inflate();
			guideView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
				}
			});
		}
		Config.setFristTime(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		handler = new Handler();
		// The splash and sign-in screens below are done with.
		AppManager.finishAllExceptMain();
		registerObservers();
		findViews();
		initFragments();
		startLocationTask();
		handleGoto(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleGoto(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshMsgNumb();
	}

	/**
	 * Back closes the drawer first; otherwise it leaves the app.
	 */
	@Override
	public void onBackPressed() {
		if (contentFragment.isDrawerOpen()) {
			contentFragment.closeDrawer();
		} else {
			AppManager.exitApp(activity);
		}
	}

	@Override
	protected void onDestroy() {
		ObserverManager.removeObserver("LOCATION_MAIN");
		ObserverManager.removeObserver("MSG_NUMB_MAIN");
		super.onDestroy();
	}
}
