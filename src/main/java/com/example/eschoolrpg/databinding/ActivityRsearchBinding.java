/*
 * Gives typed access to the views of the activity_rsearch layout so callers don't look each one up
 * by id. Callers get an instance in one of two ways: through inflate, whose two overloads both end
 * in bind, or by passing an already inflated root straight to bind. bind resolves twelve child
 * views in a fixed order and builds the object only when every one is found. Otherwise it throws,
 * naming the first id it could not find. The instance holds no other state, and getRoot returns
 * the top-level LinearLayout to be shown.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from the static factories because the constructor is private, and getRoot
 * satisfies the ViewBinding interface.
 */
public final class ActivityRsearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final SwitchCompat faceSearchSwitch;

  @NonNull
  public final TextView noResultsTextview;

  @NonNull
  public final RecyclerView recViewSearch;

  @NonNull
  public final MaterialButton searchButton;

  @NonNull
  public final TextView searchCriteriaLabel;

  @NonNull
  public final Spinner searchCriteriaSpinner;

  @NonNull
  public final TextInputLayout searchInputLayout;

  @NonNull
  public final ProgressBar searchProgressBar;

  @NonNull
  public final TextInputEditText searchQueryEdittext;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRsearchBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout emptyStateLayout, @NonNull SwitchCompat faceSearchSwitch,
      @NonNull TextView noResultsTextview, @NonNull RecyclerView recViewSearch,
      @NonNull MaterialButton searchButton, @NonNull TextView searchCriteriaLabel,
      @NonNull Spinner searchCriteriaSpinner, @NonNull TextInputLayout searchInputLayout,
      @NonNull ProgressBar searchProgressBar, @NonNull TextInputEditText searchQueryEdittext,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.emptyStateLayout = emptyStateLayout;
    this.faceSearchSwitch = faceSearchSwitch;
    this.noResultsTextview = noResultsTextview;
    this.recViewSearch = recViewSearch;
    this.searchButton = searchButton;
    this.searchCriteriaLabel = searchCriteriaLabel;
    this.searchCriteriaSpinner = searchCriteriaSpinner;
    this.searchInputLayout = searchInputLayout;
    this.searchProgressBar = searchProgressBar;
    this.searchQueryEdittext = searchQueryEdittext;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater creates no layout params for the
   * root from its XML layout attributes.
   */
  @NonNull
  public static ActivityRsearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityRsearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the layout's own root rather than
    // parent, which is what bind needs. A non-null parent still lets it build matching layout
    // params.
    View root = inflater.inflate(R.layout.activity_rsearch, parent, false);
    // Attaching after inflation keeps the binding rooted at the inflated layout whether or not it
    // joins the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only beneath rootView, so views with the same ids elsewhere in the window are
   * not picked up.
   */
  @NonNull
  public static ActivityRsearchBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id below.
    int id;
    // The order of checks decides which id is reported. If both empty_state_layout and toolbar are
    // missing, id still holds R.id.empty_state_layout when the block is left, and toolbar is never
    // looked up.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.empty_state_layout;
      LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.face_search_switch;
      SwitchCompat faceSearchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (faceSearchSwitch == null) {
        break missingId;
      }

      id = R.id.no_results_textview;
      TextView noResultsTextview = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTextview == null) {
        break missingId;
      }

      id = R.id.recViewSearch;
      RecyclerView recViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (recViewSearch == null) {
        break missingId;
      }

      id = R.id.search_button;
      MaterialButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_criteria_label;
      TextView searchCriteriaLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchCriteriaLabel == null) {
        break missingId;
      }

      id = R.id.search_criteria_spinner;
      Spinner searchCriteriaSpinner = ViewBindings.findChildViewById(rootView, id);
      if (searchCriteriaSpinner == null) {
        break missingId;
      }

      id = R.id.search_input_layout;
      TextInputLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.search_progress_bar;
      ProgressBar searchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.search_query_edittext;
      TextInputEditText searchQueryEdittext = ViewBindings.findChildViewById(rootView, id);
      if (searchQueryEdittext == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type would
      // throw ClassCastException here even though every child lookup succeeded.
      return new ActivityRsearchBinding((LinearLayout) rootView, appBarLayout, emptyStateLayout,
          faceSearchSwitch, noResultsTextview, recViewSearch, searchButton, searchCriteriaLabel,
          searchCriteriaSpinner, searchInputLayout, searchProgressBar, searchQueryEdittext,
          toolbar);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // shows id/search_button rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it leaves both inflate overloads as well as bind without any throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
