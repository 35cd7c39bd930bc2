/*
 * Lists topic labels as checkbox rows and tracks which ones are checked. The constructor turns the
 * label list into SelectableItem objects, each checked when its label appears in selectedItems.
 * Row taps flip that state, clearSelections unchecks all of them, and getSelectedNames reads the
 * checked labels back in list order. The passed lists are only read, so selection changes stay
 * inside this adapter until a caller collects them.
 */
package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class TopicFilterAdapter extends RecyclerView.Adapter<TopicFilterAdapter.TopicViewHolder> {

     private ArrayList<SelectableItem> items = new ArrayList<>();

    private Context context;

    public TopicFilterAdapter(Context context, ArrayList<String> items, ArrayList<String> selectedItems) {
        this.context = context;
        loadItems(items,selectedItems);
    }

     /**
      * Keeps the order and any duplicates of items, and ignores selected labels missing from
      * items. Example: items [A, B] with selected [B, C] gives A unchecked and B checked.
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
      * Exact, case-sensitive match by linear scan; a null entry in selectedItems would throw
      * NullPointerException.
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
     public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          View view;
          // The isTab resource picks the layout; both layouts must provide the ids the view holder
          // looks up.
          if (context.getResources().getBoolean(R.bool.isTab)) {
               view = LayoutInflater.from(parent.getContext())
                       .inflate(R.layout.single_filter, parent, false);
          } else {

               view = LayoutInflater.from(parent.getContext())
                       .inflate(R.layout.category_filter, parent, false);
          }
          return new TopicViewHolder(view);
     }

     @Override
     public void onBindViewHolder(TopicViewHolder holder, @SuppressLint("RecyclerView") int position) {
          bindTopic(holder, position);
     }

     public void bindTopic(TopicViewHolder holder, @SuppressLint("RecyclerView") int position) {
          holder.checkBox.setChecked(items.get(position).isSelected());
          holder.titleText.setText(items.get(position).getLabel());
          holder.checkBox.setOnCheckedChangeListener(null);
          // The lambda keeps the position from bind time. That stays valid because the row count
          // never changes after construction.
          holder.container.setOnClickListener(view -> toggleSelection(position, holder, view));
     }

     /**
      * The model is flipped first and the checkbox then copies it, so a recycled row rebinds with
      * the same state.
      */
     private void toggleSelection(@SuppressLint("RecyclerView") int position, TopicViewHolder holder, View view) {
          if (items.get(position).isSelected()) {
               items.get(position).setSelected(false);
          } else {
               items.get(position).setSelected(true);
          }
          holder.checkBox.setChecked(items.get(position).isSelected());
     }

     /**
      * notifyDataSetChanged rebinds the visible rows so their checkboxes show unchecked.
      */
     public void clearSelections() {
          for (SelectableItem item :
                  items) {
               item.setSelected(false);
          }
          notifyDataSetChanged();
     }

     public ArrayList<String> getSelectedNames() {
          ArrayList<String> names = new ArrayList<>();

          for (SelectableItem item :
                  items) {
               if (item.isSelected()) names.add(item.getLabel());
          }
          return names;
     }

     /**
      * container must be a RelativeLayout in both layouts, or the assignment throws
      * ClassCastException.
      */
     public class TopicViewHolder extends RecyclerView.ViewHolder {

          final CheckBox checkBox;
          final TextView titleText;
          final RelativeLayout container;

          TopicViewHolder(View v) {
               super(v);
               checkBox = v.findViewById(R.id.cb_selection);
               titleText = v.findViewById(R.id.tv_single);
               container = v.findViewById(R.id.cv_main);
          }
     }
}
