/*
 * Gives typed access to an inflated layout whose root is a LinearLayout containing a TextView with
 * id tv_text. Both inflate overloads end in bind, which finds that child and builds the instance;
 * getRoot returns the stored root.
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

public final class PsychologycnHxPluginUiPsychologyHbwmijb35ActivityHbmejh7Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyHbwmijb35ActivityHbmejh7Binding(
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
  public static PsychologycnHxPluginUiPsychologyHbwmijb35ActivityHbmejh7Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyHbwmijb35ActivityHbmejh7Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; passing false returns the inflated root itself
    // instead of the parent.
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_hbwmijb35_activity_hbmejh7, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here, so attaching needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyHbwmijb35ActivityHbmejh7Binding bind(
      @NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and leaves id holding the view that was not
    // found.
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Any root type other than LinearLayout fails this cast with ClassCastException.
      return new PsychologycnHxPluginUiPsychologyHbwmijb35ActivityHbmejh7Binding((LinearLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
