/*
 * Drives the collapsible audio player's views from an AudioDashboardViewModel. When a view model
 * is set, executeBindings reads its authorText, articleNameText and descriptionText observable
 * fields. It registers them in observed slots 0, 1 and 2 and pushes their strings into five text
 * views. A later change to any of those fields comes back through onFieldChange as a single dirty
 * bit, so only the matching views are refreshed. Edits to a text view travel the other way through
 * an inverse listener that sets the field. Click and text listeners are attached only on the setup
 * pass that invalidateAll requests.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.generated.callback.BindingClickListener;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;

/**
 * Binds the audio player layout to an AudioDashboardViewModel. It pushes description, article name
 * and author text into the views, writes edited text back into the view model, and routes each
 * click to a view model method by its source id.
 */
public class CollapseAudioPlayerBindingImpl extends AudioDashboardBindingBase implements BindingClickListener.ClickHandler {

    /**
     * No included layouts, so every slot of the bindings array holds a plain view.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids listed below fill slots 20 to 31 of the 32-slot bindings array. The constructor
     * casts these slots together with the lower ones.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.expanded_view, 20);
        sViewsWithIds.put(R.id.iv_album_art, 21);
        sViewsWithIds.put(R.id.sb_player, 22);
        sViewsWithIds.put(R.id.tv_progress_timer, 23);
        sViewsWithIds.put(R.id.tv_duration, 24);
        sViewsWithIds.put(R.id.collapsed_view, 25);
        sViewsWithIds.put(R.id.tv_current_time, 26);
        sViewsWithIds.put(R.id.seekBar, 27);
        sViewsWithIds.put(R.id.tv_time_duration,28);
        sViewsWithIds.put(R.id.iv_download_audio, 29);
        sViewsWithIds.put(R.id.pb_progressBar, 30);
        sViewsWithIds.put(R.id.progress_stream, 31);

    }

    /**
     * Dirty bits: 1 = author, 2 = article name, 4 = description, 8 = view model, 16 = first-time
     * setup of listeners and watchers. The field starts at -1 (all bits set) until the
     * constructor's invalidateAll() replaces it with 16.
     */
    private long mDirtyFlags = -1L;

