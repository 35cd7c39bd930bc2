/*
 * Shows a dialog that edits the audio dashboard's filter choices stored in
 * AudioDashboardViewModel: checkbox lists for years, topics and classes, plus one author picked
 * from a suggestion list. onCreate sets the style and, when newInstance did not supply them, takes
 * the view model and listener from the activity. onViewCreated then binds views, wires click
 * handlers, builds the three list adapters from the view model and restores the chosen author.
 * While the dialog is open, the author choice lives in authorText and authorId, and the checkbox
 * state lives in the adapters. Apply copies all of it into the view model, tells the listener
 * which case applies and dismisses.
 */
package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.data.model.Author;

import java.util.Objects;

@SuppressLint("ValidFragment")
public class FilterDialogFragment extends  android.support.v4.app.DialogFragment {

    /**
     * Rebuilt by every setupAuthorList call, so a new adapter over viewModel.authors replaces the
     * old one.
     */
    private AuthorAdapter authorAdapter;
    private EditText authorEdit;

    /**
     * listLayout and authorList take turns: one is VISIBLE while the other is GONE, whether
     * switched by showSuggestion, setupAuthorList or the down arrow.
     */
    private LinearLayout listLayout;
    private RecyclerView authorList;
    /**
     * Looked up only on phones. On tablets it stays null, which is why each use is guarded by
     * viewModel.isTablet.
     */
    private HorizontalScrollView authorScroll;
    private ImageView downArrow;
    private ImageView clearArrow;

    private RecyclerView yearRecycler;
    private RecyclerView topicRecycler;
    private RecyclerView classRecycler;

    private SingleFilterAdapter classAdapter;
    private TopicFilterAdapter topicAdapter;
    private YearFilterAdapter yearAdapter;

    private AudioSelectionListener listener;
    private AudioDashboardViewModel viewModel;

    /**
     * Author name chosen in this dialog; empty means no author. It is set by showSuggestion and
     * restored in onViewCreated.
     */
    private String authorText = "";
    private String authorId;
    /**
     * Kept so setupAuthorTextWatcher can remove the previous watcher before adding a new one.
     */
    private TextWatcher authorWatcher;

    /**
     * viewModel and listener are set here, as fields. The args Bundle is empty. A dialog the
     * system recreates (e.g. on rotation) takes both from its activity in onCreate.
     */
    public static FilterDialogFragment newInstance(AudioDashboardViewModel viewModel, AudioSelectionListener audioSelectionListener) {
        Bundle args = new Bundle();
        FilterDialogFragment fragment = new FilterDialogFragment();
        fragment.viewModel = viewModel;
        fragment.listener = audioSelectionListener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callback given to AuthorAdapter for a picked author. It stores the name and id, writes the
     * name into the field and swaps the suggestion list back to the selection panel. If a watcher
     * is installed, setText also runs it, which shows the clear icon and passes the name to the
     * adapter's filter.
     */
    private void showSuggestion(Author author) {
        authorText = author.getAuthorNameMal();
        authorId = author.getAuthorId();
        authorEdit.setText(authorText);
        listLayout.setVisibility(View.VISIBLE);
        if(!viewModel.isTablet) {
            authorScroll.setVisibility(View.VISIBLE);
        }
        authorList.setVisibility(View.GONE);
    }

    /**
     * On Done the field is reset to the last picked author, so partly typed text is dropped, and
     * returning true marks the action as handled. Other actions return false and get default
     * handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            authorEdit.setText(authorText);
            clearArrow.setVisibility(View.GONE);
            return true;
        }

        return false;
    }


    /**
     * Tapping the field calls onSearchClicked, which opens the suggestions and installs the text
     * watcher.
     */
    private void setListeners() {
        authorEdit.setOnEditorActionListener(this::onEditorAction);
        downArrow.setOnClickListener(this::onDownArrowClicked);
        authorEdit.setOnClickListener(this::onSearchClicked);
        clearArrow.setOnClickListener(this::onClearTextClicked);
    }

    // Add the TextWatcher to the EditText to detect changes in the input
    private void setupAuthorTextWatcher() {
        // Runs first so authorAdapter exists before the watcher's afterTextChanged uses it.
        setupAuthorList();
        // Each tap on the field comes here: the watcher of an earlier tap is replaced, not kept.
        authorEdit.removeTextChangedListener(authorWatcher);
        authorWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // No action needed before text change
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field drops the chosen author and selectedAuthorId right away,
                // without waiting for Apply.
                if (TextUtils.isEmpty(s.toString())) {
                    // Clear the selected author
                    authorText = "";
                    clearArrow.setVisibility(View.GONE);
                    viewModel.selectedAuthorId = null;
                } else {

                    clearArrow.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

                // Repeats the clear-icon rule from onTextChanged, then passes the current text to
                // the adapter's filter.
                if (TextUtils.isEmpty(s.toString())) {
                    clearArrow.setVisibility(View.GONE);
                }else{
                    clearArrow.setVisibility(View.VISIBLE);
                }

                // Filter the author suggestions
                authorAdapter.getFilter().filter(s.toString());
            }
        };
        authorEdit.addTextChangedListener(authorWatcher);
    }

