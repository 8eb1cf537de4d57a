/*
 * Exposes the LinearLayout root and tv_text TextView of a single layout. inflate produces the tree
 * and, when attachToParent is true, appends it to parent. bind then checks for the TextView and
 * wraps both views, so callers hold a binding only when the layout really contains tv_text.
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

public final class PsychologycnHxPluginUiPsychologyDancacb28ActivityHesenb1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Public and final, so callers read and change the TextView through this field but cannot
   * replace it.
   */
  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyDancacb28ActivityHesenb1Binding(@NonNull LinearLayout root,
      @NonNull TextView tvText) {
    this.root = root;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyDancacb28ActivityHesenb1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyDancacb28ActivityHesenb1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_dancacb28_activity_hesenb1, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyDancacb28ActivityHesenb1Binding bind(
      @NonNull View rootView) {
    // Breaks out to the error below if the required view is missing.
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Casting rootView ties this binding to layouts whose top element is a LinearLayout; another
      // root type throws ClassCastException.
      return new PsychologycnHxPluginUiPsychologyDancacb28ActivityHesenb1Binding((LinearLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
