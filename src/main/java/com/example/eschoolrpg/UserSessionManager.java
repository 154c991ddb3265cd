package com.example.eschoolrpg;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The signed-in user's role ("admin" or "staff"), school id and staff permissions, kept in
 * SharedPreferences. Permissions are stored one key each, prefixed "perm_".
 */
public class UserSessionManager {
    private static final String PREFS_NAME = "UserSession";
    private static final String KEY_ROLE = "role";
    private static final String KEY_SCHOOL_ID = "schoolId";
    private static final String KEY_LICENSE_VALID = "licenseValid";
    private static final String PERMISSION_PREFIX = "perm_";

    private final SharedPreferences prefs;

    public UserSessionManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces the whole session, so no permission of an earlier session survives. Admins are saved
     * with null permissions.
     */
    public void saveUserSession(String role, String schoolId, Map<String, Boolean> permissions) {
        SharedPreferences.Editor editor = prefs.edit().clear();
        editor.putString(KEY_ROLE, role).putString(KEY_SCHOOL_ID, schoolId);
        if (permissions != null) {
            for (Map.Entry<String, Boolean> e : permissions.entrySet()) {
                editor.putBoolean(PERMISSION_PREFIX + e.getKey(), Boolean.TRUE.equals(e.getValue()));
            }
        }
        editor.apply();
    }

    public String getUserRole() {
        return prefs.getString(KEY_ROLE, null);
    }

    public String getSchoolId() {
        return prefs.getString(KEY_SCHOOL_ID, null);
    }

    /** An admin holds every permission; staff hold those saved as true. */
    public boolean hasPermission(String key) {
        return "admin".equals(getUserRole()) || prefs.getBoolean(PERMISSION_PREFIX + key, false);
    }

    public void setLicenseValid(boolean valid) {
        prefs.edit().putBoolean(KEY_LICENSE_VALID, valid).apply();
    }

    public void clearSession() {
        prefs.edit().clear().apply();
    }
}