    /**
     * Opens the suggestion panel: it shows authorList and hides listLayout (and authorScroll on
     * phones). It then binds a new AuthorAdapter over viewModel.authors with showSuggestion as its
     * pick callback.
     */
    private void setupAuthorList() {
        authorList.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        if(!viewModel.isTablet) {
            authorScroll.setVisibility(View.GONE);
        }
        authorAdapter = new AuthorAdapter(viewModel.authors, getActivity(), this::showSuggestion);
        authorList.setLayoutManager(new LinearLayoutManager(getActivity()));
        authorList.setAdapter(authorAdapter);

    }

    private void setupYearList() {
        // Year rows come from yearList and are preselected from selectedYears, which Apply
        // writes back.
        yearAdapter = new YearFilterAdapter(getActivity(), viewModel.yearList, viewModel.selectedYears);
        yearRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        yearRecycler.setAdapter(yearAdapter);
    }

    private void setupTopicList() {
        // Topic rows come from topicList and are preselected from selectedTopics, which Apply
        // writes back.
        topicAdapter = new TopicFilterAdapter(getActivity(), viewModel.topicList, viewModel.selectedTopics);
        topicRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        topicRecycler.setAdapter(topicAdapter);
    }


    private void setupClassList() {
        // Class rows come from classList and are preselected from selectedClasses, which Apply
        // writes back.
        classAdapter = new SingleFilterAdapter(getActivity(), viewModel.classList, viewModel.selectedClasses);
        classRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        classRecycler.setAdapter(classAdapter);
    }

    /**
     * Must run before setListeners and the setup methods, which use the fields assigned here.
     */
    private void bindViews(View view) {

        TextView clear = view.findViewById(R.id.tv_clear);
        ImageView close = view.findViewById(R.id.iv_close_filter_menu);

        yearRecycler = view.findViewById(R.id.rv_slect_year);
        topicRecycler = view.findViewById(R.id.rv_select_topic);
        classRecycler = view.findViewById(R.id.rv_select_class);
        Button apply = view.findViewById(R.id.btn_apply);
        listLayout = view.findViewById(R.id.ll_list_grid);
        authorEdit = view.findViewById(R.id.et_select_author);
        authorList = view.findViewById(R.id.rv_author_lists);
        downArrow = view.findViewById(R.id.iv_down_arrow);
        clearArrow = view.findViewById(R.id.iv_close_arrow);

        if(!viewModel.isTablet) {
            authorScroll = view.findViewById(R.id.hs_author_list);
        }

        // With no author filter the field starts empty. Otherwise it shows the earlier
        // selectedAuthorName.
        if (viewModel.selectedAuthorId == null) {
            // No text watcher exists yet when bindViews runs, so neither branch changes
            // selectedAuthorId.
            authorEdit.getText().clear();
        }else {
            authorEdit.setText(viewModel.selectedAuthorName);
        }

        if (viewModel.isTablet) {
            // ll_dismiss_layout is looked up only on tablets; a tap on it closes the dialog like
            // the close icon.
            LinearLayout dismiss = view.findViewById(R.id.ll_dismiss_layout);
            dismiss.setOnClickListener(this::onDismissClicked);
        }
        apply.setOnClickListener(this::onApplyClicked);
        close.setOnClickListener(this::onCloseClicked);
        clear.setOnClickListener(this::onClearClicked);
    }

