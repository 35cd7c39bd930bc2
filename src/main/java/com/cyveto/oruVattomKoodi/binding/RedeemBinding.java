/*
 * Holds the redeem screen's views as public final fields and a protected viewModel for the
 * implementation to use. The constructor assigns each field once from the views the subclass takes
 * out of the inflated layout, so callers can reach the buttons, the three Guidelines, the images
 * and the text views directly. setViewModel is left to the subclass, which decides what a new view
 * model triggers.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.screens.redeem.RedeemViewModel;

public abstract class RedeemBinding extends ViewDataBinding {

    /**
     * Read by the implementation's click handler when a click arrives; while null, clicks do
     * nothing.
     */
    protected RedeemViewModel viewModel;

    // inflated
    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final Guideline guidelineTop;

    @NonNull
    public final Guideline guidelineMiddle;

    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView redemptionHintText;

    @NonNull
    public final TextView totalPrizeText;

    @NonNull
    public final TextView unlockText;


    //<editor-fold defaultstate="collapsed" desc="Instantiation">

    protected RedeemBinding(DataBindingComponent dataBindingComponent, @android.support.annotation.NonNull View root,
                            int localFieldCount, @android.support.annotation.NonNull Button primaryBtn, @android.support.annotation.NonNull Button secondaryBtn,
                            @android.support.annotation.NonNull Guideline guidelineTopTv, @android.support.annotation.NonNull Guideline guidelineMiddleTv,
                            @android.support.annotation.NonNull Guideline guidelineBottomTv, @android.support.annotation.NonNull ImageView backImageTv,
                            @android.support.annotation.NonNull ImageView appIconTv, @android.support.annotation.NonNull TextView titleTextTv,
                            @android.support.annotation.NonNull TextView redemptionHintTv, @android.support.annotation.NonNull TextView totalPrizeTv,
                            @android.support.annotation.NonNull TextView unlockTv) {
        // localFieldCount is the number of observable slots; the implementation passes 0 because
        // it registers none.
        super(dataBindingComponent, root, localFieldCount);
        this.primaryButton = primaryBtn;
        this.secondaryButton = secondaryBtn;
        this.guidelineTop = guidelineTopTv;
        this.guidelineMiddle = guidelineMiddleTv;
        this.guidelineBottom = guidelineBottomTv;
        this.backImage = backImageTv;
        this.appIcon = appIconTv;
        this.titleText = titleTextTv;
        this.redemptionHintText = redemptionHintTv;
        this.totalPrizeText = totalPrizeTv;
        this.unlockText = unlockTv;
    }
    //</editor-fold>

    public abstract void setViewModel(@Nullable RedeemViewModel viewModel);

}
