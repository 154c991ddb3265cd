/*
 * Binds the item_staff_activity_log layout, a CardView holding four text views, to typed final
 * fields. Callers get an instance from an inflate overload or from bind on an already inflated
 * root. Both inflate paths end in bind, which checks every child id and either returns a complete
 * instance or throws an exception that names the first missing view.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class ItemStaffActivityLogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvStaffInfo;

  @NonNull
  public final TextView tvTimestamp;

  private ItemStaffActivityLogBinding(@NonNull CardView rootView, @NonNull TextView tvDetails,
      @NonNull TextView tvHeading, @NonNull TextView tvStaffInfo, @NonNull TextView tvTimestamp) {
    this.rootView = rootView;
    this.tvDetails = tvDetails;
    this.tvHeading = tvHeading;
    this.tvStaffInfo = tvStaffInfo;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStaffActivityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, because a true value would make inflate return
    // the parent rather than the layout root. The root is added by hand below, so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.item_staff_activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffActivityLogBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // tv_details is checked first, then tv_heading, tv_staff_info and tv_timestamp. The thrown
      // message names the first of these that fails.
      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_heading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tv_staff_info;
      TextView tvStaffInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStaffInfo == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the layout root to be a
      // CardView.
      return new ItemStaffActivityLogBinding((CardView) rootView, tvDetails, tvHeading, tvStaffInfo,
          tvTimestamp);
    }
    // getResourceName maps the stored int id back to its package:type/name form, so the exception
    // text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
