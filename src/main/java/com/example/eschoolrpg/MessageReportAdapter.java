/*
 * RecyclerView adapter that shows each MessageReport as a row of labelled text fields. ListAdapter
 * diffs each submitted list using ReportDiff, matching rows by id and rebinding only rows whose
 * displayed fields changed. The view holder inflates list_item_message_report, caches its
 * TextViews once, and fills them in bind.
 */
package com.example.eschoolrpg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class MessageReportAdapter extends ListAdapter<MessageReport, MessageReportAdapter.ReportViewHolder> {

    public MessageReportAdapter(@NonNull DiffUtil.ItemCallback<MessageReport> diffCallback) {
        super(diffCallback);
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ReportViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        MessageReport current = getItem(position);
        holder.bind(current);
    }

    /**
     * Each TextView is looked up once when the holder is created, so rebinding during scrolling
     * only sets text.
     */
    static class ReportViewHolder extends RecyclerView.ViewHolder {
        private final TextView reportTypeTextView;
        private final TextView timestampTextView;
        private final TextView classNameTextView;
        private final TextView sectionTextView;
        private final TextView successCountTextView;
        private final TextView failCountTextView;
        private final TextView messageContentTextView;
        private final TextView sendingMethodTextView;

        private ReportViewHolder(View itemView) {
            super(itemView);
            reportTypeTextView = itemView.findViewById(R.id.reportTypeTextView);
            timestampTextView = itemView.findViewById(R.id.timestampTextView);
            classNameTextView = itemView.findViewById(R.id.classNameTextView);
            sectionTextView = itemView.findViewById(R.id.sectionTextView);
            successCountTextView = itemView.findViewById(R.id.successCountTextView);
            failCountTextView = itemView.findViewById(R.id.failCountTextView);
            messageContentTextView = itemView.findViewById(R.id.messageContentTextView);
            sendingMethodTextView = itemView.findViewById(R.id.sendingMethodTextView);
        }

        public void bind(MessageReport report) {
            reportTypeTextView.setText(report.type);
            // A new formatter is built for each bind. It renders day/month/year with a 24-hour
            // clock in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
            String formattedDate = sdf.format(new Date(report.timestamp));
            timestampTextView.setText(formattedDate);
            // String concatenation renders a null className or section as the literal text null.
            classNameTextView.setText("Class: " + report.className);
            sectionTextView.setText("Section: " + report.section);
            successCountTextView.setText("Success: " + report.successCount);
            failCountTextView.setText("Failed: " + report.failCount);
            messageContentTextView.setText(report.messageContent);
            sendingMethodTextView.setText("Via: " + report.sendingMethod);
        }

        static ReportViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_message_report, parent, false);
            return new ReportViewHolder(view);
        }
    }

    static class ReportDiff extends DiffUtil.ItemCallback<MessageReport> {
        @Override
        public boolean areItemsTheSame(@NonNull MessageReport oldItem, @NonNull MessageReport newItem) {
            return Objects.equals(oldItem.id, newItem.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull MessageReport oldItem, @NonNull MessageReport newItem) {
            // Compares only the fields that bind displays. uid, failedNumbers, nonWhatsappNumbers
            // and whatsappFailedRetryNumbers are left out, so a change to them alone does not
            // rebind the row. The int counts are boxed by Objects.equals, which still compares
            // their values.
            return oldItem.timestamp == newItem.timestamp
                    && Objects.equals(oldItem.type, newItem.type)
                    && Objects.equals(oldItem.className, newItem.className)
                    && Objects.equals(oldItem.section, newItem.section)
                    && Objects.equals(oldItem.successCount, newItem.successCount)
                    && Objects.equals(oldItem.failCount, newItem.failCount)
                    && Objects.equals(oldItem.messageContent, newItem.messageContent)
                    && Objects.equals(oldItem.sendingMethod, newItem.sendingMethod);
        }
    }
}
