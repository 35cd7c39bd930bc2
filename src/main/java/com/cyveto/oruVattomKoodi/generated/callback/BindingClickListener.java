/*
 * Turns a view's click into a call on a shared ClickHandler that also receives the fixed source
 * id, so one handler can serve many views and tell them apart by that id.
 */
package com.cyveto.oruVattomKoodi.generated.callback;

import android.view.View;

/** A click on a bound view, handed to its binding with the view's source id. */
public final class BindingClickListener implements View.OnClickListener {

    private final ClickHandler handler;
    private final int sourceId;

    public BindingClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The id is the one fixed at construction, not taken from the view, so two listeners with
        // the same id are indistinguishable to the handler.
        handler.onClick(sourceId, view);
    }

    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }
}
