/*
 * Binds one layout: it inflates or accepts a view tree, locates the TextView with ID tv_text and
 * returns an immutable holder pairing it with the LinearLayout root. Creation always runs through
 * bind, so a missing view surfaces as an exception when the holder is made rather than later.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlanex.android.tiku.R;

public final class PsychologycnHxPluginUiPsychologyXtreueb30ActivityQdxdyc2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyXtreueb30ActivityQdxdyc2Binding(
      @NonNull LinearLayout root, @NonNull TextView tvText) {
    this.root = root;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXtreueb30ActivityQdxdyc2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller gets a detached tree and must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXtreueb30ActivityQdxdyc2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false even when a parent is given keeps bind working on the layout
    // root; a non-null parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_xtreueb30_activity_qdxdyc2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXtreueb30ActivityQdxdyc2Binding bind(
      @NonNull View rootView) {
    // Breaks out to the error below when the required view is missing.
    int id;
    missingId: {
      id = R.id.tv_text;
      // The ID is looked up under rootView; a null result sends control to the error path below
      // instead of building a holder.
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new PsychologycnHxPluginUiPsychologyXtreueb30ActivityQdxdyc2Binding((LinearLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
