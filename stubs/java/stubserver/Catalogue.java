/*
 * Stand-in for the app's REST server (stub server, stubs/): its catalogue.
 *
 * Reads stubs/data/catalogue.json: audios, authors_audio, ebooks and the withdrawn ids ("delete" for
 * audios, "delete_file" for e-books). Keys starting with "_" are the server's own (content file,
 * cover image, EPUB folder name) and are never sent; "_image" becomes the image_url / author_url that
 * points at this server's images/ path. An item is free when its "is_free" is "1".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalogue {

    /** Catalogue file_type of a zipped EPUB book folder. */
    static final String TYPE_EPUB = "2";
    /** Catalogue file_type of a PDF book. */
    static final String TYPE_PDF = "3";
    /** audiodata "type" of an audio. */
    static final String TYPE_AUDIO = "1";

    private final Path dataDir;
    private final Map<String, JsonObject> audios = new LinkedHashMap<>();
    private final Map<String, JsonObject> authors = new LinkedHashMap<>();
    private final Map<String, JsonObject> ebooks = new LinkedHashMap<>();
    private final Set<String> deletedAudios = new LinkedHashSet<>();
    private final Set<String> deletedBooks = new LinkedHashSet<>();

    Catalogue(Path dataDir) {
        this.dataDir = dataDir;
        reset();
    }

    synchronized void reset() {
        audios.clear();
        authors.clear();
        ebooks.clear();
        deletedAudios.clear();
        deletedBooks.clear();
        JsonObject root;
        try {
            String text = new String(Files.readAllBytes(dataDir.resolve("catalogue.json")), StandardCharsets.UTF_8);
            root = new JsonParser().parse(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read catalogue.json in " + dataDir, e);
        }
        for (JsonElement e : root.getAsJsonArray("audios")) {
            audios.put(e.getAsJsonObject().get("audio_id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("authors_audio")) {
            authors.put(e.getAsJsonObject().get("author_id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("ebooks")) {
            ebooks.put(e.getAsJsonObject().get("book_id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("delete")) {
            deletedAudios.add(e.getAsString());
        }
        for (JsonElement e : root.getAsJsonArray("delete_file")) {
            deletedBooks.add(e.getAsString());
        }
    }

    synchronized JsonObject audio(String id) {
        return audios.get(id);
    }

    synchronized JsonObject ebook(String id) {
        return ebooks.get(id);
    }

    static boolean isFree(JsonObject item) {
        return item.has("is_free") && "1".equals(item.get("is_free").getAsString());
    }

    /** The content file of an audio or PDF, or the plain book folder of an EPUB. */
    Path contentPath(JsonObject item) {
        return dataDir.resolve(item.get("_content").getAsString());
    }

    Path imagesDir() {
        return dataDir.resolve("images");
    }

    /** Withdraws an audio: it leaves the lists (and any e-book's audios) and is named in "delete". */
    synchronized boolean withdrawAudio(String id) {
        if (audios.remove(id) == null) {
            return false;
        }
        for (JsonObject book : ebooks.values()) {
            JsonArray kept = new JsonArray();
            for (JsonElement a : book.getAsJsonArray("audios")) {
                if (!a.getAsString().equals(id)) {
                    kept.add(a);
                }
            }
            book.add("audios", kept);
        }
        deletedAudios.add(id);
        return true;
    }

    /** Withdraws an e-book: it leaves the list and is named in "delete_file". */
    /**
     * The audiolist answer (one SyncResponse object): the whole catalogue every time, since the
     * book dashboard clears its tables before each sync.
     */
    synchronized JsonObject syncResponse(String baseUrl, int lockStatus, String responseTime) {
        JsonObject data = new JsonObject();
        JsonArray ebookList = new JsonArray();
        for (JsonObject book : ebooks.values()) {
            ebookList.add(publicCopy(book, baseUrl, "image_url"));
        }
        JsonArray authorList = new JsonArray();
        for (JsonObject author : authors.values()) {
            authorList.add(publicCopy(author, baseUrl, "author_url"));
        }
        JsonArray audioList = new JsonArray();
        for (JsonObject audio : audios.values()) {
            JsonObject copy = publicCopy(audio, baseUrl, "image_url");
            copy.addProperty("file_size", fileSizeText(contentPath(audio)));
            audioList.add(copy);
        }
        data.add("ebooks", ebookList);
        data.add("authors_audio", authorList);
        data.add("audios", audioList);

        JsonObject answer = new JsonObject();
        answer.addProperty("resCode", "SUB001");
        answer.addProperty("message", "Catalogue synced.");
        answer.addProperty("responseTime", responseTime);
        // The app's SyncResponse names this key with a trailing space.
        answer.addProperty("lock_status ", lockStatus);
        answer.add("delete", strings(deletedAudios));
        answer.add("delete_file", strings(deletedBooks));
        answer.add("data", data);
        return answer;
    }

    private static JsonArray strings(Set<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(new JsonPrimitive(v));
        }
        return array;
    }

    private static JsonObject publicCopy(JsonObject item, String baseUrl, String imageKey) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        if (item.has("_image")) {
            copy.addProperty(imageKey, baseUrl + item.get("_image").getAsString());
        }
        return copy;
    }

    private static String fileSizeText(Path file) {
        try {
            long kb = (Files.size(file) + 1023) / 1024;
            return kb + " KB";
        } catch (IOException e) {
            return "0 KB";
        }
    }
}
