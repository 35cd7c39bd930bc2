/*
 * Holds the views of the audio shelf screen, which has a search card, a list, and a "no audio"
 * placeholder, together with its view model. The concrete subclass passes every view into the
 * constructor and implements `setViewModel`. There are no included layouts here, so no nested
 * bindings are registered.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.screens.audioshelf.AudioShelfFragmentViewModel;

public abstract class AudioShelfFragmentBinding extends ViewDataBinding {

    public final ConstraintLayout searchCard;
    public final ConstraintLayout searchIconLayout;
    public final EditText searchEditText;
    public final ImageView searchIcon;
    public final ImageView noAudioIcon;
    public final ConstraintLayout noAudioLayout;
    public final RecyclerView recyclerView;
    public final View divider;
    public final TextView noAudioText;
    /**
     * Set through the subclass's `setViewModel`; its loading flag drives which of `recyclerView`
     * and `noAudioLayout` is visible.
     */
    protected AudioShelfFragmentViewModel viewModel;

    /**
     * `localFieldCount` is the number of observable slots the subclass watches; the subclass
     * passes 1, for the view model's loading flag.
     */
    protected AudioShelfFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ConstraintLayout searchCard
            , ConstraintLayout searchIconLayout
            , EditText searchEditText
            , ImageView searchIcon
            , ImageView noAudioIcon
            , ConstraintLayout noAudioLayout
            , RecyclerView recyclerView
            , View divider
            , TextView noAudioText) {
        // All view fields are final and assigned once here, so a subclass must have every view
        // ready before calling this constructor.
        super(bindingComponent, root, localFieldCount);
        this.searchCard = searchCard;
        this.searchIconLayout = searchIconLayout;
        this.searchEditText = searchEditText;
        this.searchIcon = searchIcon;
        this.noAudioIcon = noAudioIcon;
        this.noAudioLayout = noAudioLayout;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.noAudioText = noAudioText;
    }

    /**
     * The subclass marks the model dirty and requests a rebind here, so visibility updates on the
     * next binding pass.
     */
    public abstract void setViewModel(AudioShelfFragmentViewModel viewModel);
}
