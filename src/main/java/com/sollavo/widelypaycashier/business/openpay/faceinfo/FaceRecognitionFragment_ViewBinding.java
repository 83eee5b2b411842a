/*
 * Binds the four views of FaceRecognitionFragment onto its fields by ID and clears them again. The
 * constructor, run on the UI thread, fills the fields. unbind nulls them and the stored target, so
 * a second unbind call throws IllegalStateException.
 */
package com.sollavo.widelypaycashier.business.openpay.faceinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.openpay.OpenProgressView;

public class FaceRecognitionFragment_ViewBinding implements Unbinder {
  private FaceRecognitionFragment target;

  @UiThread
  public FaceRecognitionFragment_ViewBinding(FaceRecognitionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or of another type, naming the field in
    // its message.
    target.mwToolbar = Utils.findRequiredViewAsType(source, R.id.mwToolbar, "field 'mwToolbar'", MwToolbar.class);
    target.openProgressView = Utils.findRequiredViewAsType(source, R.id.openProgressView, "field 'openProgressView'", OpenProgressView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_nameinfo, "field 'tvName'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceRecognitionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.mwToolbar = null;
    target.openProgressView = null;
    target.tvName = null;
    target.tvStart = null;
  }
}
