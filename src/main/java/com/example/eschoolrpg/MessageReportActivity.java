/*
 * Screen listing the signed-in user's message reports newest first, with a running count of
 * messages attempted today. The view model supplies Room LiveData. Each emission is handed to the
 * list adapter, hides the progress bar and recomputes the today total, so the count follows every
 * change to the table.
 */
package com.example.eschoolrpg;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageReportActivity extends BaseActivity {

    private MessageReportViewModel messageReportViewModel;
    private TextView todaySmsCount;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_report);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just above is what makes getSupportActionBar return a bar here.
        getSupportActionBar().setTitle("Message Reports");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        todaySmsCount = findViewById(R.id.today_sms_count);
        progressBar = findViewById(R.id.progressBar); // Find the progress bar

        RecyclerView recyclerView = findViewById(R.id.reportsRecyclerView);
        MessageReportAdapter adapter = new MessageReportAdapter(new MessageReportAdapter.ReportDiff());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        messageReportViewModel = new ViewModelProvider(this).get(MessageReportViewModel.class);

        // Show the ProgressBar before the data is loaded
        progressBar.setVisibility(View.VISIBLE);

        // The LiveData observer will handle hiding the ProgressBar once the data is available
        messageReportViewModel.getAllReports().observe(this, reports -> {
            adapter.submitList(reports);

            // Hide the ProgressBar once data is ready
            progressBar.setVisibility(View.GONE);

            // Recomputed from zero on each emission, and each matching report adds successCount +
            // failCount, so a report with 12 successes and 3 failures adds 15. Reports match by
            // comparing yyyy-MM-dd strings in the device's default time zone. A report from 23:59
            // yesterday, local time, is therefore excluded even if it is under 24 hours old.
            int totalSms = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String todayDate = sdf.format(new Date());

            for (MessageReport report : reports) {
                String reportDate = sdf.format(new Date(report.timestamp));
                if (reportDate.equals(todayDate)) {
                    totalSms += report.successCount + report.failCount;
                }
            }
            todaySmsCount.setText(String.format(Locale.getDefault(), "Today SMS: %d", totalSms));
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like Back and returns to the previous screen.
        onBackPressed();
        return true;
    }
}
