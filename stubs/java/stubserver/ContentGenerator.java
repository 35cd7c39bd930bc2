/*
 * Stand-in for the app's REST server (stub server, stubs/): generator of its binary content files.
 *
 * Writes into stubs/data: content/audio-N.wav (a few seconds of tones, one pitch per audio),
 * content/book-102.pdf and content/book-104.pdf (several pages of text, Apache PDFBox) and the
 * placeholder covers images/*.png (solid shapes). The EPUB books are plain text folders
 * (content/book-101, content/book-103) kept as they are. The generated files are committed; run
 * this again only to remake them:  java -cp <classes + pdfbox, fontbox, commons-logging>
 * stubserver.ContentGenerator [data dir]
 */
package stubserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public final class ContentGenerator {

    private static final int SAMPLE_RATE = 8000;

    private ContentGenerator() {
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Path data = args.length > 0 ? Paths.get(args[0]) : StubServer.defaultDataDir();
        Path content = data.resolve("content");
        Path images = data.resolve("images");
        Files.createDirectories(content);
        Files.createDirectories(images);

        for (int i = 1; i <= 7; i++) {
            writeTone(content.resolve("audio-" + i + ".wav"), 220.0 * Math.pow(2, (i - 1) / 6.0), i);
        }
        writePdf(content.resolve("book-102.pdf"), "Rain Songs", "Tomas Kurian", new String[][]{
                {"First Rain", "The first rain of June", "taps on the tin roof", "like a friend who has come back", "from a very long walk."},
                {"Puddles", "Every puddle is a window", "that the sky has left open,", "and every child who jumps in", "is climbing through."},
                {"River Walk", "After the rain the river", "is loud and brown and busy,", "carrying leaves to somewhere", "it will not tell us about."},
                {"Evening", "The frogs begin their meeting.", "Nobody has the chair,", "so everybody speaks at once", "until the stars agree."}});
        writePdf(content.resolve("book-104.pdf"), "Star Map", "Tomas Kurian", new String[][]{
                {"The Hunter", "Three stars in a row", "make a belt, and a belt", "makes a hunter,", "if you want one."},
                {"The Plough", "Seven stars make a plough", "that has never turned", "a single field,", "yet points the way north."},
                {"Morning", "The map fades at dawn.", "The stars are still there,", "only hidden by the light,", "like answers in a closed book."}});

        Color[] palette = {new Color(0xE5, 0x73, 0x73), new Color(0x64, 0xB5, 0xF6), new Color(0x81, 0xC7, 0x84),
                new Color(0xFF, 0xB7, 0x4D), new Color(0xBA, 0x68, 0xC8), new Color(0x4D, 0xB6, 0xAC), new Color(0xA1, 0x88, 0x7F)};
        String[] books = {"101", "102", "103", "104"};
        for (int i = 0; i < books.length; i++) {
            writeCover(images.resolve("book-" + books[i] + ".png"), 120, 160, palette[i], 0);
        }
        for (int i = 1; i <= 7; i++) {
            writeCover(images.resolve("audio-" + i + ".png"), 120, 120, palette[(i + 2) % palette.length], 1);
        }
        for (int i = 1; i <= 2; i++) {
            writeCover(images.resolve("author-" + i + ".png"), 96, 96, palette[(i + 4) % palette.length], 2);
        }
        System.out.println("Content written to " + data);
    }

    /** 3 seconds of 16-bit mono PCM: `beeps` short beeps of the given pitch, then a held tone. */
    static void writeTone(Path file, double frequency, int beeps) throws IOException {
        int samples = SAMPLE_RATE * 3;
        byte[] pcm = new byte[samples * 2];
        double beepPart = 1.5;
        for (int n = 0; n < samples; n++) {
            double t = (double) n / SAMPLE_RATE;
            double amplitude;
            if (t < beepPart) {
                double slot = beepPart / beeps;
                amplitude = (t % slot) < slot * 0.6 ? 0.5 : 0.0;
            } else {
                amplitude = 0.4 * Math.min(1.0, (3.0 - t) * 4);
            }
            short value = (short) (amplitude * Short.MAX_VALUE * Math.sin(2 * Math.PI * frequency * t));
            pcm[2 * n] = (byte) value;
            pcm[2 * n + 1] = (byte) (value >> 8);
        }
        AudioFormat format = new AudioFormat(SAMPLE_RATE, 16, 1, true, false);
        try (AudioInputStream stream = new AudioInputStream(new ByteArrayInputStream(pcm), format, samples)) {
            AudioSystem.write(stream, AudioFileFormat.Type.WAVE, file.toFile());
        }
    }

    /** One page per poem: title line, the book's name, the lines, and "Page N" at the foot. */
    static void writePdf(Path file, String title, String author, String[][] pages) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDDocumentInformation info = document.getDocumentInformation();
            info.setTitle(title);
            info.setAuthor(author);
            info.setCreator("stub server content generator");
            for (int p = 0; p < pages.length; p++) {
                PDPage page = new PDPage(PDRectangle.A5);
                document.addPage(page);
                float height = page.getMediaBox().getHeight();
                try (PDPageContentStream out = new PDPageContentStream(document, page)) {
                    out.beginText();
                    out.setFont(PDType1Font.HELVETICA_OBLIQUE, 10);
                    out.newLineAtOffset(40, height - 40);
                    out.showText(title + " - " + author);
                    out.setFont(PDType1Font.HELVETICA_BOLD, 18);
                    out.newLineAtOffset(0, -50);
                    out.showText(pages[p][0]);
                    out.setFont(PDType1Font.HELVETICA, 13);
                    for (int line = 1; line < pages[p].length; line++) {
                        out.newLineAtOffset(0, line == 1 ? -36 : -22);
                        out.showText(pages[p][line]);
                    }
                    out.endText();
                    out.beginText();
                    out.setFont(PDType1Font.HELVETICA, 10);
                    out.newLineAtOffset(page.getMediaBox().getWidth() / 2 - 18, 30);
                    out.showText("Page " + (p + 1));
                    out.endText();
                }
            }
            document.save(file.toFile());
        }
    }

    /** A solid placeholder: background colour and one lighter shape (0 book, 1 disc, 2 head). */
    static void writeCover(Path file, int width, int height, Color colour, int shape) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
        g.setColor(colour.brighter().brighter());
        if (shape == 0) {
            g.fillRect(width / 6, height / 6, width * 2 / 3, height * 2 / 3);
            g.setColor(colour.darker());
            g.fillRect(width / 6, height / 6, width / 12, height * 2 / 3);
        } else if (shape == 1) {
            g.fillOval(width / 5, height / 5, width * 3 / 5, height * 3 / 5);
            g.setColor(colour.darker());
            g.fillOval(width / 2 - width / 12, height / 2 - height / 12, width / 6, height / 6);
        } else {
            g.fillOval(width / 3, height / 6, width / 3, height / 3);
            g.fillOval(width / 6, height / 2, width * 2 / 3, height * 2 / 3);
        }
        g.dispose();
        ImageIO.write(image, "png", file.toFile());
    }
}
