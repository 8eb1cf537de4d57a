/*
 * Creates a holder for one layout, pairing its LinearLayout root with a TextView found by the ID
 * tv_text. The inflate methods build the tree and delegate to bind, which is the single point that
 * checks the text view and the root type before an instance exists.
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

public final class PsychologycnHxPluginUiPsychologyXuktuh7ActivityTlfdod3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Assigned only after bind has found it, so it is never null and needs no check before use.
   */
  @NonNull
  public final TextView tvText;

  private PsychologycnHxPluginUiPsychologyXuktuh7ActivityTlfdod3Binding(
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
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityTlfdod3Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the result is detached and must be added to a
    // hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityTlfdod3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the addView below does it, and a null
    // parent in that case throws there.
    View root = inflater.inflate(R.layout.psychologycn_hx_plugin_ui_psychology_xuktuh7_activity_tlfdod3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsychologycnHxPluginUiPsychologyXuktuh7ActivityTlfdod3Binding bind(
      @NonNull View rootView) {
    // Breaks out to the error below when the required view is missing.
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException, even though
      // the text view was found.
      return new PsychologycnHxPluginUiPsychologyXuktuh7ActivityTlfdod3Binding((LinearLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
