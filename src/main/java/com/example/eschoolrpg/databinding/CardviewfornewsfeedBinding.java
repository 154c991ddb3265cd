/*
 * Binds the cardviewfornewsfeed layout, a CardView whose ten children include a ViewPager2, two
 * arrow ImageViews, a LinearLayout held as dotsIndicator, a CircleImageView and several TextViews.
 * inflate creates the tree, and bind resolves every child by id and throws on the first one that
 * is absent. No listeners or adapters are set here, so the pager, arrows and dotsIndicator do
 * nothing until the code holding the binding sets them up.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.eschoolrpg.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CardviewfornewsfeedBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView arrowLeftNf;

  @NonNull
  public final ImageView arrowRightNf;

  @NonNull
  public final TextView dateNF;

  @NonNull
  public final LinearLayout dotsIndicator;

  @NonNull
  public final ImageView overflowMenu;

  @NonNull
  public final ViewPager2 postPhotoViewPager;

  @NonNull
  public final TextView postText;

  @NonNull
  public final CircleImageView schoolLogoNewsFeed;

  @NonNull
  public final TextView schoolNameNewsFeed;

  @NonNull
  public final TextView timeNF;

  /**
   * Takes eleven views in the order bind looks them up, root first; being private, it leaves bind
   * as the only way to build an instance.
   */
  private CardviewfornewsfeedBinding(@NonNull CardView rootView, @NonNull ImageView arrowLeftNf,
      @NonNull ImageView arrowRightNf, @NonNull TextView dateNF,
      @NonNull LinearLayout dotsIndicator, @NonNull ImageView overflowMenu,
      @NonNull ViewPager2 postPhotoViewPager, @NonNull TextView postText,
      @NonNull CircleImageView schoolLogoNewsFeed, @NonNull TextView schoolNameNewsFeed,
      @NonNull TextView timeNF) {
    this.rootView = rootView;
    this.arrowLeftNf = arrowLeftNf;
    this.arrowRightNf = arrowRightNf;
    this.dateNF = dateNF;
    this.dotsIndicator = dotsIndicator;
    this.overflowMenu = overflowMenu;
    this.postPhotoViewPager = postPhotoViewPager;
    this.postText = postText;
    this.schoolLogoNewsFeed = schoolLogoNewsFeed;
    this.schoolNameNewsFeed = schoolNameNewsFeed;
    this.timeNF = timeNF;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewfornewsfeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the card is created detached, and with no parent its
    // XML layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewfornewsfeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on to LayoutInflater, because inflate with true returns the
    // parent rather than the inflated view; attaching below keeps the returned root the card
    // itself.
    View root = inflater.inflate(R.layout.cardviewfornewsfeed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewfornewsfeedBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order; the first null skips the return and leaves id set to that
    // view's id for the message after the block.
    missingId: {
      id = R.id.arrow_left_nf;
      ImageView arrowLeftNf = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeftNf == null) {
        break missingId;
      }

      id = R.id.arrow_right_nf;
      ImageView arrowRightNf = ViewBindings.findChildViewById(rootView, id);
      if (arrowRightNf == null) {
        break missingId;
      }

      id = R.id.dateNF;
      TextView dateNF = ViewBindings.findChildViewById(rootView, id);
      if (dateNF == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      // dotsIndicator is typed as a LinearLayout, so the layout must declare this id on a
      // LinearLayout or a subclass, or the typed assignment throws ClassCastException.
      LinearLayout dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.overflowMenu;
      ImageView overflowMenu = ViewBindings.findChildViewById(rootView, id);
      if (overflowMenu == null) {
        break missingId;
      }

      id = R.id.postPhotoViewPager;
      ViewPager2 postPhotoViewPager = ViewBindings.findChildViewById(rootView, id);
      if (postPhotoViewPager == null) {
        break missingId;
      }

      id = R.id.postText;
      TextView postText = ViewBindings.findChildViewById(rootView, id);
      if (postText == null) {
        break missingId;
      }

      id = R.id.schoolLogoNewsFeed;
      CircleImageView schoolLogoNewsFeed = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogoNewsFeed == null) {
        break missingId;
      }

      id = R.id.schoolNameNewsFeed;
      TextView schoolNameNewsFeed = ViewBindings.findChildViewById(rootView, id);
      if (schoolNameNewsFeed == null) {
        break missingId;
      }

      id = R.id.timeNF;
      TextView timeNF = ViewBindings.findChildViewById(rootView, id);
      if (timeNF == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast to CardView can still fail if the
      // layout root is another type.
      return new CardviewfornewsfeedBinding((CardView) rootView, arrowLeftNf, arrowRightNf, dateNF,
          dotsIndicator, overflowMenu, postPhotoViewPager, postText, schoolLogoNewsFeed,
          schoolNameNewsFeed, timeNF);
    }
    // When only the last lookup fails, id still holds R.id.timeNF, so the resource name in the
    // message ends in id/timeNF.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
