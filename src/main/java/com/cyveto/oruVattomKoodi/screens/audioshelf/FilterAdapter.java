/*
 * Turns the dashboard's filter selections into one flat list of chip labels, shows each as a label
 * with a close button, and reports a close tap through OnItemCloseListener with the label and how
 * many chips would remain. The adapter never removes a chip itself; its list changes only when
 * updateFilters rebuilds it and refreshes every row.
 */
package com.cyveto.oruVattomKoodi.screens.audioshelf;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;

import java.util.ArrayList;

/**
 * Horizontal list of active filter chips, ordered as years, then classes, then topics, then the
 * author name.
 */
public class FilterAdapter extends RecyclerView.Adapter {

    /**
     * Replaced on each build, and holds display labels such as "STD-8" rather than raw class
     * values.
     */
    private ArrayList<String> filters;
    private final OnItemCloseListener listener;

    public FilterAdapter(ArrayList<String> selectedYears, ArrayList<String> selectedClasses,ArrayList<String> selectedTopics,String authorName,OnItemCloseListener listener) {
        buildFilters(selectedYears,selectedClasses,selectedTopics,authorName);
        this.listener = listener;

    }

    private void onCloseClick(@SuppressLint("RecyclerView") int position, View view){

        // The remaining count comes from the list as it stands: with 3 chips, closing any one
        // reports 2.
        listener.onItemClose(filters.get(position),filters.size()-1);

    }
    /**
     * Rebuilds from scratch, so repeated updates never accumulate entries. Class chips carry the
     * "STD-" prefix, both on screen and in onItemClose. authorName must be non-null; an empty
     * value or "Select Author" adds no chip.
     */
    private void buildFilters(ArrayList<String> selectedYears, ArrayList<String> selectedClasses,ArrayList<String> selectedTopics,String authorName){
        filters = new ArrayList<>();
        filters.addAll(selectedYears);
        ArrayList<String> classChips = new ArrayList<>();
        if (selectedClasses.size() > 0){
            // For example, classes ["8","9"] become "STD-8" and "STD-9", placed after all the
            // years.
            for(int i=0;i<selectedClasses.size();i++){
                classChips.add("STD-"+selectedClasses.get(i));
            }
        }
        filters.addAll(classChips);
        filters.addAll(selectedTopics);
        if((!authorName.isEmpty()) && (!authorName.equals("Select Author")))
            filters.add(authorName);
    }
    @Override
    public int getItemCount() {
        return filters.size();
    }


    public FilterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_elements, parent, false);
        return new FilterViewHolder(itemView);
    }


    public void bindFilterItem(FilterViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if(filters.size()>0){
            holder.label.setText(filters.get(position));
        }else {
            notifyDataSetChanged();
        }
        // The close handler is reset on every bind and captures the position at bind time, so it
        // reports whichever chip sits at that slot in filters.
        holder.closeButton.setOnClickListener(view -> onCloseClick(position, view));
    }
    public void updateFilters(ArrayList<String> selectedYears, ArrayList<String> selectedClasses, ArrayList<String> selectedTopics, String authorName){
        buildFilters(selectedYears,selectedClasses,selectedTopics,authorName);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        FilterViewHolder holder = (FilterViewHolder) viewHolder;
        bindFilterItem(holder,position);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        final ImageView closeButton;
        final TextView label;
        FilterViewHolder(View itemView) {
            super(itemView);
            closeButton = itemView.findViewById(R.id.iv_close_small);
            label = itemView.findViewById(R.id.tv_item);
            // Each new holder loads the font from assets; createFromAsset throws if the file is
            // missing.
            label.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/Roboto Regular.ttf"));

        }
    }
}
