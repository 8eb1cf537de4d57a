/*
 * Wraps a layout rooted in a LinearLayout and exposes its tv_text TextView as a final field.
 * Control runs from either inflate overload into bind. bind looks the child up, constructs the
 * binding on success, and on failure throws a NullPointerException naming the id.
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

public final class PsychologycnHxPluginUiPsychologyDdgtib1ActivityOpkazb1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyDdgtib1ActivityOpkazb1Binding(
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
  public static PsychologycnHxPluginUiPsychologyDdgtib1ActivityOpkazb1Binding bind(
      @NonNull View rootView) {
    int id;
    // On a null lookup the code breaks out of this block and skips the constructor, so a binding
    // never holds a null tvText.
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new PsychologycnHxPluginUiPsychologyDdgtib1ActivityOpkazb1Binding((LinearLayout) rootView, tvText);
    }
    // When control reaches here, id holds the id that was not found. getResourceName converts it
    // to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyDdgtib1ActivityOpkazb1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and without attaching, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyDdgtib1ActivityOpkazb1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in this call. The view is added by hand below when attachToParent is
    // true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_ddgtib1_activity_opkazb1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
