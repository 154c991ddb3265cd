/*
 * Edits the subject rows of a main exam in place. Each row's four text fields are filled from a
 * MainResultSubject, and each field's watcher writes edits back into the subject at the row's
 * current position. Watchers are attached once, when a ViewHolder is created, not on each bind, so
 * a recycled row keeps exactly one watcher per field and looks up its position only when an edit
 * happens. Binding calls setText, which fires the watchers too. They store the shown text back, so
 * a null field ends up as "" after its first bind.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eschoolrpg.databinding.ItemMainResultSubjectBinding;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Editable subject rows of a main exam: name, date, time and maximum marks. Typing writes straight
 * into the list's MainResultSubject objects, which the caller then saves.
 */
public class MainResultAdapter extends RecyclerView.Adapter<MainResultAdapter.ViewHolder> {

    private final Context context;
    /**
     * This is the caller's own list: the adapter writes into its elements but never adds or
     * removes rows.
     */
    private final List<MainResultSubject> subjects;

    public MainResultAdapter(Context context, List<MainResultSubject> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemMainResultSubjectBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MainResultSubject subject = subjects.get(position);
        holder.binding.edittextSubject.setText(subject.getSubjectName());
        holder.binding.edittextDate.setText(subject.getDate());
        holder.binding.edittextTime.setText(subject.getTime());
        holder.binding.edittextMarks.setText(subject.getMarks());
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ItemMainResultSubjectBinding binding;

        ViewHolder(ItemMainResultSubjectBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Each lambda indexes the list with the position found at edit time, so the subject
            // written is the one the holder is bound to now, not the one it was created for.
            watch(this, binding.edittextSubject, (position, text) -> subjects.get(position).setSubjectName(text));
            watch(this, binding.edittextDate, (position, text) -> subjects.get(position).setDate(text));
            watch(this, binding.edittextTime, (position, text) -> subjects.get(position).setTime(text));
            watch(this, binding.edittextMarks, (position, text) -> subjects.get(position).setMarks(text));
        }
    }

    /**
     * After each change of a row's field, calls typed with the row's position and the text; binding's
     * own setText comes here too (here it writes back the row's own value).
     */
    static void watch(RecyclerView.ViewHolder row, EditText field, BiConsumer<Integer, String> typed) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // getBindingAdapterPosition gives NO_POSITION while the holder has no position in
                // this adapter, such as during a pending data change. An edit made at that time is
                // dropped rather than written to a wrong or missing row.
                int position = row.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    typed.accept(position, s.toString());
                }
            }
        });
    }
}
