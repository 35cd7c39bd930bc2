/*
 * Builds the Page list for an epublib Book entirely inside the constructor, so a finished
 * BookLoader already holds every page. Each spine item's HTML comes either from an encrypted file
 * on disk, decrypted with the given key, or from the book's own resource data, and is then reduced
 * to plain text. An item listed in the table of contents takes that entry's title and position.
 * Progress reaches the listener on the constructor's thread.
 */
package com.cyveto.oruVattomKoodi.data.model;

import android.text.Html;

import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.TOCReference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BookLoader {
    private List<Page> pages = new ArrayList<>();

    private final List<String> tocIds = new ArrayList<>();
    private final List<String> tocTitles = new ArrayList<>();
    private String title, language, subjects;
    private final ProgressListener listener;

    private final Ebook ebook;
    private final String key;

    public BookLoader(Book book, ProgressListener listener, Ebook ebook, String key) {
        this.key = key;
        this.subjects = "";
        this.language = "";
        this.title = "";
        this.listener = listener;
        this.ebook = ebook;
        load(book);
    }

    private void load(Book book) {
        List<TOCReference> navPoints = book.getTableOfContents().getTocReferences();
        // collectTocEntries fills tocIds and tocTitles in step, depth first, so the same position
        // in both lists belongs to one navigation entry.
        collectTocEntries(navPoints, 0);
        // A spine of 3 items gives onTotalPages(3), then onPageLoaded(1), (2) and (3); these
        // counts are 1-based while the page index stays 0-based.
        listener.onTotalPages(book.getSpine().size());
        for (int i = 0; i < book.getSpine().size(); i++) {
            Page page = new Page();
            page.setFileName(book.getSpine().getResource(i).getId());
            page.setName(book.getSpine().getResource(i).getTitle());
            page.setUrl(book.getSpine().getResource(i).getHref());
            String html = "";

            // Pages stored on disk are encrypted; otherwise the content comes from the book itself
            if (hasContent(page.getUrl(), ebook)) {
                // Same folder choice as hasContent, so the file whose length was checked is the
                // file that gets read.
                String folderPath = ebook.getResourcesPath();
                String oebpsFolder = ebook.getOebpsPath();
                if (new File(oebpsFolder).exists()) {
                    folderPath = oebpsFolder;
                }
                // Paths are joined by plain concatenation, so the folder path must end with a
                // separator for the href to land inside it.
                String physicalPath = folderPath + page.getUrl();
                try {
                    html = AppUtils.readFileAsString(new File(physicalPath));
                    // If decryption throws, html keeps the raw file text read on the line before;
                    // if reading throws, it stays "".
                    html = AesCrypto.decryptWithKey(html, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Decoded with the platform default charset; on IOException html stays "" and
                    // the page is still added.
                    html = new String(book.getSpine().getResource(i).getData());
                } catch (IOException ignored) {
                }
            }
            page.setHtml(html);
            page.setText(Html.fromHtml(html).toString());
            page.setIndex(i);
            // A file listed in navigation takes that entry's title, and parentIndex becomes the
            // entry's flattened position; with duplicate ids the first match wins.
            if (tocIds.indexOf(book.getSpine().getResource(i).getId()) != -1) {
                page.setName(tocTitles.get(tocIds.indexOf(book.getSpine().getResource(i).getId())));
                page.setParentIndex(tocIds.indexOf(book.getSpine().getResource(i).getId()));
            }
            pages.add(page);
            listener.onPageLoaded(i + 1);
        }
        setTitle(book.getMetadata().getFirstTitle());
        setLanguage(book.getMetadata().getLanguage());
        // Each subject gets a trailing space: subjects a and b give "a b ", and none give "".
        StringBuilder subjects = new StringBuilder();
        for (int i = 0; i < book.getMetadata().getSubjects().size(); i++) {
            subjects.append(book.getMetadata().getSubjects().get(i)).append(" ");
        }
        setSubjects(subjects.toString());
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public List<Page> getPages() {
        // Returns the loader's own list, so changes made by a caller show up here too.
        return this.pages;
    }

    public abstract static class ProgressListener {
        public abstract void onPageLoaded(Integer index);

        public abstract void onTotalPages(Integer total);
    }

    private void collectTocEntries(List<TOCReference> items, int level) {
        // A null list adds nothing and ends that branch of the depth-first walk.
        if (items != null) {
            for (TOCReference item : items) {
                tocIds.add(item.getResource().getId());
                tocTitles.add(item.getTitle());
                collectTocEntries(item.getChildren(), level + 1);
            }
        }
    }

    // Prefers the OEBPS folder when it exists
    private boolean hasContent(String url, Ebook ebook) {
        String folderPath = ebook.getResourcesPath();
        String oebpsFolder = ebook.getOebpsPath();
        if (new File(oebpsFolder).exists()) {
            folderPath = oebpsFolder;
        }
        String physicalPath = folderPath + url;
        File pageFile = new File(physicalPath);
        // File.length returns 0 for a missing file as well as an empty one, so in either case the
        // page falls back to the data inside the book.
        return pageFile.length() != 0;
    }

    private void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    private void setLanguage(String language) {
        this.language = language;
    }
}
