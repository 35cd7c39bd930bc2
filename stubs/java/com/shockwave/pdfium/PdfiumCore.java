/*
 * Stand-in for pdfium-android (com.shockwave.pdfium.PdfiumCore), whose native renderer cannot load
 * here. The members android-pdf-viewer and the app call, done with Apache PDFBox: parsing, page
 * sizes, meta data, outline, links, and drawing a page into an android Bitmap (PDFBox renders into a
 * BufferedImage whose pixels are copied into the Bitmap).
 * Page sizes are in pixels at the screen density of the given context (a point is 1/72 inch).
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.AnnotationFilter;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.RenderDestination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {

    private static final AnnotationFilter ALL_ANNOTATIONS = annotation -> true;
    private static final AnnotationFilter NO_ANNOTATIONS = annotation -> false;

    private final int densityDpi;

    public PdfiumCore(Context ctx) {
        densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    /** Reads the whole document from the descriptor, which stays open until closeDocument. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // Not closed here: closing the stream would close the descriptor.
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        // pdfium-android passes the descriptor to its native reader; here the whole file is copied
        // into memory first, so memory use grows with the file.
        FileChannel channel = in.getChannel();
        channel.position(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new PdfDocument(load(bytes.toByteArray(), password), fd);
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(load(data, password), null);
    }

    /**
     * A wrong password surfaces as PDFBox's exception, not as pdfium-android's
     * PdfPasswordException, so handlers for the latter do not catch it.
     */
    private static PDDocument load(byte[] data, String password) throws IOException {
        // A wrong or missing password throws org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException.
        return PDDocument.load(data, password != null ? password : "");
    }

    public int getPageCount(PdfDocument doc) {
        // Each call locks only its own document, so separate documents can be used at once;
        // pdfium-android serialises every call through one shared lock.
        synchronized (doc) {
            return doc.document.getNumberOfPages();
        }
    }

    /** Loads the page; the returned handle is the page index. */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (doc) {
            PDPage page = doc.document.getPage(pageIndex);
            page.getResources();
            return pageIndex;
        }
    }

    /** The page as displayed (crop box, turned by the page's rotation), in pixels at the screen density. */
    public Size getPageSize(PdfDocument doc, int index) {
        synchronized (doc) {
            PDPage page = doc.document.getPage(index);
            PDRectangle box = page.getCropBox();
            int width = pointsToPixels(box.getWidth());
            int height = pointsToPixels(box.getHeight());
            return quarterTurns(page) % 2 == 0 ? new Size(width, height) : new Size(height, width);
        }
    }

    /**
     * Draws the page, scaled to sizeX x sizeY pixels with its top left corner at (startX, startY)
     * of the bitmap (negative for a tile of a larger page); bitmap pixels outside the page are
     * left as they are. renderAnnot also draws the page's annotations.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // Any page can be drawn here, whether opened or not; pdfium-android draws only pages first
        // opened with openPage.
        if (drawSizeX <= 0 || drawSizeY <= 0) {
            return;
        }
        int left = Math.max(0, startX);
        int top = Math.max(0, startY);
        int right = (int) Math.min(bitmap.getWidth(), (long) startX + drawSizeX);
        int bottom = (int) Math.min(bitmap.getHeight(), (long) startY + drawSizeY);
        if (right <= left || bottom <= top) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            // The paper is white; PDFBox clears the page area with the background colour.
            graphics.setBackground(Color.WHITE);
            graphics.clearRect(0, 0, width, height);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.translate(startX - left, startY - top);
            synchronized (doc) {
                PDPage page = doc.document.getPage(pageIndex);
                PDRectangle box = page.getCropBox();
                boolean turned = quarterTurns(page) % 2 != 0;
                float pageWidth = turned ? box.getHeight() : box.getWidth();
                float pageHeight = turned ? box.getWidth() : box.getHeight();
                doc.renderer.setAnnotationsFilter(renderAnnot ? ALL_ANNOTATIONS : NO_ANNOTATIONS);
                doc.renderer.renderPageToGraphics(pageIndex, graphics, drawSizeX / pageWidth, drawSizeY / pageHeight,
                        RenderDestination.VIEW);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot render page " + pageIndex, e);
        } finally {
            graphics.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, left, top, width, height);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        synchronized (doc) {
            PdfDocument.Meta meta = new PdfDocument.Meta();
            PDDocumentInformation info = doc.document.getDocumentInformation();
            meta.title = orEmpty(info.getTitle());
            meta.author = orEmpty(info.getAuthor());
            meta.subject = orEmpty(info.getSubject());
            meta.keywords = orEmpty(info.getKeywords());
            meta.creator = orEmpty(info.getCreator());
            meta.producer = orEmpty(info.getProducer());
            meta.creationDate = orEmpty(info.getCOSObject().getString(COSName.CREATION_DATE));
            meta.modDate = orEmpty(info.getCOSObject().getString(COSName.MOD_DATE));
            return meta;
        }
    }

    /** The document outline as a tree; empty if the document has none. */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        synchronized (doc) {
            List<PdfDocument.Bookmark> topLevel = new ArrayList<>();
            PDDocumentOutline outline = doc.document.getDocumentCatalog().getDocumentOutline();
            if (outline != null) {
                addBookmarks(doc, outline, topLevel);
            }
            return topLevel;
        }
    }

    private void addBookmarks(PdfDocument doc, PDOutlineNode parent, List<PdfDocument.Bookmark> into) {
        for (PDOutlineItem item : parent.children()) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            bookmark.title = orEmpty(item.getTitle());
            bookmark.pageIdx = -1;
            try {
                PDPage target = item.findDestinationPage(doc.document);
                if (target != null) {
                    bookmark.pageIdx = doc.document.getPages().indexOf(target);
                }
            } catch (IOException e) {
                // An entry with an unreadable destination keeps page -1.
            }
            addBookmarks(doc, item, bookmark.children);
            into.add(bookmark);
        }
    }

    /** The link annotations of a page, each leading to a page of this document or to a URI. */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        synchronized (doc) {
            // Links of any page are read here; pdfium-android returns an empty list for a page not
            // opened with openPage.
            List<PdfDocument.Link> links = new ArrayList<>();
            try {
                for (PDAnnotation annotation : doc.document.getPage(pageIndex).getAnnotations()) {
                    if (!(annotation instanceof PDAnnotationLink)) {
                        continue;
                    }
                    PDAnnotationLink link = (PDAnnotationLink) annotation;
                    PDRectangle rect = link.getRectangle();
                    if (rect == null) {
                        continue;
                    }
                    String uri = null;
                    PDDestination destination = link.getDestination();
                    PDAction action = link.getAction();
                    if (action instanceof PDActionURI) {
                        uri = ((PDActionURI) action).getURI();
                    } else if (action instanceof PDActionGoTo) {
                        destination = ((PDActionGoTo) action).getDestination();
                    }
                    Integer destPage = pageOf(doc, destination);
                    if (uri == null && destPage == null) {
                        continue;
                    }
                    RectF bounds = new RectF(rect.getLowerLeftX(), rect.getUpperRightY(),
                            rect.getUpperRightX(), rect.getLowerLeftY());
                    links.add(new PdfDocument.Link(bounds, destPage, uri));
                }
            } catch (IOException e) {
                // Links that cannot be read are left out.
            }
            return links;
        }
    }

    private Integer pageOf(PdfDocument doc, PDDestination destination) throws IOException {
        if (destination instanceof PDNamedDestination) {
            destination = doc.document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
        }
        if (destination instanceof PDPageDestination) {
            int index = ((PDPageDestination) destination).retrievePageNumber();
            return index >= 0 ? index : null;
        }
        return null;
    }

    /**
     * Maps a rectangle in page space (as Link.getBounds gives it) to the pixels of the page drawn at
     * (startX, startY) with size sizeX x sizeY, turned by rotate further quarter turns clockwise.
     */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        synchronized (doc) {
            PDPage page = doc.document.getPage(pageIndex);
            PDRectangle box = page.getCropBox();
            int turns = ((quarterTurns(page) + rotate) % 4 + 4) % 4;
            float[] a = toDevice(box, turns, coords.left, coords.top, startX, startY, sizeX, sizeY);
            float[] b = toDevice(box, turns, coords.right, coords.bottom, startX, startY, sizeX, sizeY);
            return new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
        }
    }

    /** A page-space point to device pixels: first to 0..1 of the unturned page (y down), then turned. */
    private static float[] toDevice(PDRectangle box, int turns, float x, float y,
                                    int startX, int startY, int sizeX, int sizeY) {
        float u = (x - box.getLowerLeftX()) / box.getWidth();
        float v = (box.getUpperRightY() - y) / box.getHeight();
        float tu;
        float tv;
        switch (turns) {
            case 1:
                tu = 1 - v;
                tv = u;
                break;
            case 2:
                tu = 1 - u;
                tv = 1 - v;
                break;
            case 3:
                tu = v;
                tv = 1 - u;
                break;
            default:
                tu = u;
                tv = v;
                break;
        }
        return new float[]{startX + tu * sizeX, startY + tv * sizeY};
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (doc) {
            try {
                doc.document.close();
            } catch (IOException e) {
                // Nothing more to release.
            }
            if (doc.parcelFileDescriptor != null) {
                try {
                    doc.parcelFileDescriptor.close();
                } catch (IOException e) {
                    // Already closed.
                }
            }
        }
    }

    /** The page's /Rotate as clockwise quarter turns, 0 to 3. */
    private static int quarterTurns(PDPage page) {
        return ((page.getRotation() / 90) % 4 + 4) % 4;
    }

    private int pointsToPixels(float points) {
        return Math.max(1, Math.round(points * densityDpi / 72f));
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }
}
