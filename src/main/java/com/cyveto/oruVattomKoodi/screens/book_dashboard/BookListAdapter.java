/*
 * Drives the grid of book cards for one shelf. It holds the full list it was given and a visible
 * subset, binds each card's cover, title and status icons, and sends taps on a card, its favourite
 * icon or its delete icon to the view model and local storage. The constructor leaves out books
 * whose remove status is non-zero; setBooks and the search filter later replace the visible list
 * as a whole. Changes to how many cards are visible are reported through the EmptyStateListener,
 * and the shelf type string decides whether unfavouriting or deleting also removes a card.
 */
package com.cyveto.oruVattomKoodi.screens.book_dashboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.firebase.AnalyticsTracker;
import com.cyveto.oruVattomKoodi.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> implements Filterable {
    private final BookDashBoardViewModel viewModel;
    /**
     * Books the grid actually shows. getItemCount, every bind and every click handler read
     * positions from this list, not from allBooks.
     */
    private List<Ebook> visibleBooks = new ArrayList<>();
    /**
     * Source for the search filter and for updateBookStatus. After setBooks or an empty search it
     * is the same list object as visibleBooks.
     */
    private List<Ebook> allBooks;
    private final Context context;
    private EmptyStateListener emptyStateListener;
    /**
     * Compared with "favour" and "download" to decide whether unfavouriting or deleting a book
     * also removes its card.
     */
    private final String shelfType;
    /**
     * Set by confirmDelete just before deleteBook runs; deleteBook finds the cards to reset by
     * matching this id.
     */
    private String selectedBookId;

    /**
     * Keeps the given list as allBooks but shows only books whose remove status is 0, and reports
     * emptiness straight away. For example, remove statuses 0, 1, 0 give two cards and
     * containNoBook(false). The listener is called here, so it cannot be null.
     */
    BookListAdapter(Context context, List<Ebook> allBooks, BookDashBoardViewModel viewModel, String shelfType, EmptyStateListener emptyStateListener) {
        this.context = context;
        this.allBooks = allBooks;
        this.shelfType = shelfType;
        this.emptyStateListener = emptyStateListener;
        this.viewModel = viewModel;
        for (int index = 0; index < allBooks.size(); index++) {
            if (allBooks.get(index).getRemoveStatus() == 0)
                visibleBooks.add(allBooks.get(index));
        }
        emptyStateListener.containNoBook(visibleBooks.size() == 0);
    }

    @Override
    public int getItemCount() {
        return visibleBooks.size();
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_single_item, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A book with an empty image URL skips Glide and gets the fixed no-cover drawable.
        // getImageUrl must return non-null, or equals throws a NullPointerException.
        if (!visibleBooks.get(position).getImageUrl().equals("")) {
            // The URL is also passed as the cache signature. The placeholder and the error
            // drawable are the same no-cover image, so a failed load looks like a missing cover.
            Glide.with(context)
                    .load(visibleBooks.get(position).getImageUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_no_book_cover)
                            .error(R.drawable.ic_no_book_cover)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .signature(new ObjectKey(visibleBooks.get(position).getImageUrl())))
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // A loaded cover is cropped to fill the card. Returning false lets
                            // Glide go on to set the drawable on the view itself.
                            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The error image is scaled to fit inside the card rather than
                            // cropped. Returning false again leaves the display to Glide.
                            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            return false;
                        }
                    })
                    .into(holder.coverImage);
        } else {
            // The scale type is set here as well because a reused holder may still carry
            // CENTER_CROP from an earlier book's cover.
            holder.coverImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_audio_cover));
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        holder.descriptionText.setText(visibleBooks.get(position).getTitle());
        // Each branch sets all four controls because holders are reused for other books. User type
        // 2 always gets the cart icon, whatever the download status. The rest are tested in order
        // 2, 4, non-zero with queue status 1, then 3. So a status 3 book with queue status 1 shows
        // the queue icon, not the delete icon.
        if (ReaderApp.getPreferences().getRedeemStatus() == 2) {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.favouriteIcon.setVisibility(View.INVISIBLE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cart));
            holder.progressBar.setVisibility(View.GONE);
        } else if (visibleBooks.get(position).getDownloadStatus() == 2) {
            // status 2 shows the progress bar instead of the download icon
            holder.deleteIcon.setVisibility(View.GONE);
            // With a maximum of 100, a progress of 40 fills 40 percent of the bar. The download
            // icon is hidden while the bar is shown.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(visibleBooks.get(position).getProgress());
            holder.downloadIcon.setVisibility(View.GONE);
            holder.favouriteIcon.setVisibility(View.VISIBLE);
        } else if (visibleBooks.get(position).getDownloadStatus() == 4) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.favouriteIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_cloud_download));
        } else if (visibleBooks.get(position).getDownloadStatus() != 0
                && visibleBooks.get(position).getQueueStatus() == 1) {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.favouriteIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_queue_image));
        } else if (visibleBooks.get(position).getDownloadStatus() == 3) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.favouriteIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_cloud_download));
        } else {
            // Status 0 lands here, and so does any other status without queue status 1 that is not
            // 2, 3 or 4, for example status 1 with queue status 0. These cards show the plain
            // download icon.
            holder.deleteIcon.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.favouriteIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_download));
            holder.progressBar.setVisibility(View.GONE);
        }
        // The favourite icon follows isFavourite(), the same flag onFavouriteClick toggles.
        if (!visibleBooks.get(position).isFavourite()) {
            holder.favouriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_unfav));
        } else
            holder.favouriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_fav));
        // Each handler captures this bind's position, which is correct only while the list is
        // unchanged. Every method here that changes the list calls notifyDataSetChanged, which
        // binds the holders again with current positions.
        holder.bookLayout.setOnClickListener(view -> openBook(position, view));
        holder.favouriteIcon.setOnClickListener(view -> onFavouriteClick(position, holder, view));
        holder.deleteIcon.setOnClickListener(view -> onDeleteClick(position, view));
    }

    /**
     * Updates only the first book in allBooks with a matching id, storing the status as the page
     * count that onBindViewHolder reads. Books are shared objects, so the change also
     * shows through visibleBooks. With no match the list is still refreshed.
     */
    public void updateBookStatus(String bookId, int progress, int status, int category) {
        for (Ebook ebook : allBooks) {
            if (ebook.getBookId().contentEquals(bookId)) {
                ebook.setProgress(progress);
                ebook.setDownloadStatus(status);
                ebook.setQueueStatus(category);
                break;
            }
        }
        // Refreshes every card, not only the changed one. A book hidden by the search is still
        // updated in allBooks, so it shows the new state once the search is cleared.
        notifyDataSetChanged();
    }

    /**
     * No remove-status filter is applied here, unlike in the constructor. Both fields now refer to
     * the same list, so a card removed through visibleBooks is also gone from allBooks.
     */
    void setBooks(List<Ebook> books) {
        allBooks = books;
        visibleBooks = books;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lower-cased and trimmed, so "  Koodi " matches a title containing
                // "koodi". toLowerCase uses the default locale.
                String query = constraint.toString().toLowerCase().trim();
                List<Ebook> filteredList;
                if (query.isEmpty()) {
                    // An empty query gives back allBooks itself rather than a copy. The two fields
                    // become one list again, and the constructor's remove-status filter is not
                    // applied again.
                    filteredList = allBooks;
                } else {
                    filteredList = new ArrayList<>();
                    for (Ebook book : Objects.requireNonNull(allBooks)) {
                        // A book matches when either its title or its English title contains the
                        // query. Both getters must return non-null.
                        if (book.getTitle().toLowerCase().contains(query) || book.getTitleEng().toLowerCase().contains(query)) {
                            filteredList.add(book);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                // Filter runs performFiltering on a worker thread, so this listener is called off
                // the UI thread and before publishResults. The fragments' listener moves the view
                // changes onto the UI thread with runOnUiThread.
                if (filterResults.count > 0) {
                    emptyStateListener.containNoBook(false);
                } else {
                    emptyStateListener.containNoBook(true);
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread. The list built in performFiltering becomes
                // the visible list as it is, with no copy.
                visibleBooks = (List<Ebook>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Flips the favourite flag both in the view model, by book id, and on the Ebook object, then
     * updates the icon straight away. On the "favour" shelf an unfavourited book is removed from
     * visibleBooks, and from allBooks too when they are the same list. This method only ever
     * reports the empty state; it never clears it.
     */
    private void onFavouriteClick(@SuppressLint("RecyclerView") int position, BookViewHolder holder, View view) {
        if (visibleBooks.get(position).isFavourite()) {
            viewModel.setFavourite(false, visibleBooks.get(position).getBookId());
            visibleBooks.get(position).setFavourite(false);
            holder.favouriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_unfav));
            // Removes by object rather than by index, so the first element equal to this book is
            // the one removed.
            if (shelfType.contentEquals("favour"))
                visibleBooks.remove(visibleBooks.get(position));
        } else {
            viewModel.setFavourite(true, visibleBooks.get(position).getBookId());
            visibleBooks.get(position).setFavourite(true);
            holder.favouriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_fav));
        }
        notifyDataSetChanged();
        if (visibleBooks.size() == 0) {
            emptyStateListener.containNoBook(true);
        }
    }

    private void onDeleteClick(@SuppressLint("RecyclerView") int position, View view) {
        showDeleteDialog(position);
    }

    /**
     * The id is read at confirmation time, and deleteBook matches cards by that id.
     */
    private void confirmDelete(int position, DialogInterface dialog, int id) {
        selectedBookId = visibleBooks.get(position).getBookId();
        deleteBook();
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Works depth-first: children are deleted before their directory, because File.delete fails on
     * a directory that still has files in it.
     */
    private void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);
        }
        fileOrDirectory.delete();
    }

    /**
     * Scans the visible list for the selected id. For each match it logs the event (guest id when
     * logged out), deletes the book folder, resets stored state for the current user id and resets
     * the request time and saved reading position. Only the "download" shelf then drops the card.
     */
    private void deleteBook() {
        for (int index = 0; index < visibleBooks.size(); index++) {
            if (visibleBooks.get(index).getBookId().contentEquals(selectedBookId)) {
                Ebook book = visibleBooks.get(index);
                AnalyticsTracker analyticsTracker = new AnalyticsTracker(context);
                if (!ReaderApp.getPreferences().isLoggedIn()) {
                    analyticsTracker.logEvent(context.getResources().getString(R.string.fire_base_event_trash), "BookName : " + visibleBooks.get(index).getTitle() + ", User : " + ReaderApp.getPreferences().getDeviceUuid());
                } else {
                    analyticsTracker.logEvent(context.getResources().getString(R.string.fire_base_event_trash), "BookName : " + visibleBooks.get(index).getTitle() + ", User : " + ReaderApp.getPreferences().getUsername());
                }
                // The folder is deleted only if it exists. The database rows, request time and
                // reading position are reset either way.
                File bookFolder = new File(visibleBooks.get(index).getBookFolderPath());
                if (bookFolder.exists()) {
                    deleteRecursively(bookFolder);
                }
                ReaderApp.getDatabase().getBookDao().updateDownloadDetails(selectedBookId, 0, 0, 0, ReaderApp.getPreferences().getUsername());
                ReaderApp.getDatabase().getBookmarkSelectionDao().deleteByBookId(selectedBookId);
                ReaderApp.getDatabase().getBookDao().updateStartedChunkValue(selectedBookId, 1, ReaderApp.getPreferences().getUsername());
                viewModel.setRequestTime(selectedBookId, "0");
                viewModel.saveReadingPosition(selectedBookId, 0, 0, 75);
                // A download status of 0 fails every status test in onBindViewHolder, so a card
                // that stays on another shelf falls to the plain download icon.
                visibleBooks.get(index).setDownloadStatus(0);
                if (shelfType.contentEquals("download"))
                    visibleBooks.remove(book);
                notifyItemRemoved(index);
                notifyDataSetChanged();
                if (visibleBooks.size() == 0) {
                    emptyStateListener.containNoBook(true);
                }
            }
        }
    }

    /**
     * The request time is stamped with the current time before the view model handles the tap.
     */
    private void openBook(@SuppressLint("RecyclerView") int position, View view) {
        viewModel.setRequestTime(visibleBooks.get(position).getBookId(), AppUtils.currentTimestamp());
        viewModel.onDownloadClick(position, visibleBooks.get(position));
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so only OK, which runs
     * confirmDelete, or Cancel closes it.
     */
    private void showDeleteDialog(int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.delete_ques))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok), (dialog, id) -> confirmDelete(position, dialog, id))
                .setNegativeButton(context.getResources().getString(R.string.cancel), (dialog, id) -> cancelDialog(dialog, id));
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Looks up the card's views once per holder, so binding only has to set their state. All of
     * them come from book_single_item.
     */
    class BookViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout bookLayout;
        final TextView descriptionText;
        final ImageView coverImage;
        private final ImageView favouriteIcon;
        private final ImageView downloadIcon;
        private final ImageView deleteIcon;
        private final ProgressBar progressBar;


        BookViewHolder(View itemView) {
            super(itemView);
            downloadIcon = itemView.findViewById(R.id.iv_purchase_download);
            bookLayout = itemView.findViewById(R.id.book_list);
            favouriteIcon = itemView.findViewById(R.id.iv_card_favorite);
            progressBar = itemView.findViewById(R.id.pb_prograss);
            descriptionText = itemView.findViewById(R.id.tv_des);
            coverImage = itemView.findViewById(R.id.iv_book);
            deleteIcon = itemView.findViewById(R.id.iv_delete_book);
        }
    }
}
