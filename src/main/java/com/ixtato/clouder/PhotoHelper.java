/*
 * Opens a one-image picker behind a storage permission check and passes the picked file paths to a
 * listener. The host activity must forward its results to onActivityResult, or no listener ever
 * fires. setPhotoListener(listener, context) stores the listener and opens the picker when the
 * context is a FragmentActivity. The permission request is added to the RxManager passed in. The
 * RxPermissions instance is built lazily and then kept.
 */
package com.ixtato.clouder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.FragmentActivity;

import com.cynevel.android.core.util.ToastUtil;
import com.cynevel.android.rx.RxManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

import static android.app.Activity.RESULT_OK;

public class PhotoHelper {
    /**
     * Passed to Matisse's forResult and matched in onActivityResult, so a result carrying any
     * other code is ignored.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Holds one listener only; each registration replaces the last one, so a pick goes to
     * whichever caller registered most recently.
     */
    private OnPhotoListener photoListener;
    /**
     * Built from the first activity given to openPhoto and reused by every later call, even one
     * made with another activity.
     */
    private RxPermissions rxPermissions;
    private RxManager rxManager;

    public PhotoHelper(RxManager rxManager) {
        this.rxManager = rxManager;
    }

    public interface OnPhotoListener {
        public void onSuccess(List<String> list);
    }

    private void setPhotoListener(OnPhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    // Registers the listener and opens the picker right away when the context is an activity
    public void setPhotoListener(OnPhotoListener photoListener, Context context) {
        setPhotoListener(photoListener);
        if (context instanceof FragmentActivity) {
            openPhoto((FragmentActivity) context);
        }
    }

    public void openPhoto(FragmentActivity activity) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(activity);
        }
        // RxPermissions emits true only when both permissions are granted; a denial or an error
        // each shows a toast, and the picker does not open.
        rxManager.add(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE),
                granted -> {
                    if (granted) {
                        Matisse.from(activity)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .maxSelectable(1)
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .forResult(REQUEST_CODE_CHOOSE);
                    } else {
                        ToastUtil.showToast("内存读写权限不足");
                    }
                }, throwable -> ToastUtil.showToast("获取权限异常!!"));
    }

    /**
     * A cancelled pick, another request code or a missing listener drops the result without any
     * callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            if (photoListener != null) {
                photoListener.onSuccess(Matisse.obtainPathResult(data));
            }
        }
    }
}
