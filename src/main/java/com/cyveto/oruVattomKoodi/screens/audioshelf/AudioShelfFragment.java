/*
 * Shows the audio shelf: a search box, a horizontal strip of active filter chips and a vertical
 * list of audio grouped by category, all read from the activity's shared AudioDashboardViewModel.
 * onCreateView inflates the binding, resolves the view models and listener, binds the strip views,
 * then builds the filter strip and the shelf in that order. User actions (search text, chip
 * closes, play, delete, favorite) go out through AudioShelfNavigator or the dashboard view model.
 * The host pushes changes back through updateAudio, setAudioFavorite, setAudioProgress,
 * resetAdapter and refreshContent, and most of these do nothing until the shelf adapter exists.
 */
package com.cyveto.oruVattomKoodi.screens.audioshelf;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.binding.AudioShelfFragmentBinding;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AudioShelfFragment extends Fragment {
    private AudioShelfNavigator listener;
    private AudioShelfFragmentViewModel viewModel;
    private AudioShelfFragmentBinding binding;
    /**
     * ViewModelProviders scopes the view model to the activity, so every call with the same
     * activity returns the same instance rather than a new one.
     */
    private static AudioShelfFragmentViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        AppViewModelFactory factory = AppViewModelFactory.getInstance(activity.getApplication(), "audioRepository");
        return ViewModelProviders.of(activity, factory).get(AudioShelfFragmentViewModel.class);
    }

    /**
     * Null until setupShelf finds at least one group; several methods use that null as their test
     * for a shelf not yet built.
     */
    private AudioCategoryAdapter adapter;
    private AudioDashboardViewModel dashboardViewModel;
    private View stripView;
    private RecyclerView filterRecycler;
    private FilterAdapter filterAdapter;

    /**
     * listener and dashboardViewModel are plain fields and are not put in the bundle. An instance
     * the system recreates (rotation, process restore) takes them from its activity instead.
     */
    public static AudioShelfFragment newInstance(AudioDashboardViewModel dashboardViewModel,AudioShelfNavigator listener) {
        Bundle bundle = new Bundle();
        AudioShelfFragment audioFragment = new AudioShelfFragment();
        audioFragment.listener = listener;
        audioFragment.dashboardViewModel = dashboardViewModel;
        audioFragment.setArguments(bundle);
        return audioFragment;
    }

    /**
     * remaining is the number of filters left after the closed one. For example, closing one of 3
     * gives 2, which keeps the strip; closing the last gives 0.
     */
    private void onFilterChipClosed(String text, int remaining)
    {
        if (remaining>0) {
            listener.onFilterClosed(text);
            stripView.setVisibility(View.VISIBLE);
        }
        // Hide the filter strip when no other filter item remains
        else {
            listener.onLastFilterClosed(text);
            stripView.setVisibility(View.GONE); }


    }
    private void setupViewModel() {
        // requireNonNull makes this fail at once when the fragment is not attached, since both
        // view model lookups need the activity.
        viewModel = obtainViewModel(Objects.requireNonNull(getActivity()));
        // A null dashboardViewModel means newInstance did not build this instance; the cast below
        // then requires the activity to implement AudioShelfNavigator.
        if (dashboardViewModel == null) {
            dashboardViewModel = AudioDashboardActivity.obtainViewModel(getActivity());
            listener = (AudioShelfNavigator) getActivity();
        }
        // Give the view model a reference to this fragment
        viewModel.attachFragment(this);
        // Bind the view model to the layout
        binding.setViewModel(viewModel);
    }

    private void setupSearchListener() {

        // Pass search text changes on to the listener
        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search changes are forwarded only once the shelf adapter exists, so typing while
                // the shelf is still empty reaches no one.
                if (adapter != null)
                listener.onSearchTextChanged(String.valueOf(s));
            }
        });
    }
    private void setupFilter(){
        // Relies on bindViews having set stripView and filterRecycler; the lambda sends every chip
        // close back through onFilterChipClosed.
        if(dashboardViewModel.hasActiveFilters()) {
            stripView.setVisibility(View.VISIBLE);
            stripView.bringToFront();
            filterAdapter = new FilterAdapter(dashboardViewModel.selectedYears, dashboardViewModel.selectedClasses, dashboardViewModel.selectedTopics,dashboardViewModel.selectedAuthorName,(text, remaining) -> onFilterChipClosed(text, remaining));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            filterRecycler.setLayoutManager(linearLayoutManager);
            filterRecycler.setAdapter(filterAdapter);
        }else{
            hideFilter();
        }
    }

    private void setupShelf(){
        // Counts groups, not items: an empty map keeps the loading state and leaves adapter null,
        // so a later refreshContent can build the shelf.
        if(dashboardViewModel.groupedItems.size()==0){
            viewModel.loading.set(true);
        }

        else{
            viewModel.loading.set(false);

            adapter = new AudioCategoryAdapter(binding.recyclerView, dashboardViewModel.groupedItems,getActivity(), new AudioItemActionListener() {
                @Override
                public void onListEmpty() {
                    // The loading flag doubles as the empty state here, paired with the no-audio
                    // title.
                    viewModel.loading.set(true);
                    viewModel.title.set(getResources().getString(R.string.no_audio_text));
                }

                @Override
                public void onAudioDeleted(AudioItem item) {
                    listener.onAudioRemoved(item);
                }

                @Override
                public void onAudioPlay(AudioItem item, long currentTimeMillis, int pageCount, int position) {
                    // Mode 2 opens the player without passing the item and mode 1 reports the
                    // tapped item; any other mode ignores the tap.
                    if (ReaderApp.getInstance().getPlayMode() == 2) {
                        listener.onPlayerOpened();
                    } else if (ReaderApp.getInstance().getPlayMode() == 1) {
                        listener.onAudioClick(item);
                    }
                }

                @Override
                public void onFavoriteToggled(AudioItem item, boolean isFavorite) {
                    // Skips the favorite update while the activity is finishing.
                    if(!getActivity().isFinishing())
                        dashboardViewModel.updateFavorite(item,isFavorite);
                }

                @Override
                public void onListNotEmpty()
                {
                    viewModel.loading.set(false);
                }
            });
            //Horizontal scroll is avoided , will behave as a Vertical recyclerview
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            binding.recyclerView.setLayoutManager(linearLayoutManager);
             // The adapter is attached only in this posted callback, after layout, so the search
             // card's measured width (0 before measuring) is saved to preferences before the list
             // binds its first rows.
             binding.searchCard.post(() -> onShelfMeasured());

        }
    }
 private void refreshFilter(){
        // The first refresh with active filters builds the chip adapter through setupFilter; later
        // ones rebuild its chip list in place from the current selections.
        if(filterAdapter == null) {
            setupFilter();
        }else{
            stripView.setVisibility(View.VISIBLE);
            filterAdapter.updateFilters(dashboardViewModel.selectedYears, dashboardViewModel.selectedClasses, dashboardViewModel.selectedTopics,dashboardViewModel.selectedAuthorName);
        }
    }

