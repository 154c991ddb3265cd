package com.example.eschoolrpg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.lowagie.text.pdf.PdfReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.tensorflow.lite.Interpreter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.DriveServer;

/**
 * Plays the host for tests: clean state, sign-in, the database stand-in, waiting for work, and
 * what a person or the device does on a screen.
 */
public final class Host {
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Empty database, nobody signed in, empty local stores and Drive, no camera picture. */
    public static void reset() {
        FirebaseAuth.getInstance().signOut();
        GoogleSignIn.getClient(Robolectric.buildActivity(Activity.class).get(),
                GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        FirebaseDatabase.getInstance().getReference().removeValue();
        ObjectBoxManager.init(app());
        ObjectBoxManager.get().boxFor(Student.class).removeAll();
        ObjectBoxManager.get().boxFor(FeeRecord.class).removeAll();
        ObjectBoxManager.get().boxFor(FeeTemplateRecord.class).removeAll();
        Thread clear = new Thread(() -> {
            StudentDatabase.getDatabase(app()).clearAllTables();
            AppDatabase.getDatabase(app()).clearAllTables();
        });
        clear.start();
        try {
            clear.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        DriveServer.install();
        DriveServer.clear();
        System.clearProperty("camera.frame");
        idle();
    }

    /** Signs in as loginActivity leaves an admin: Firebase user and session; returns the uid. */
    public static String signInAdmin(String email) {
        String uid = signIn(email);
        new UserSessionManager(app()).saveUserSession("admin", uid, null);
        return uid;
    }

    public static String signInStaff(String email, String schoolId, Map<String, Boolean> permissions) {
        String uid = signIn(email);
        new UserSessionManager(app()).saveUserSession("staff", schoolId, permissions);
        return uid;
    }

    private static String signIn(String email) {
        FirebaseAuth.getInstance().signInWithCredential(
                GoogleAuthProvider.getCredential("google-id-token:" + email, null));
        await(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    public static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** The value stored at path (a Map for a node, null if absent), read once. */
    public static Object value(String path) {
        Object[] got = new Object[2];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot.getValue();
                got[1] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        await(() -> got[1] != null);
        return got[0];
    }

    /** The first value a LiveData (e.g. a Room query) delivers. */
    @SuppressWarnings("unchecked")
    public static <T> T first(LiveData<T> data) {
        Object[] got = new Object[1];
        Observer<T> observer = value -> got[0] = value;
        data.observeForever(observer);
        await(() -> got[0] != null);
        data.removeObserver(observer);
        return (T) got[0];
    }

    /** Runs the main looper, giving background threads a moment to post their results. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** What choosing an entry from a dropdown does: its text, then the item-click listener. */
    public static void pick(Activity activity, int id, String choice) {
        AutoCompleteTextView picker = activity.findViewById(id);
        picker.setText(choice, false);
        picker.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
    }

    public static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    /** Taps the button that opens a date picker, then sets that date. */
    public static void pickDate(Activity activity, int button, int year, int month, int day) {
        activity.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps an item of the popup menu that is showing. */
    public static void popupItem(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** The title of an AppCompat alert dialog. */
    public static String title(Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
    }

    /** The first shown TextView under view that shows exactly text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of a ViewPager2 page, once its fragment is there. */
    public static View page(FragmentActivity activity, int position) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + position) != null
                && activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /** Answers the screen that activity started for a result with OK and data; returns its Intent. */
    public static Intent answer(Activity activity, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        idle();
        return request;
    }

    /** The device's last known location (GPS). */
    public static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** A picture of one colour with a box of another: a face to the detector stand-in. */
    public static Bitmap picture(int width, int height, int background, int colour, Rect box) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        Paint paint = new Paint();
        paint.setColor(colour);
        new Canvas(bitmap).drawRect(box, paint);
        return bitmap;
    }

    /** A PNG picture of one colour. */
    public static byte[] png(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A PNG file of the bitmap in the cache folder. */
    public static File pngFile(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("picture", ".png", app().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Model file bytes: size bytes with magic at 4..7 (the TFLite header's place). */
    public static byte[] model(int size, String magic) {
        byte[] bytes = new byte[size];
        System.arraycopy(magic.getBytes(), 0, bytes, 4, 4);
        return bytes;
    }

    /** A downloaded face model, as ModelManager keeps it. */
    public static void putModel() throws IOException {
        Files.write(ModelManager.getModelFile(app()).toPath(), model(2 * 1024 * 1024, "TFL3"));
    }

    /** The embedding that the face model gives a 112x112 face picture, its pixels scaled to [-1, 1]. */
    public static float[] embedding(Bitmap face) {
        int[] pixels = new int[112 * 112];
        face.getPixels(pixels, 0, 112, 0, 0, 112, 112);
        ByteBuffer input = ByteBuffer.allocateDirect(112 * 112 * 3 * 4).order(ByteOrder.nativeOrder());
        for (int p : pixels) {
            input.putFloat(((p >> 16 & 0xFF) - 127.5f) / 127.5f);
            input.putFloat(((p >> 8 & 0xFF) - 127.5f) / 127.5f);
            input.putFloat(((p & 0xFF) - 127.5f) / 127.5f);
        }
        float[][] embedding = new float[1][512];
        try {
            File model = File.createTempFile("model", ".tflite");
            Files.write(model.toPath(), model(8, "TFL3"));
            new Interpreter(model).run(input, embedding);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return embedding[0];
    }

    public static PdfReader pdf(Uri uri) throws IOException {
        try (InputStream in = app().getContentResolver().openInputStream(uri)) {
            return new PdfReader(in);
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
