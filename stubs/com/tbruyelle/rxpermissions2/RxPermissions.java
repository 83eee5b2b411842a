/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served), written from the calls in
 * the project. request(...) emits one Boolean: true when every permission is already granted.
 * Otherwise Android is asked for the missing ones (ActivityCompat.requestPermissions, or the
 * fragment's requestPermissions) and the current state, false, is emitted; the caller may ask
 * again after the user answered.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    private Activity activity() {
        return mActivity != null ? mActivity : mFragment.getActivity();
    }

    public boolean isGranted(String permission) {
        Activity activity = activity();
        return activity != null
                && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (!missing.isEmpty()) {
                    String[] asked = missing.toArray(new String[0]);
                    if (mFragment != null) {
                        mFragment.requestPermissions(asked, REQUEST_CODE);
                    } else if (mActivity != null) {
                        ActivityCompat.requestPermissions(mActivity, asked, REQUEST_CODE);
                    }
                }
                emitter.onNext(missing.isEmpty());
                emitter.onComplete();
            }
        });
    }
}
