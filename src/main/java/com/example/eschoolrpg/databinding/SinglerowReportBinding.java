/*
 * Holds direct references to the views of one report row: a CardView root with four TextViews for
 * serial number, student name, father name and message status, plus a mark-present Button. Callers
 * inflate or bind once and then read the public fields. bind checks the five children in a fixed
 * order, and the first one absent aborts with a NullPointerException naming its resource.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class SinglerowReportBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView fatherNameTextView;

  @NonNull
  public final Button markPresentButton;

  @NonNull
  public final TextView messageStatusTextView;

  @NonNull
  public final TextView srNoTextView;

  @NonNull
  public final TextView studentNameTextView;

  private SinglerowReportBinding(@NonNull CardView rootView, @NonNull TextView fatherNameTextView,
      @NonNull Button markPresentButton, @NonNull TextView messageStatusTextView,
      @NonNull TextView srNoTextView, @NonNull TextView studentNameTextView) {
    this.rootView = rootView;
    this.fatherNameTextView = fatherNameTextView;
    this.markPresentButton = markPresentButton;
    this.messageStatusTextView = messageStatusTextView;
    this.srNoTextView = srNoTextView;
    this.studentNameTextView = studentNameTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SinglerowReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SinglerowReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and never attaches; addView below does that,
    // so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.singlerow_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SinglerowReportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, and a null result breaks out with that id still
    // set, so the error names the first missing view. For example, if fatherNameTextView is
    // missing, markPresentButton and the rest are never looked up.
    missingId: {
      id = R.id.fatherNameTextView;
      TextView fatherNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (fatherNameTextView == null) {
        break missingId;
      }

      id = R.id.markPresentButton;
      Button markPresentButton = ViewBindings.findChildViewById(rootView, id);
      if (markPresentButton == null) {
        break missingId;
      }

      id = R.id.messageStatusTextView;
      TextView messageStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusTextView == null) {
        break missingId;
      }

      id = R.id.srNoTextView;
      TextView srNoTextView = ViewBindings.findChildViewById(rootView, id);
      if (srNoTextView == null) {
        break missingId;
      }

      id = R.id.studentNameTextView;
      TextView studentNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (studentNameTextView == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a CardView.
      return new SinglerowReportBinding((CardView) rootView, fatherNameTextView, markPresentButton,
          messageStatusTextView, srNoTextView, studentNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
