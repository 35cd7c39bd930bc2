/*
 * Binds an audio player screen layout to an AudioDashboardViewModel. It keeps the author,
 * article-name and description text in sync in both directions and routes fourteen click listeners
 * to view-model actions. Changes from the view model set bits in a shared dirtyFlags mask under a
 * lock; requestRebind then leads to executeBindings, which takes and clears the mask and refreshes
 * only the views whose bits are set. Observable fields are registered in three slots (0 author, 1
 * article name, 2 description), and onFieldChange maps each slot back to its dirty bit. Edits made
 * in the text views flow back through the inverse listeners into the same fields, so the full and
 * mini views stay in step.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.generated.callback.BindingClickListener;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;

/**
 * Acts as its own click handler: each BindingClickListener holds this object and a source id, and
 * onClick dispatches on that id.
 */
public class AudioDashboardBindingImpl extends AudioDashboardBindingBase implements BindingClickListener.ClickHandler {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each looked-up view id to its slot in the array that mapBindings fills; the static
     * block fills slots 20 to 31.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Two-way write-back for the description view: reads the view's current text and stores it in
     * viewModel.descriptionText. Nothing is written when the view model or the field is null, so
     * edits made before setViewModel are dropped. Setting the field fires onChangeDescriptionText,
     * which marks bit 4 and leads the next pass to set the same text on miniDescriptionText as
     * well.
     */
    private InverseBindingListener descriptionTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(descriptionText);
            AudioDashboardViewModel model = viewModel;
            boolean fieldNotNull = false;
            if (model != null) {
                ObservableField<String> field = model.descriptionText;
                if (field != null) {
                    fieldNotNull = true;
                }

                if (fieldNotNull) {
                    field.set(text);
                }
            }

        }
    };
    /**
     * Same write-back for titleView into articleNameText; the resulting change sets bit 2 and
     * refreshes miniTitleText too.
     */
    private InverseBindingListener titleViewChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(titleView);
            AudioDashboardViewModel model = viewModel;
            boolean fieldNotNull = false;
            if (model != null) {
                ObservableField<String> field = model.articleNameText;
                if (field != null) {
                    fieldNotNull = true;
                }

                if (fieldNotNull) {
                    field.set(text);
                }
            }

        }
    };
    /**
     * Writes authorText's text back into viewModel.authorText; only this one view shows the
     * author, so the resulting bit-1 rebind only touches it.
     */
    private InverseBindingListener authorTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(authorText);
            AudioDashboardViewModel model = viewModel;
            boolean fieldNotNull = false;
            if (model != null) {
                ObservableField<String> field = model.authorText;
                if (field != null) {
                    fieldNotNull = true;
                }

                if (fieldNotNull) {
                    field.set(text);
                }
            }

        }
    };
    /**
     * The mini player's description view writes into the same descriptionText field as the full
     * description view, so an edit in either view reaches the other on the next rebind.
     */
    private InverseBindingListener miniDescriptionTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(miniDescriptionText);
            AudioDashboardViewModel model = viewModel;
            boolean fieldNotNull = false;
            if (model != null) {
                ObservableField<String> field = model.descriptionText;
                if (field != null) {
                    fieldNotNull = true;
                }

                if (fieldNotNull) {
                    field.set(text);
                }
            }

        }
    };
    /**
     * Shares articleNameText with titleView in the same way, so the mini and full titles follow
     * each other.
     */
    private InverseBindingListener miniTitleTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(miniTitleText);
            AudioDashboardViewModel model = viewModel;
            boolean fieldNotNull = false;
            if (model != null) {
                ObservableField<String> field = model.articleNameText;
                if (field != null) {
                    fieldNotNull = true;
                }

                if (fieldNotNull) {
                    field.set(text);
                }
            }

        }
    };
    /**
     * Pending-work bitmask: 1 author field, 2 article-name field, 4 description field, 8 view
     * model replaced, 16 full rebind. Read and written only while synchronized on this.
     */
    private long dirtyFlags;
    /**
     * Held here rather than in the base class; it is slot 18 of the bindings array and is made
     * clickable through playerContentCallback (source id 13).
     */
    private final RelativeLayout playerContent;
    /**
     * Each callback is built in the constructor with its own source id from 1 to 14, and that id
     * alone decides which onClick case runs.
     */
    private final View.OnClickListener playPauseButtonCallback;
    private final View.OnClickListener miniDownloadButtonCallback;
    private final View.OnClickListener authorInfoButtonCallback;
    private final View.OnClickListener playerContentCallback;
    private final View.OnClickListener miniPlayPauseButtonCallback;
    private final View.OnClickListener favoriteButtonCallback;
    private final View.OnClickListener miniCloseButtonCallback;
    private final View.OnClickListener miniPlayerBarCallback;
    private final View.OnClickListener collapseButtonCallback;
    private final View.OnClickListener nextButtonCallback;
    private final View.OnClickListener shuffleButtonCallback;
    private final View.OnClickListener repeatButtonCallback;
    private final View.OnClickListener closeButtonCallback;
    private final View.OnClickListener previousButtonCallback;

    /**
     * mapBindings walks the root view and collects 32 views into an array, placing the ones listed
     * in sViewsWithIds at their given slots, then hands off to the private constructor.
     */
    public AudioDashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 3 to the base class as the number of observable-field slots that updateRegistration
     * uses (0 to 2). Each bound view's tag is cleared after lookup, and setRootTag ties this
     * binding to the root. invalidateAll at the end schedules the first full rebind, which is what
     * attaches the listeners.
     */
    private AudioDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (FrameLayout) bindings[0], (LinearLayout) bindings[25], (LinearLayout) bindings[20], (ImageView) bindings[21], (ImageView) bindings[15], (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[29], (ImageView) bindings[9], (ImageView) bindings[19], (ImageView) bindings[13], (ImageView) bindings[5], (ImageView) bindings[12], (ImageView) bindings[3], (ImageView) bindings[11], (ImageView) bindings[14], (ImageView) bindings[10], (ProgressBar) bindings[4], (ProgressBar) bindings[30], (ProgressBar) bindings[31], (AppCompatSeekBar) bindings[22], (AppCompatSeekBar) bindings[28], (TextView) bindings[16], (TextView) bindings[17], (TextView) bindings[26], (TextView) bindings[24], (TextView) bindings[23], (TextView) bindings[27], (TextView) bindings[8], (TextView) bindings[7], (TextView) bindings[6]);
        // Every bit is set until invalidateAll below replaces the mask with 16.
        this.dirtyFlags = -1L;
        this.loadingProgress.setTag(null);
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
        this.playerContent = (RelativeLayout) bindings[18];
        this.playerContent.setTag(null);
        this.miniPlayerBar.setTag(null);
        this.descriptionText.setTag(null);
        this.titleView.setTag(null);
        this.authorText.setTag(null);
        this.miniDescriptionText.setTag(null);
        this.miniTitleText.setTag(null);
        this.setRootTag(root);
        // Source ids here must match the cases in onClick, for example 10 reaches skipToNext and
        // 14 reaches hidePlayer; changing an id here without changing onClick rewires the button.
        this.nextButtonCallback = new BindingClickListener(this, 10);
        this.miniCloseButtonCallback = new BindingClickListener(this, 14);
        this.closeButtonCallback = new BindingClickListener(this, 1);
        this.playerContentCallback = new BindingClickListener(this, 13);
        this.favoriteButtonCallback = new BindingClickListener(this, 3);
        this.collapseButtonCallback = new BindingClickListener(this, 2);
        this.previousButtonCallback = new BindingClickListener(this, 8);
        this.repeatButtonCallback = new BindingClickListener(this, 11);
        this.miniPlayPauseButtonCallback = new BindingClickListener(this, 9);
        this.playPauseButtonCallback = new BindingClickListener(this, 12);
        this.authorInfoButtonCallback = new BindingClickListener(this, 6);
        this.shuffleButtonCallback = new BindingClickListener(this, 7);
        this.miniPlayerBarCallback = new BindingClickListener(this, 4);
        this.miniDownloadButtonCallback = new BindingClickListener(this, 5);
        this.invalidateAll();
    }

    /**
     * Observer for registration slot 0 (viewModel.authorText). Only fieldId 0 counts as a change;
     * it sets bit 1 and returns true so the base class requests a rebind. Any other fieldId
     * returns false and leaves the flags alone.
     */
    private boolean onChangeAuthorText(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 1 (articleNameText): fieldId 0 sets bit 2, which masks 26 and 31 in executeBindings
     * pick up.
     */
    private boolean onChangeArticleNameText(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 2 (descriptionText): fieldId 0 sets bit 4, which masks 28 and 31 in executeBindings
     * pick up.
     */
    private boolean onChangeDescriptionText(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs the view-model action for the clicked view's source id. Every case does nothing when
     * viewModel is null, and an unknown id falls through the switch with no effect. Ids 9 and 12
     * both call onPlayPauseClick, 1 and 14 both call hidePlayer, and 4, 5 and 13 all call
     * openCurrentItem.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        // Shared across cases, but only one case runs per call, so its value never carries from
        // one case to another.
        boolean modelNotNull = false;
        AudioDashboardViewModel model;
        switch (sourceId) {
            case 1:
                model = this.viewModel;
                if (model != null) {
                    modelNotNull = true;
                }

                if (modelNotNull) {
                    model.hidePlayer();
                }
                break;
            case 2:
                model = this.viewModel;
                if (model != null) {
                    modelNotNull = true;
                }

                if (modelNotNull) {
                    model.collapsePlayer();
                }
                break;
            case 3:
                model = this.viewModel;
                if (model != null) {
                    modelNotNull = true;
                }

                if (modelNotNull) {
                    model.toggleFavorite();
                }
                break;
            case 4:
                model = this.viewModel;
                if (model != null) {
                    model.openCurrentItem();
                }
                break;
            case 5:
                model = this.viewModel;
                if (model != null) {
                    model.openCurrentItem();
                }
                break;
            case 6:
                model = this.viewModel;
                if (model != null) {
                    modelNotNull = true;
                }

                if (modelNotNull) {
                    model.showAuthorDialog();
                }
                break;
            case 7:
                model = this.viewModel;
                if (model != null) {
                    modelNotNull = true;
                }

                if (modelNotNull) {
                    model.toggleShuffle();
                }
                break;
            case 8:
                model = this.viewModel;
                if (model != null) {
                    modelNotNull = true;
                }

                if (modelNotNull) {
                    model.skipToPrevious();
                }
                break;
            case 9:
                model = this.viewModel;
                if (model != null) {
                    model.onPlayPauseClick();
                }
                break;
            case 10:
                model = this.viewModel;
                if (model != null) {
                    modelNotNull = true;
                }

                if (modelNotNull) {
                    model.skipToNext();
                }
                break;
            case 11:
                model = this.viewModel;
                if (model != null) {
                    modelNotNull = true;
                }

                if (modelNotNull) {
                    model.toggleRepeat();
                }
                break;
            case 12:
                model = this.viewModel;
                if (model != null) {
                    model.onPlayPauseClick();
                }
                break;
            case 13:
                model = this.viewModel;
                if (model != null) {
                    model.openCurrentItem();
                }
                break;
            case 14:
                model = this.viewModel;
                if (model != null) {
                    modelNotNull = true;
                }

                if (modelNotNull) {
                    model.hidePlayer();
                }
        }

    }

    /**
     * Stores the new view model and sets bit 8; masks 25, 26 and 28 each include 8, so all three
     * text groups reload on the next pass. It then reports property 6 to observers and schedules a
     * rebind. Passing null is allowed: the next pass unregisters the three fields and sets the
     * texts to null.
     */
    @Override
    public void setViewModel(AudioDashboardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Variable id 6 is the view model, the same id that setViewModel reports; any other id returns
     * false so the caller knows it was not taken. A value of the wrong type for id 6 throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (6 == variableId) {
            setViewModel((AudioDashboardViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Routes a change from registration slot 0, 1 or 2 to its handler; the slot numbers match the
     * updateRegistration calls in executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeAuthorText((ObservableField) object, fieldId);
            case 1:
                return this.onChangeArticleNameText((ObservableField) object, fieldId);
            case 2:
                return this.onChangeDescriptionText((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Takes and clears the dirty mask in one locked step, so changes that arrive while views are
     * being updated set fresh bits and are handled on the next pass instead of being lost. Each
     * mask is a field's own bit plus 8 and 16. For example, after setViewModel the mask is 8, so 8
     * & 25, 8 & 26 and 8 & 28 are all non-zero and every text view is refreshed.
     */
    @Override
    protected void executeBindings() {
        long flags = 0L;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AudioDashboardViewModel model = this.viewModel;
        String authorValue = null;
        String articleNameValue = null;
        String descriptionValue = null;
        ObservableField<String> field = null;
        // 31 is the union of all five bits; fields are only read when at least one of them is set.
        if ((31L & flags) != 0L) {
            if ((25L & flags) != 0L) {
                if (model != null) {
                    field = model.authorText;
                }

                // Re-registers slot 0 on the current field, or drops the old registration when
                // field is null, so later changes to a replaced view model's field no longer mark
                // this binding dirty.
                this.updateRegistration(0, field);
                if (field != null) {
                    authorValue = field.get();
                }
            }

            // Reuses field; when model is null it is still null from its declaration, since no
            // earlier block can have assigned it.
            if ((flags & 26L) != 0L) {
                if (model != null) {
                    field = model.articleNameText;
                }

                this.updateRegistration(1, field);
                if (field != null) {
                    articleNameValue = field.get();
                }
            }

            if ((flags & 28L) != 0L) {
                if (model != null) {
                    field = model.descriptionText;
                }

                this.updateRegistration(2, field);
                if (field != null) {
                    descriptionValue = field.get();
                }
            }
        }

        // Listeners and text watchers are attached only on a full rebind (bit 16).
        if ((16L & flags) != 0L) {
            // Each callback is named after its view. The source id given to it in the constructor
            // picks the action in onClick.
            this.playPauseButton.setOnClickListener(this.playPauseButtonCallback);
            this.closeButton.setOnClickListener(this.closeButtonCallback);
            this.collapseButton.setOnClickListener(this.collapseButtonCallback);
            this.authorInfoButton.setOnClickListener(this.authorInfoButtonCallback);
            this.miniCloseButton.setOnClickListener(this.miniCloseButtonCallback);
            this.nextButton.setOnClickListener(this.nextButtonCallback);
            this.miniDownloadButton.setOnClickListener(this.miniDownloadButtonCallback);
            this.miniPlayPauseButton.setOnClickListener(this.miniPlayPauseButtonCallback);
            this.favoriteButton.setOnClickListener(this.favoriteButtonCallback);
            this.previousButton.setOnClickListener(this.previousButtonCallback);
            this.repeatButton.setOnClickListener(this.repeatButtonCallback);
            this.shuffleButton.setOnClickListener(this.shuffleButtonCallback);
            this.playerContent.setOnClickListener(this.playerContentCallback);
            this.miniPlayerBar.setOnClickListener(this.miniPlayerBarCallback);
            // With all three text callbacks null, the watcher set below only reports to each
            // view's inverse listener.
            TextViewBindingAdapter.BeforeTextChanged beforeTextChanged = null;
            TextViewBindingAdapter.OnTextChanged onTextChanged = null;
            TextViewBindingAdapter.AfterTextChanged afterTextChanged = null;
            TextViewBindingAdapter.setTextWatcher(this.descriptionText, beforeTextChanged, onTextChanged, afterTextChanged, this.descriptionTextChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.titleView, beforeTextChanged, onTextChanged, afterTextChanged, this.titleViewChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.authorText, beforeTextChanged, onTextChanged, afterTextChanged, this.authorTextChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.miniDescriptionText, beforeTextChanged, onTextChanged, afterTextChanged, this.miniDescriptionTextChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.miniTitleText, beforeTextChanged, onTextChanged, afterTextChanged, this.miniTitleTextChangedListener);
        }

        // The description goes to both the full and mini views; when the model or field is null
        // both views get null text.
        if ((flags & 28L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionText, descriptionValue);
            TextViewBindingAdapter.setText(this.miniDescriptionText, descriptionValue);
        }

        // The article name is shown twice, in titleView and in the mini player's title.
        if ((flags & 26L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, articleNameValue);
            TextViewBindingAdapter.setText(this.miniTitleText, articleNameValue);
        }

        // The author appears only in the full view.
        if ((flags & 25L) != 0L) {
            TextViewBindingAdapter.setText(this.authorText, authorValue);
        }

    }

    /**
     * Replaces the mask with 16 rather than OR-ing into it. This is enough because 16 is in every
     * mask that executeBindings tests, so one pass reloads all texts and reattaches every
     * listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }

        this.requestRebind();
    }

    /**
     * True while any bit is set, whether from a field change, setViewModel or invalidateAll, until
     * executeBindings clears the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    // Views looked up by id that carry no binding expression of their own.
    static {
        // Each entry gives the slot in the bindings array where mapBindings stores the view with
        // that id. The slots must match the casts in the private constructor: for example, 22 and
        // 28 are the two AppCompatSeekBar slots, and 30 and 31 are ProgressBar slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.expanded_view, 20);
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.iv_album_art, 21);
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.sb_player, 22);
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.tv_progress_timer, 23);
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.tv_duration, 24);
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.collapsed_view, 25);
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.tv_current_time, 26);
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.tv_time_duration, 27);
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.seekBar, 28);
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.iv_download_audio, 29);
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.pb_progressBar, 30);
        sViewsWithIds.put(com.dcbooks.oruvattamkoodi.R.id.progress_stream, 31);
    }
}
