/*
 * Checks that a session saved by one UserSessionManager is read back by a fresh instance on the
 * same application, that clearSession empties it, and how the admin role and a later save change
 * permissions.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {

    @Test
    public void staffSessionAnswersRoleSchoolAndOnlyGrantedPermissionsUntilCleared() {
        Map<String, Boolean> permissions = new HashMap<>();
        permissions.put("view_student", true);
        permissions.put("bulk_message", false);
        new UserSessionManager(RuntimeEnvironment.getApplication()).saveUserSession("staff", "school42", permissions);

        // A second instance reads the saved role, school and permissions, so they outlive the
        // instance that wrote them.
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        assertEquals("staff", session.getUserRole());
        assertEquals("school42", session.getSchoolId());
        assertTrue(session.hasPermission("view_student"));
        assertFalse(session.hasPermission("bulk_message"));
        // A permission never saved counts as not granted.
        assertFalse(session.hasPermission("exam_schedule"));

        session.clearSession();
        assertNull(session.getUserRole());
        assertNull(session.getSchoolId());
        // After clearing, even a permission granted before is false.
        assertFalse(session.hasPermission("view_student"));
    }

    @Test
    public void adminHoldsEveryPermissionAndANewSessionDropsTheOldPermissions() {
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        Map<String, Boolean> permissions = new HashMap<>();
        permissions.put("view_student", true);
        session.saveUserSession("staff", "schoolA", permissions);
        // A later save with an empty map drops the permissions of the earlier one.
        session.saveUserSession("staff", "schoolB", new HashMap<>());
        assertFalse(session.hasPermission("view_student"));

        // Admin is saved with null permissions; its school id is the uid passed in.
        session.saveUserSession("admin", "adminUid", null);
        assertEquals("adminUid", session.getSchoolId());
        // Admin holds a permission that was never saved.
        assertTrue(session.hasPermission("send_absent_student_message"));
    }
}
