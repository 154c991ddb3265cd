/*
 * Keeps the report LiveData across configuration changes. The repository is built and its
 * getAllReports called once, in the constructor, so a recreated activity observes the same
 * LiveData instead of starting a new query and listener.
 */
package com.example.eschoolrpg;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class MessageReportViewModel extends AndroidViewModel {

    private MessageReportRepository repository;
    private final LiveData<List<MessageReport>> allReports;

    public MessageReportViewModel(Application application) {
        super(application);
        repository = new MessageReportRepository(application);
        allReports = repository.getAllReports();
    }

    LiveData<List<MessageReport>> getAllReports() { return allReports; }

    public void insert(MessageReport messageReport) { repository.insert(messageReport); }

}
