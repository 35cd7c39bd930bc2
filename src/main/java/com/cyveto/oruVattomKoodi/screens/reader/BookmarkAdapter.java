package com.cyveto.oruVattomKoodi.screens.reader;

import android.annotation.SuppressLint;
import android.content.Context;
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

/**
 * Lists saved reading positions. Tapping a row reopens the reader at that chapter and page, then
 * hides the bookmark list and day-mode panels.
 */
public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<ReaderPreferences> bookmarks;
    private final String bookKey;

    String language;

    private EpubReaderViewModel viewModel;

    /**
     * The context must be an EpubReaderActivity, because the click handler casts it back to call
     * openAtOffset and to reach the activity's layouts.
     */
    BookmarkAdapter(EpubReaderActivity context, List<ReaderPreferences> bookmarks, String language,
                    String bookKey, EpubReaderViewModel viewModel) {

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.bookmarks = bookmarks;
        this.bookKey = bookKey;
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

        // language must not be null, since both the switch and the equals calls below throw
        // NullPointerException on null. Any value not listed here falls back to
        // StoragePaths.fontPath.
        switch (language) {
            case "ENGLISH":
                holder.titleText.setTypeface(FontCache.getTypeface(context, StoragePaths.fontPath));
                break;

            case "MALAYALAM":
                holder.titleText.setTypeface(FontCache.getTypeface(context, "fonts/ML-TTIndulekha.TTF"));
                break;

            case "HINDI":
                holder.titleText.setTypeface(FontCache.getTypeface(context, "fonts/chank__.otf"));
                break;

            default:
                holder.titleText.setTypeface(FontCache.getTypeface(context, StoragePaths.fontPath));
                break;
        }

        // For MALAYALAM the title view is hidden entirely, so only the chapter line shows.
        if (language.equals("ENGLISH")) {

            holder.titleText.setTypeface(FontCache.getTypeface(context, StoragePaths.fontPath));

        } else if (language.equals("MALAYALAM")) {

            holder.titleText.setVisibility(View.GONE);
        }

        holder.chapterText.setTypeface(FontCache.getTypeface(context, StoragePaths.fontPath));

        try {
            holder.titleText.setText(Html.fromHtml(bookmarks.get(position).getBackupPath()));
        } catch (Exception e) {
            holder.titleText.setText("");
            e.printStackTrace();
        }

        // A spacing of -1 marks a bookmark with no chapter, and its chapter line is left empty.
        // Chapters are shown one-based, so a stored 0 reads "Chapter 1", while the page number
        // from getColumns is shown as stored.
        if (bookmarks.get(position).getSpacing() != -1) {
            holder.chapterText.setText("Chapter " + (bookmarks.get(position).getSpacing() + 1) +
                    "\nPage No of chapter " + bookmarks.get(position).getColumns());
        } else {
            holder.chapterText.setText("");
        }

        // The listener captures the position at bind time. If the list changes without a rebind, a
        // tap reads whatever entry now sits at that index.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((EpubReaderActivity) context).openAtOffset(bookmarks.get(position).getSpacing(),
                        bookmarks.get(position).getColumns(), bookmarks.get(position).getFontName());
                ((EpubReaderActivity) context).bookmarkListLayout.setVisibility(View.GONE);
                ((EpubReaderActivity) context).dayModeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Holds the title, chapter and clickable container views of one single_bookmark row.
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
