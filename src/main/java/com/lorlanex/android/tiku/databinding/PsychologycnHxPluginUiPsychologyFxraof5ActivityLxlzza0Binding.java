/*
 * Wraps an inflated layout so its root LinearLayout and its tv_text TextView can be used without
 * repeated lookups or casts. Control always ends in bind, whether it comes from one of the inflate
 * methods or from a caller holding an existing tree. bind resolves the child once and stores both
 * views in final fields. When the child is missing, bind throws with the readable id name.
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

public final class PsychologycnHxPluginUiPsychologyFxraof5ActivityLxlzza0Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyFxraof5ActivityLxlzza0Binding(
      @NonNull LinearLayout rootView, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyFxraof5ActivityLxlzza0Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyFxraof5ActivityLxlzza0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_fxraof5_activity_lxlzza0, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and it dereferences parent, so a true flag requires
      // a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyFxraof5ActivityLxlzza0Binding bind(
      @NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new PsychologycnHxPluginUiPsychologyFxraof5ActivityLxlzza0Binding((LinearLayout) rootView, tvText);
    }
    // The integer id is turned back into its resource name so the exception message names the
    // missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
