/*
 * Binds a list of DashboardItem tiles into a RecyclerView. Each view holder keeps its inflated
 * DashboardItemBinding. Each bind sets the icon, the title and a click listener for the item at
 * that position. The list is held as given, so its size and order are what the view shows.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eschoolrpg.databinding.DashboardItemBinding;

import java.util.List;

/**
 * Dashboard tiles; a tap opens the tile's screen, and a tile without one does nothing.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {
    private final Context context;
    private final List<DashboardItem> items;

    public DashboardAdapter(Context context, List<DashboardItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the root itself.
        return new ViewHolder(DashboardItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DashboardItem item = items.get(position);
        holder.binding.dashboardItemIcon.setImageResource(item.getIcon());
        holder.binding.dashboardItemTitle.setText(item.getTitle());
        // The listener is replaced on every bind, so a recycled holder opens the screen of the
        // item it now shows.
        holder.binding.getRoot().setOnClickListener(v -> {
            if (item.getActivity() != null) {
                context.startActivity(new Intent(context, item.getActivity()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final DashboardItemBinding binding;

        ViewHolder(DashboardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
