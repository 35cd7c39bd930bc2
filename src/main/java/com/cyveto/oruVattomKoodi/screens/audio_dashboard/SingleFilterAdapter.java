/*
 * Shows a list of string options, each with a checkbox, and tracks which ones are selected. The
 * constructor wraps each option in a SelectableItem, marked selected when it appears in the given
 * selected list. Tapping a row flips that item and its checkbox, and getSelectedItems reads the
 * selected labels back in list order. deselectAll clears every flag and redraws.
 */
package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

import android.annotation.SuppressLint;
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

public class SingleFilterAdapter extends RecyclerView.Adapter {

    /**
     * Selection state lives here rather than in the checkboxes, so it survives view recycling;
     * bindItem copies it onto each checkbox.
     */
    private ArrayList<SelectableItem> items = new ArrayList<>();
    private Context context;

    /**
     * initItems runs before context is set because it needs only the two lists.
     */
    public SingleFilterAdapter(Context context, ArrayList<String> items, ArrayList<String> selectedItems) {
        initItems(items, selectedItems);
        this.context = context;
    }

    /**
     * Flips both the stored flag and the visible checkbox so they stay in step without a rebind.
     */
    private void toggleItem(@SuppressLint("RecyclerView") int position, final FilterViewHolder holder, View view) {
        if (items.get(position).isSelected()) {
            items.get(position).setSelected(false);
            holder.checkBox.setChecked(false);
        } else {
            items.get(position).setSelected(true);
            holder.checkBox.setChecked(true);
        }
    }

    /**
     * Builds one SelectableItem per option in input order; a repeated option gives repeated
     * entries, and selected strings absent from items are dropped.
     */
    private void initItems(ArrayList<String> items, ArrayList<String> selectedItems) {
        this.items = new ArrayList<>();
        for (String item : items) {
            if (containsItem(selectedItems, item)) {
                this.items.add(new SelectableItem(item, true));
            } else {
                this.items.add(new SelectableItem(item, false));
            }
        }
    }

    /**
     * Linear scan with contentEquals, so matching is exact and case-sensitive, e.g. "a" does not
     * match "A".
     */
    private boolean containsItem(ArrayList<String> selectedItems, String item) {
        for (String selectedItem : selectedItems) {
            if (selectedItem.contentEquals(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public FilterViewHolder inflateViewHolder(ViewGroup container, int viewType) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.single_filter, container, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindItem((FilterViewHolder) holder, position);
    }

    public void bindItem(final FilterViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.checkBox.setChecked(items.get(position).isSelected());
        // The shown text is the classname_initial prefix joined directly to the option label, with
        // no separator added here.
        holder.label.setText(String.format("%s%s", context.getResources().getString(R.string.classname_initial), items.get(position).getLabel()));
        // Loads the Roboto Regular font from assets on every bind.
        holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto Regular.ttf"));

        // Clears any checked-change listener so setting the checkbox state fires no leftover
        // callback; taps are handled on the row container instead.
        holder.checkBox.setOnCheckedChangeListener(null);

        // The lambda captures this bind's position, and a later rebind of the holder replaces it
        // with a listener for the new position.
        holder.container.setOnClickListener(view -> toggleItem(position, holder, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void deselectAll() {
        for (SelectableItem item : items) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list holding the label of each selected item in adapter order, or an empty
     * list when none is selected.
     */
    public ArrayList<String> getSelectedItems() {
        ArrayList<String> selectedItems = new ArrayList<>();
        for (SelectableItem item : items) {
            if (item.isSelected()) {
                selectedItems.add(item.getLabel());
            }
        }
        return selectedItems;
    }

    /**
     * Holds the row container that takes clicks, its checkbox and its label text.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout container;
        final CheckBox checkBox;
        final TextView label;

        FilterViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.cb_selection);
            label = view.findViewById(R.id.tv_single);
            container = view.findViewById(R.id.cv_main);
       }
    }
}