private boolean hasAudio(){
        // True as soon as any group holds an item; for example, a map with one empty group returns
        // false, whereas setupShelf would count that same map as non-empty.
        for (Map.Entry<String, List<AudioItem>> entry : dashboardViewModel.groupedItems.entrySet()) {
            if(entry.getValue().size() > 0) {
                return true;
            }
        }
        return false;
}
    private void onShelfMeasured() {
        ReaderApp.getPreferences().setCardSearchWidth(binding.searchCard.getMeasuredWidth());
        binding.recyclerView.setAdapter(adapter);
    }

    private void bindViews(View view) {

        stripView = view.findViewById(R.id.strip_filter);
        filterRecycler  = view.findViewById(R.id.recycler_filter);
        // Keep the root and list layouts on top
        binding.searchCard.bringToFront();
        binding.searchIconLayout.bringToFront();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before setupViewModel sets its view model, and bindViews must run
        // before setupFilter uses the strip views.
        binding = DataBindingUtil.inflate(inflater, R.layout.audio_shelf, container, false);
        View view = binding.getRoot();
        setupViewModel();
        bindViews(view);
        setupFilter();
        setupShelf();
        // The saved search text is restored before the watcher is added, so it is not sent back to
        // the listener as a new search.
        binding.searchEditText.setText(dashboardViewModel.searchFilter);
        setupSearchListener();
        return view;
    }
    /**
     * This and the next two update methods do nothing until setupShelf has created the adapter.
     */
    public void updateAudio(AudioItem audioItem,LinkedHashMap<String, List<AudioItem>> groups){
        if(adapter!=null)
            adapter.onAudioUpdated(audioItem,groups);
    }
      public void setAudioFavorite(AudioItem audioItem, boolean isFavorite){
        if(adapter!=null)
            adapter.setAudioFavorite(audioItem,isFavorite);
    }
    public void setAudioProgress(String audioId,int progress,int status){
        if(adapter!=null)
            adapter.updateAudioStatus(audioId,progress,status);
    }
    /**
     * Also called by setupFilter when no filter is active, so stripView must already be bound.
     */
    public void hideFilter(){
        stripView.setVisibility(View.GONE);
    }
    /**
     * Redraws every row from the adapter's current data without re-reading groupedItems;
     * refreshContent does that.
     */
    public void resetAdapter(){
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }
    /**
     * Syncs the strip and shelf with the dashboard view model: filters first, then the loading
     * state from hasAudio, then it either builds the shelf on its first content or hands the
     * existing adapter the current groups.
     */
    public void refreshContent(){
        if(dashboardViewModel.hasActiveFilters())
            refreshFilter();
        else
            hideFilter();
        if(!hasAudio())
            viewModel.loading.set(true);
        else{
            viewModel.loading.set(false);
            if(adapter==null)
            setupShelf();
            else
            adapter.setCategories(dashboardViewModel.groupedItems);
        }


    }
}
