/*
 * Binds the staff activity list layout, a RelativeLayout containing a progress bar, a RecyclerView
 * and a no-data text view, into one object with typed, final fields. inflate inflates the layout
 * and passes its root to bind. bind finds the three views by id in order and builds the binding
 * through the private constructor, or throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class FragmentStaffActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewActivity;

  @NonNull
  public final TextView tvNoData;

  private FragmentStaffActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewActivity,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerViewActivity = recyclerViewActivity;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStaffActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStaffActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; the parent only supplies
    // layout params, and attaching happens in the following step when requested.
    View root = inflater.inflate(R.layout.fragment_staff_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStaffActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ids use underscore names such as progress_bar while the fields use camel
      // case; the lookup goes strictly by the R.id value, so the XML id and this line must change
      // together.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_activity;
      RecyclerView recyclerViewActivity = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewActivity == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the cast requires the root to be a
      // RelativeLayout and otherwise throws ClassCastException.
      return new FragmentStaffActivityBinding((RelativeLayout) rootView, progressBar,
          recyclerViewActivity, tvNoData);
    }
    // id still holds the value set just before the failed lookup; for example, a layout without
    // the list yields the name ending in id/recycler_view_activity in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