    /**
     * 32 is the array length, giving slots 0 to 31, and 31 is the highest index cast in the
     * private constructor.
     */
    public CollapseAudioPlayerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private CollapseAudioPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed fields. It matches the updateRegistration ids 0, 1 and 2 used
        // in executeBindings and the three cases in onFieldChange.
        super(bindingComponent, root, 3
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[29]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ProgressBar) bindings[4]
                , (android.widget.ProgressBar) bindings[30]
                , (android.widget.ProgressBar) bindings[31]
                , (android.support.v7.widget.AppCompatSeekBar) bindings[22]
                , (android.support.v7.widget.AppCompatSeekBar) bindings[27]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
        );
        // Each view that a listener or text binding touches has its tag reset to null once the
        // bindings array is built.
        this.playerRoot.setTag(null);
        this.playPauseButton.setTag(null);
        this.closeButton.setTag(null);
        this.collapseButton.setTag(null);
        this.authorInfoButton.setTag(null);
        this.miniCloseButton.setTag(null);
        this.nextButton.setTag(null);
        this.miniDownloadButton.setTag(null);
        this.miniPlayPauseButton.setTag(null);
        this.favoriteButton.setTag(null);
        this.previousButton.setTag(null);
        this.repeatButton.setTag(null);
        this.shuffleButton.setTag(null);
        this.miniPlayerBar.setTag(null);
        // The clickable content view is held by this class rather than the base, so it is cast and stored here.
        this.playerContent = (android.widget.RelativeLayout) bindings[18];
        this.playerContent.setTag(null);
        this.descriptionText.setTag(null);
        this.titleView.setTag(null);
        this.authorText.setTag(null);
        this.miniDescriptionText.setTag(null);
        this.miniTitleText.setTag(null);
        setRootTag(root);
        // listeners
        miniDownloadButtonClickListener = new BindingClickListener(this, 5);
        authorInfoButtonClickListener = new BindingClickListener(this, 6);
        favoriteButtonClickListener = new BindingClickListener(this, 3);
        miniPlayerBarClickListener = new BindingClickListener(this, 4);
        playerContentClickListener = new BindingClickListener(this, 13);
        closeButtonClickListener = new BindingClickListener(this, 1);
        miniPlayPauseButtonClickListener = new BindingClickListener(this, 9);
        collapseButtonClickListener = new BindingClickListener(this, 2);
        miniCloseButtonClickListener = new BindingClickListener(this, 14);
        shuffleButtonClickListener = new BindingClickListener(this, 7);
        repeatButtonClickListener = new BindingClickListener(this, 11);
        nextButtonClickListener = new BindingClickListener(this, 10);
        playPauseButtonClickListener = new BindingClickListener(this, 12);
        previousButtonClickListener = new BindingClickListener(this, 8);

        // Called last so that every listener field is assigned before the first executeBindings
        // pass attaches them.
        invalidateAll();
    }

    /**
     * Setting only bit 16 is enough, because 16 is part of every mask in executeBindings. For
     * example, 0x10 & 0x19 = 0x10, which is not 0, so author, article name and description are all
     * read again.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
        }
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is included in this layout, so only this binding's own flags count.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(AudioDashboardViewModel ViewModel) {
        // Bit 8 is part of all three field masks, so a new model makes the next pass re-read and
        // re-register all three fields. Example: with flags = 8, 8 & 0x19, 8 & 0x1a and 8 & 0x1c
        // are all 8, so none of the branches is skipped.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        // Uses id 6, the same id that setVariable matches.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false without touching state.
        if (6 == variableId) {
            setViewModel((AudioDashboardViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 = author, 1 = article name,
     * 2 = description. Returning true asks for a rebind; false ignores the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is only ever registered with viewModel.authorText, an ObservableField of
                // String, so the unchecked cast holds for the objects this class registers.
                return onChangeViewModelAuthorText((ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeViewModelArticleNameText((ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelDescriptionText((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a change to the field's value as a whole, marks the author dirty; other ids
     * are ignored.
     */
    private boolean onChangeViewModelAuthorText(ObservableField<java.lang.String> ViewModelAuthorText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 2 for fieldId 0, which selects the 0x1a branch so both title views are refreshed.
     */
    private boolean onChangeViewModelArticleNameText(ObservableField<java.lang.String> ViewModelArticleNameText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 4 for fieldId 0, which selects the 0x1c branch so both description views are
     * refreshed.
     */
    private boolean onChangeViewModelDescriptionText(ObservableField<java.lang.String> ViewModelDescriptionText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared together under the lock. A field change that lands
        // while the views are being updated therefore sets a new bit for the next pass instead of
        // being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Every local starts as null, so a missing view model or field leaves the pushed text
        // null.
        ObservableField<java.lang.String> viewModelDescriptionText = null;
        java.lang.String viewModelArticleNameTextGet = null;
        AudioDashboardViewModel viewModel = this.viewModel;
        java.lang.String viewModelDescriptionTextGet = null;
        ObservableField<java.lang.String> viewModelArticleNameText = null;
        java.lang.String viewModelAuthorTextGet = null;
        ObservableField<java.lang.String> viewModelAuthorText = null;

        // 0x1f is the union of all five bits, so this outer test passes whenever any bit is set.
        // The inner masks decide which fields are read.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 = author (1) | view model (8) | setup (16).
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.authorText
                    viewModelAuthorText = viewModel.authorText;
                }
                // updateRegistration moves slot 0's observer onto the field just read. When the
                // model is null, it passes null, which drops the old registration so the previous
                // model's field no longer triggers rebinds.
                updateRegistration(0, viewModelAuthorText);


                // Example: if only the author changed, flags = 1. 1 & 0x19 = 1 reads the author
                // here, while 1 & 0x1a and 1 & 0x1c are both 0, so the other two fields are left
                // unread.
                if (viewModelAuthorText != null) {
                    // read viewModel.authorText.get()
                    viewModelAuthorTextGet = viewModelAuthorText.get();
                }
            }
            // 0x1a = article name (2) | view model (8) | setup (16).
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.articleNameText
                    viewModelArticleNameText = viewModel.articleNameText;
                }
                // Slot 1 follows the current model's article name field, or is cleared when there
                // is none.
                updateRegistration(1, viewModelArticleNameText);


                if (viewModelArticleNameText != null) {
                    // read viewModel.articleNameText.get()
                    viewModelArticleNameTextGet = viewModelArticleNameText.get();
                }
            }
            // 0x1c = description (4) | view model (8) | setup (16).
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.descriptionText
                    viewModelDescriptionText = viewModel.descriptionText;
                }
                // Slot 2 follows the current model's description field, or is cleared when there
                // is none.
                updateRegistration(2, viewModelDescriptionText);


                if (viewModelDescriptionText != null) {
                    // read viewModel.descriptionText.get()
                    viewModelDescriptionTextGet = viewModelDescriptionText.get();
                }
            }
        }
        // Only invalidateAll sets bit 16, so listeners and text watchers are attached once per
        // full invalidation and not on ordinary field changes.
        if ((dirtyFlags & 0x10L) != 0) {

            // Each button receives the listener built with its own source id in the constructor.
            this.playPauseButton.setOnClickListener(playPauseButtonClickListener);
            this.closeButton.setOnClickListener(closeButtonClickListener);
            this.collapseButton.setOnClickListener(collapseButtonClickListener);
            this.authorInfoButton.setOnClickListener(authorInfoButtonClickListener);
            this.miniCloseButton.setOnClickListener(miniCloseButtonClickListener);
            this.nextButton.setOnClickListener(nextButtonClickListener);
            this.miniDownloadButton.setOnClickListener(miniDownloadButtonClickListener);
            this.miniPlayPauseButton.setOnClickListener(miniPlayPauseButtonClickListener);
            this.favoriteButton.setOnClickListener(favoriteButtonClickListener);
            this.previousButton.setOnClickListener(previousButtonClickListener);
            this.repeatButton.setOnClickListener(repeatButtonClickListener);
            this.shuffleButton.setOnClickListener(shuffleButtonClickListener);
            this.playerContent.setOnClickListener(playerContentClickListener);
            this.miniPlayerBar.setOnClickListener(miniPlayerBarClickListener);
            // The last argument is the listener that writes the view's text back. descriptionText
            // and miniDescriptionText write to descriptionText, titleView and miniTitleText write to
            // articleNameText, and authorText writes to authorText.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.descriptionText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, descriptionTextChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleView, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, titleViewChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.authorText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, authorTextChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.miniDescriptionText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, miniDescriptionTextChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.miniTitleText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, miniTitleTextChangedListener);
        }
        // Null text clears both views when there is no view model or no description field. setText
        // returns early on unchanged text, which ends the loop started by a write-back.
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, viewModelDescriptionTextGet);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.miniDescriptionText, viewModelDescriptionTextGet);
        }
        // Both title views receive the same string, so an edit in one is mirrored to the other
        // after the write-back pass.
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelArticleNameTextGet);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.miniTitleText, viewModelArticleNameTextGet);
        }
        // Author text goes to a single view, and only when bit 1, 8 or 16 is set.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.authorText, viewModelAuthorTextGet);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {

        // Each case reads this.viewModel into its own local and calls nothing if it is null. A
        // source id outside 1 to 14 matches no case and is ignored.
        switch (sourceId) {
            // Id 5 is the mini download button, and it opens the current item just as ids 4 and 13
            // do.
            case 5:
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                AudioDashboardViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openCurrentItem();
                }
                break;
            // Id 6 is the author info button.
            case 6:
                // viewModel != null
                boolean viewModelJavaLangObjectNull1 = false;
                // viewModel
                AudioDashboardViewModel viewModel1 = this.viewModel;


                viewModelJavaLangObjectNull1 = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull1) {


                    viewModel1.showAuthorDialog();
                }
                break;
            // Id 3 is the favorite button.
            case 3:
                // viewModel != null
                boolean viewModelJavaLangObjectNull2 = false;
                // viewModel
                AudioDashboardViewModel viewModel2 = this.viewModel;


                viewModelJavaLangObjectNull2 = (viewModel2) != (null);
                if (viewModelJavaLangObjectNull2) {


                    viewModel2.toggleFavorite();
                }
                break;
            // Id 4 is the mini player bar.
            case 4:
                // viewModel != null
                boolean viewModelJavaLangObjectNull3 = false;
                // viewModel
                AudioDashboardViewModel viewModel3 = this.viewModel;


                viewModelJavaLangObjectNull3 = (viewModel3) != (null);
                if (viewModelJavaLangObjectNull3) {


                    viewModel3.openCurrentItem();
                }
                break;
            // Id 13 is the playerContent view held by this class.
            case 13:
                // viewModel != null
                boolean viewModelJavaLangObjectNull4 = false;
                // viewModel
                AudioDashboardViewModel viewModel4 = this.viewModel;


                viewModelJavaLangObjectNull4 = (viewModel4) != (null);
                if (viewModelJavaLangObjectNull4) {


                    viewModel4.openCurrentItem();
                }
                break;
            // Id 14 is the mini close button, and it hides the player just as id 1 does.
            case 14:
                // viewModel != null
                boolean viewModelJavaLangObjectNull5 = false;
                // viewModel
                AudioDashboardViewModel viewModel5 = this.viewModel;


                viewModelJavaLangObjectNull5 = (viewModel5) != (null);
                if (viewModelJavaLangObjectNull5) {


                    viewModel5.hidePlayer();
                }
                break;
            // Id 1 is the close button.
            case 1:
                // viewModel != null
                boolean viewModelJavaLangObjectNull6 = false;
                // viewModel
                AudioDashboardViewModel viewModel6 = this.viewModel;


                viewModelJavaLangObjectNull6 = (viewModel6) != (null);
                if (viewModelJavaLangObjectNull6) {


                    viewModel6.hidePlayer();
                }
                break;
            // Id 9 is the mini play/pause button, and it makes the same call as id 12.
            case 9:
                // viewModel != null
                boolean viewModelJavaLangObjectNull7 = false;
                // viewModel
                AudioDashboardViewModel viewModel7 = this.viewModel;


                viewModelJavaLangObjectNull7 = (viewModel7) != (null);
                if (viewModelJavaLangObjectNull7) {


                    viewModel7.onPlayPauseClick();
                }
                break;
            // Id 2 is the collapse button.
            case 2:
                // viewModel != null
                boolean viewModelJavaLangObjectNull8 = false;
                // viewModel
                AudioDashboardViewModel viewModel8 = this.viewModel;


                viewModelJavaLangObjectNull8 = (viewModel8) != (null);
                if (viewModelJavaLangObjectNull8) {


                    viewModel8.collapsePlayer();
                }
                break;
            // Id 7 is the shuffle button.
            case 7:
                // viewModel != null
                boolean viewModelJavaLangObjectNull9 = false;
                // viewModel
                AudioDashboardViewModel viewModel9 = this.viewModel;


                viewModelJavaLangObjectNull9 = (viewModel9) != (null);
                if (viewModelJavaLangObjectNull9) {


                    viewModel9.toggleShuffle();
                }
                break;
            // Id 11 is the repeat button.
            case 11:
                // viewModel != null
                boolean viewModelJavaLangObjectNull10 = false;
                // viewModel
                AudioDashboardViewModel viewModel10 = this.viewModel;


                viewModelJavaLangObjectNull10 = (viewModel10) != (null);
                if (viewModelJavaLangObjectNull10) {


                    viewModel10.toggleRepeat();
                }
                break;
            // Id 10 is the next button.
            case 10:
                // viewModel != null
                boolean viewModelJavaLangObjectNull11 = false;
                // viewModel
                AudioDashboardViewModel viewModel11 = this.viewModel;


                viewModelJavaLangObjectNull11 = (viewModel11) != (null);
                if (viewModelJavaLangObjectNull11) {


                    viewModel11.skipToNext();
                }
                break;
            // Id 12 is the main play/pause button.
            case 12:
                // viewModel != null
                boolean viewModelJavaLangObjectNull12 = false;
                // viewModel
                AudioDashboardViewModel viewModel12 = this.viewModel;


                viewModelJavaLangObjectNull12 = (viewModel12) != (null);
                if (viewModelJavaLangObjectNull12) {


                    viewModel12.onPlayPauseClick();
                }
                break;
            // Id 8 is the previous button.
            case 8:
                // viewModel != null
                boolean viewModelJavaLangObjectNull13 = false;
                // viewModel
                AudioDashboardViewModel viewModel13 = this.viewModel;


                viewModelJavaLangObjectNull13 = (viewModel13) != (null);
                if (viewModelJavaLangObjectNull13) {


                    viewModel13.skipToPrevious();
                }
                break;
        }
    }

    /**
     * Each field is assigned once in the constructor and attached to its view only during a setup
     * pass.
     */
    private final View.OnClickListener miniDownloadButtonClickListener;
    private final View.OnClickListener authorInfoButtonClickListener;
    private final View.OnClickListener favoriteButtonClickListener;
    private final View.OnClickListener miniPlayerBarClickListener;
    private final View.OnClickListener playerContentClickListener;
    private final View.OnClickListener closeButtonClickListener;
    private final View.OnClickListener miniPlayPauseButtonClickListener;
    private final View.OnClickListener collapseButtonClickListener;
    private final View.OnClickListener miniCloseButtonClickListener;
    private final View.OnClickListener shuffleButtonClickListener;
    private final View.OnClickListener repeatButtonClickListener;
    private final View.OnClickListener nextButtonClickListener;
    private final View.OnClickListener playPauseButtonClickListener;
    private final View.OnClickListener previousButtonClickListener;
    /**
     * Copies descriptionText's text into viewModel.descriptionText, and does nothing if the view
     * model or its description field is null. The set fires onChangeViewModelDescriptionText, whose
     * rebind pushes the same text to both description views.
     */
    private InverseBindingListener descriptionTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.descriptionText.get()
            //         is viewModel.descriptionText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(descriptionText);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.descriptionText != null
            boolean viewModelDescriptionTextJavaLangObjectNull = false;
            // viewModel.descriptionText
            android.databinding.ObservableField<java.lang.String> viewModelDescriptionText = null;
            // viewModel
            AudioDashboardViewModel viewModel = CollapseAudioPlayerBindingImpl.this.viewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelDescriptionText = viewModel.descriptionText;

                viewModelDescriptionTextJavaLangObjectNull = (viewModelDescriptionText) != (null);
                if (viewModelDescriptionTextJavaLangObjectNull) {




                    viewModelDescriptionText.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies titleView's text into viewModel.articleNameText, and does nothing if either the view
     * model or article name is null.
     */
    private InverseBindingListener titleViewChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.articleNameText.get()
            //         is viewModel.articleNameText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(titleView);
            // viewModel.articleNameText != null
            boolean viewModelArticleNameTextJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AudioDashboardViewModel viewModel = CollapseAudioPlayerBindingImpl.this.viewModel;
            // viewModel.articleNameText
            android.databinding.ObservableField<java.lang.String> viewModelArticleNameText = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelArticleNameText = viewModel.articleNameText;

                viewModelArticleNameTextJavaLangObjectNull = (viewModelArticleNameText) != (null);
                if (viewModelArticleNameTextJavaLangObjectNull) {




                    // Setting the field reaches onChangeViewModelArticleNameText through slot 1
                    // and marks bit 2. The next pass then writes this text to both titleView and
                    // miniTitleText.
                    viewModelArticleNameText.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies authorText's text into viewModel.authorText, and does nothing if either the view
     * model or author is null.
     */
    private InverseBindingListener authorTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.authorText.get()
            //         is viewModel.authorText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(authorText);
            // viewModel.authorText
            android.databinding.ObservableField<java.lang.String> viewModelAuthorText = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AudioDashboardViewModel viewModel = CollapseAudioPlayerBindingImpl.this.viewModel;
            // viewModel.authorText != null
            boolean viewModelAuthorTextJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelAuthorText = viewModel.authorText;

                viewModelAuthorTextJavaLangObjectNull = (viewModelAuthorText) != (null);
                if (viewModelAuthorTextJavaLangObjectNull) {




                    // Setting the field reaches onChangeViewModelAuthorText through slot 0 and
                    // marks bit 1. Only the authorText view is rebound.
                    viewModelAuthorText.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies miniDescriptionText's text into viewModel.descriptionText. The rebind that follows
     * brings descriptionText to the same text.
     */
    private InverseBindingListener miniDescriptionTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.descriptionText.get()
            //         is viewModel.descriptionText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(miniDescriptionText);
            // viewModel.descriptionText != null
            boolean viewModelDescriptionTextJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AudioDashboardViewModel viewModel = CollapseAudioPlayerBindingImpl.this.viewModel;
            // viewModel.descriptionText
            android.databinding.ObservableField<java.lang.String> viewModelDescriptionText = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelDescriptionText = viewModel.descriptionText;

                viewModelDescriptionTextJavaLangObjectNull = (viewModelDescriptionText) != (null);
                if (viewModelDescriptionTextJavaLangObjectNull) {




                    // This set goes through slot 2 and bit 4, the same path that descriptionText's
                    // own listener uses.
                    viewModelDescriptionText.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies miniTitleText's text into viewModel.articleNameText. The rebind that follows brings
     * titleView to the same text.
     */
    private InverseBindingListener miniTitleTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.articleNameText.get()
            //         is viewModel.articleNameText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(miniTitleText);
            // viewModel.articleNameText
            android.databinding.ObservableField<java.lang.String> viewModelArticleNameText = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AudioDashboardViewModel viewModel = CollapseAudioPlayerBindingImpl.this.viewModel;
            // viewModel.articleNameText != null
            boolean viewModelArticleNameTextJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelArticleNameText = viewModel.articleNameText;

                viewModelArticleNameTextJavaLangObjectNull = (viewModelArticleNameText) != (null);
                if (viewModelArticleNameTextJavaLangObjectNull) {




                    // This set goes through slot 1 and bit 2, the same path that titleView's own
                    // listener uses.
                    viewModelArticleNameText.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Filled from slot 18 in the constructor. Its click listener uses source id 13.
     */
    private final RelativeLayout playerContent;
}
