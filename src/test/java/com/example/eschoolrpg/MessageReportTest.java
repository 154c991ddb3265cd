/*
 * Checks that the message report screen lists only the signed-in account's reports from the
 * realtime database, keeps its local table in step as report nodes are added or removed, and sums
 * today's messages. Each test starts from Host.reset and an admin sign-in, and the uid returned by
 * that sign-in is the root of every database path used here.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageReportTest {

    private String uid;

    @Before
    public void setUp() {
        Host.reset();
        uid = Host.signInAdmin("admin@school.example");
    }

    @Test
    public void listsThisAccountsReportsAndTodaysCountInStepWithTheDatabase() throws Exception {
        long now = System.currentTimeMillis();
        // Reports live under <uid>/message_reports/<key>, and the keys r1, r2 and r3 become the
        // ids of the local rows.
        String reports = uid + "/message_reports/";
        Host.db(reports + "r1").setValue(report(uid, now, 5, 2));
        // Dated three days back (86,400,000 ms per day), so this report is listed but left out of
        // today's count.
        Host.db(reports + "r2").setValue(report(uid, now - 3 * 86_400_000L, 3, 0));
        MessageReportDao dao = StudentDatabase.getDatabase(Host.app()).messageReportDao();
        // A row for another account is inserted straight into the local DAO on its own thread,
        // which is joined before the screen opens; it must appear in neither the list nor the
        // count.
        Thread other = new Thread(() -> dao.insert(report("another-account", now, 10, 0)));
        other.start();
        other.join();

        Activity activity = Robolectric.buildActivity(MessageReportActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.reportsRecyclerView);
        TextView today = activity.findViewById(R.id.today_sms_count);
        // Today's total is sent plus failed for today's rows only: r1 gives 5 + 2 = 7, while r2
        // and the other account's 10 are excluded.
        Host.await(() -> rows.getChildCount() == 2 && "Today SMS: 7".contentEquals(today.getText()));
        List<MessageReport> stored = Host.first(dao.getAllReports(uid));
        assertEquals("r1", stored.get(0).id);
        assertEquals("9000000002", stored.get(0).nonWhatsappNumbers);
        assertEquals("9000000003", stored.get(0).whatsappFailedRetryNumbers);

        Host.db(reports + "r2").removeValue();
        Host.await(() -> rows.getChildCount() == 1);
        Host.db(reports + "r3").setValue(report(uid, now, 1, 1));
        // Adding r3 with 1 + 1 raises the total to 7 + 2 = 9 and brings the list back to two rows.
        Host.await(() -> rows.getChildCount() == 2 && "Today SMS: 9".contentEquals(today.getText()));
    }

    private static MessageReport report(String uid, long time, int sent, int failed) {
        return new MessageReport(uid, time, "Bulk Message", "5", "A", sent, failed, "9000000001",
                "9000000002", "9000000003", "Holiday tomorrow", "WhatsApp");
    }
}
