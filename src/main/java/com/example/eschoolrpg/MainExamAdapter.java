/*
 * Shows each MainExamModel's result name in a card and highlights one chosen row. The selection is
 * a single index held here: setSelectedIndex stores it and redraws, getView colours the matching
 * row with the theme's primary colours and all others with surface colours, and getSelectedItem
 * returns the model at that index.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import java.util.List;

public class MainExamAdapter extends ArrayAdapter<MainExamModel> {

    /**
     * -1 means nothing is selected; getSelectedItem returns null in that case.
     */
    private int selectedIndex = -1;

    public MainExamAdapter(Context context, List<MainExamModel> exams) {
        // The resource id 0 is never used, because getView inflates item_main_exam itself.
        super(context, 0, exams);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row keeps the colours of its previous position, which is why both branches
        // below always set background and text colour.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_exam, parent, false);
        }

        MainExamModel exam = getItem(position);
        TextView examNameTextView = convertView.findViewById(R.id.examNameTextView);
        CardView cardView = convertView.findViewById(R.id.card_view);

        examNameTextView.setText(exam.getResultName());

        // One TypedValue is reused for all four lookups; each resolveAttribute overwrites its data
        // before it is read.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();

        if (selectedIndex == position) {
            // Use colorPrimary as background and colorOnPrimary as text
            theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
            cardView.setCardBackgroundColor(typedValue.data);
            theme.resolveAttribute(R.attr.colorOnPrimary, typedValue, true);
            examNameTextView.setTextColor(typedValue.data);
        } else {
            // Use colorSurface as background and colorOnSurface as text
            theme.resolveAttribute(R.attr.colorSurface, typedValue, true);
            cardView.setCardBackgroundColor(typedValue.data);
            theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true);
            examNameTextView.setTextColor(typedValue.data);
        }

        return convertView;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds every visible row so the old highlight is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    public MainExamModel getSelectedItem() {
        // The index is not checked against the list size, so it must be reset after the list
        // shrinks.
        if (selectedIndex != -1) {
            return getItem(selectedIndex);
        }
        return null;
    }
}
