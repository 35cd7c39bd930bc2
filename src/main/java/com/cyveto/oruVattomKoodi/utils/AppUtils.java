/*
 * Static and instance helpers for a reader app: converting between pixels and dp and fitting grid
 * column counts to a width, checking connectivity, building dialogs whose latest instances sit in
 * two fields so dismissDialogs can close them, reading, writing, copying and deleting files, and
 * deriving a hashed device identifier saved in preferences. Two one-time migrations are guarded by
 * preference flags and run only for a logged-in user. mergeLegacyDirs shows an alert layout on the
 * main thread, folds other subfolders of the audio and ebook roots into the current user's folder
 * on the calling thread, then hides the layout, sets its flag and fires the text callback.
 * runFirstTimeMigration renames a legacy data folder and moves pending download states and played
 * times from preferences into the audio database.
 */
package com.cyveto.oruVattomKoodi.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.TextCallback;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class AppUtils {
    /**
     * Holds the dialog from whichever of showErrorDialog, showUpdateWarning or showMessage ran
     * last; each call replaces the reference, so dismissDialogs reaches only the latest one.
     */
    private AlertDialog errorDialog;
    /**
     * Set only by showSettingsDialog.
     */
    private AlertDialog messageDialog;

    /**
     * 160 dpi is the baseline density where one dp equals one pixel, so px is divided by
     * densityDpi / 160. Example: 300 px at 480 dpi gives 300 / 3 = 100 dp.
     */
    public static float pxToDp(float px, Context context) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        return px / (density / 160f);
    }

    /**
     * Worked example: with 4 chunks each chunk is worth (int)(100 / 4) = 25 points. Chunk 2
     * (1-based) starts at 2 * 25 - 25 = 25. At 30 of 60 bytes it adds (int)(50 / 100 * 25)
     * = 12, giving 37. Truncation means 3 chunks give 33 each, so the end reads 99, not 100. A
     * zero chunk length yields NaN, which the int cast turns into 0.
     */
    public static int calcProgressPosition(double chunk, double chunkCount, double chunkProgress, double chunkLength) {
        // Each chunk's share of a 0..100 scale, truncated to a whole number.
        int size = (int) ((1 / chunkCount) * 100);
        int position;
        // chunk is 1-based, so multiplying and then subtracting one share gives the point where
        // this chunk starts; chunk 1 starts at 0.
        position = (int) (chunk * size);
        position = position - size;
        // How far through the current chunk the download is, as a percentage of its length.
        double chunkPercent = (chunkProgress / chunkLength) * 100;
        position = position + (int) (chunkPercent / 100 * size) ;
        return position;
    }

    /**
     * Inverse of pxToDp: 100 dp at 480 dpi gives 100 * 3 = 300 px.
     */
    public static float dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        return dp * (density / 160f);
    }

    /**
     * getDimension returns pixels, so both sides are in pixels; the cast drops a partial column,
     * e.g. 1080 / 300 = 3.6 gives 3.
     */
    public static int columnCount(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return (int) (width / context.getResources().getDimension(R.dimen.item_size));
    }

    /**
     * rvDpValue must be in dp, since the item size plus padding is converted to dp. Example: 360
     * dp with a 100 dp item and 10 dp padding gives (int)(360 / 110) = 3 columns and 360 - 330 =
     * 30 dp left over.
     */
    public static int fitColumnCount(Context context, float rvDpValue){
        float itemSize = AppUtils.pxToDp(context.getResources().getDimension(R.dimen.book_item_size), context) + AppUtils.pxToDp(context.getResources().getDimension(R.dimen.book_item_padding), context);
        int noOfColoumn = (int) (rvDpValue / itemSize);
        float remainSpace = rvDpValue - (noOfColoumn * itemSize);
        // The leftover width goes into the same preference that fitAudioColumnCount writes, so
        // whichever grid was sized last wins.
        ReaderApp.getPrefs().setRemainSpace(remainSpace);
        Log.e("!!!!!!!", " rvDpValue:" + rvDpValue + " (noOfColoumn*itemSize):" + (noOfColoumn * itemSize) + " noOfColoumn:" + noOfColoumn);
        Log.e("!!!!!!!", " remainSpace:" + remainSpace + " rvDpValue:" + rvDpValue + " itemSize:" + itemSize);
        
        return noOfColoumn;
    }

    public static int fitAudioColumnCount(Context context, float rvDpValue){
        // Same fit as fitColumnCount, but an item is the audio item size plus its margin, both
        // converted to dp.
        float itemSize = AppUtils.pxToDp(context.getResources().getDimension(R.dimen.item_size), context) + AppUtils.pxToDp(context.getResources().getDimension(R.dimen.audio_item_margin), context);
        int noOfColoumn = (int) (rvDpValue / itemSize);
        float remainSpace = rvDpValue - (noOfColoumn * itemSize);
        ReaderApp.getPrefs().setRemainSpace(remainSpace);
        Log.e("!!!!!!!", " remainSpace:" + remainSpace + " rvDpValue:" + rvDpValue + " itemSize:" + itemSize);

        return noOfColoumn;
    }

    public static boolean isNetworkConnected(Context context) {
        // requireNonNull throws if the service is absent; no active network counts as not
        // connected.
        ConnectivityManager cm = (ConnectivityManager) Objects.requireNonNull(context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Back presses and outside taps cannot close this dialog; its only button opens the app's
     * store page through an ACTION_VIEW intent.
     */
    public void showErrorDialog(AppCompatActivity activity, String message) {
        errorDialog = new AlertDialog.Builder(activity).create();
        errorDialog.setTitle(activity.getString(R.string.error));
        errorDialog.setCancelable(false);
        errorDialog.setMessage(message);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // startActivity throws when no app can handle the link; the exception is caught
                // and logged, so the tap then does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dcbooks.oruvattamkoodi&hl=en"));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.d("Error", "Error");
                }

            }
        });
        errorDialog.show();
    }

    public void showUpdateWarning(AppCompatActivity activity, String message) {
        // Reuses errorDialog, so the reference to any earlier error or message dialog is lost
        // here; unlike showErrorDialog this one can be cancelled.
        errorDialog = new AlertDialog.Builder(activity).create();
        errorDialog.setTitle(activity.getString(R.string.warning));
        errorDialog.setMessage(message);
        errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dcbooks.oruvattamkoodi&hl=en"));
                    activity.startActivity(intent);
                } catch (Exception e) {

                }

            }
        });
        errorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field, which holds this dialog unless another show call
                // has replaced it since.
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    public void showMessage(AppCompatActivity activity, String title, String message) {
        // Also stored in errorDialog, so dismissDialogs treats it like the error dialogs.
        errorDialog = new AlertDialog.Builder(activity).create();
        errorDialog.setTitle(title);
        errorDialog.setMessage(message);
        errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        errorDialog.dismiss();
                    }
                });
        errorDialog.show();
    }

    public void showSettingsDialog(Context context, String title, String message) {
        // Takes a plain Context rather than an activity; outside taps close it.
        messageDialog = new AlertDialog.Builder(context).create();
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        messageDialog.dismiss();
                    }
                });
        messageDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Settings",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings open only while the dialog is still showing, then the dialog is
                        // dismissed either way.
                        if (messageDialog != null && messageDialog.isShowing()) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            context.startActivity(intent);
                        }
                        Objects.requireNonNull(messageDialog).dismiss();
                    }
                });
        messageDialog.show();

    }

    public static ProgressDialog createProgressDialog(Context context, String title, String msg, Boolean cancelable, Boolean withTitle, int progressStyle) {
        // The dialog is returned unshown; the caller shows it. cancelable and withTitle are
        // unboxed, so null for either throws.
        ProgressDialog dialog = new ProgressDialog(context);
        if (withTitle)
            dialog.setTitle(title);
        else
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setMessage(msg);
        dialog.setIndeterminate(false);
        dialog.setProgressStyle(progressStyle);
        dialog.setCancelable(cancelable);
        return dialog;
    }
    public void dismissDialogs() {
        // Only a dialog that is showing gets dismissed and cleared; a hidden one keeps its
        // reference.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (messageDialog!= null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    public static String currentTimestamp() {
        Calendar c = Calendar.getInstance();
        // Local time in 24-hour form; Locale.US keeps the digits ASCII whatever the device locale
        // is.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return df.format(c.getTime());
    }

    public static String stripSeparators(String s) {
        // Removes dashes, spaces and colons; applied to currentTimestamp output it leaves a
        // 14-digit string. These characters carry no regex meaning, so replaceAll treats them
        // literally.
        return s.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
    }

    public static String readFileAsString(File file) {
        // Lines are joined with no separators, because readLine drops line endings.
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            while ((line = in.readLine()) != null) stringBuilder.append(line);
            in.close();
        } catch (java.io.FileNotFoundException e) {
            // On a missing file or a read error the error is logged and whatever was read so far
            // is returned, which is empty when the file was not found.
            Log.e("readFileAsString", "" + e);
        } catch (IOException e) {
            Log.e("IOException", "" + e);
        }
        return stringBuilder.toString();
    }

    public static boolean isBlank(String text) {
        // Treats null, whitespace-only text and the literal word null (after trimming) as blank.
        return text == null || text.trim().equals("null") || text.trim().length() <= 0;
    }

    public static void deleteEncryptedAudio(String audioId) {
        // The path is the audio root, the username, a slash, the id with an _encrypted suffix, a
        // dot and the value the audio DAO returns for this id and user.
        File audioFile = new File(StoragePaths.audioBookRoot + ReaderApp.getPrefs().getUsername() + "/" + audioId + "_encrypted." + ReaderApp.getDatabase().getAudioDao().getAudioPath(audioId, ReaderApp.getPrefs().getUsername()));
        if (audioFile.exists()) {
            deleteRecursively(audioFile);
        }
    }

    private static void deleteRecursively(File file) {
        // Children go first because File.delete fails on a directory that is not empty.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        if (file.delete()) {
            Log.d("Down Audio ", "deleteAudio " + file);
        }
    }

    public static void writeStringAsFile(String fileContents, File file, String deviceKey) {
        try {
            // FileWriter creates or truncates the file before encryption runs; when encryptWithKey
            // returns null, nothing is written.
            FileWriter out = new FileWriter(file);
            String enValue = AesCrypto.encryptWithKey(fileContents, deviceKey);
            if (enValue != null) {
                out.write(enValue);
                out.close();
            }
        } catch (IOException e) {
            Log.e("writeStringAsFile", "" + e);
        }
    }

    /**
     * Hashes identifiers from the phone, build, secure settings, Wi-Fi and Bluetooth into an
     * uppercase hex string saved as the device UUID. It returns early without saving if
     * READ_PHONE_STATE is not granted, and any exception is logged with nothing saved.
     */
    public static void generateDeviceKey(Context mContext) {
        try {
            final TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            final String tmDevice = Objects.requireNonNull(tm).getDeviceId();
            // 15 characters: 35 followed by the last digit of the length of each of 13 build
            // fields; a 12-character field adds 2.
            String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                    + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                    + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                    + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
            final String m_deviceId = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // String concatenation turns any null part into the text null, so missing values still
            // give a fixed input.
            final String androidId = tmDevice + m_szDevIDShort + m_deviceId;
            final WifiManager m = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final String m_szWLANMAC = Objects.requireNonNull(m).getConnectionInfo().getMacAddress();
            final BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A device without Bluetooth has no adapter; its address then counts as "null".
            String mBlueToothId = m_BluetoothAdapter == null ? null : m_BluetoothAdapter.getAddress();
            final String rawID = androidId + m_szWLANMAC + mBlueToothId;
            //Compute DeviceId
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                Log.e(mContext.getClass().getSimpleName(), "NoSuchAlgorithmException" + e.getMessage());
            }
            // MD5 yields 16 bytes, which become 32 hex characters below.
            Objects.requireNonNull(digest).update(rawID.getBytes(), 0, rawID.length());
            byte[] md5sum = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMd5sum : md5sum) {
                // Masking with 0xFF maps negative bytes to 0..255; one-digit results get a leading
                // zero, so 0x0A becomes 0a, not a.
                String tmp = Integer.toHexString(0xFF & aMd5sum);
                if (tmp.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(tmp);
            }
            // Uppercased, so the stored value uses A to F.
            hexString = new StringBuilder(hexString.toString().toUpperCase());
            ReaderApp.getPrefs().setDeviceUuid(hexString.toString());
        } catch (Exception exception) {
            Log.e(mContext.getClass().getSimpleName(), "Failed to generate device key" + exception.getMessage());
        }
    }

    public static void mergeLegacyDirs(final ConstraintLayout layoutAlert, final TextCallback textCallback) {
        // The file work runs on the calling thread; only the visibility changes and the callback
        // are posted to the main thread. Audio folders are merged before ebook folders, and the
        // ebook merge posts the step that hides the layout and sets the flag.
        if (ReaderApp.getPrefs().isLoggedIn() && !ReaderApp.getPrefs().getOneTimeExecute1()) {
            new AppExecutors().getMainThread().execute(() -> makeVisible(layoutAlert));
            mergeLegacyAudioDirs();
            mergeLegacyEBookDirs(layoutAlert, textCallback);
        } else {
            new AppExecutors().getMainThread().execute(() -> hideLayoutAndMarkDeferred(layoutAlert, textCallback));
        }
    }

    private static void makeVisible(ConstraintLayout layoutAlert) {
        layoutAlert.setVisibility(View.VISIBLE);
    }

    /**
     * Runs when the merge is skipped; the callback still fires with an empty string so the caller
     * can continue.
     */
    private static void hideLayoutAndMarkDeferred(ConstraintLayout layoutAlert, TextCallback textCallback) {
        layoutAlert.setVisibility(View.GONE);
        // Without a logged-in user the folders are not merged yet, so the flag stays as it is.
        if (ReaderApp.getPrefs().isLoggedIn())
            ReaderApp.getPrefs().setOneTimeExecute1(true);
        textCallback.onText("");
    }

    /**
     * Copies the contents of every other non-empty subfolder of the ebook root into the current
     * user's folder and deletes each source folder whose copies all succeeded. If the user folder
     * cannot be created, nothing is merged, but the layout is still hidden and the flag set.
     */
    private static void mergeLegacyEBookDirs(final ConstraintLayout layoutAlert, final TextCallback textCallback) {
        boolean dirCreated = false;
        String dirName = StoragePaths.eBookDir;
        final File eBookDir = new File(dirName + ReaderApp.getPrefs().getUsername());
        final File eBooksFolder = new File(StoragePaths.eBookDir);
        if (eBookDir.exists()) {
            dirCreated = true;
        } else {
            dirCreated = eBookDir.mkdir();
        }
        if (dirCreated) {
            for (final File f : eBooksFolder.listFiles()) {
                // listFiles returns null for plain files, so only directories are merged, and the
                // user's own folder is skipped by name.
                if (f != null && f.listFiles() != null && !f.getName().contentEquals(eBookDir.getName()) && f.listFiles().length > 0) {
                    boolean copied = true;
                    for (File file : f.listFiles()) {
                        // copyRecursively places each item, with its subtree, directly under the
                        // user's folder.
                        copied &= copyRecursively(file.getPath(), dirName.concat(ReaderApp.getPrefs().getUsername() + "/"));
                    }
                    // The folder is removed only once every item in it has been copied.
                    if (copied) {
                        try {
                            org.apache.commons.io.FileUtils.deleteDirectory(f);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Posted whether or not anything was copied, so the flag is set and the merge does not run
        // again.
        new AppExecutors().getMainThread().execute(() -> hideLayoutAndMark(layoutAlert, textCallback));
    }

    private static void renameLegacyDataDir() {
        // Rename legacy Android/Data/com.cyveto.oruVattomKoodi -> com.dcbooks.oruvattamkoodi
        File dataDir = new File(Environment.getExternalStorageDirectory() + "/Android/Data/");
        // Nothing happens unless the data directory and the old folder both exist.
        if (dataDir.exists()) {
            File oldFolder = new File(dataDir, "com.cyveto.oruVattomKoodi");
            File newFolder = new File(dataDir, "com.dcbooks.oruvattamkoodi");
            if (oldFolder.exists()) {
                oldFolder.renameTo(newFolder);
            }
        }
    }

    /**
     * Move downloaded audio files from the other &lt;root&gt;/&lt;other-id&gt;/ folders into the
     * current user's folder.
     */
    private static void mergeLegacyAudioDirs() {
        // Unlike the ebook merge, only top-level files are moved, one at a time: each is copied
        // and then its source deleted. Files that fail to copy stay where they are, and their
        // folder is kept.
        boolean dirCreated = false;
        String dirName = StoragePaths.audioBookDir;
        final File audioDir = new File(dirName + ReaderApp.getPrefs().getUsername());
        final File audioFolder = new File(StoragePaths.audioBookDir);
        if (audioDir.exists()) {
            dirCreated = true;
        } else {
            dirCreated = audioDir.mkdir();
        }
        if (dirCreated) {
            for (File f : audioFolder.listFiles()) {
                if (f != null && f.listFiles() != null && !f.getName().contentEquals(audioDir.getName()) && f.listFiles().length > 0) {
                    for (File file : f.listFiles()) {
                        // The file keeps its name in the user's folder and overwrites any file
                        // already there.
                        if (copyFile(file, new File((dirName + ReaderApp.getPrefs().getUsername() + "/"), file.getName()))) {
                            file.delete();
                        }
                    }
                    // A folder is removed only once every file has left it.
                    if (f.listFiles().length == 0)
                        f.delete();
                }
            }
        }
    }

    /**
     * Unlike hideLayoutAndMarkDeferred, this sets the flag without checking the login state.
     */
    private static void hideLayoutAndMark(ConstraintLayout layoutAlert, final TextCallback textCallback) {
        layoutAlert.setVisibility(View.GONE);
        ReaderApp.getPrefs().setOneTimeExecute1(true);
        textCallback.onText("");
    }

    /**
     * Mirrors srcFile under destDir and returns true only when every file was copied; any
     * exception gives false. An empty source directory creates nothing at the destination but
     * still reports true, since directories appear only as parents of copied files.
     */
    public static boolean copyRecursively(String srcFile, String destDir) {
        boolean success = false;
        try {
            File src = new File(srcFile);
            File dest = new File(destDir, src.getName());
            if (src.isDirectory()) {
                String files[] = src.list();
                int filesLength = files.length;
                success = true;
                for (int i = 0; i < filesLength; i++) {
                    String childPath = (new File(src, files[i]).getPath());
                    // The child's destination directory is this directory's destination, so the
                    // source tree is mirrored under destDir. A directory reports true only when
                    // every child was copied.
                    success &= copyRecursively(childPath, dest.getPath());
                }
            } else {
                // A plain file is copied to destDir under its own name.
                success = copyFile(src,dest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Cuts a chunked download's file back to the length it had before a chunk that failed
     * partway, so that resuming from that chunk does not append it onto its own partial bytes.
     */
    public static void cutBack(File file, long length) {
        // setLength truncates the file when it is longer, or extends it when shorter; I/O errors
        // are ignored, leaving the file as it was.
        try (RandomAccessFile partial = new RandomAccessFile(file, "rw")) {
            partial.setLength(length);
        } catch (IOException ignored) {
        }
    }

    /**
     * Creates missing parent folders and copies the whole source over dest, replacing any old
     * content. A failure while copying or closing either channel makes the result false.
     */
    public static boolean copyFile(File source, File dest) {
        FileChannel inChannel = null, outChannel = null;
        boolean success = false;
        try {
            if (!dest.getParentFile().exists())
                dest.getParentFile().mkdirs();
            if (!dest.exists()) {
                dest.createNewFile();
            }
            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(dest).getChannel();
            // FileOutputStream has already truncated dest; a single transferFrom call copies the
            // source's whole size starting at position 0.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
            }
        }
        return success;
    }

    public static void updateAudioStates() {
        // For each audio of the current book and user, moves a played time stored in preferences
        // under the audio id into the database, then removes that key so it is applied only once.
        List<AudioItem> bookAudios = ReaderApp.getDatabase().getAudioDao().getAudiosByBookId(ReaderApp.getPrefs().getCurrentBookId(), ReaderApp.getPrefs().getUsername());
        for (AudioItem audio : bookAudios) {
            if (ReaderApp.getPrefs().containsHiKey(audio.getAudioId())) {
                // The stored int widens to long for the DAO.
                long playedTimeStamp = ReaderApp.getPrefs().getStoredInt(audio.getAudioId());
                ReaderApp.getDatabase().getAudioDao().updatePlayedTime(audio.getAudioId(), playedTimeStamp, ReaderApp.getPrefs().getUsername());
                ReaderApp.getPrefs().removeHiKey(audio.getAudioId());
            }
        }
    }

    public static void updateDownloadedAudio() {
        // The same pattern as updateAudioStates for download status: the stored string is parsed
        // as a long, narrowed to int and written, then the key is removed. A non-numeric value
        // throws NumberFormatException.
        List<AudioItem> bookAudios = ReaderApp.getDatabase().getAudioDao().getAudiosByBookId(ReaderApp.getPrefs().getCurrentBookId(), ReaderApp.getPrefs().getUsername());
        for (AudioItem audio : bookAudios) {
            if (ReaderApp.getPrefs().containsKey(audio.getAudioId())) {
                long downloadedState = Long.parseLong(ReaderApp.getPrefs().getStoredString(audio.getAudioId()));
                ReaderApp.getDatabase().getAudioDao().updateDownloadStatus(audio.getAudioId(), (int) downloadedState, ReaderApp.getPrefs().getUsername());
                ReaderApp.getPrefs().removeKey(audio.getAudioId());
            }
        }
    }

    public static void runFirstTimeMigration() {
        // The flag is set only after all three steps finish, so an exception in any of them leaves
        // the migration to run again on the next call.
        if (ReaderApp.getPrefs().isLoggedIn() && !ReaderApp.getPrefs().getOneTimeExecute2()) {
            renameLegacyDataDir();
            updateDownloadedAudio();
            updateAudioStates();
            ReaderApp.getPrefs().setOneTimeExecute2(true);
        }
    }
}
