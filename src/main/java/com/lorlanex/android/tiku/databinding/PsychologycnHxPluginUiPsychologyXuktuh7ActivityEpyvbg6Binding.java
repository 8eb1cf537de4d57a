/*
 * Maps one layout resource to a holder with two views, the LinearLayout root and a TextView. Both
 * inflate methods end in bind, so a layout lacking tv_text or having a root of another type fails
 * when the holder is created, not on later use.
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

public final class PsychologycnHxPluginUiPsychologyXuktuh7ActivityEpyvbg6Binding implements ViewBinding {
  /**
   * Returned by getRoot; the holder keeps only this reference and tvText, with no other state.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyXuktuh7ActivityEpyvbg6Binding(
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
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityEpyvbg6Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Defaults to no parent and no attachment; the caller places getRoot() into a hierarchy
    // afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityEpyvbg6Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, a given parent affects only the root's layout parameters; the addView
    // below does the actual attaching, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_xuktuh7_activity_epyvbg6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityEpyvbg6Binding bind(
      @NonNull View rootView) {
    // Breaks out to the error below when the required view is missing.
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new PsychologycnHxPluginUiPsychologyXuktuh7ActivityEpyvbg6Binding((LinearLayout) rootView, tvText);
    }
    // id is the value set before the failed lookup, R.id.tv_text, so the message names exactly the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
