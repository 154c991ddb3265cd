/*
 * Shows a list of Holiday entries in a RecyclerView: one row per holiday, with a serial number
 * counted from 1, the holiday's date string and its description. setHolidayList swaps in the whole
 * list and redraws every row. The adapter keeps the list object it was given rather than copying
 * it, so every count and bind reads that object.
 */
package com.example.eschoolrpg;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eschoolrpg.databinding.ItemHolidayBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The Calendar's marked holidays, numbered from 1.
 */
public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before any list arrives; a list passed later must
     * not be null, since getItemCount calls size on it.
     */
    private List<Holiday> holidayList = new ArrayList<>();

    public void setHolidayList(List<Holiday> holidayList) {
        this.holidayList = holidayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemHolidayBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Holiday holiday = holidayList.get(position);
        // The serial comes from the row position plus one, so position 0 reads "1" and position 4
        // reads "5".
        holder.binding.serialNumberText.setText(String.valueOf(position + 1));
        holder.binding.holidayDateText.setText(holiday.date);
        holder.binding.holidayDescriptionText.setText(holiday.description);
    }

    @Override
    public int getItemCount() {
        return holidayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemHolidayBinding binding;

        ViewHolder(ItemHolidayBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
