/*
 * Binds a one-view layout whose FrameLayout root holds a WebView, following the same
 * inflate-then-bind path as the other holders: inflate creates the tree, and bind finds the
 * WebView by ID or throws naming that ID.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class ActivitySchoolSathiWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView schoolSathiWebview;

  private ActivitySchoolSathiWebBinding(@NonNull FrameLayout rootView,
      @NonNull WebView schoolSathiWebview) {
    this.rootView = rootView;
    this.schoolSathiWebview = schoolSathiWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchoolSathiWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchoolSathiWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by addView below, which requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_school_sathi_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchoolSathiWebBinding bind(@NonNull View rootView) {
    // With a single lookup, any exception thrown below always names school_sathi_webview.
    int id;
    missingId: {
      id = R.id.school_sathi_webview;
      WebView schoolSathiWebview = ViewBindings.findChildViewById(rootView, id);
      if (schoolSathiWebview == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top view is not a FrameLayout.
      return new ActivitySchoolSathiWebBinding((FrameLayout) rootView, schoolSathiWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
