package com.example.eschoolrpg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.DriveServer;

/** Plays the host for tests: clean state, sign-in, the database stand-in, waiting for work. */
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

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
