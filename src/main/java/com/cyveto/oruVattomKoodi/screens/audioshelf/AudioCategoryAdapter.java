/*
 * Renders the audio shelf as a vertical list of category rows, each holding a nested grid of audio
 * cards. Rows follow the map's insertion order, and a row's adapter position is the index of its
 * entry in that order. A row shows one grid row of items until its see-more label expands it;
 * expandedPosition holds the single expanded row and is exposed as view type 1. Download, favorite
 * and delete events change the shared map in place and then call setCategories, which reports
 * empty or non-empty to the listener and rebinds every row.
 */
package com.cyveto.oruVattomKoodi.screens.audioshelf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;
import com.cyveto.oruVattomKoodi.utils.AppUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AudioCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final RecyclerView recyclerView;
    private final AudioItemActionListener listener;
    /**
     * Keys are category names with a trailing space appended, as every lookup adds " " to
     * getCategoryMal. setCategories replaces this reference.
     */
    private LinkedHashMap<String, List<AudioItem>> categoryItems;
    /**
     * One pool handed to every nested grid in onBindViewHolder, so card views can be recycled
     * across category rows.
     */
    private RecyclerView.RecycledViewPool sharedViewPool;
    private final int defaultViewType = 0;
    private final SparseIntArray offsetCache = new SparseIntArray();
    /**
     * Offset of the first visible card in each row, keyed by the row's adapter position and
     * written by that row's scroll listener.
     */
    private final SparseIntArray scrollOffsets = new SparseIntArray();
    /**
     * -1 means no row is expanded; otherwise the position of the one row showing all its items.
     */
    private int expandedPosition = -1;

    AudioCategoryAdapter(RecyclerView recyclerView,
                         LinkedHashMap<String, List<AudioItem>> categoryItems,
                         Context context,
                         AudioItemActionListener listener) {
        this.categoryItems = categoryItems;
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.sharedViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public int getItemCount() {
        return categoryItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_recyclerview_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // The entry set is copied to an array on each bind to index it by position, so a bind
        // takes time linear in the number of categories.
        Map.Entry<String, List<AudioItem>> entry = (Map.Entry) Objects.requireNonNull(categoryItems.entrySet().toArray())[position];
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        holder.itemsRecyclerView.setRecycledViewPool(sharedViewPool);
        holder.categoryText.setText(entry.getKey());
        // The label appears only when the category has more items than fit in one row, e.g. 5
        // items with a column count of 3 show it and 3 items hide it. INVISIBLE keeps its space in
        // the layout.
        holder.seeMoreText.setVisibility((entry.getValue().size() > AppUtils.columnCount(context)) ? View.VISIBLE : View.INVISIBLE);
        holder.seeMoreText.setText(position == expandedPosition ? context.getString(R.string.see_less) : context.getString(R.string.see_more));
        // The lambda keeps the position from this bind; a later notifyDataSetChanged rebinds and
        // replaces it.
        holder.seeMoreText.setOnClickListener(view -> AudioCategoryAdapter.this.onSeeMoreClick(holder, position, view));
        // A rebound row drops the listener of its earlier position.
        holder.itemsRecyclerView.clearOnScrollListeners();
        holder.itemsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                View topView = holder.itemsRecyclerView.getChildAt(0);
                // The offset is the first child's top edge minus the top padding, or 0 when the
                // grid has no children.
                int scrollOffset = topView != null ? topView.getTop() - holder.itemsRecyclerView.getPaddingTop() : 0;
                scrollOffsets.put(position, scrollOffset);
            }
        });
        AudioItemAdapter audioAdapter = holder.audioAdapter;
        List<AudioItem> audioItems;
        // A collapsed row (type 0) gets only the first columnCount items, e.g. 7 items and 3
        // columns give subList(0, 3), a view backed by the category's list. An expanded row gets
        // the whole list.
        if (viewHolder.getItemViewType() == defaultViewType) {
            audioItems = categoryItems.get(entry.getKey());
            if (Objects.requireNonNull(audioItems).size() > AppUtils.columnCount(this.context)) {
                audioItems = audioItems.subList(0, AppUtils.columnCount(this.context));
            }
        } else {
            audioItems = entry.getValue();
        }
        audioAdapter.setAudioList(audioItems);
    }

    public void onAudioUpdated(AudioItem audioItem, LinkedHashMap<String, List<AudioItem>> groups) {
        // A status-3 item in mode 2 whose category is not yet in the map starts a new category
        // holding just that item. singletonList is fixed-size, which is why setAudioFavorite
        // copies a category into a LinkedList before changing it.
        if (audioItem.getDownloadStatus() == 3 && AudioDashboardViewModel.mode == 2 && categoryItems.get(audioItem.getCategoryMal() + " ") == null) {
            categoryItems.put(audioItem.getCategoryMal() + " ", Collections.singletonList(audioItem));
        } else {
            updateAudioInCategories(audioItem);
        }

        // With a non-empty groups map the updated map is set again; with an empty one the empty
        // map replaces categoryItems, so the listener gets onListEmpty.
        if (groups.size() > 0) {
            setCategories(categoryItems);
        } else {
            setCategories(groups);
        }
        notifyDataSetChanged();
    }


    /**
     * Sets the flag on the item, then, in mode 1, adds or removes the item in its category. A true
     * value appends it, a false value removes the first entry with the same id, and a missing
     * category is created with just the item. In other modes only the flag of the first matching
     * item in the map is updated.
     */
    public void setAudioFavorite(AudioItem audioItem, boolean value) {
        audioItem.setFavorite(value);
        if (AudioDashboardViewModel.mode == 1) {
            if (categoryItems.get(audioItem.getCategoryMal() + " ") == null) {
                categoryItems.put(audioItem.getCategoryMal() + " ", Collections.singletonList(audioItem));
            } else if (categoryItems.get(audioItem.getCategoryMal() + " ") != null) {
                List<AudioItem> items;
                if (!value) {
                    items = new LinkedList<>(categoryItems.get(audioItem.getCategoryMal() + " "));
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getAudioId().contentEquals(audioItem.getAudioId())) {
                            items.remove(i);
                            break;
                        }
                    }
                    categoryItems.put(audioItem.getCategoryMal() + " ", items);
                } else {
                    items = new LinkedList<>(categoryItems.get(audioItem.getCategoryMal() + " "));
                    items.add(audioItem);
                    categoryItems.put(audioItem.getCategoryMal() + " ", items);
                }
            } else {
                updateAudioInCategories(audioItem);
            }
        } else {
            updateAudioFavorite(audioItem, value);
        }

        // After an unfavorite in mode 1, at most one empty category is dropped. The break also
        // stops the loop right after removing from the map it iterates, which would otherwise
        // raise a ConcurrentModificationException.
        if (AudioDashboardViewModel.mode == 1 && !value) {
            for (Map.Entry<String, List<AudioItem>> listEntry : categoryItems.entrySet()) {
                if (listEntry.getValue().size() == 0) {
                    categoryItems.remove(listEntry.getKey());
                    break;
                }
            }
        }
        setCategories(categoryItems);
    }

    /**
     * Sets the download progress and status of the matching item. The break ends the scan only
     * within one category, so an item listed in several categories is updated in each.
     */
    public void updateAudioStatus(String audioId, int progress, int status) {
        for (Map.Entry<String, List<AudioItem>> entry : categoryItems.entrySet()) {
            for (int j = 0; j < entry.getValue().size(); j++) {
                if (audioId.contentEquals(entry.getValue().get(j).getAudioId())) {
                    entry.getValue().get(j).setDownloadProgress(progress);
                    entry.getValue().get(j).setDownloadStatus(status);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The listener is told empty or non-empty before the map is swapped in. The given map is kept
     * as is, so later in-place edits change the caller's map too.
     */
    public void setCategories(LinkedHashMap<String, List<AudioItem>> categories) {
        if (categories.isEmpty()) {
            listener.onListEmpty();
        } else {
            listener.onListNotEmpty();
        }
        this.categoryItems = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the expanded position returns 1, so at most one row binds the full list.
        return (expandedPosition == position) ? 1 : 0;
    }

    /**
     * Copies progress and status from the given item onto the first item with the same id and
     * returns. Unlike updateAudioStatus, copies of the item in later categories are left
     * unchanged.
     */
    private void updateAudioInCategories(AudioItem audioItem) {
        for (Map.Entry<String, List<AudioItem>> entry : categoryItems.entrySet()) {
            for (int j = 0; j < entry.getValue().size(); j++) {
                if (audioItem.getAudioId().equals(entry.getValue().get(j).getAudioId())) {
                    entry.getValue().get(j).setDownloadProgress(audioItem.getDownloadProgress());
                    entry.getValue().get(j).setDownloadStatus(audioItem.getDownloadStatus());
                    return;
                }
            }
        }
    }

    /**
     * Sets the flag only on the first matching item across all categories, then returns.
     */
    private void updateAudioFavorite(AudioItem audioItem, boolean isFavorite) {
        for (Map.Entry<String, List<AudioItem>> entry : categoryItems.entrySet()) {
            for (int j = 0; j < entry.getValue().size(); j++) {
                if (audioItem.getAudioId().contentEquals(entry.getValue().get(j).getAudioId())) {
                    entry.getValue().get(j).setFavorite(isFavorite);
                    return;
                }
            }
        }
    }

    /**
     * Each category row owns a nested grid with its own AudioItemAdapter. The grid's span and
     * margins are fixed once here from stored preferences, not on each bind.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView itemsRecyclerView;
        private final TextView categoryText;
        private final TextView seeMoreText;
        private final AudioItemAdapter audioAdapter;
        private final GridLayoutManager gridLayoutManager;

        CategoryViewHolder(View itemView) {
            super(itemView);
            itemsRecyclerView = itemView.findViewById(R.id.rv_item);
            categoryText = itemView.findViewById(R.id.tv_category);
            seeMoreText = itemView.findViewById(R.id.tv_see_more);

            audioAdapter = new AudioItemAdapter(context, new AudioItemActionListener() {
                @Override
                public void onListEmpty() {
                    listener.onListEmpty();
                }

                @Override
                public void onListNotEmpty() {

                }

                // In mode 2 AudioItemAdapter.removeAudio has already taken the item out of its
                // list, so its category may now be empty. At most one empty category is removed,
                // with the same break before iteration goes on, and then the map is set again.
                @Override
                public void onAudioDeleted(AudioItem audioItem) {

                    if (AudioDashboardViewModel.mode == 2) {
                        for (Map.Entry<String, List<AudioItem>> listEntry : categoryItems.entrySet()) {
                            if (listEntry.getValue().size() == 0) {
                                categoryItems.remove(listEntry.getKey());
                                break;
                            }
                        }
                    }
                    listener.onAudioDeleted(audioItem);
                    setCategories(categoryItems);
                }

                @Override
                public void onFavoriteToggled(AudioItem audioItem, boolean newStatus) {
                    listener.onFavoriteToggled(audioItem, newStatus);
                }

                @Override
                public void onAudioPlay(AudioItem audioItem, long currentTimeMillis, int pageCount, int position) {
                    listener.onAudioPlay(audioItem, currentTimeMillis, pageCount, position);
                }
            });

            // Configure the RecyclerView
            float widthDp = AppUtils.pxToDp(ReaderApp.getPreferences().getCardSearchWidth(), context);
            // The grid's span comes from fitAudioColumnCount, while bind truncates to
            // AppUtils.columnCount. A collapsed row fills exactly one grid row only when the two
            // agree.
            int columnCount = AppUtils.fitAudioColumnCount(context, widthDp);
            gridLayoutManager = new GridLayoutManager(context, columnCount);

            float remainSpacePx = AppUtils.dpToPx(ReaderApp.getPreferences().getRemainSpace(), context);

            // Half of the remaining space goes to each side. The right side also loses
            // audio_item_margin, e.g. 40px remaining and a 6px item margin give margins of 20 left
            // and 14 right. The 16 top margin is in pixels.
            int margin = (int) (remainSpacePx / 2);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemsRecyclerView.getLayoutParams();
            params.setMargins(margin, 16, margin - (int) context.getResources().getDimension(R.dimen.audio_item_margin), 0);
            itemsRecyclerView.setLayoutParams(params);

            itemsRecyclerView.setLayoutManager(gridLayoutManager);
            itemsRecyclerView.setAdapter(audioAdapter);
        }
    }

    /**
     * The current label text decides the toggle: see-more expands this row and replaces any
     * earlier expanded row, see-less collapses. notifyDataSetChanged rebinds so getItemViewType
     * picks the new type.
     */
    private void onSeeMoreClick(CategoryViewHolder holder, @SuppressLint("RecyclerView") int position, View view) {

        if (holder.seeMoreText.getText().toString().contentEquals(context.getString(R.string.see_more))) {
            expandedPosition = position;
            holder.seeMoreText.setText(context.getString(R.string.see_less));
        } else {
            holder.seeMoreText.setText(context.getString(R.string.see_more));
            expandedPosition = -1;
        }
        notifyDataSetChanged();
        // The outer list must use a LinearLayoutManager (or subclass); requireNonNull throws if
        // none is set. The toggled row is scrolled to the top of the list.
        LinearLayoutManager layoutManager = (LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager());
        layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