    /**
     * Writes through to the view model at once: the three selection lists and selectedAuthorId are
     * emptied before Apply, so closing the dialog afterwards keeps them cleared. The adapters are
     * reset too, so the checkboxes match.
     */
    private void onClearClicked(View view) {
        viewModel.selectedTopics.clear();
        viewModel.selectedYears.clear();
        viewModel.selectedClasses.clear();
        classAdapter.deselectAll();
        topicAdapter.clearSelections();
        yearAdapter.clearSelections();
        authorEdit.setText("");
        authorText = "";
        viewModel.selectedAuthorId = null;
    }

    /**
     * Dismisses without copying adapter selections into the view model. Changes already written by
     * Clear or by emptying the author field stay.
     */
    private void onCloseClicked(View view) {
        dismiss();
    }


    /**
     * An active filter (years, topics, classes or a non-empty selectedAuthorName) leads to
     * onClearAll. onSelectAll runs only when none is set.
     */
    private void onApplyClicked(View view) {

        // The year and topic getters build new lists, so these view model lists are replaced
        // rather than edited.
        viewModel.selectedYears = yearAdapter.getSelectedNames();
        viewModel.selectedTopics = topicAdapter.getSelectedNames();
        viewModel.selectedClasses = classAdapter.getSelectedItems();
        // Clearing the author empties authorText only: its id must not come back as a filter.
        viewModel.setAuthorFilter(authorText, authorText.isEmpty() ? null : authorId);
        // Example: no years or topics but classes [X] takes the second branch and calls
        // onClearAll. All three lists empty with an empty selectedAuthorName falls through to
        // onSelectAll.
        if (viewModel.selectedYears.size() != 0 || viewModel.selectedTopics.size() != 0) {
            listener.onClearAll();
        } else if (viewModel.selectedClasses.size() != 0) {
            listener.onClearAll();
        }else if (!viewModel.selectedAuthorName.isEmpty()){
            listener.onClearAll();
        }
        else {
            listener.onSelectAll();
        }
        dismiss();
    }

    private void onDismissClicked(View view) {
        dismiss();
    }

    /**
     * Clears the chosen author and the view model id right away, as emptying the field does, and
     * restores the hint.
     */
    private void onClearTextClicked(View view) {
        clearArrow.setVisibility(View.GONE);
        authorEdit.setText("");
        viewModel.selectedAuthorId = null;
        authorText = "";
        authorEdit.setHint("Select Author");
    }

    private void onSearchClicked(View view) {
        setupAuthorTextWatcher();
    }

    /**
     * Toggles between panels. If the selection panel is showing, it opens the suggestions with a
     * fresh adapter. Otherwise it closes them and puts the last picked author back into the field,
     * discarding typed text. Opening this way does not install the text watcher.
     */
    private void onDownArrowClicked(View view) {
        if (listLayout.getVisibility() == View.VISIBLE) {
            authorList.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            if(!viewModel.isTablet) {
                authorScroll.setVisibility(View.GONE);
            }
            setupAuthorList();
        } else {
            authorEdit.setText(authorText);
            clearArrow.setVisibility(View.GONE);
            authorList.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            if(!viewModel.isTablet) {
                authorScroll.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the mode is set again each time the dialog comes back.
        Window window = getDialog().getWindow();
        // Keeps the keyboard hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_filter, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless dialog style
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        setCancelable(true);
        // The cast throws ClassCastException unless the activity implements
        // AudioSelectionListener.
        if (viewModel == null) {
            viewModel = AudioDashboardActivity.obtainViewModel(getActivity());
            listener = (AudioSelectionListener) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireNonNull throws NullPointerException if the dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
        bindViews(view);
        setListeners();
        setupYearList();
        setupTopicList();
        setupClassList();
        authorEdit.clearFocus();
        // Restores the previous author only when both name and id are set, so Apply without
        // changes keeps the same author filter. Otherwise authorText stays empty and Apply clears
        // the author.
        if(!viewModel.selectedAuthorName.contentEquals("") && viewModel.selectedAuthorId != null) {
            authorText = viewModel.selectedAuthorName;
            authorId = viewModel.selectedAuthorId;
        }
    }

}
