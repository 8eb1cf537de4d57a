/*
 * Binds a layout whose root is a LinearLayout containing a TextView with id tv_text, exposing both
 * as typed, final fields. Both inflate overloads lead to bind. bind is the only way to reach the
 * private constructor and looks the TextView up a single time.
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

public final class PsychologycnHxPluginUiPsychologyDancacb28ActivityZvljyd3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyDancacb28ActivityZvljyd3Binding(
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
  public static PsychologycnHxPluginUiPsychologyDancacb28ActivityZvljyd3Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no LayoutParams are generated and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyDancacb28ActivityZvljyd3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the result is the layout root rather than parent.
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_dancacb28_activity_zvljyd3, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyDancacb28ActivityZvljyd3Binding bind(
      @NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when rootView is not a LinearLayout.
      return new PsychologycnHxPluginUiPsychologyDancacb28ActivityZvljyd3Binding((LinearLayout) rootView, tvText);
    }
    // Reached only after the break; id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
