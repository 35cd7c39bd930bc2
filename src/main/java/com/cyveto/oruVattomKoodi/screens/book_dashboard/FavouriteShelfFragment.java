/*
 * Shows a second shelf with the same layout as DownloadShelfFragment. It is fed by getReadingBooks
 * and uses the "favour" shelf type, so unfavouriting a card removes it. The flow is the same:
 * onCreateView gets the view model again, the first non-empty list creates the adapter, a posted
 * step sizes the grid, later lists replace the adapter's data, and search text filters it.
 * updateBookProgress lets the host push download progress into the adapter while the device is
 * online.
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

public class FavouriteShelfFragment extends Fragment {

    private BookDashboardActivity activity;
    private BookShelfBinding binding;

    /**
     * Null until the first non-empty list arrives; the search watcher and updateBookProgress check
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
        FavouriteShelfFragment fragment = new FavouriteShelfFragment();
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
        viewModel = BookDashboardActivity.obtainViewModel(activity);
        // A new view gets its own adapter, set on its grid when the next list arrives.
        adapter = null;
        booksLiveData = viewModel.getReadingBooks();
        // Both the observer and the search watcher use the inflated binding, so they are set up
        // only after inflation.
        setupListeners();
        return view;
    }

    private void setupListeners() {
        observeBooks();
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

    private void observeBooks() {
        // Tied to the view's lifecycle owner, so a recreated view registers a fresh observer
        // instead of keeping the old one.
        booksLiveData.observe(getViewLifecycleOwner(), new Observer<List<Ebook>>() {
            @Override
            public void onChanged(List<Ebook> books) {
                this.handleBooks(books);
            }

            public void handleBooks(List<Ebook> books) {
                if (books != null && books.size() > 0) {
                    // Later emissions hand the new list to the adapter, as on the download shelf.
                    if (adapter == null) {
                        // The "favour" shelf type makes the adapter drop a card as soon as the
                        // book is unfavourited.
                        adapter = new BookListAdapter(getActivity(), books, viewModel, "favour", this::showStateOnUiThread);
                        scheduleRecyclerSetup();
                    } else {
                        adapter.setBooks(books);
                    }
                } else if (books != null && books.size() == 0) {
                    // An empty list shows the empty layout directly, whether or not an adapter
                    // exists yet.
                    binding.rvBooks.setVisibility(View.GONE);
                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                    binding.layoutEmpty.bringToFront();
                }
            }

            private void showStateOnUiThread(boolean isEmpty) {
                if (isEmpty) {
                    // getActivity returns null once the fragment is detached, and requireNonNull
                    // then throws a NullPointerException.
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
    }

    private void scheduleRecyclerSetup() {
        // Posting waits for the pending layout pass so that the search card's measured width can
        // be read.
        binding.rvBooks.post(this::setupRecyclerView);
    }

    private void setupRecyclerView() {
        ReaderApp.getPreferences().setCardSearchWidth(binding.searchCard.getMeasuredWidth());
        float widthDp = AppUtils.pxToDp(ReaderApp.getPreferences().getCardSearchWidth(), Objects.requireNonNull(getActivity()));
        int column = AppUtils.fitColumnCount(getActivity(), widthDp);
        layoutManager = new GridLayoutManager(getActivity(), column);
        int padding = (int) (AppUtils.dpToPx(ReaderApp.getPreferences().getRemainSpace(), getActivity()) / 2);
        if (activity.getResources().getBoolean(R.bool.isTab)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.rvBooks.getLayoutParams();
            int endMargin = (int) getActivity().getResources().getDimension(R.dimen.book_item_padding);
            // The left margin is half of the remaining space; the right margin is the same half
            // minus the item padding, and the top margin is 32 pixels.
            layoutParams.setMargins(padding, 32, padding - endMargin, 0);
            binding.rvBooks.setLayoutParams(layoutParams);
        }
        binding.rvBooks.setLayoutManager(layoutManager);
        binding.rvBooks.setAdapter(adapter);
    }

    /**
     * Updates are dropped while offline. The status becomes the download status the adapter's
     * binding tests.
     */
    public void updateBookProgress(String bookId, int progress, int status, int category) {
        // the adapter only exists once the shelf has received a non-empty list
        if (AppUtils.isNetworkConnected(activity) && adapter != null) {
            // The status and category arrive as the book's download status and queue status, which
            // onBindViewHolder tests in order to choose each card's icons.
            adapter.updateBookStatus(bookId, progress, status, category);
        }
    }
}
