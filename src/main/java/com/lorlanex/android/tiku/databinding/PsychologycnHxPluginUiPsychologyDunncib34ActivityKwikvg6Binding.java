/*
 * Holds typed references to one inflated layout: its LinearLayout root and the TextView with id
 * tv_text inside it. Both inflate overloads end in bind, which finds the text view and hands both
 * views to the private constructor, so an instance exists only once that child has been found.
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

public final class PsychologycnHxPluginUiPsychologyDunncib34ActivityKwikvg6Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyDunncib34ActivityKwikvg6Binding(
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
  public static PsychologycnHxPluginUiPsychologyDunncib34ActivityKwikvg6Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyDunncib34ActivityKwikvg6Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false leaves the step below as the only place the view is
    // attached; passing true with a null parent reaches addView on null and throws.
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_dunncib34_activity_kwikvg6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyDunncib34ActivityKwikvg6Binding bind(
      @NonNull View rootView) {
    int id;
    // A missing tv_text breaks out of this block to the shared error path, which looks up the id's
    // resource name for the exception message.
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PsychologycnHxPluginUiPsychologyDunncib34ActivityKwikvg6Binding((LinearLayout) rootView,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
