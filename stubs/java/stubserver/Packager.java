/*
 * Stand-in for the app's REST server (stub server, stubs/): it packs content the way the app reads it.
 *
 * - Audio and PDF: the whole file AES-encrypted and Base64 text, key PayloadCrypto.contentKey(itemId,
 *   userName, deviceIdentifier, reqTime) - what AesCrypto.decryptFileStream undoes.
 * - EPUB: a zip4j 1.3.2 password zip (AES-256, password PayloadCrypto.zipPassword(deviceIdentifier,
 *   userName, reqTime)) holding ONE top folder (the book folder); inside it every .htm/.html/.xhtml/.xhtm
 *   file is AES-encrypted Base64 text with key PayloadCrypto.bookHtmlKey(bookId, userName,
 *   deviceIdentifier, reqTime), other files are plain - what BookDashBoardViewModel.extractBookZip,
 *   ZipBuilder and BookLoader undo.
 * Packages are cached per item, user, device and reqTime, so all chunks of one download come from the
 * same bytes (zip encryption is salted at random).
 */
package stubserver;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Packager {

    private static final int CACHE_SIZE = 32;

    private final Path workDir;
    private final Map<String, byte[]> cache = new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > CACHE_SIZE;
        }
    };

    Packager(Path workDir) {
        this.workDir = workDir;
    }

    /** Audio or PDF file: Base64 text of its AES ciphertext. */
    synchronized byte[] encryptedFile(String itemId, Path file, String userName, String device, String reqTime)
            throws IOException {
        String cacheKey = "file|" + itemId + "|" + userName + "|" + device + "|" + reqTime;
        byte[] packed = cache.get(cacheKey);
        if (packed == null) {
            String key = PayloadCrypto.contentKey(itemId, userName, device, reqTime);
            packed = PayloadCrypto.encryptToBase64(Files.readAllBytes(file), key).getBytes(StandardCharsets.US_ASCII);
            cache.put(cacheKey, packed);
        }
        return packed;
    }

    /** EPUB book folder: password zip with one top folder named topFolder. */
    synchronized byte[] epubPackage(String bookId, Path bookFolder, String topFolder, String userName, String device,
                                    String reqTime) throws IOException {
        String cacheKey = "epub|" + bookId + "|" + userName + "|" + device + "|" + reqTime;
        byte[] packed = cache.get(cacheKey);
        if (packed != null) {
            return packed;
        }
        Path job = Files.createTempDirectory(workDir, "epub");
        try {
            Path top = job.resolve(topFolder);
            String htmlKey = PayloadCrypto.bookHtmlKey(bookId, userName, device, reqTime);
            for (Path source : listFiles(bookFolder)) {
                Path target = top.resolve(bookFolder.relativize(source).toString());
                Files.createDirectories(target.getParent());
                byte[] bytes = Files.readAllBytes(source);
                if (isHtml(source.getFileName().toString())) {
                    bytes = PayloadCrypto.encryptToBase64(bytes, htmlKey).getBytes(StandardCharsets.US_ASCII);
                }
                Files.write(target, bytes);
            }
            File zip = job.resolve(bookId + ".zip").toFile();
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
            parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
            parameters.setPassword(PayloadCrypto.zipPassword(device, userName, reqTime));
            parameters.setIncludeRootFolder(true);
            new ZipFile(zip).createZipFileFromFolder(top.toFile(), parameters, false, -1);
            packed = Files.readAllBytes(zip.toPath());
            cache.put(cacheKey, packed);
            return packed;
        } catch (ZipException e) {
            throw new IOException("zip4j failed: " + e.getMessage(), e);
        } finally {
            deleteTree(job);
        }
    }

    /** The suffixes ZipBuilder decrypts (case-sensitive, as there). */
    static boolean isHtml(String name) {
        return name.endsWith(".htm") || name.endsWith(".html") || name.endsWith(".xhtml") || name.endsWith(".xhtm");
    }

    private static List<Path> listFiles(Path folder) throws IOException {
        final List<Path> files = new ArrayList<>();
        Files.walkFileTree(folder, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                files.add(file);
                return FileVisitResult.CONTINUE;
            }
        });
        Collections.sort(files);
        return files;
    }

    static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) {
            return;
        }
        Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
