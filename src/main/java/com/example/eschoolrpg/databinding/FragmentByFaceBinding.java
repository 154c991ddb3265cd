/*
 * Binds the fragment_by_face layout to typed fields: a CameraX PreviewView, a FaceBoxView, a
 * progress bar, an ImageButton and four text views under a ConstraintLayout root. inflate creates
 * the tree and calls bind. bind looks up the eight children by id in a fixed order and throws a
 * NullPointerException naming the first missing one. The returned object only stores these view
 * references and holds no other state.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.FaceBoxView;
import com.example.eschoolrpg.R;

public final class FragmentByFaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attendanceCountTextview;

  @NonNull
  public final TextView confirmationTick;

  @NonNull
  public final ProgressBar downloadProgressBar;

  /**
   * Typed as the app's own FaceBoxView class, so the view with this id in the layout must be of
   * that type for bind to succeed.
   */
  @NonNull
  public final FaceBoxView faceBoxView;

  @NonNull
  public final TextView livenessInstructionTextview;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView recognizedStudentName;

  @NonNull
  public final ImageButton switchCameraButton;

  /**
   * Called only from bind with views already known to be non-null, in field order.
   */
  private FragmentByFaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attendanceCountTextview, @NonNull TextView confirmationTick,
      @NonNull ProgressBar downloadProgressBar, @NonNull FaceBoxView faceBoxView,
      @NonNull TextView livenessInstructionTextview, @NonNull PreviewView previewView,
      @NonNull TextView recognizedStudentName, @NonNull ImageButton switchCameraButton) {
    this.rootView = rootView;
    this.attendanceCountTextview = attendanceCountTextview;
    this.confirmationTick = confirmationTick;
    this.downloadProgressBar = downloadProgressBar;
    this.faceBoxView = faceBoxView;
    this.livenessInstructionTextview = livenessInstructionTextview;
    this.previewView = previewView;
    this.recognizedStudentName = recognizedStudentName;
    this.switchCameraButton = switchCameraButton;
  }

  /**
   * Returns the ConstraintLayout that bind received and cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentByFaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller owns placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentByFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; attachToParent true requires a non-null parent, because addView
    // is then called on it.
    View root = inflater.inflate(R.layout.fragment_by_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentByFaceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.attendance_count_textview;
      TextView attendanceCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (attendanceCountTextview == null) {
        break missingId;
      }

      id = R.id.confirmation_tick;
      TextView confirmationTick = ViewBindings.findChildViewById(rootView, id);
      if (confirmationTick == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.face_box_view;
      // A view with this id that is not a FaceBoxView causes a ClassCastException here, not the
      // missing-view exception.
      FaceBoxView faceBoxView = ViewBindings.findChildViewById(rootView, id);
      if (faceBoxView == null) {
        break missingId;
      }

      id = R.id.liveness_instruction_textview;
      TextView livenessInstructionTextview = ViewBindings.findChildViewById(rootView, id);
      if (livenessInstructionTextview == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.recognized_student_name;
      TextView recognizedStudentName = ViewBindings.findChildViewById(rootView, id);
      if (recognizedStudentName == null) {
        break missingId;
      }

      id = R.id.switch_camera_button;
      ImageButton switchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast still fails if the root is not a
      // ConstraintLayout.
      return new FragmentByFaceBinding((ConstraintLayout) rootView, attendanceCountTextview,
          confirmationTick, downloadProgressBar, faceBoxView, livenessInstructionTextview,
          previewView, recognizedStudentName, switchCameraButton);
    }
    // For example, if switch_camera_button is absent, the first seven lookups pass, id holds that
    // button's id, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
