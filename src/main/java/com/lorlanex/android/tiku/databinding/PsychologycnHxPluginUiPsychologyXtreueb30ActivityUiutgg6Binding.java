/*
 * Turns a layout into a typed holder whose fields are its LinearLayout root and one TextView.
 * Callers either inflate through one of the two inflate methods or pass an existing tree to bind;
 * in every case bind is the single place that checks the text view exists.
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

public final class PsychologycnHxPluginUiPsychologyXtreueb30ActivityUiutgg6Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * bind only constructs an instance after finding this view, so it is never null and callers can
   * use it without checking.
   */
  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyXtreueb30ActivityUiutgg6Binding(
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
  public static PsychologycnHxPluginUiPsychologyXtreueb30ActivityUiutgg6Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false, giving a tree
    // that belongs to no container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXtreueb30ActivityUiutgg6Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_xtreueb30_activity_uiutgg6, parent, false);
    if (attachToParent) {
      // Runs only after inflation with attach false, so the parent gains the child exactly once
      // and bind still gets the inflated root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXtreueb30ActivityUiutgg6Binding bind(
      @NonNull View rootView) {
    // Breaks out to the error below when the required view is missing.
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new PsychologycnHxPluginUiPsychologyXtreueb30ActivityUiutgg6Binding((LinearLayout) rootView, tvText);
    }
    // Reached only through the labelled break; id still holds R.id.tv_text, so the
    // NullPointerException message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
