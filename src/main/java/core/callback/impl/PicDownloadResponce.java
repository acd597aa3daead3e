/*
 * Callback reporting whether a picture download succeeded or finally failed.
 */
package core.callback.impl;

import core.callback.OutCallback;

/**
 * pic download responce
 * 
 */
public interface PicDownloadResponce extends OutCallback {
	void onSuccess();

	void onFailure();
}
