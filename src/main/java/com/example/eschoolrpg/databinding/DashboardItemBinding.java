/*
 * Holds typed references to the icon and title views of an item layout whose root is a CardView.
 * Both inflate overloads end in bind, and bind can also wrap a view that is already inflated. bind
 * looks up each child by ID and creates the binding only when both are found; otherwise it throws
 * with the missing view's resource name.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

/**
 * Binding Class for Dashboard Item Layout-File
 */
public final class DashboardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView dashboardItemIcon;

  @NonNull
  public final TextView dashboardItemTitle;

  private DashboardItemBinding(@NonNull CardView rootView,
      @NonNull ImageView dashboardItemIcon, @NonNull TextView dashboardItemTitle) {
    this.rootView = rootView;
    this.dashboardItemIcon = dashboardItemIcon;
    this.dashboardItemTitle = dashboardItemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so parent only supplies layout parameters. The attach
    // step happens explicitly below, and passing attachToParent as true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.dashboard_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found. For
    // example, if only the title is absent, the message ends with dashboard_item_title.
    missingId: {
      id = R.id.dashboard_item_icon;
      ImageView dashboardItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (dashboardItemIcon == null) {
        break missingId;
      }

      id = R.id.dashboard_item_title;
      TextView dashboardItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (dashboardItemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a CardView, even when both children were
      // found.
      return new DashboardItemBinding((CardView) rootView, dashboardItemIcon, dashboardItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
