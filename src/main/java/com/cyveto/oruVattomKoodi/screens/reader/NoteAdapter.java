/*
 * Lists a book's notes (ChapterInfo items) in a RecyclerView. Each row splits the stored selection
 * notes into note text and a chapter label. The close button deletes the selection by book id and
 * page tag through the activity's view model, refetches the list and reloads the current page.
 * Tapping a row opens the note's spine index and page tag in the activity; both actions can hide
 * the note list.
 */
package com.cyveto.oruVattomKoodi.screens.reader;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;

import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    private final LayoutInflater inflater;
    private final EpubReaderActivity activity;
    private final String bookId;

    /**
     * Replaced as a whole after a successful delete rather than edited in place.
     */
    private List<ChapterInfo> notes;
    private EpubReaderViewModel viewModel;

    NoteAdapter(EpubReaderActivity activity, List<ChapterInfo> notes,
                String bookId, EpubReaderViewModel viewModel) {

        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.notes = notes;
        this.bookId = bookId;
        this.viewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return inflateHolder(parent, viewType);
    }

    @NonNull
    public NoteViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.note_item, parent, false);

        return new NoteAdapter.NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        bindHolder(holder, position);
    }

    public void bindHolder(final NoteViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // getSelectionNotes holds the note text and chapter separated by a comma, e.g. "Nice line ,
        // Chapter 3" shows "Nice line" and "Chapter 3". Anything after a second comma is not
        // shown. A null value leaves the recycled row's text as it was.
        if (notes.get(position).getSelectionNotes() != null) {

            // A limit of -1 keeps trailing empty strings, so "Nice line," gives ["Nice line", ""].
            // parts[1] therefore exists whenever the text contains a comma.
            String[] parts = notes.get(position).getSelectionNotes().split(",", -1);

            if (notes.get(position).getSelectionNotes().contains(",")) {

                parts[0] = parts[0].trim();
                holder.noteText.setText(parts[0]);

                parts[1] = parts[1].trim();
                holder.chapterText.setText(parts[1]);

            } else {

                // With no comma, the whole trimmed text is the note and the chapter line is
                // cleared, so a recycled row shows no old chapter.
                parts[0] = parts[0].trim();
                holder.noteText.setText(parts[0]);

                holder.chapterText.setText("");
            }
        }

        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A non-negative result from deleteSelectionByTag counts as success. The list is then
                // refetched from the view model with type 2 and the current page is reloaded.
                if (activity.viewModel.deleteSelectionByTag(
                        notes.get(position).getBookId(), notes.get(position).getPageTag()) >= 0) {

                    notes = activity.viewModel.getSelections(bookId, 2);
                    notifyDataSetChanged();

                    activity.reloadCurrentPage();
                }

                // Checked after every close click, even when the delete failed. Once the list is
                // empty, the note panel is hidden.
                if (notes.size() == 0) {

                    activity.noteListLayout.setVisibility(View.GONE);
                }
            }
        });

        // position is fixed at bind time, and the click reads whatever item then sits at that
        // index in notes.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activity.openAtPage(notes.get(position).getSpineIndex(),
                        notes.get(position).getPageTag());

                activity.noteListLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {

        final TextView noteText;

        final TextView chapterText;

        final LinearLayout closeButton;

        final LinearLayout itemContainer;

        NoteViewHolder(View itemView) {

            super(itemView);

            noteText = itemView.findViewById(R.id.tv_note_item_text);
            chapterText = itemView.findViewById(R.id.tv_note_item_chapter);
            closeButton = itemView.findViewById(R.id.ll_note_item_close);
            itemContainer = itemView.findViewById(R.id.ll_note_item);
        }
    }
}
