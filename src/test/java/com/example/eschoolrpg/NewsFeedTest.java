/*
 * Drives the notice feed and the notice upload screen against the realtime database and a Drive
 * server. setUp stores a school profile with a Drive logo, and postNotice writes notices under
 * <schoolId>/Notice with their pictures uploaded to Drive and recorded as a comma-joined list of
 * file ids. The card helper scrolls the feed so a row is bound before it is read, and
 * deleteFirstCard walks through the overflow menu and the confirmation dialog. The tests cover
 * ordering and the picture slider, deletion by an admin and by staff, and an upload from a picked
 * gallery picture.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import standin.DriveServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    private String schoolId;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("admin@feed.example");
        Map<String, Object> profile = new HashMap<>();
        profile.put("schoolName", "Green Valley School");
        // The logo is stored as a Drive file id, which the feed reads when the logo is opened full
        // screen.
        profile.put("profilePicDriveId", DriveServer.putFile("logo.png", "School Profile", Host.png(8, 8, Color.BLUE)));
        Host.db(schoolId + "/school_profile").setValue(profile);
    }

    /** Posts a notice as uploadPost stores it, with one Drive picture per colour; returns its key. */
    private String postNotice(String title, int... colours) {
        // The push key is taken first so the stored notice can carry it in its own key field,
        // matching its node.
        String key = Host.db(schoolId + "/Notice").push().getKey();
        StringBuilder images = new StringBuilder();
        for (int colour : colours) {
            if (images.length() > 0) images.append(',');
            // File names differ by the builder's length at each step, so the first picture is
            // named title0.jpg.
            images.append(DriveServer.putFile(title + images.length() + ".jpg", "eSchool Data", Host.png(8, 8, colour)));
        }
        Map<String, Object> notice = new HashMap<>();
        notice.put("title", title);
        notice.put("date", "15-08-2025");
        notice.put("time", "09:30 AM");
        // With no colours this is an empty string, which is the case that hides the slider.
        notice.put("image", images.toString());
        notice.put("key", key);
        Host.db(schoolId + "/Notice/" + key).setValue(notice);
        return key;
    }

    /** Answers the Google account chooser for email, as at sign-in. */
    private static void signInGoogle(String email) {
        // Passes an intent carrying the account name as the chooser's result, so the app sees that
        // account as signed in.
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
    }

    private static View card(newsFeed activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewNewsFeed);
        // Only laid-out rows have view holders, so the list is scrolled to the position and the
        // holder is awaited before its view is used.
        list.scrollToPosition(position);
        Host.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedShowsNoticesNewestFirstWithTheSchoolAndAnImageSlider() {
        // Posted first, so it must appear second because the feed lists the newest notice first.
        postNotice("School closed on Monday");
        postNotice("Annual function photos", Color.RED, Color.GREEN, Color.YELLOW);
        newsFeed activity = Robolectric.buildActivity(newsFeed.class).setup().get();
        Host.idle();
        View newest = card(activity, 0);
        assertEquals("Annual function photos", Host.text(newest, R.id.postText));
        assertEquals("Green Valley School", Host.text(newest, R.id.schoolNameNewsFeed));
        assertEquals("15-08-2025", Host.text(newest, R.id.dateNF));
        assertEquals("09:30 AM", Host.text(newest, R.id.timeNF));
        assertEquals("School closed on Monday", Host.text(card(activity, 1), R.id.postText));
        // A notice with no pictures hides the picture pager.
        assertEquals(View.GONE, card(activity, 1).findViewById(R.id.postPhotoViewPager).getVisibility());

        ViewPager2 slider = newest.findViewById(R.id.postPhotoViewPager);
        View left = newest.findViewById(R.id.arrow_left_nf);
        View right = newest.findViewById(R.id.arrow_right_nf);
        // Three ids in the image field give three pages and three dots.
        assertEquals(3, slider.getAdapter().getItemCount());
        assertEquals(3, ((LinearLayout) newest.findViewById(R.id.dotsIndicator)).getChildCount());
        // On page 0 the left arrow is hidden; one click right reaches page 1 and shows it, and a
        // second click reaches page 2, the last, and hides the right arrow.
        assertEquals(View.GONE, left.getVisibility());
        right.performClick();
        Host.idle();
        assertEquals(1, slider.getCurrentItem());
        assertEquals(View.VISIBLE, left.getVisibility());
        right.performClick();
        Host.idle();
        assertEquals(2, slider.getCurrentItem());
        assertEquals(View.GONE, right.getVisibility());

        newest.findViewById(R.id.schoolLogoNewsFeed).performClick();
        ImageView full = ShadowDialog.getLatestDialog().findViewById(R.id.fullScreenImageView);
        // Clicking the logo opens a dialog whose image is filled once the Drive file has been
        // read.
        Host.await(() -> full.getDrawable() != null);

        // For an admin, the add button opens the upload screen.
        activity.findViewById(R.id.floatingActionButton5).performClick();
        assertEquals(uploadPost.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminDeletesANoticeAndItsImages() {
        postNotice("Holiday homework", Color.RED);
        String key = postNotice("Annual function photos", Color.RED, Color.GREEN, Color.YELLOW);
        // The Drive ids of the three pictures, read back from the stored comma-joined field.
        String[] images = ((String) Host.value(schoolId + "/Notice/" + key + "/image")).split(",");
        signInGoogle("admin@feed.example");
        newsFeed activity = Robolectric.buildActivity(newsFeed.class).setup().get();
        Host.idle();
        deleteFirstCard(activity);
        assertNull(Host.value(schoolId + "/Notice/" + key));
        // Removal of the Drive files is awaited on the last id, then the first id is checked as
        // well.
        Host.await(() -> DriveServer.read(images[2]) == null);
        assertNull(DriveServer.read(images[0]));
        View remaining = card(activity, 0);
        assertEquals("Holiday homework", Host.text(remaining, R.id.postText));
        // The remaining notice has one picture, so there is nothing to slide and both the right
        // arrow and the dots are hidden.
        assertEquals(View.GONE, remaining.findViewById(R.id.arrow_right_nf).getVisibility());
        assertEquals(View.GONE, remaining.findViewById(R.id.dotsIndicator).getVisibility());
    }

    @Test
    public void staffDeleteRemovesTheSchoolsNotice() {
        String key = postNotice("Sports day on Friday");
        // Staff signed in for the same school cannot post, but they can still delete the school's
        // notice.
        Host.signInStaff("teacher@school.example", schoolId, new HashMap<>());
        newsFeed activity = Robolectric.buildActivity(newsFeed.class).setup().get();
        Host.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.floatingActionButton5).getVisibility());
        deleteFirstCard(activity);
        assertNull(Host.value(schoolId + "/Notice/" + key));
    }

    private static void deleteFirstCard(newsFeed activity) {
        card(activity, 0).findViewById(R.id.overflowMenu).performClick();
        Host.popupItem(R.id.menu_delete);
        // Confirming the delete dialog removes the notice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void noticeWithAPickedImageGoesToDrive() {
        signInGoogle("admin@feed.example");
        byte[] picture = Host.png(8, 8, Color.RED);
        // This content URI's stream serves the picture bytes, so the upload reads real data.
        Uri picked = Uri.parse("content://com.example.gallery/picked/7");
        shadowOf(Host.app().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture));
        uploadPost activity = Robolectric.buildActivity(uploadPost.class).setup().get();
        Host.type(activity, R.id.noticeTitle, "Annual function photos");
        activity.findViewById(R.id.buttonSelectImage).performClick();
        // Host.answer returns the intent that the select button launched and hands back the picked
        // URI as its result, which adds one preview.
        Intent pick = Host.answer(activity, new Intent().setData(picked));
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.imagePreviewContainer)).getChildCount());
        activity.findViewById(R.id.buttonUpload).performClick();
        // The upload is awaited until the Notice node exists, and then its single child is read.
        Host.await(() -> Host.value(schoolId + "/Notice") != null);
        Map<?, ?> notices = (Map<?, ?>) Host.value(schoolId + "/Notice");
        Map<?, ?> notice = (Map<?, ?>) notices.values().iterator().next();
        assertEquals("Annual function photos", notice.get("title"));
        // The stored key field equals the node's push key.
        assertEquals(notices.keySet().iterator().next(), notice.get("key"));
        assertNotNull(notice.get("date"));
        // Here the image field is a single Drive id whose content equals the picked bytes.
        assertArrayEquals(picture, DriveServer.read((String) notice.get("image")));
    }
}
