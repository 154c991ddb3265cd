/*
 * Binds the notification badge layout, a FrameLayout root holding one TextView, and exposes that
 * TextView as notificationBadge. Both inflate overloads end in bind, which either finds that child
 * and builds the object or throws a NullPointerException naming the absent id.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class NotificationBadgeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView notificationBadge;

  private NotificationBadgeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView notificationBadge) {
    this.rootView = rootView;
    this.notificationBadge = notificationBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below, not by the inflater, so bind always receives the
    // layout root itself; a true value needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_badge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBadgeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The break skips the return and leaves id set to the id that was not found, which the message
    // below reports.
    missingId: {
      id = R.id.notification_badge;
      TextView notificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationBadge == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new NotificationBadgeLayoutBinding((FrameLayout) rootView, notificationBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
