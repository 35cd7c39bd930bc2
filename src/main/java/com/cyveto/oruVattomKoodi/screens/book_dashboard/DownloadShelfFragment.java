/*
 * Shows one shelf as a grid of book cards with a search box and an empty-state layout.
 * onCreateView takes the view model from the host activity and observes the list from
 * getCompletedBooks. The first non-empty list builds a BookListAdapter with the "download" shelf
 * type, and a posted step then works out the grid's column count and margins once layout has run.
 * Later lists go to setBooks, an empty list shows the empty layout, and text typed in the search
 * box runs the adapter's filter.
 */
package com.cyveto.oruVattomKoodi.screens.book_dashboard;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.binding.BookShelfBinding;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.utils.AppUtils;

import java.util.List;
import java.util.Objects;

public class DownloadShelfFragment extends Fragment {

    private BookDashboardActivity activity;
    private BookShelfBinding binding;
    /**
     * Null until the first non-empty list arrives; both handleBooks and the search watcher check
     * for this.
     */
    private BookListAdapter adapter;

    private BookDashBoardViewModel viewModel;
    private LiveData<List<Ebook>> booksLiveData;
    private GridLayoutManager layoutManager;

    /**
     * The activity and view model are kept in fields, not in the bundle. onCreateView takes them
     * from the host activity again.
     */
    public static Fragment newInstance(BookDashboardActivity activity, BookDashBoardViewModel viewModel) {
        Bundle bundle = new Bundle();
        DownloadShelfFragment fragment = new DownloadShelfFragment();
        fragment.activity = activity;
        fragment.viewModel = viewModel;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.book_shelf_fragment, viewGroup, false);
        View view = binding.getRoot();
        // A fragment the system makes again (rotation, restore) comes through the empty
        // constructor, so the activity and view model are taken from the host.
        activity = (BookDashboardActivity) getActivity();
        // The host is cast to BookDashboardActivity, so any other host activity throws a
        // ClassCastException here.
        viewModel = BookDashboardActivity.obtainViewModel(activity);
        // A new view gets its own adapter, set on its grid when the next list arrives.
        adapter = null;
        // Observation is tied to this view's lifecycle and uses the binding, so it starts after
        // inflation.
        booksLiveData = viewModel.getCompletedBooks();
        observeBooks();
        return view;
    }

    private void observeBooks() {
        // Observation is tied to the view's lifecycle owner, so it stops when the view is
        // destroyed, and a new view registers again.
        booksLiveData.observe(getViewLifecycleOwner(), new Observer<List<Ebook>>() {
            @Override
            public void onChanged(List<Ebook> books) {
                this.handleBooks(books);
            }

            public void handleBooks(List<Ebook> books) {
                // A null list changes nothing on screen.
                if (books != null && books.size() > 0) {
                    if (adapter == null) {
                        // The listener is this observer's showStateOnUiThread, so empty reports
                        // from the adapter, including those from the filter's worker thread, reach
                        // the views on the UI thread. The constructor reports at once, before the
                        // grid has the adapter.
                        adapter = new BookListAdapter(getActivity(), books, viewModel, "download", this::showStateOnUiThread);
                        scheduleRecyclerSetup();
                    } else {
                        adapter.setBooks(books);
                    }
                } else if (books != null && books.size() == 0) {
                    // Handled directly rather than through the listener, because no adapter may
                    // exist yet. LiveData delivers on the main thread.
                    binding.rvBooks.setVisibility(View.GONE);
                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                    binding.layoutEmpty.bringToFront();
                }
            }

            private void showStateOnUiThread(boolean isEmpty) {
                if (isEmpty) {
                    Objects.requireNonNull(getActivity()).runOnUiThread(this::showEmptyState);
                } else {
                    Objects.requireNonNull(getActivity()).runOnUiThread(this::showList);
                }
            }

            private void showEmptyState() {
                binding.rvBooks.setVisibility(View.GONE);
                binding.layoutEmpty.setVisibility(View.VISIBLE);
                binding.layoutEmpty.bringToFront();
            }

            private void showList() {
                binding.rvBooks.setVisibility(View.VISIBLE);
                binding.layoutEmpty.setVisibility(View.GONE);
            }
        });

        // Registered once per view. Text typed before the first list arrives is not applied when
        // the adapter is later created.
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }
        });
    }

    /**
     * Posting to the RecyclerView delays setup until after the pending layout pass, when the
     * search card has a measured width.
     */
    private void scheduleRecyclerSetup() {
        binding.rvBooks.post(this::setupRecyclerView);
    }

    /**
     * Stores the search card's width in preferences, converts it to dp and asks AppUtils how many
     * columns fit. On tablets the grid gets margins in pixels: half of getRemainSpace as the left
     * margin, 32 at the top, and that half minus book_item_padding on the right. For example, a
     * half of 20 and an item padding of 8 give margins 20, 32, 12, 0.
     */
    private void setupRecyclerView() {
        ReaderApp.getPreferences().setCardSearchWidth(binding.searchCard.getMeasuredWidth());
        float widthDp = AppUtils.pxToDp(ReaderApp.getPreferences().getCardSearchWidth(), Objects.requireNonNull(getActivity()));
        int column = AppUtils.fitColumnCount(getActivity(), widthDp);
        layoutManager = new GridLayoutManager(getActivity(), column);
        int padding = (int) (AppUtils.dpToPx(ReaderApp.getPreferences().getRemainSpace(), getActivity()) / 2);
        if (activity.getResources().getBoolean(R.bool.isTab)) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) binding.rvBooks.getLayoutParams();
            int end = (int) getActivity().getResources().getDimension(R.dimen.book_item_padding);
            marginParams.setMargins(padding, 32, padding - end, 0);
            binding.rvBooks.setLayoutParams(marginParams);
        }
        binding.rvBooks.setLayoutManager(layoutManager);
        // The adapter is attached only here, after the layout manager, so no cards are drawn until
        // the grid has its columns.
        binding.rvBooks.setAdapter(adapter);
    }
}
