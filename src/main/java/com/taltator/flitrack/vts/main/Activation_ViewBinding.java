/*
 * Binds Activation's two annotated view fields by looking up required views by id. unbind nulls
 * them and can be called only once.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.grgps.vts.R;

public class Activation_ViewBinding implements Unbinder {
  private Activation activity;

  public Activation_ViewBinding(Activation activity, View view) {
    this.activity = activity;
    activity.panelServerName = Utils.findRequiredViewAsType(view, R.id.panel_server_name, "field 'panelServerName'", RelativeLayout.class);
    activity.imgLogo = Utils.findRequiredViewAsType(view, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    Activation activity = this.activity;
    // A second unbind finds activity already null and throws, so each binding is torn down exactly
    // once.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.panelServerName = null;
    activity.imgLogo = null;
  }
}
