/*
 * Holds typed references to the views of the activity_upload_post layout: a toolbar, a notice
 * title field, buttons to select and remove images, an upload button, a horizontally scrolling
 * image preview strip with its container, left and right arrows, and a dots container. The inflate
 * overloads end in bind, which resolves all ten views by id in field order before building the
 * object. A constructed instance therefore has no null fields, and a layout missing any listed id
 * makes bind throw with the first missing id's resource name.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityUploadPostBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the root to CoordinatorLayout and getRoot returns it with
   * that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final MaterialButton buttonRemoveImage;

  @NonNull
  public final MaterialButton buttonSelectImage;

  @NonNull
  public final ExtendedFloatingActionButton buttonUpload;

  /**
   * The dots container, the preview container and the scroll view are plain layout views; this
   * class only finds them and adds or removes no children.
   */
  @NonNull
  public final LinearLayout dotsContainer;

  @NonNull
  public final LinearLayout imagePreviewContainer;

  @NonNull
  public final HorizontalScrollView imagePreviewScrollView;

  @NonNull
  public final TextInputEditText noticeTitle;

  /**
   * Typed as MaterialToolbar, unlike the appcompat Toolbar type used for toolbars in other
   * layouts, so the layout must declare this class (or a subclass) for the toolbar id.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityUploadPostBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView arrowLeft, @NonNull ImageView arrowRight,
      @NonNull MaterialButton buttonRemoveImage, @NonNull MaterialButton buttonSelectImage,
      @NonNull ExtendedFloatingActionButton buttonUpload, @NonNull LinearLayout dotsContainer,
      @NonNull LinearLayout imagePreviewContainer,
      @NonNull HorizontalScrollView imagePreviewScrollView, @NonNull TextInputEditText noticeTitle,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.buttonRemoveImage = buttonRemoveImage;
    this.buttonSelectImage = buttonSelectImage;
    this.buttonUpload = buttonUpload;
    this.dotsContainer = dotsContainer;
    this.imagePreviewContainer = imagePreviewContainer;
    this.imagePreviewScrollView = imagePreviewScrollView;
    this.noticeTitle = noticeTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and gets no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters. The explicit addView does the attaching
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_upload_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadPostBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // The arrow ids are snake case (arrow_left, arrow_right) while every other id here matches
      // its field name, so the arrows are the two cases where the layout id and the field name
      // differ.
      id = R.id.arrow_left;
      ImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.buttonRemoveImage;
      MaterialButton buttonRemoveImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveImage == null) {
        break missingId;
      }

      id = R.id.buttonSelectImage;
      MaterialButton buttonSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectImage == null) {
        break missingId;
      }

      id = R.id.buttonUpload;
      // Each lookup's type follows the declared variable. A view of another class under this id
      // makes the assignment throw ClassCastException instead of breaking to the missing-id path.
      ExtendedFloatingActionButton buttonUpload = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpload == null) {
        break missingId;
      }

      id = R.id.dotsContainer;
      LinearLayout dotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dotsContainer == null) {
        break missingId;
      }

      id = R.id.imagePreviewContainer;
      LinearLayout imagePreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewContainer == null) {
        break missingId;
      }

      id = R.id.imagePreviewScrollView;
      HorizontalScrollView imagePreviewScrollView = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewScrollView == null) {
        break missingId;
      }

      id = R.id.noticeTitle;
      TextInputEditText noticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All ten lookups passed; the cast then requires the top view to be a CoordinatorLayout, or
      // it throws ClassCastException.
      return new ActivityUploadPostBinding((CoordinatorLayout) rootView, arrowLeft, arrowRight,
          buttonRemoveImage, buttonSelectImage, buttonUpload, dotsContainer, imagePreviewContainer,
          imagePreviewScrollView, noticeTitle, toolbar);
    }
    // id holds the first id whose lookup returned null. For example, if noticeTitle and toolbar
    // are both missing, only noticeTitle's name is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
