/*
 * Shows a book's bookmarks as rows in a RecyclerView. Each row is inflated from single_bookmark
 * and gets a title typeface chosen by the language string, the bookmark's HTML display text and a
 * one-based chapter line. Tapping a row asks the activity to open at the bookmark's spine, page
 * and class name, then hides the activity's bookmark list and day-mode layouts.
 */
package com.cyveto.oruVattomKoodi.screens.reader;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.data.model.ReaderPreferences;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {

    private final LayoutInflater inflater;
    private final EpubReaderActivity activity;
    /**
     * Read on every bind and every click, so a click uses whatever item sits at the bound index
     * when it happens.
     */
    private List<ReaderPreferences> bookmarks;
    private final String bookId;

    /**
     * Matched against "ENGLISH", "MALAYALAM" and "HINDI"; any other value gets the
     * StoragePaths.fontPath font.
     */
    String language;

    private EpubReaderViewModel viewModel;

    /**
     * The click handler calls the activity's openAtOffset and reaches the activity's layouts.
     */
    BookmarkAdapter(EpubReaderActivity activity, List<ReaderPreferences> bookmarks, String language,
                    String bookId, EpubReaderViewModel viewModel) {

        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.bookmarks = bookmarks;
        this.bookId = bookId;
        this.language = language;
        this.viewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @NonNull
    @Override
    public BookmarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return inflateHolder(parent, viewType);
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row to the parent itself.
     */
    @NonNull
    public BookmarkViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.single_bookmark, parent, false);

        return new BookmarkViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BookmarkViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        bindHolder(holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindHolder(BookmarkViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Each language maps to one bundled asset font for the title. FontCache loads each path
        // once and reuses it for later rows.
        switch (language) {
            case "ENGLISH":
                holder.titleText.setTypeface(FontCache.getTypeface(activity, StoragePaths.fontPath));
                break;

            case "MALAYALAM":
                holder.titleText.setTypeface(FontCache.getTypeface(activity, "fonts/ML-TTIndulekha.TTF"));
                break;

            case "HINDI":
                holder.titleText.setTypeface(FontCache.getTypeface(activity, "fonts/chank__.otf"));
                break;

            default:
                holder.titleText.setTypeface(FontCache.getTypeface(activity, StoragePaths.fontPath));
                break;
        }

        // Malayalam bookmarks have their title hidden, so only the chapter line shows. Because
        // language is set once for the adapter, every row gets the same treatment.
        if (language.equals("ENGLISH")) {

            holder.titleText.setTypeface(FontCache.getTypeface(activity, StoragePaths.fontPath));

        } else if (language.equals("MALAYALAM")) {

            holder.titleText.setVisibility(View.GONE);
        }

        holder.chapterText.setTypeface(FontCache.getTypeface(activity, StoragePaths.fontPath));

        // fromHtml renders markup in the stored display text; if that throws, the title is set to
        // an empty string instead.
        try {
            holder.titleText.setText(Html.fromHtml(bookmarks.get(position).getDisplayText()));
        } catch (Exception e) {
            holder.titleText.setText("");
            e.printStackTrace();
        }

        // A spineNo of -1 marks a bookmark with no chapter, and its chapter line is left empty.
        // Chapters are shown one-based, so a stored 0 reads "Chapter 1", while the page number
        // from getPageNo is shown as stored.
        if (bookmarks.get(position).getSpineNo() != -1) {
            holder.chapterText.setText("Chapter " + (bookmarks.get(position).getSpineNo() + 1) +
                    "\nPage No of chapter " + bookmarks.get(position).getPageNo());
        } else {
            holder.chapterText.setText("");
        }

        // position is fixed when the row is bound, and the listener is replaced on each rebind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activity.openAtOffset(bookmarks.get(position).getSpineNo(),
                        bookmarks.get(position).getPageNo(), bookmarks.get(position).getClassName());
                // Both overlays are hidden so the reader page shows once the activity has opened
                // the bookmark.
                activity.bookmarkListLayout.setVisibility(View.GONE);
                activity.dayModeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up the row's three views once per inflated row, so binding does not search the layout
     * again.
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        TextView chapterText;

        LinearLayout container;

        BookmarkViewHolder(View itemView) {

            super(itemView);

            titleText = itemView.findViewById(R.id.tv_bookmark_item_text);

            chapterText = itemView.findViewById(R.id.tv_bookmark_item_chapter);

            container = itemView.findViewById(R.id.bookmark_single);
        }
    }
}
