/*
 * Shows fee templates in a RecyclerView: submitList copies the given records into the adapter's
 * own list and redraws every row, and each bound row shows name, amount, due date, payment mode
 * and optional notes, passing its delete button's clicks to the listener with that row's record.
 */
package com.example.eschoolrpg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FeeTemplateAdapter extends RecyclerView.Adapter<FeeTemplateAdapter.TemplateViewHolder> {

    public interface TemplateActionListener {
        void onDelete(FeeTemplateRecord record);
    }

    private final List<FeeTemplateRecord> items = new ArrayList<>();
    private final TemplateActionListener listener;

    public FeeTemplateAdapter(TemplateActionListener listener) {
        this.listener = listener;
    }

    /**
     * Null empties the list; the caller's list is copied, not kept.
     */
    public void submitList(List<FeeTemplateRecord> records) {
        items.clear();
        if (records != null) {
            items.addAll(records);
        }
        // Every row is redrawn, since no item-level change is computed.
        notifyDataSetChanged();
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fee_template, parent, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, int position) {
        FeeTemplateRecord record = items.get(position);
        holder.tvFeeName.setText(nonEmpty(record.getFeeName(), "Fee"));
        // Two decimals in the default locale: 1500 shows as "Amount: Rs 1500.00".
        holder.tvAmount.setText("Amount: Rs " + String.format("%.2f", record.getAmount()));
        holder.tvMeta.setText("Due: " + nonEmpty(record.getDueDate(), "-") + " | Mode: " + nonEmpty(record.getPaymentMode(), "-"));
        // Blank or null notes hide the notes line.
        holder.tvNotes.setVisibility(record.getNotes() == null || record.getNotes().trim().isEmpty() ? View.GONE : View.VISIBLE);
        holder.tvNotes.setText("Notes: " + nonEmpty(record.getNotes(), ""));

        // Each bind replaces the click listener, so a recycled view deletes the record it
        // currently shows.
        holder.btnDelete.setOnClickListener(v -> listener.onDelete(record));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null or whitespace-only values give the fallback; other values are returned untrimmed.
     */
    private static String nonEmpty(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value;
    }

    static class TemplateViewHolder extends RecyclerView.ViewHolder {
        TextView tvFeeName;
        TextView tvAmount;
        TextView tvMeta;
        TextView tvNotes;
        ImageButton btnDelete;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            tvFeeName = itemView.findViewById(R.id.tv_fee_name);
            tvAmount = itemView.findViewById(R.id.tv_template_amount);
            tvMeta = itemView.findViewById(R.id.tv_template_meta);
            tvNotes = itemView.findViewById(R.id.tv_template_notes);
            btnDelete = itemView.findViewById(R.id.btn_delete_template);
        }
    }
}
