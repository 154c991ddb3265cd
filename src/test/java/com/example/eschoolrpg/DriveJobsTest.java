/*
 * Robolectric tests for the Google Drive flows, driven against DriveServer, which the tests fill
 * with files and then inspect. They cover the photo sync started by MainActivity, student and
 * staff photos taken through gallery and crop, school logo replacement, and face model download
 * and reset. Photo tests check the uploaded file's folder, its anyone:reader permission, the
 * record's profileImageId and the encrypted face embedding. face draws a red square, and
 * assertRedFace checks that the embedding's centre cell reads as pure red.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.canhub.cropper.CropImage;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.navigation.NavigationView;
import com.google.api.services.drive.DriveScopes;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.DriveServer;

/** The Google Drive jobs (sync, student, staff and logo photos, the face model). */
@RunWith(RobolectricTestRunner.class)
public class DriveJobsTest {

    /**
     * Used both as the admin login and as the Google account. The sync tests depend on the two
     * matching.
     */
    private static final String EMAIL = "admin@school.example";
    /** The embedding of a plain red face: each cell's (R, G, B) means, normalised as the app does. */
    private static final float RED = (255 - 127.5f) / 128, NONE = -127.5f / 128;
    private String schoolId;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin(EMAIL);
    }

    @Test
    public void settingsDriveSignInTurnsOnThePhotoSyncAtMainStartAndResume() throws IOException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.google_drive_switch).performClick();
        Host.answer(settings, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, EMAIL));
        assertTrue(prefs().getBoolean("google_drive_access", false));

        // Photos are placed in the eSchool Data folder, named after a student's srNo.
        String first = DriveServer.putFile("101.jpg", "eSchool Data", jpeg(face(Color.RED)));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.await(() -> cached(first));
        String second = DriveServer.putFile("102.jpg", "eSchool Data", jpeg(face(Color.BLUE)));
        main.pause().resume();
        Host.await(() -> cached(second));
    }

    @Test
    public void mainSkipsTheSyncForAnotherGoogleAccountOrOneWithoutDriveAccess() throws IOException {
        // The stored flag is true, yet no photo may be cached when the signed-in Google account is
        // another user or lacks the Drive scope.
        prefs().edit().putBoolean("google_drive_access", true).apply();
        String photo = DriveServer.putFile("101.jpg", "eSchool Data", jpeg(face(Color.RED)));
        googleSignIn("other@school.example", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        assertFalse(cached(photo));

        // Signed in as loginActivity does, without the Drive scope: the stored flag is stale.
        Host.signInAdmin("head@school.example");
        googleSignIn("head@school.example", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        assertFalse(cached(photo));
        Robolectric.buildActivity(SettingsActivity.class).setup();
        // The default of true means the false read here must have been stored by the settings
        // screen.
        assertFalse(prefs().getBoolean("google_drive_access", true));
    }

    @Test
    public void studentRowPhotoIsCroppedEmbeddedAndUploadedToDrive() throws IOException {
        Host.putModel();
        googleSignIn(EMAIL, true);
        seedStudent(null);
        rStudentActivity activity = openStudents();
        row(activity).findViewById(R.id.student_image).performClick();
        chooseItem("Choose from Gallery");
        pickAndCrop(activity, picture(face(Color.RED)));
        Host.await(() -> Host.value(studentPath() + "/profileImageId") != null);

        Map<?, ?> node = (Map<?, ?>) Host.value(studentPath());
        // The upload is named after srNo 101, sits in eSchool Data and is readable by anyone.
        DriveServer.StoredFile photo = DriveServer.files("101.jpg").get(0);
        assertEquals(photo.id, node.get("profileImageId"));
        assertEquals(List.of(DriveServer.files("eSchool Data").get(0).id), photo.parents);
        assertEquals(List.of("anyone:reader"), photo.permissions);
        // The uploaded photo is 480 pixels wide, while the cropped picture is 300.
        assertEquals(480, BitmapFactory.decodeByteArray(photo.bytes, 0, photo.bytes.length).getWidth());
        assertRedFace(EncryptionUtils.decryptFaceData((String) node.get("faceEmbeddingEncrypted")));
        // The local ObjectBox Student receives the same Drive id and embedding as the database
        // record.
        Student local = ObjectBoxManager.get().boxFor(Student.class).query().build().findFirst();
        assertEquals(photo.id, local.getProfileImageId());
        assertRedFace(local.getFaceEmbedding());
    }

    @Test
    public void editDialogRemovePhotoDeletesItFromDriveCacheAndRecord() throws IOException {
        googleSignIn(EMAIL, true);
        String id = DriveServer.putFile("101.jpg", "eSchool Data", jpeg(face(Color.RED)));
        seedStudent(id);
        rStudentActivity activity = openStudents();
        Host.await(() -> cached(id));

        // The record is opened through overflow, then Edit, then Remove, and the remove is
        // confirmed with the positive button.
        row(activity).findViewById(R.id.overflow_menu).performClick();
        Host.popupItem(R.id.menu_edit);
        activity.findViewById(R.id.removeImageButton).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> Host.value(studentPath() + "/profileImageId") == null);

        // Removal clears the file on Drive, the cached copy, the encrypted embedding and the local
        // record's id.
        assertNull(DriveServer.read(id));
        assertFalse(cached(id));
        assertNull(Host.value(studentPath() + "/faceEmbeddingEncrypted"));
        assertNull(ObjectBoxManager.get().boxFor(Student.class).query().build().findFirst().getProfileImageId());
    }

    @Test
    public void studentListLinksPhotosAlreadyOnDrive() throws IOException {
        Host.putModel();
        googleSignIn(EMAIL, true);
        String id = DriveServer.putFile("101.jpg", "eSchool Data", jpeg(face(Color.RED)));
        seedStudent(null);
        openStudents();
        Host.await(() -> id.equals(Host.value(studentPath() + "/profileImageId")));
        Host.await(() -> Host.value(studentPath() + "/faceEmbeddingEncrypted") != null);
        assertTrue(cached(id));
        assertRedFace(EncryptionUtils.decryptFaceData((String) Host.value(studentPath() + "/faceEmbeddingEncrypted")));
    }

    @Test
    public void staffPhotoGoesToStaffPhotosWithItsEmbedding() throws IOException {
        Host.putModel();
        googleSignIn(EMAIL, true);
        AddStaffActivity activity = Robolectric.buildActivity(AddStaffActivity.class).setup().get();
        Host.type(activity, R.id.staff_name_edit_text, "Asha Rani");
        Host.type(activity, R.id.staff_email_edit_text, "asha@gmail.com");
        Host.type(activity, R.id.staff_mobile_edit_text, "9876543210");
        activity.findViewById(R.id.staff_profile_image).performClick();
        chooseItem("Choose from Gallery");
        pickAndCrop(activity, picture(face(Color.RED)));
        activity.findViewById(R.id.add_staff_button).performClick();
        // Saving finishes the screen, and only then is the staffs node read.
        Host.await(activity::isFinishing);

        Map<?, ?> staffs = (Map<?, ?>) Host.value("staffs");
        Map<?, ?> staff = (Map<?, ?>) staffs.values().iterator().next();
        DriveServer.StoredFile photo = DriveServer.file((String) staff.get("profileImageId"));
        // Staff photos go into a staff photos folder that sits inside eSchool Data.
        DriveServer.StoredFile folder = DriveServer.files("staff photos").get(0);
        assertEquals(List.of(folder.id), photo.parents);
        assertEquals(List.of(DriveServer.files("eSchool Data").get(0).id), folder.parents);
        assertEquals(List.of("anyone:reader"), photo.permissions);
        assertEquals(schoolId, staff.get("schoolId"));
        assertRedFace(EncryptionUtils.decryptFaceData((String) staff.get("faceEmbeddingEncrypted")));
    }

    @Test
    public void schoolLogoReplacesTheOldFileAndShowsInTheNavHeader() throws IOException {
        Robolectric.buildContentProvider(PicassoProvider.class).create(); // a device starts it with the app
        googleSignIn(EMAIL, true);
        String old = DriveServer.putFile("1.jpg", null, jpeg(face(Color.RED)));
        Map<String, Object> profile = new HashMap<>();
        profile.put("schoolName", "Sunrise School");
        profile.put("profilePicDriveId", old);
        Host.db(schoolId + "/school_profile").setValue(profile);
        schoolProfile screen = Robolectric.buildActivity(schoolProfile.class).setup().get();
        Host.idle();
        screen.findViewById(R.id.profileEdit).performClick();
        screen.findViewById(R.id.uploadImageButton).performClick();
        // The logo is picked with ACTION_GET_CONTENT and, unlike the photos, is not cropped. A
        // plain blue picture makes any centre pixel blue.
        Intent picker = Host.answer(screen, new Intent().setData(picture(plain(Color.BLUE))));
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        screen.findViewById(R.id.profileSave).performClick();
        Host.await(() -> !old.equals(Host.value(schoolId + "/school_profile/profilePicDriveId")));

        String id = (String) Host.value(schoolId + "/school_profile/profilePicDriveId");
        DriveServer.StoredFile folder = DriveServer.files("School Profile").get(0);
        assertEquals(List.of(folder.id), DriveServer.file(id).parents);
        assertEquals(List.of(DriveServer.files("eSchool Data").get(0).id), folder.parents);
        assertEquals(List.of("anyone:reader"), DriveServer.file(id).permissions);
        assertEquals(id, Host.value("allschool/" + schoolId + "/profilePicDriveId"));
        Host.await(() -> DriveServer.read(old) == null);

        // A fresh MainActivity must load the new logo into the navigation header.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView logo = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.imageView);
        Host.await(() -> logo.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void settingsDownloadsAndValidatesTheModelAndResetDeletesIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView status = settings.findViewById(R.id.model_status_text);
        DriveServer.putModel(Host.model(1024 * 1024, "TFL3"));
        settings.findViewById(R.id.download_model_button).performClick();
        Host.await(() -> settings.findViewById(R.id.download_model_button).isEnabled());
        assertFalse("a model of exactly 1 MiB is refused", ModelManager.getModelFile(settings).exists());

        DriveServer.putModel(Host.model(2 * 1024 * 1024, "TFL2"));
        settings.findViewById(R.id.download_model_button).performClick();
        Host.await(() -> settings.findViewById(R.id.download_model_button).isEnabled());
        assertFalse("a file that is no model is refused", ModelManager.getModelFile(settings).exists());
        assertEquals("Status: Model Missing", status.getText().toString());

        DriveServer.putModel(Host.model(2 * 1024 * 1024, "TFL3"));
        settings.findViewById(R.id.download_model_button).performClick();
        Host.await(() -> "Status: Model Ready".equals(status.getText().toString()));
        assertTrue(ModelManager.isModelValid(settings));

        // Drive is emptied before reset, so the model file cannot be downloaded again and the
        // status returns to Model Missing.
        DriveServer.clear();
        settings.findViewById(R.id.reset_model_button).performClick();
        Host.await(() -> settings.findViewById(R.id.download_model_button).isEnabled());
        assertFalse(ModelManager.getModelFile(settings).exists());
        assertEquals("Status: Model Missing", status.getText().toString());
    }

    @Test
    public void faceAttendanceDownloadsTheMissingModel() {
        DriveServer.putModel(Host.model(2 * 1024 * 1024, "TFL3"));
        rAttendanceActivity activity = Robolectric.buildActivity(rAttendanceActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Host.await(() -> ModelManager.isModelValid(activity));
    }

    /**
     * The app's shared preferences file, which holds google_drive_access.
     */
    private static android.content.SharedPreferences prefs() {
        return Host.app().getSharedPreferences("eSchoolRPG_prefs", Context.MODE_PRIVATE);
    }

    /** The host answers the account chooser for email, with or without the Drive scope asked. */
    private static void googleSignIn(String email, boolean drive) {
        GoogleSignInOptions.Builder options =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail();
        // The Drive scope is added only when drive is true; the sync and upload tests need it.
        if (drive) options.requestScopes(new Scope(DriveScopes.DRIVE));
        GoogleSignIn.getClient(null, options.build()).getSignInIntent();
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
    }

    private static boolean cached(String id) {
        // True when the app's image cache holds a bitmap for that Drive id.
        return new ImageCache(Host.app()).getImage(id) != null;
    }

    /** A 300x400 white photo with a plain square "face" of this colour. */
    private static Bitmap face(int color) {
        // The face square spans x 75 to 225 and y 100 to 250, so the centre of the picture lies
        // inside it.
        return Host.picture(300, 400, Color.WHITE, color, new Rect(75, 100, 225, 250));
    }

    /**
     * The whole 300x400 bitmap is one colour. It serves as the gray gallery pick and the blue
     * logo.
     */
    private static Bitmap plain(int color) {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the face colour close enough for the embedding tolerance.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Writes the picture as a file, as the gallery or the cropper leaves it, and returns its Uri. */
    private static Uri picture(Bitmap bitmap) throws IOException {
        return Uri.fromFile(Host.pngFile(bitmap));
    }

    private static void assertRedFace(float[] embedding) {
        assertNotNull(embedding);
        assertEquals(512, embedding.length);
        // Index (4 * 8 + 4) * 3 = 108 holds the R value of cell 4,4, and 109 and 110 hold G and B.
        // Each is allowed 0.05 either side of ±0.99609375.
        int centre = (4 * 8 + 4) * 3;
        assertEquals(RED, embedding[centre], 0.05f);
        assertEquals(NONE, embedding[centre + 1], 0.05f);
        assertEquals(NONE, embedding[centre + 2], 0.05f);
    }

    /** Picks an item of the list dialog on screen. */
    private static void chooseItem(String label) {
        // Clicks every entry whose text equals the label, then idles so the dialog's action runs.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(items.getItemAtPosition(i).toString())) {
                shadowOf(items).performItemClick(i);
            }
        }
        Host.idle();
    }

    /** Answers the gallery with the photo, then the crop screen with the cropped photo's Uri. */
    private static void pickAndCrop(Activity activity, Uri cropped) throws IOException {
        // The gallery answer is a gray picture, while the crop result names the red face as its
        // output. A red embedding therefore shows that the cropped Uri was the one used.
        Uri picked = picture(plain(Color.GRAY));
        Intent gallery = Host.answer(activity, new Intent().setData(picked));
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Host.answer(activity, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
                new CropImage.ActivityResult(picked, cropped, null, new float[8], null, 0, null, 1)));
    }

    /**
     * Student 101 of class 5 section A under the signed-in school.
     */
    private String studentPath() {
        return schoolId + "/school_studnet2/5/A/101";
    }

    /**
     * A HashMap is used because profileImageId may be null, which Map.of rejects.
     */
    private void seedStudent(String profileImageId) {
        Map<String, Object> student = new HashMap<>();
        student.put("srNo", "101");
        student.put("studentName", "RAVI KUMAR");
        student.put("classes", "5");
        student.put("section", "A");
        student.put("profileImageId", profileImageId);
        Host.db(studentPath()).setValue(student);
    }

    private static rStudentActivity openStudents() {
        rStudentActivity activity = Robolectric.buildActivity(rStudentActivity.class).setup().get();
        // The class spinner is set to 5 so the seeded student is listed.
        Host.pick(activity, R.id.uspinnerClass, "5");
        return activity;
    }

    private static View row(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recView);
        // Waits until the first row is bound before returning its view.
        Host.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
