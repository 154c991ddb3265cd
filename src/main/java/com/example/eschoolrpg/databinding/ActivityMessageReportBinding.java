/*
 * Binds the views of the activity_message_report layout to typed fields, so callers reach them
 * without doing their own lookups. Callers go through inflate, which inflates the layout and hands
 * the root to bind, or they call bind directly on a root they already have. bind looks up each
 * required child by id and builds the instance only when all five are present. After that the
 * fields are final and point at views of that one tree, and getRoot returns its top
 * RelativeLayout.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMessageReportBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows to RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView reportsRecyclerView;

  @NonNull
  public final TextView todaySmsCount;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMessageReportBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView reportsRecyclerView, @NonNull TextView todaySmsCount,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.progressBar = progressBar;
    this.reportsRecyclerView = reportsRecyclerView;
    this.todaySmsCount = todaySmsCount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root gets layout params built for the
   * parent's type; the inflater is never told to attach. The child is added by hand only when
   * asked, so with attachToParent true, parent must be non-null or addView fails.
   */
  @NonNull
  public static ActivityMessageReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id looked up, so a break out of this block leaves it naming the
    // view that was not found. Lookups run in the listed order, so if several views are absent
    // only the first is reported.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reportsRecyclerView;
      RecyclerView reportsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reportsRecyclerView == null) {
        break missingId;
      }

      id = R.id.today_sms_count;
      TextView todaySmsCount = ViewBindings.findChildViewById(rootView, id);
      if (todaySmsCount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMessageReportBinding((RelativeLayout) rootView, appBarLayout, progressBar,
          reportsRecyclerView, todaySmsCount, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
