/*
 * Gives typed access to the fee-setting screen's views: a toolbar, two spinners, a list, a button
 * and a floating action button under a LinearLayout root. inflate builds the tree from the layout
 * and passes it to bind. bind looks up all six children in a fixed order and either returns the
 * holder or throws, naming the first ID that was absent.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivitySetFeesBinding implements ViewBinding {
  /**
   * Declared as LinearLayout because bind casts the view it receives to that type; any other root
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLoadTemplates;

  @NonNull
  public final FloatingActionButton fabAddTemplate;

  @NonNull
  public final RecyclerView rvSetFees;

  @NonNull
  public final Spinner spSetClassName;

  @NonNull
  public final Spinner spSetSectionName;

  /**
   * Typed as MaterialToolbar, so a plain Toolbar under this ID would fail the typed assignment in
   * bind with ClassCastException.
   */
  @NonNull
  public final MaterialToolbar toolbarSetFees;

  private ActivitySetFeesBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLoadTemplates, @NonNull FloatingActionButton fabAddTemplate,
      @NonNull RecyclerView rvSetFees, @NonNull Spinner spSetClassName,
      @NonNull Spinner spSetSectionName, @NonNull MaterialToolbar toolbarSetFees) {
    this.rootView = rootView;
    this.btnLoadTemplates = btnLoadTemplates;
    this.fabAddTemplate = fabAddTemplate;
    this.rvSetFees = rvSetFees;
    this.spSetClassName = spSetClassName;
    this.spSetSectionName = spSetSectionName;
    this.toolbarSetFees = toolbarSetFees;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetFeesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetFeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, yet parent still supplies the root's layout
    // params; the addView below is the only attach step and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_fees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides the error: if both the class spinner and the toolbar are missing, the
   * message names sp_set_class_name because it is checked first.
   */
  @NonNull
  public static ActivitySetFeesBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_load_templates;
      Button btnLoadTemplates = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadTemplates == null) {
        break missingId;
      }

      id = R.id.fab_add_template;
      FloatingActionButton fabAddTemplate = ViewBindings.findChildViewById(rootView, id);
      if (fabAddTemplate == null) {
        break missingId;
      }

      id = R.id.rv_set_fees;
      RecyclerView rvSetFees = ViewBindings.findChildViewById(rootView, id);
      if (rvSetFees == null) {
        break missingId;
      }

      id = R.id.sp_set_class_name;
      Spinner spSetClassName = ViewBindings.findChildViewById(rootView, id);
      if (spSetClassName == null) {
        break missingId;
      }

      id = R.id.sp_set_section_name;
      Spinner spSetSectionName = ViewBindings.findChildViewById(rootView, id);
      if (spSetSectionName == null) {
        break missingId;
      }

      id = R.id.toolbar_set_fees;
      MaterialToolbar toolbarSetFees = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSetFees == null) {
        break missingId;
      }

      // Reached only after all six lookups returned views, so every NonNull field is filled.
      return new ActivitySetFeesBinding((LinearLayout) rootView, btnLoadTemplates, fabAddTemplate,
          rvSetFees, spSetClassName, spSetSectionName, toolbarSetFees);
    }
    // Resource name of the failed ID, such as one ending in id/rv_set_fees, so the exception names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
