/*
 * Binds a LinearLayout-rooted layout and its required TextView tv_text, exposed as a final field.
 * Both inflate overloads end in bind, and bind accepts a view inflated elsewhere too; when tv_text
 * is absent it throws a NullPointerException that names the id.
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

public final class PsychologycnHxPluginUiPsychologyQuejds18ActivityEcibua0Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyQuejds18ActivityEcibua0Binding(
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
  public static PsychologycnHxPluginUiPsychologyQuejds18ActivityEcibua0Binding inflate(
      @NonNull LayoutInflater inflater) {
    // The root is left detached, with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyQuejds18ActivityEcibua0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only determines layout parameters. Attaching is a separate step below and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_quejds18_activity_ecibua0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyQuejds18ActivityEcibua0Binding bind(
      @NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.tv_text;
      // Searches inside the root's children rather than the root; null means no tv_text.
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Only a LinearLayout root passes this cast.
      return new PsychologycnHxPluginUiPsychologyQuejds18ActivityEcibua0Binding(
          (LinearLayout) rootView, tvText);
    }
    // Resolves the id's resource name to put in the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
