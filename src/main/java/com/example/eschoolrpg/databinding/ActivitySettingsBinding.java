/*
 * Holds typed references to the settings screen's views, rooted at a ScrollView: switches,
 * spinners, buttons, status texts, a progress bar, two divider views and the containers around
 * them. The inflate methods build the tree from the layout and pass it to bind, which checks
 * twenty IDs in order. bind builds the holder only when every one of them is found. A missing view
 * stops the checks at once and raises an exception naming that ID, so later IDs in the sequence
 * are not looked at.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Every field is public and final, assigned once in the private constructor that only bind calls.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts its argument to that class; a different root type
   * throws ClassCastException there.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addLocationButton;

  @NonNull
  public final SwitchMaterial attendanceVoiceSwitch;

  /**
   * Typed as plain View, so the lookup accepts any view class under this ID, unlike the typed
   * fields, whose assignment throws ClassCastException on a mismatch.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final Button downloadModelButton;

  @NonNull
  public final TextView folderPathLabel;

  @NonNull
  public final LinearLayout folderPathLayout;

  @NonNull
  public final TextView folderPathText;

  @NonNull
  public final SwitchMaterial googleDriveSwitch;

  @NonNull
  public final LinearLayout locationSection;

  @NonNull
  public final TextView locationStatusText;

  @NonNull
  public final ProgressBar modelDownloadProgress;

  @NonNull
  public final TextView modelStatusText;

  @NonNull
  public final TextView permissionInfoText;

  @NonNull
  public final Spinner radiusSpinner;

  @NonNull
  public final Button resetModelButton;

  @NonNull
  public final SwitchMaterial staffGeofenceSwitch;

  @NonNull
  public final SwitchMaterial studentGeofenceSwitch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Spinner voiceTypeSpinner;

  /**
   * Copies each reference into its field with no checks; bind passes them in declaration order.
   * Several neighbours share a type, such as divider and divider2 or the switches, so a swapped
   * argument would still compile.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull Button addLocationButton,
      @NonNull SwitchMaterial attendanceVoiceSwitch, @NonNull View divider,
      @NonNull View divider2, @NonNull Button downloadModelButton,
      @NonNull TextView folderPathLabel, @NonNull LinearLayout folderPathLayout,
      @NonNull TextView folderPathText, @NonNull SwitchMaterial googleDriveSwitch,
      @NonNull LinearLayout locationSection, @NonNull TextView locationStatusText,
      @NonNull ProgressBar modelDownloadProgress, @NonNull TextView modelStatusText,
      @NonNull TextView permissionInfoText, @NonNull Spinner radiusSpinner,
      @NonNull Button resetModelButton, @NonNull SwitchMaterial staffGeofenceSwitch,
      @NonNull SwitchMaterial studentGeofenceSwitch, @NonNull Toolbar toolbar,
      @NonNull Spinner voiceTypeSpinner) {
    this.rootView = rootView;
    this.addLocationButton = addLocationButton;
    this.attendanceVoiceSwitch = attendanceVoiceSwitch;
    this.divider = divider;
    this.divider2 = divider2;
    this.downloadModelButton = downloadModelButton;
    this.folderPathLabel = folderPathLabel;
    this.folderPathLayout = folderPathLayout;
    this.folderPathText = folderPathText;
    this.googleDriveSwitch = googleDriveSwitch;
    this.locationSection = locationSection;
    this.locationStatusText = locationStatusText;
    this.modelDownloadProgress = modelDownloadProgress;
    this.modelStatusText = modelStatusText;
    this.permissionInfoText = permissionInfoText;
    this.radiusSpinner = radiusSpinner;
    this.resetModelButton = resetModelButton;
    this.staffGeofenceSwitch = staffGeofenceSwitch;
    this.studentGeofenceSwitch = studentGeofenceSwitch;
    this.toolbar = toolbar;
    this.voiceTypeSpinner = voiceTypeSpinner;
  }

  /**
   * Returns the view given to bind, already typed as ScrollView so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the tree stays detached, and without a parent
   * the root's layout attributes are not applied.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout params; attaching happens through
   * addView, which throws NullPointerException if attachToParent is true and parent is null.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs twenty lookups in a fixed sequence; the first null ends the block with id still holding
   * that ID. findChildViewById searches below rootView, and each result is cast to its local's
   * declared type.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.add_location_button;
      Button addLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (addLocationButton == null) {
        break missingId;
      }

      // If both attendance_voice_switch and google_drive_switch were missing, only
      // attendance_voice_switch would be named, since it is checked first.
      id = R.id.attendance_voice_switch;
      SwitchMaterial attendanceVoiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (attendanceVoiceSwitch == null) {
        break missingId;
      }

      // divider and divider2 are separate IDs checked one after the other; both must be present
      // even though they are typed only as View.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.download_model_button;
      Button downloadModelButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadModelButton == null) {
        break missingId;
      }

      id = R.id.folder_path_label;
      TextView folderPathLabel = ViewBindings.findChildViewById(rootView, id);
      if (folderPathLabel == null) {
        break missingId;
      }

      id = R.id.folder_path_layout;
      LinearLayout folderPathLayout = ViewBindings.findChildViewById(rootView, id);
      if (folderPathLayout == null) {
        break missingId;
      }

      id = R.id.folder_path_text;
      TextView folderPathText = ViewBindings.findChildViewById(rootView, id);
      if (folderPathText == null) {
        break missingId;
      }

      id = R.id.google_drive_switch;
      SwitchMaterial googleDriveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (googleDriveSwitch == null) {
        break missingId;
      }

      id = R.id.location_section;
      LinearLayout locationSection = ViewBindings.findChildViewById(rootView, id);
      if (locationSection == null) {
        break missingId;
      }

      id = R.id.location_status_text;
      TextView locationStatusText = ViewBindings.findChildViewById(rootView, id);
      if (locationStatusText == null) {
        break missingId;
      }

      id = R.id.model_download_progress;
      ProgressBar modelDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (modelDownloadProgress == null) {
        break missingId;
      }

      id = R.id.model_status_text;
      TextView modelStatusText = ViewBindings.findChildViewById(rootView, id);
      if (modelStatusText == null) {
        break missingId;
      }

      id = R.id.permission_info_text;
      TextView permissionInfoText = ViewBindings.findChildViewById(rootView, id);
      if (permissionInfoText == null) {
        break missingId;
      }

      id = R.id.radius_spinner;
      Spinner radiusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (radiusSpinner == null) {
        break missingId;
      }

      id = R.id.reset_model_button;
      Button resetModelButton = ViewBindings.findChildViewById(rootView, id);
      if (resetModelButton == null) {
        break missingId;
      }

      id = R.id.staff_geofence_switch;
      SwitchMaterial staffGeofenceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (staffGeofenceSwitch == null) {
        break missingId;
      }

      id = R.id.student_geofence_switch;
      SwitchMaterial studentGeofenceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (studentGeofenceSwitch == null) {
        break missingId;
      }

      // Uses the appcompat Toolbar type, so the view under this ID in the settings layout must be
      // that class or a subclass.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.voice_type_spinner;
      Spinner voiceTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (voiceTypeSpinner == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the ScrollView cast of rootView happens
      // last, after its children were found.
      return new ActivitySettingsBinding((ScrollView) rootView, addLocationButton,
          attendanceVoiceSwitch, divider, divider2, downloadModelButton, folderPathLabel,
          folderPathLayout, folderPathText, googleDriveSwitch, locationSection, locationStatusText,
          modelDownloadProgress, modelStatusText, permissionInfoText, radiusSpinner,
          resetModelButton, staffGeofenceSwitch, studentGeofenceSwitch, toolbar, voiceTypeSpinner);
    }
    // Converts the integer ID into a readable resource name of the form package:type/entry, such
    // as one ending in id/voice_type_spinner when that was the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the NonNull contract of bind; callers never
    // receive a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
