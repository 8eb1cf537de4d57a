/*
 * Wraps one layout in a holder exposing its LinearLayout root and a single TextView. inflate
 * builds the tree from the layout resource and, if asked, adds it to a parent; bind then finds
 * tv_text and returns the holder or throws, so both views are present on every instance.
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

public final class PsychologycnHxPluginUiPsychologyXuktuh7ActivityQcwozh7Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Non-null on every instance, since the constructor is private and only bind calls it after a
   * successful lookup.
   */
  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyXuktuh7ActivityQcwozh7Binding(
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
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityQcwozh7Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent with no attachment, so the returned tree has no container until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityQcwozh7Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_xuktuh7_activity_qcwozh7, parent, false);
    if (attachToParent) {
      // Only called with attachToParent true, which requires parent to be non-null; the view is
      // added once, after inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityQcwozh7Binding bind(
      @NonNull View rootView) {
    // Breaks out to the error below when the required view is missing.
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new PsychologycnHxPluginUiPsychologyXuktuh7ActivityQcwozh7Binding((LinearLayout) rootView, tvText);
    }
    // The resource name replaces the integer ID in the message, making the missing view
    // identifiable as tv_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
