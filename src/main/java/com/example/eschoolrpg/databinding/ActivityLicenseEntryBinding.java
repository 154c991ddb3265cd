/*
 * Gives typed access to the license-entry screen: a LinearLayout root holding a key input field
 * and an activate button. inflate builds the view from R.layout.activity_license_entry and passes
 * it to bind. bind finds both views before it constructs the instance, so a returned instance
 * never holds a null field.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class ActivityLicenseEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activateLicenseButton;

  @NonNull
  public final EditText licenseKeyEditText;

  private ActivityLicenseEntryBinding(@NonNull LinearLayout rootView,
      @NonNull Button activateLicenseButton, @NonNull EditText licenseKeyEditText) {
    this.rootView = rootView;
    this.activateLicenseButton = activateLicenseButton;
    this.licenseKeyEditText = licenseKeyEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLicenseEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLicenseEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off in the inflater call and is done by addView instead. A true
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_license_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLicenseEntryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    // activateLicenseButton is looked up first, so if both views are absent the error names it,
    // not licenseKeyEditText.
    missingId: {
      id = R.id.activateLicenseButton;
      Button activateLicenseButton = ViewBindings.findChildViewById(rootView, id);
      if (activateLicenseButton == null) {
        break missingId;
      }

      id = R.id.licenseKeyEditText;
      EditText licenseKeyEditText = ViewBindings.findChildViewById(rootView, id);
      if (licenseKeyEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityLicenseEntryBinding((LinearLayout) rootView, activateLicenseButton,
          licenseKeyEditText);
    }
    // Converts the id kept from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
