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
import com.cyveto.oruVattomKoodi.binding.BookShelfBinding;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.utils.AppUtils;

import java.util.List;
import java.util.Objects;

/**
 * Shows the ebook grid with a search field. The activity and view model come from newInstance, not
 * from the arguments bundle, and from the host activity again each time the view is made.
 */
public class BookDashboardFragment extends Fragment {

    private BookListAdapter adapter;
    private LiveData<List<Ebook>> books;
    private Observer<List<Ebook>> observer;
    private BookShelfBinding binding;
    private BookDashboardActivity activity;
    private GridLayoutManager layoutManager;
    private BookDashBoardViewModel viewModel;
    private boolean loaded = false;

    /**
     * Both arguments must be non-null, because showBooks and setupLayout use them without checks.
     */
    public static BookDashboardFragment newInstance(BookDashboardActivity activity, BookDashBoardViewModel viewModel) {
        Bundle bundle = new Bundle();
        BookDashboardFragment fragment = new BookDashboardFragment();
        fragment.activity = activity;
        fragment.viewModel = viewModel;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This method acts as the interface to the adapter class, showing a list of ebooks.
     */
    private void showBooks(List<Ebook> books) {

        // A null or empty list shows the empty view. The adapter is created only for the first
        // non-empty list; later lists go to setBooks on the same adapter.
        if (books != null && books.size() > 0) {
            if (adapter == null) {
                adapter = new BookListAdapter(getActivity(), books, this.viewModel, "all", this::setEmptyState);
                // The adapter is not attached here. setupLayout attaches it once the grid's column
                // count is known.
                scheduleLayout();
            } else {
                adapter.setBooks(books);
            }
        } else {
            binding.rvBooks.setVisibility(View.GONE);
            binding.layoutEmpty.setVisibility(View.VISIBLE);
            binding.layoutEmpty.bringToFront();
        }
    }

    /**
     * This method toggles the empty view state
     */
    private void setEmptyState(boolean isEmpty) {
        // The callback may be invoked from any thread, so visibility changes are posted to the UI
        // thread.
        if (isEmpty) {
            Objects.requireNonNull(getActivity()).runOnUiThread(this::showEmptyView);
        } else {
            Objects.requireNonNull(getActivity()).runOnUiThread(this::showContent);
        }
    }

    /**
     * This shows the book list and hides the empty view.
     */
    private void showContent() {
        binding.rvBooks.setVisibility(View.VISIBLE);
        binding.layoutEmpty.setVisibility(View.GONE);
    }

    /**
     * This shows the empty view in place of the book list.
     */
    private void showEmptyView() {
        binding.rvBooks.setVisibility(View.GONE);
        binding.layoutEmpty.setVisibility(View.VISIBLE);
        binding.layoutEmpty.bringToFront();
    }

    /**
     * This method adds an observer to the book list so the appropriate
     * data may be shown as the books become available.
     */
    private void setupListeners() {
        // The observer is kept in a field so that onDestroyView can pass the same instance to
        // removeObserver.
        observer = this::showBooks;
        books.observe(this, observer);
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //NO ACTION
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //NO ACTION
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before the first non-empty list arrives is not filtered, since no
                // adapter exists yet.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }
        });
    }

    /**
     * This method schedules the column set-up for the GridLayoutManager
     */
    private void scheduleLayout() {
        // Posting to rvBooks runs setupLayout after searchCard has been measured. Calling
        // it directly could read a width of 0 and give a wrong column count.
        binding.rvBooks.post(this::setupLayout);
    }

    /**
     * Calculate layout, add all padding, sets layout manager and adapter to the recycler view.
     */
    private void setupLayout() {

        // The width is stored in the session in pixels and converted to dp only to count columns.
        ReaderApp.getSession().setCardSearchWidth(binding.searchCard.getMeasuredWidth());
        float widthDp = AppUtils.pxToDp(ReaderApp.getSession().getCardSearchWidth(), Objects.requireNonNull(getActivity()));
        int columns = AppUtils.fitColumnCount(getActivity(), widthDp);
        layoutManager = new GridLayoutManager(getActivity(), columns);
        // Half the grid margin, in pixels.
        int padding = (int) (AppUtils.dpToPx(ReaderApp.getSession().getRemainSpace(), getActivity()) / 2.0F);
        if(activity.getResources().getBoolean(R.bool.isTab)) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) binding.rvBooks.getLayoutParams();
            // On tablets the right margin is reduced by book_item_padding. The top margin of 32 is
            // in pixels, since setMargins takes pixels.
            int rightPadding = padding - (int) getActivity().getResources().getDimension(R.dimen.book_item_padding);
            marginParams.setMargins(padding, 32, rightPadding, 0);
            binding.rvBooks.setLayoutParams(marginParams);
        }
        binding.rvBooks.setLayoutManager(layoutManager);
        binding.rvBooks.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.binding = DataBindingUtil.inflate(inflater, R.layout.book_shelf_fragment, container, false);

        View view = this.binding.getRoot();
        // A fragment the system makes again (rotation, restore) comes through the empty
        // constructor, so the activity and view model are taken from the host.
        this.activity = (BookDashboardActivity) getActivity();
        this.viewModel = BookDashboardActivity.obtainViewModel(this.activity);
        // A new view gets its own adapter, set on its grid when the next list arrives.
        this.adapter = null;
        // books must be assigned before setupListeners observes it.
        this.books = this.viewModel.getLibraryBooks();
        this.setupListeners();

        return view;
    }

    /**
     * This method passes the reading status of a book on to the adapter.
     */
    public void updateBookProgress(String bookId, int progress, int status, int category) {
        // The adapter is null until the first non-empty list is shown, so this must not be called
        // before then.
        adapter.updateBookStatus(bookId, progress, status, category);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        books.removeObserver(observer);
    }
}
