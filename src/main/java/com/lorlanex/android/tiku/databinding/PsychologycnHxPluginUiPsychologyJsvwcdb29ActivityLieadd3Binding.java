/*
 * Holds a layout's root LinearLayout and its tv_text TextView as typed fields. Each inflate
 * overload passes the inflated root into bind. bind resolves the child view and returns the
 * binding, or throws naming the missing id.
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

public final class PsychologycnHxPluginUiPsychologyJsvwcdb29ActivityLieadd3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyJsvwcdb29ActivityLieadd3Binding(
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
  public static PsychologycnHxPluginUiPsychologyJsvwcdb29ActivityLieadd3Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyJsvwcdb29ActivityLieadd3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attach is false. The addView call below
    // performs the attach instead and needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_jsvwcdb29_activity_lieadd3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyJsvwcdb29ActivityLieadd3Binding bind(
      @NonNull View rootView) {
    // Breaks out to the error below when the required view is absent.
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast assumes the root element in the layout is a LinearLayout; any other root type
      // throws ClassCastException.
      return new PsychologycnHxPluginUiPsychologyJsvwcdb29ActivityLieadd3Binding((LinearLayout) rootView, tvText);
    }
    // Mapping the id to its resource name lets the thrown message say which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
