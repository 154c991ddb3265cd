/*
 * Binds the list_item_message_report layout, a CardView holding eight text views, to typed final
 * fields. Callers get an instance from an inflate overload or from bind on an already inflated
 * root. Each inflate path ends in bind. bind looks the eight views up by id in a fixed order and
 * returns an instance only when every lookup succeeds; otherwise it throws a NullPointerException
 * whose message is the resource name of the first missing id. The returned object only holds view
 * references and keeps no other state.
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

public final class ListItemMessageReportBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot with its CardView type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView classNameTextView;

  @NonNull
  public final TextView failCountTextView;

  @NonNull
  public final TextView messageContentTextView;

  @NonNull
  public final TextView reportTypeTextView;

  @NonNull
  public final TextView sectionTextView;

  @NonNull
  public final TextView sendingMethodTextView;

  @NonNull
  public final TextView successCountTextView;

  @NonNull
  public final TextView timestampTextView;

  /**
   * Every view argument is a TextView, so the compiler cannot catch two swapped arguments. Their
   * order must match the call at the end of bind.
   */
  private ListItemMessageReportBinding(@NonNull CardView rootView,
      @NonNull TextView classNameTextView, @NonNull TextView failCountTextView,
      @NonNull TextView messageContentTextView, @NonNull TextView reportTypeTextView,
      @NonNull TextView sectionTextView, @NonNull TextView sendingMethodTextView,
      @NonNull TextView successCountTextView, @NonNull TextView timestampTextView) {
    this.rootView = rootView;
    this.classNameTextView = classNameTextView;
    this.failCountTextView = failCountTextView;
    this.messageContentTextView = messageContentTextView;
    this.reportTypeTextView = reportTypeTextView;
    this.sectionTextView = sectionTextView;
    this.sendingMethodTextView = sendingMethodTextView;
    this.successCountTextView = successCountTextView;
    this.timestampTextView = timestampTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMessageReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attach false, so the card is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMessageReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, because a true value would make inflate return the parent
    // rather than the card. Attaching by hand below keeps the card as root, and a true flag with a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.list_item_message_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMessageReportBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, and the first failure decides which id the message
      // names.
      id = R.id.classNameTextView;
      // findChildViewById searches only below rootView, so each id must belong to a descendant of
      // the card.
      TextView classNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (classNameTextView == null) {
        break missingId;
      }

      id = R.id.failCountTextView;
      TextView failCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (failCountTextView == null) {
        break missingId;
      }

      id = R.id.messageContentTextView;
      TextView messageContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageContentTextView == null) {
        break missingId;
      }

      id = R.id.reportTypeTextView;
      TextView reportTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportTypeTextView == null) {
        break missingId;
      }

      id = R.id.sectionTextView;
      TextView sectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (sectionTextView == null) {
        break missingId;
      }

      id = R.id.sendingMethodTextView;
      TextView sendingMethodTextView = ViewBindings.findChildViewById(rootView, id);
      if (sendingMethodTextView == null) {
        break missingId;
      }

      id = R.id.successCountTextView;
      TextView successCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (successCountTextView == null) {
        break missingId;
      }

      id = R.id.timestampTextView;
      TextView timestampTextView = ViewBindings.findChildViewById(rootView, id);
      if (timestampTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views. The cast requires the layout root to
      // be a CardView.
      return new ListItemMessageReportBinding((CardView) rootView, classNameTextView,
          failCountTextView, messageContentTextView, reportTypeTextView, sectionTextView,
          sendingMethodTextView, successCountTextView, timestampTextView);
    }
    // Example: if only timestampTextView is missing, all seven earlier lookups pass and id still
    // holds R.id.timestampTextView, so getResourceName yields a package:id/timestampTextView name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
