/*
 * Lets the signed-in user edit their nick, sex and avatar. onCreate reads the sign-up flag and
 * fills the form from UserStatusUtils' current user. setupViews wires the avatar tap to a picker
 * choice and the button to save. A picture that comes back through onActivityResult is uploaded at
 * once, apart from save. save checks the form and, once the server accepts it, updates the stored
 * user before leaving. Both requests go out as NetworkTasks submitted to the CoreLooper and answer
 * on their callbacks.
 */
package com.pelbevel.out.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.pelbevel.out.R;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.Observer.ObserverListener;
import com.pelbevel.out.support.Observer.ObserverManager;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.cache.CacheUtils;
import com.pelbevel.out.support.camera.util.FileUtil;
import com.pelbevel.out.support.dialog.ActionSheet;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.model.UserModel;
import com.pelbevel.out.support.network.responce.ResponceModel;
import com.pelbevel.out.ui.MainActivity;
import com.pelbevel.out.ui.common.BaseActivity;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.NetworkTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Own profile: nick and sex go up with user.update, a new avatar (gallery or camera) with
 * user.avatar. The drawer hears of both through the UPDATE_USER observer (a File for a new avatar,
 * null for a new nick). Opened after sign-up (RESIGTER), saving goes on to the main screen.
 */
public class UpdateUserInfoActivity extends BaseActivity {
	/**
	 * Request codes that tell onActivityResult which picker answered; they only need to differ
	 * from each other.
	 */
	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;

	RecyclingCircleImageView mAvatar;
	EditText mNickEdit;
	RadioGroup mSexGroup;
	Button mSaveBtn;
	/**
	 * True when the screen was opened with the RESIGTER extra; it decides whether a successful
	 * save opens MainActivity or just finishes.
	 */
	private boolean register;
	/**
	 * Output path handed to the camera; onActivityResult reads it back for REQUEST_CAMERA, so it
	 * must hold from takeWithCamera until the result arrives. It stays null until the camera is
	 * first used.
	 */
	private String cameraPath;

	@Override
	protected void setupViews() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		actionBar.setTitle("个人资料");
		actionBar.setDisplayHomeAsUpEnabled(true);

		mAvatar = (RecyclingCircleImageView) findViewById(R.id.avatar);
		mNickEdit = (EditText) findViewById(R.id.nick_edit);
		mSexGroup = (RadioGroup) findViewById(R.id.sex_group);
		mSaveBtn = (Button) findViewById(R.id.save_btn);

		mAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 is the gallery and 1 the camera; any other index does nothing.
				ActionSheet.show(activity, new ActionSheet.OnActionSheetSelected() {
					@Override
					public void onSelected(int index) {
						if (index == 0) {
							pickFromGallery();
						} else if (index == 1) {
							takeWithCamera();
						}
					}
				}, null);
			}
		});
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Needs the view fields that setupViews assigns. A null nick leaves the field as it is. A sex
	 * that is neither MAN nor WOMAN checks no button, so save will then ask for one. The avatar
	 * loads from the uid's avatar URL and shows the default picture until it arrives.
	 */
	private void showUser() {
		UserModel user = UserStatusUtils.getCurrentUser();
		if (user.getNickname() != null) {
			mNickEdit.setText(user.getNickname());
		}
		if (user.getSex() == Contants.MAN) {
			mSexGroup.check(R.id.sex_male);
		} else if (user.getSex() == Contants.WOMAN) {
			mSexGroup.check(R.id.sex_female);
		}
		ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(user.getUid()), mAvatar, R.drawable.default_avatar);
	}

	final void pickFromGallery() {
		// ACTION_PICK on external images answers with a content Uri in the result's data rather
		// than a file path, which is why the result goes through copyToFile.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	final void takeWithCamera() {
		// The camera writes into this path instead of returning the picture, so for REQUEST_CAMERA
		// the result Intent's data is not read.
		cameraPath = FileUtil.createPhotoPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * A picked picture is copied into a file of the app's own, since the upload and the drawer
	 * both take a File.
	 */
	private File copyToFile(Uri uri) {
		// Bytes are streamed in 8 KB chunks until read returns -1. On an IOException the method
		// returns null, which onActivityResult takes as nothing to upload. Errors while closing
		// are ignored.
		File file = new File(FileUtil.createPhotoPath());
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			MLog.e(pageName, "copy avatar failed--" + uri);
			file = null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
		return file;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or camera ends here and leaves the avatar as it is.
		if (resultCode != RESULT_OK) {
			return;
		}
		File file = null;
		if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			file = copyToFile(data.getData());
		} else if (requestCode == REQUEST_CAMERA && cameraPath != null) {
			file = new File(cameraPath);
		}
		// isFile also covers the camera case, where the path holds a file only if the camera wrote
		// one.
		if (file != null && file.isFile()) {
			uploadAvatar(file);
		}
	}

	/**
	 * Sends the file as the avatar field of an UPDATE_AVATAR request. On an error only a message
	 * from the server is shown, so a failure with a null model shows nothing.
	 */
	final void uploadAvatar(final File file) {
		OutParams params = new OutParams();
		params.put("avatar", file);
		NetworkTask task = new NetworkTask(API.UPDATE_AVATAR);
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
				UserModel user = UserStatusUtils.getCurrentUser();
				user.setHasAvatar(true);
				// The old avatar must not come back from the caches.
				CacheUtils.removeCache(API.getAvatarUrl(user.getUid()));
				// The screen shows the local file rather than fetching the URL whose cache entry
				// was just removed.
				ImageDisplayUtils.displayImage(file.getAbsolutePath(), mAvatar);
				ObserverListener observer = ObserverManager.getObserver("UPDATE_USER");
				if (observer != null) {
					observer.update("avatar", file);
				}
			}
		});
		CoreLooper.getInstance().submit(task);
	}

	final void save() {
		// The nick is trimmed, so a nick made only of spaces counts as empty.
		final String nick = mNickEdit.getText().toString().trim();
		int checked = mSexGroup.getCheckedRadioButtonId();
		if (nick.equals("")) {
			showToast("请输入昵称");
			return;
		}
		// -1 is what RadioGroup reports when no button is checked.
		if (checked == -1) {
			showToast("请选择性别");
			return;
		}
		// Only the two sex buttons can be checked here, so any id other than sex_male maps to
		// WOMAN.
		final int sex = checked == R.id.sex_male ? Contants.MAN : Contants.WOMAN;

		OutParams params = new OutParams();
		params.put("nick", nick);
		params.put("sex", "" + sex);
		NetworkTask task = new NetworkTask(API.UPDATE_USER);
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
				// The in-memory user and the saved user_info copy are both updated, so the next
				// start shows the new nick and sex without asking the server.
				UserStatusUtils.updateNickAndSex(nick, sex);
				getSharedPreferences("user_info", MODE_PRIVATE).edit()
						.putString("nick", nick).putInt("sex", sex).apply();
				ObserverListener observer = ObserverManager.getObserver("UPDATE_USER");
				if (observer != null) {
					observer.update("nick", null);
				}
				// After sign-up the user goes on to MainActivity; otherwise finish returns to the
				// screen this one was opened from.
				if (register) {
					Intent intent = new Intent();
					intent.setClass(activity, MainActivity.class);
					startAndFinish(intent);
				} else {
					finish();
				}
			}
		});
		CoreLooper.getInstance().submit(task);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_info);
		// False when the extra is missing, that is, when the screen was not opened from sign-up.
		register = getIntent().getBooleanExtra(Contants.RESIGTER, false);
		showUser();
	}
}
