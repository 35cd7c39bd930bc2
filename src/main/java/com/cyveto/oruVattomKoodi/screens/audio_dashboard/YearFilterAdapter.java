/*
 * Shows year labels as checkbox rows, always with the single_filter layout. The checked state is
 * kept in SelectableItem objects built from the label list and the preselected labels. Row taps
 * flip an item and its checkbox, clearSelections unchecks every row, and getSelectedNames returns
 * the checked labels in list order. Each bind also sets the title font from an asset file.
 */
package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.data.model.SelectableItem;

import java.util.ArrayList;

public class YearFilterAdapter extends RecyclerView.Adapter<YearFilterAdapter.YearViewHolder> {

    private ArrayList<SelectableItem> items = new ArrayList<>();

    Context context;

    public YearFilterAdapter(Context context, ArrayList<String> items, ArrayList<String> selectedItems) {
        // loadItems does not use context, so it can run before context is assigned.
        loadItems(items, selectedItems);
        this.context = context;
    }

    /**
     * Example: items [A, B, C] with selected [C] gives only C checked; a selected label not in
     * items adds no row.
     */
    private void loadItems(ArrayList<String> items, ArrayList<String> selectedItems) {
        this.items = new ArrayList<>();
        for (String item : items) {
            if (containsName(selectedItems, item)) {
                this.items.add(new SelectableItem(item,true));
            } else this.items.add(new SelectableItem(item, false));
        }
    }

    /**
     * Uses contentEquals, so matching is exact and case-sensitive.
     */
    private boolean containsName(ArrayList<String> selectedItems, String item) {
        for (String selectedItem : selectedItems) {
            if (selectedItem.contentEquals(item)) return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createYearViewHolder(parent, viewType);
    }

    public YearViewHolder createYearViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_filter, parent, false);
        return new YearViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YearViewHolder holder, int position) {
        bindYear(holder,position);
    }

    public void bindYear(YearViewHolder holder, int position) {
        holder.checkBox.setChecked(items.get(position).isSelected());
        holder.titleText.setText(items.get(position).getLabel());
        // Loads the font from assets on each bind; createFromAsset throws RuntimeException if the
        // file is missing.
        holder.titleText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto Regular.ttf"));
        holder.checkBox.setOnCheckedChangeListener(null);
        // The position is captured at bind time. items keeps its size after construction, so the
        // index stays valid.
        holder.container.setOnClickListener(view -> toggleSelection(position, holder, view));
    }

    /**
     * Flips the model first and then the checkbox, so scrolling the row away and back shows the
     * same state.
     */
    private void toggleSelection(int position, YearViewHolder holder, View view) {
        if (items.get(position).isSelected()) {
            items.get(position).setSelected(false);
        } else {
            items.get(position).setSelected(true);
        }
        holder.checkBox.setChecked(items.get(position).isSelected());
    }

    public void clearSelections() {
        for (SelectableItem item :
                items) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call; the dialog's Apply stores it in the view model.
     */
    public ArrayList<String> getSelectedNames() {
        ArrayList<String> names = new ArrayList<>();

        for (SelectableItem item :
                items) {
            if (item.isSelected()) names.add(item.getLabel());
        }
        return names;
    }


    public class YearViewHolder extends RecyclerView.ViewHolder {

        final CheckBox checkBox;
        final TextView titleText;
        final RelativeLayout container;

        YearViewHolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.cb_selection);
            titleText = v.findViewById(R.id.tv_single);
            container = v.findViewById(R.id.cv_main);
        }
    }
}
