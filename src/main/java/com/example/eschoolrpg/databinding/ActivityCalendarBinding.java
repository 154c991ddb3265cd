/*
 * Binds the calendar layout, a CoordinatorLayout root holding a toolbar, a date-selection button
 * and label, a holiday-name input and its wrapper layout, a mark-holiday button and a holiday
 * list. The inflate methods create the view tree, and bind resolves the seven views by id before
 * building the binding. A missing view stops bind at the first absent id and raises
 * NullPointerException with that id's resource name.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The public fields are final and assigned once, so a binding stays tied to the view tree it was
 * built from.
 */
public final class ActivityCalendarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputEditText holidayNameEditText;

  @NonNull
  public final TextInputLayout holidayNameLayout;

  @NonNull
  public final RecyclerView holidayRecyclerView;

  @NonNull
  public final Button markHolidayButton;

  @NonNull
  public final Button selectDateButton;

  @NonNull
  public final TextView selectedDateText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText holidayNameEditText, @NonNull TextInputLayout holidayNameLayout,
      @NonNull RecyclerView holidayRecyclerView, @NonNull Button markHolidayButton,
      @NonNull Button selectDateButton, @NonNull TextView selectedDateText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.holidayNameEditText = holidayNameEditText;
    this.holidayNameLayout = holidayNameLayout;
    this.holidayRecyclerView = holidayRecyclerView;
    this.markHolidayButton = markHolidayButton;
    this.selectDateButton = selectDateButton;
    this.selectedDateText = selectedDateText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent requires a non-null parent, since the attach is a direct parent.addView call
   * made after inflation.
   */
  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated root itself. The parent, when present,
    // only supplies layout params, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a CoordinatorLayout root. Each of the seven views must be found under it, or
   * construction stops with an exception.
   */
  @NonNull
  public static ActivityCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Every null check breaks out to the shared error path after the block. Because id is assigned
    // before each lookup, it always identifies the view that failed.
    missingId: {
      // The text field and its wrapping layout are looked up separately, so the layout must give
      // each of them its own id.
      id = R.id.holidayNameEditText;
      TextInputEditText holidayNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (holidayNameEditText == null) {
        break missingId;
      }

      id = R.id.holidayNameLayout;
      TextInputLayout holidayNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (holidayNameLayout == null) {
        break missingId;
      }

      // RecyclerView is looked up here only to confirm that it exists. Configuring its adapter and
      // layout manager is left to whoever uses the binding.
      id = R.id.holidayRecyclerView;
      RecyclerView holidayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (holidayRecyclerView == null) {
        break missingId;
      }

      id = R.id.markHolidayButton;
      Button markHolidayButton = ViewBindings.findChildViewById(rootView, id);
      if (markHolidayButton == null) {
        break missingId;
      }

      id = R.id.selectDateButton;
      Button selectDateButton = ViewBindings.findChildViewById(rootView, id);
      if (selectDateButton == null) {
        break missingId;
      }

      id = R.id.selectedDateText;
      TextView selectedDateText = ViewBindings.findChildViewById(rootView, id);
      if (selectedDateText == null) {
        break missingId;
      }

      // The toolbar is checked last, so if it were the only missing view, the other six lookups
      // would all run first. The error would then name the toolbar's id.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seven views are found. The cast assumes the root really is a
      // CoordinatorLayout.
      return new ActivityCalendarBinding((CoordinatorLayout) rootView, holidayNameEditText,
          holidayNameLayout, holidayRecyclerView, markHolidayButton, selectDateButton,
          selectedDateText, toolbar);
    }
    // The message joins a fixed prefix with the full resource name, which helps match the failure
    // to an entry in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
