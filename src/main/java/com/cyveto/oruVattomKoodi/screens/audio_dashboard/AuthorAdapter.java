/*
 * Lists authors by their Malayalam name in a RecyclerView and filters them by search text. The
 * full list stays in authors, while filteredAuthors holds what is shown. The Filter computes a new
 * list on a background thread, then publishResults swaps it in and redraws. A click reports the
 * Author at the tapped position of the shown list to the AuthorClickListener.
 */
package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.data.model.Author;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AuthorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    List<Author> authors;
    /**
     * Starts as the same list object as authors, so before any filtering both fields refer to one
     * list.
     */
    List<Author> filteredAuthors;
    private final AuthorClickListener listener;
    Context context;

    public class AuthorViewHolder extends RecyclerView.ViewHolder {
        TextView authorName;

        AuthorViewHolder(View view) {
            super(view);
            authorName = view.findViewById(R.id.tv_author_name);
        }
    }

    public AuthorAdapter(List<Author> authors, android.support.v4.app.FragmentActivity context, AuthorClickListener listener) {
        this.authors = authors;
        this.filteredAuthors = authors;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filteredAuthors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        AuthorViewHolder vh = (AuthorViewHolder) holder;

        vh.authorName.setText(filteredAuthors.get(adapterPosition).getAuthorNameMal());
        vh.authorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time; this check stops the read when the shown
                // list has since shrunk below that position.
                if (filteredAuthors.size() > adapterPosition)
                    listener.onItemAuthorClick(filteredAuthors.get(adapterPosition));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AuthorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                List<Author> filterList;

                // Matching is by substring: the English name is lowercased before comparing, but
                // the Malayalam name is compared as stored, e.g. the query "AB" becomes "ab" and
                // matches an English name "Cabin".
                String filterString = charSequence.toString().toLowerCase();
                if (!filterString.isEmpty()) {
                    filterList = new ArrayList<>();

                    for (Author author : Objects.requireNonNull(authors)) {
                        // Authors missing either name are left out of every non-empty search.
                        if (author.getAuthorNameMal() != null &&
                                author.getAuthorName() != null)
                            if (author.getAuthorNameMal().contains(filterString) ||
                                    author.getAuthorName().toLowerCase().contains(filterString)) {
                                filterList.add(author);
                            }
                    }
                } else {
                    // An empty query restores the full list itself, not a copy.
                    filterList = authors;
                }

                results.values = filterList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // The cast holds because performFiltering always stores a List<Author> in values.
                filteredAuthors = (List<Author>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
