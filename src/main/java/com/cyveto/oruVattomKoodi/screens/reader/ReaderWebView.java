/*
 * Turns vertical scrolling into paging: the page count is the scaled content height divided by the
 * view height, rounded up, and page n starts at scrollY = n × height. Example: 2500 px of content
 * at scale 1 in a 1000 px view gives (2500 + 999) / 1000 = 3 pages, and scrollY 1500 is page 1.
 */
package com.cyveto.oruVattomKoodi.screens.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that shows one chapter. A page is one view height of the chapter; until the chapter
 * is laid out its height is unknown and it counts as one page.
 */
public class ReaderWebView extends WebView {

    public ReaderWebView(Context context) {
        super(context);
    }

    public ReaderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean isRendered() {
        return getHeight() > 0 && getContentHeight() > 0;
    }

    int getPageCount() {
        if (!isRendered()) return 1;
        int contentHeight = (int) Math.ceil(getContentHeight() * getScale());
        return Math.max(1, (contentHeight + getHeight() - 1) / getHeight());
    }

    /**
     * The page the chapter is scrolled to, or -1 while it is not laid out.
     */
    int getShownPage() {
        if (!isRendered()) return -1;
        return Math.min(getScrollY() / getHeight(), getPageCount() - 1);
    }

    void scrollToPage(int page) {
        scrollTo(0, page * getHeight());
    }
}
