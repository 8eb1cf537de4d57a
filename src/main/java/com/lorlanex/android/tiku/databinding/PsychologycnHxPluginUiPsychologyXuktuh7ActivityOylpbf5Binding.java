/*
 * Gives code typed access to a layout's LinearLayout root and its TextView tv_text. A caller
 * inflates through inflate, which may add the tree to a parent, or binds an existing tree; bind
 * performs the single lookup and cast, and the resulting holder never changes.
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

public final class PsychologycnHxPluginUiPsychologyXuktuh7ActivityOylpbf5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Exposed directly as a public final field, since bind guarantees a non-null view before
   * construction.
   */
  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyXuktuh7ActivityOylpbf5Binding(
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
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityOylpbf5Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityOylpbf5Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater is given attach false, bind receives the inflated root itself;
    // attaching is left to the explicit addView call.
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_xuktuh7_activity_oylpbf5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityOylpbf5Binding bind(
      @NonNull View rootView) {
    // Breaks out to the error below when the required view is missing.
    int id;
    missingId: {
      id = R.id.tv_text;
      // A null result means no view with ID tv_text exists under rootView, and the break routes to
      // the exception.
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast assumes the top element of the layout is a LinearLayout; otherwise a
      // ClassCastException is thrown here.
      return new PsychologycnHxPluginUiPsychologyXuktuh7ActivityOylpbf5Binding((LinearLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
