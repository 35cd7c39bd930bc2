package com.cyveto.oruVattomKoodi.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.TestSupport;
import com.cyveto.oruVattomKoodi.screens.reader.PdfReaderActivity;
import com.cyveto.oruVattomKoodi.screens.reader.PdfReaderViewModel;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;
import com.dcbooks.oruvattamkoodi.R;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSeekBar;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** The PDF reader on the stub's 4-page book 102, downloaded through the shelf. */
@RunWith(RobolectricTestRunner.class)
public class PdfReaderTest {

    private StubServer server;
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        server = EpubReaderTest.startSignedIn();
        intent = EpubReaderTest.downloadThroughShelf("102");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String label(PdfReaderActivity reader) {
        return ((TextView) ((ViewGroup) reader.findViewById(R.id.ll_footer)).getChildAt(2)).getText().toString().trim();
    }

    private static int savedPage() {
        return EpubReaderTest.storedBook("102").getLastReadOffset();
    }

    @Test
    public void opensAtTheSavedPageAndArrowsAndSeekBarMoveAndSavePages() {
        ActivityController<PdfReaderActivity> controller = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup();
        PdfReaderActivity reader = controller.get();
        PDFView pdfView = reader.findViewById(R.id.pdfView);
        SeekBar bar = reader.findViewById(R.id.seek_bar_pdf);
        TestSupport.waitFor(() -> pdfView.getPageCount() == 4);
        assertEquals(3, bar.getMax());
        assertEquals("1", label(reader));

        reader.findViewById(R.id.iv_next_page_pdf).performClick();
        TestSupport.idle(100);
        assertEquals(1, pdfView.getCurrentPage());
        assertEquals("2", label(reader));
        assertEquals(1, savedPage());
        reader.findViewById(R.id.iv_prev_page_pdf).performClick();
        TestSupport.idle(100);
        assertEquals(0, savedPage());

        // The user drags the thumb to the third page and lets go: that page opens.
        SeekBar.OnSeekBarChangeListener drag = ((ShadowSeekBar) shadowOf(bar)).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 2, true);
        drag.onStopTrackingTouch(bar);
        TestSupport.idle(100);
        assertEquals(2, pdfView.getCurrentPage());
        assertEquals("3", label(reader));
        assertEquals(2, savedPage());

        // The header's home icon leaves; the next open starts at the saved page.
        reader.findViewById(R.id.iv_pdf_header_home).performClick();
        assertTrue(reader.isFinishing());
        controller.pause().stop().destroy();
        PdfReaderActivity again = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        PDFView pdfAgain = again.findViewById(R.id.pdfView);
        TestSupport.waitFor(() -> pdfAgain.getPageCount() == 4);
        assertEquals(2, pdfAgain.getCurrentPage());
        assertEquals("3", label(again));
    }

    @Test
    public void pageAudioDownloadsPlaysPausesAndIsReleasedOnAPageChange() throws Exception {
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        PdfReaderViewModel model = ViewModelProviders.of(reader).get(PdfReaderViewModel.class);
        PDFView pdfView = reader.findViewById(R.id.pdfView);
        TestSupport.waitFor(() -> pdfView.getPageCount() == 4);
        ImageView audioButton = reader.findViewById(R.id.iv_pdf_audio_download);
        View progress = reader.findViewById(R.id.pb_pdf_audio);
        assertEquals(R.drawable.ic_reader_audio_download, EpubReaderTest.icon(audioButton));

        // A download cancelled from its progress bar goes back to the download button.
        audioButton.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        progress.performClick();
        TestSupport.waitFor(() -> audioButton.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_reader_audio_download, EpubReaderTest.icon(audioButton));

        audioButton.performClick();
        EpubReaderTest.slowNetwork();
        TestSupport.waitFor(() -> audioButton.getVisibility() == View.VISIBLE
                && EpubReaderTest.icon(audioButton) == R.drawable.ic_reader_audio_play);
        EpubReaderTest.allowPlayback();
        audioButton.performClick();
        TestSupport.waitFor(() -> EpubReaderTest.icon(audioButton) == R.drawable.ic_reader_audio_pause);
        assertTrue(model.playbackTask.mediaPlayer.isPlaying());
        EpubReaderTest.assertDecryptedAudioAndPlayerStopped(reader, "3");
        audioButton.performClick();
        assertFalse(model.playbackTask.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_reader_audio_play, EpubReaderTest.icon(audioButton));

        // Page 2 has no audio: the player is released and the button hidden.
        reader.findViewById(R.id.iv_next_page_pdf).performClick();
        assertNull(model.playbackTask);
        assertEquals(View.GONE, audioButton.getVisibility());

        // Play tapped and the page left before the track is ready: nothing plays.
        reader.findViewById(R.id.iv_prev_page_pdf).performClick();
        audioButton.performClick();
        reader.findViewById(R.id.iv_next_page_pdf).performClick();
        TestSupport.idle(500);
        assertNull(model.playbackTask);
    }

    @Test
    public void aDownloadIsCancelledWhenTheBarLeavesItsPage() throws Exception {
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        PDFView pdfView = reader.findViewById(R.id.pdfView);
        SeekBar bar = reader.findViewById(R.id.seek_bar_pdf);
        TestSupport.waitFor(() -> pdfView.getPageCount() == 4);
        ImageView audioButton = reader.findViewById(R.id.iv_pdf_audio_download);

        // Page 3's track starts downloading and the bar goes straight back to page 1.
        drag(bar, 2);
        audioButton.performClick();
        drag(bar, 0);
        EpubReaderTest.slowNetwork();
        TestSupport.idle(1000);
        // Page 1's button starts page 1's download.
        audioButton.performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.pb_pdf_audio).getVisibility());
    }

    private static void drag(SeekBar bar, int page) {
        SeekBar.OnSeekBarChangeListener listener = ((ShadowSeekBar) shadowOf(bar)).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, page, true);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void aChunkThatCannotBeSavedEndsTheDownload() throws Exception {
        // A folder stands where the track's file goes, so writing the chunk fails.
        assertTrue(new File(StoragePaths.audioBookRoot + "reader@example.com/3_encrypted.wav/x").mkdirs());
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        PDFView pdfView = reader.findViewById(R.id.pdfView);
        TestSupport.waitFor(() -> pdfView.getPageCount() == 4);
        ImageView audioButton = reader.findViewById(R.id.iv_pdf_audio_download);

        audioButton.performClick();
        EpubReaderTest.slowNetwork();
        TestSupport.waitFor(() -> audioButton.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_reader_audio_download, EpubReaderTest.icon(audioButton));
    }

    @Test
    public void aCorruptFileShowsNoPages() throws Exception {
        try (FileOutputStream out = new FileOutputStream(EpubReaderTest.storedBook("102").getPdfFilePath())) {
            out.write("not the book".getBytes());
        }
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        TestSupport.idle(500);
        assertEquals(0, ((PDFView) reader.findViewById(R.id.pdfView)).getPageCount());
        assertEquals(0, ((SeekBar) reader.findViewById(R.id.seek_bar_pdf)).getMax());
        assertFalse(reader.isFinishing());
    }
}
