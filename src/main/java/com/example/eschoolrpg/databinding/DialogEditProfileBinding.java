/*
 * Gives typed access to the edit-profile dialog: six TextInputEditText fields and a submit Button
 * inside a ScrollView root. inflate creates dialog_edit_profile and passes its root to bind, while
 * bind alone wraps a tree that already exists. bind checks the seven IDs in a fixed order and
 * builds the binding only when all of them are found, so each public field is non-null for the
 * life of the binding. Callers read the fields, hook the button and show getRoot as the dialog
 * content.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogEditProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText editAdminMobileNo;

  @NonNull
  public final TextInputEditText editMedium;

  @NonNull
  public final TextInputEditText editPinCode;

  @NonNull
  public final TextInputEditText editPostalAddress;

  @NonNull
  public final TextInputEditText editSchoolName;

  @NonNull
  public final TextInputEditText editSchoolType;

  @NonNull
  public final Button submitProfileButton;

  private DialogEditProfileBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText editAdminMobileNo, @NonNull TextInputEditText editMedium,
      @NonNull TextInputEditText editPinCode, @NonNull TextInputEditText editPostalAddress,
      @NonNull TextInputEditText editSchoolName, @NonNull TextInputEditText editSchoolType,
      @NonNull Button submitProfileButton) {
    this.rootView = rootView;
    this.editAdminMobileNo = editAdminMobileNo;
    this.editMedium = editMedium;
    this.editPinCode = editPinCode;
    this.editPostalAddress = editPostalAddress;
    this.editSchoolName = editSchoolName;
    this.editSchoolType = editSchoolType;
    this.submitProfileButton = submitProfileButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root starts with no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the ScrollView root itself. Attaching, when
    // requested, happens separately through addView.
    View root = inflater.inflate(R.layout.dialog_edit_profile, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Example: if editAdminMobileNo through editSchoolName are found but editSchoolType is
    // missing, id equals R.id.editSchoolType at the break. submitProfileButton is then never
    // looked up, and only editSchoolType is named in the error.
    missingId: {
      id = R.id.editAdminMobileNo;
      TextInputEditText editAdminMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (editAdminMobileNo == null) {
        break missingId;
      }

      id = R.id.editMedium;
      TextInputEditText editMedium = ViewBindings.findChildViewById(rootView, id);
      if (editMedium == null) {
        break missingId;
      }

      id = R.id.editPinCode;
      TextInputEditText editPinCode = ViewBindings.findChildViewById(rootView, id);
      if (editPinCode == null) {
        break missingId;
      }

      id = R.id.editPostalAddress;
      TextInputEditText editPostalAddress = ViewBindings.findChildViewById(rootView, id);
      if (editPostalAddress == null) {
        break missingId;
      }

      id = R.id.editSchoolName;
      TextInputEditText editSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (editSchoolName == null) {
        break missingId;
      }

      id = R.id.editSchoolType;
      TextInputEditText editSchoolType = ViewBindings.findChildViewById(rootView, id);
      if (editSchoolType == null) {
        break missingId;
      }

      id = R.id.submitProfileButton;
      // findChildViewById is generic, so the assignment casts the result to Button. A view with
      // this ID but of an unrelated type would throw ClassCastException here rather than fall
      // through to the missing-view error.
      Button submitProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (submitProfileButton == null) {
        break missingId;
      }

      // The final cast requires the layout root to be a ScrollView.
      return new DialogEditProfileBinding((ScrollView) rootView, editAdminMobileNo, editMedium,
          editPinCode, editPostalAddress, editSchoolName, editSchoolType, submitProfileButton);
    }
    // Resolves the ID to its resource name for a readable message; the NullPointerException
    // signals a layout that does not match this binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
