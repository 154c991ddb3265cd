/*
 * Shows fee installment records in a RecyclerView, one row per record, and passes row button taps
 * to a listener the caller supplies. submitList replaces the whole backing list and redraws every
 * row. onCreateViewHolder inflates the row layout, and the holder looks up its child views once.
 * onBindViewHolder then fills them for each position with formatted amounts, a red or green
 * pending figure and optional notes, and wires the buttons to the record bound at that position.
 */
package com.example.eschoolrpg;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FeeRecordAdapter extends RecyclerView.Adapter<FeeRecordAdapter.FeeViewHolder> {

    /**
     * The adapter never changes a record or its own list when these fire, so a row only changes
     * after the caller submits a new list.
     */
    public interface FeeActionListener {
        void onDelete(FeeRecord fee);
        void onMarkPaid(FeeRecord fee);
    }

    private final List<FeeRecord> items = new ArrayList<>();
    /**
     * The click handlers call this directly, so it is expected to be non-null.
     */
    private final FeeActionListener listener;

    public FeeRecordAdapter(FeeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the references into the adapter's own list, so later edits to the caller's list do
     * not reach the rows until the next call. A null argument clears all rows.
     */
    public void submitList(List<FeeRecord> records) {
        items.clear();
        if (records != null) items.addAll(records);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fee_record, parent, false);
        return new FeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeeViewHolder holder, int position) {
        FeeRecord fee = items.get(position);

        // nonEmpty treats null and whitespace-only strings alike, so "  " shows as "Installment".
        holder.tvInstallmentName.setText(nonEmpty(fee.getInstallmentName(), "Installment"));
        holder.tvDueDate.setText("Due Date: " + nonEmpty(fee.getDueDate(), "-"));
        holder.tvAmounts.setText("Total: Rs " + two(fee.getTotalAmount()) +
                " | Paid: Rs " + two(fee.getPaidAmount()));

        // Any positive pending amount, even 0.01, turns the text red and shows Mark Paid; zero or
        // negative turns it green and hides the button.
        double pending = fee.getPendingAmount();
        holder.tvPending.setText("Pending: Rs " + two(pending));
        holder.tvPending.setTextColor(Color.parseColor(pending > 0 ? "#C62828" : "#2E7D32"));

        // Visibility is set on every bind because holders are recycled; otherwise a row without
        // notes could keep showing an earlier row's notes.
        holder.tvNotes.setVisibility(fee.getNotes() != null && !fee.getNotes().trim().isEmpty()
                ? View.VISIBLE : View.GONE);
        holder.tvNotes.setText("Notes: " + nonEmpty(fee.getNotes(), ""));

        // Each bind installs a fresh lambda that captures this position's fee, so a recycled
        // holder never acts on the record it showed before.
        holder.btnDelete.setOnClickListener(v -> listener.onDelete(fee));

        holder.btnMarkPaid.setVisibility(pending > 0 ? View.VISIBLE : View.GONE);
        holder.btnMarkPaid.setOnClickListener(v -> listener.onMarkPaid(fee));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Uses the default locale, giving two decimals and no grouping, e.g. 1234.5 gives "1234.50";
     * some locales use a comma as the decimal mark.
     */
    private static String two(double value) {
        return String.format("%.2f", value);
    }

    private static String nonEmpty(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value;
    }

    static class FeeViewHolder extends RecyclerView.ViewHolder {
        TextView tvInstallmentName, tvDueDate, tvAmounts, tvPending, tvNotes;
        Button btnMarkPaid;
        ImageButton btnDelete;

        /**
         * The ids must exist in item_fee_record, or the matching fields stay null.
         */
        FeeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvInstallmentName = itemView.findViewById(R.id.tv_installment_name);
            tvDueDate = itemView.findViewById(R.id.tv_due_date);
            tvAmounts = itemView.findViewById(R.id.tv_amounts);
            tvPending = itemView.findViewById(R.id.tv_pending);
            tvNotes = itemView.findViewById(R.id.tv_notes);
            btnMarkPaid = itemView.findViewById(R.id.btn_mark_paid);
            btnDelete = itemView.findViewById(R.id.btn_delete_fee);
        }
    }
}
