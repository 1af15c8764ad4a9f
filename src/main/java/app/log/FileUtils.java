/*
 * Static helpers that move data between content URIs, app assets and the file system: unpacking a
 * zip into a directory with size progress reports, copying assets, URIs and files, re-encoding
 * text to UTF-8 after charset detection, deleting trees, reading and writing text, and classifying
 * an archive by a marker entry. The URI and asset methods get their ContentResolver and assets
 * from AppContext.getContext(). unzip passes each directory and written entry through
 * resolveEntry, and convertToUtf8 and copyUriToDir name their output with getDisplayName. Some
 * methods throw IOException; others log through AppUtils or print the error and return null, an
 * empty string or nothing.
 */
package app.log;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.store.FileComparator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import codec.StringDecoder;

import org.mozilla.universalchardet.UniversalDetector;
import org.fenvobex.selmevex.AppContext;

/**
 * Declared abstract and holds only static members, so it is used without an instance.
 */
public abstract class FileUtils {
    public static final String[] EMPTY_STRINGS = new String[]{};

    /**
     * Streams the zip behind the content URI string zipUrl into path, entry by entry in archive
     * order; any IOException propagates, including the one resolveEntry throws for an entry that
     * would land outside path.
     */
    public static void unzip(String zipUrl, String path, DoubleCallback callback) throws IOException {

        ContentResolver resolver = AppContext.getContext().getContentResolver();
        InputStream inputStream = resolver.openInputStream(Uri.parse(zipUrl));
        ZipInputStream zin = new ZipInputStream(inputStream);
        ZipEntry entry = null;
        File file = null;
        // Sums ZipEntry.getSize() values, which are -1 when an entry header records no size, so
        // the total can lag the real unpacked size.
        long totalFilesSize = 0;
        // the unpacked size in MB is reported at the first entry and then after every further 100 MB
        long triggerCondition = 1;
        // 100 * 1024 * 1024 bytes, the step between progress reports.
        long mb = 104857600;

        String name;
        int count;
        byte[] buffer = new byte[1024];
        OutputStream out;

        while ((entry = zin.getNextEntry()) != null) {
            name = entry.getName();

            long entrySize = entry.getSize();
            totalFilesSize += entrySize;

            // Example: a first entry of 5,000,000 bytes passes 5,000,000 >= 1, reports about 4.77
            // MB and moves the trigger to 104,857,601; the next report waits until the running
            // total reaches that.
            if(totalFilesSize >= triggerCondition){
                triggerCondition += mb;

                // Bytes to MB, e.g. 157,286,400 bytes gives 150.0.
                double size = totalFilesSize/(1024.0*1024.0);
                callback.accept(size);
            }

            if (entry.isDirectory()) {
                // Directory entry names end in a separator, so the last character is dropped
                // before resolving.
                file = resolveEntry(path, name.substring(0, name.length() - 1));
                file.mkdirs();
            } else if (!name.endsWith(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                // write file
                file = resolveEntry(path, name);

                // Any existing file at the target is replaced.
                if (file.exists()) {
                    file.delete();
                }
                // Parents are created here because an archive may list a file before, or without,
                // its directory entry; getParentFile is non-null since resolveEntry always
                // prefixes path and a separator.
                file.getParentFile().mkdirs();
                file.createNewFile();
                out = new FileOutputStream(file);
                // read returns -1 at the end of the current entry, not the whole archive, so this
                // loop copies exactly one entry.
                while ((count = zin.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    out.flush();
                }
                out.close();
            }

        }
        if (inputStream != null) {
            inputStream.close();
        }
        zin.close();
    }

    /**
     * Returns path/name after checking its canonical form, with ".." and symbolic links resolved,
     * is the base directory or lies beneath it. Example: base "/data/out" with name "../x"
     * resolves to "/data/x" and throws; "a/b.txt" resolves to "/data/out/a/b.txt" and passes.
     */
    private static File resolveEntry(String path, String name) throws IOException {
        String basePath = new File(path + File.separator).getCanonicalPath();
        File file = new File(path + File.separator + name);
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/outer" from passing a prefix test
        // against "/data/out"; a base that already ends with one, such as "/", is used as is.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + name);
        }
        return file;
    }

    /**
     * Returns false when the source is missing; otherwise an existing target is deleted first and
     * the result is renameTo's, so a failed rename, for example across file systems, still leaves
     * the old target deleted.
     */
    public static boolean moveFile(String from, String to) {
        File origin = new File(from);
        if (!origin.exists()) {
            return false;
        }
        File target = new File(to);
        if (target.exists()) {
            target.delete();
        }
        return origin.renameTo(target);
    }

    /**
     * A non-empty list() result means assetsDir is a directory, recreated under outputDir and
     * walked recursively with paths joined by a decoded separator string; an empty result is
     * treated as a single asset and copied byte for byte. Each level catches and prints its own
     * exceptions, so one failing asset stops only its branch and leaves a partial copy.
     */
    public static void copyAssets(Context context, String assetsDir, String outputDir) {
        try {
            String[] list = context.getAssets().list(assetsDir);
            if (list.length > 0) {
                File file = new File(outputDir);
                file.mkdirs();
                for (String sub : list) {
                    copyAssets(context, assetsDir + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + sub, outputDir + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + sub);
                }
            } else {
                InputStream is = context.getAssets().open(assetsDir);
                FileOutputStream fos = new FileOutputStream(outputDir);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the URI twice: first to detect its charset, then to decode it with that charset, or
     * UTF-8 when detection gives null, and write it as UTF-8 into dir under the URI's display
     * name, which is returned. An unknown charset name makes Charset.forName throw, and a null
     * display name makes the File constructor throw.
     */
    public static File convertToUtf8(Uri fileUri, String dir) throws IOException {
        Reader reader = null;
        Writer writer = null;
        String name = getDisplayName(AppContext.getContext(), fileUri);
        File convertedFile = new File(dir, name);
        String charsetName = "";
        byte[] buf = new byte[2048];
        try (InputStream fis = AppContext.getContext().getContentResolver().openInputStream(fileUri)) {

            UniversalDetector detector = new UniversalDetector();

            int nread;
            // read runs before isDone is checked, so feeding stops at the first 2 KB chunk after
            // the detector is sure, or at end of stream.
            while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            // dataEnd completes the guess; getDetectedCharset returns null when the detector could
            // not decide.
            detector.dataEnd();

            charsetName = detector.getDetectedCharset();

        }

        StringDecoder.decode(new byte[]{},
                new byte[]{});
        // The URI is opened again because the detection stream was consumed and then closed by the
        // try block.
        reader = new InputStreamReader(AppContext.getContext().getContentResolver().openInputStream(fileUri), charsetName == null ? StandardCharsets.UTF_8 : Charset.forName(charsetName));
        writer = new OutputStreamWriter(new FileOutputStream(convertedFile), StandardCharsets.UTF_8);
        char[] buffer = new char[1024];
        int len = 0;
        while ((len = reader.read(buffer)) != -1) {
            writer.write(new String(buffer, 0, len));
        }
        writer.flush();
        writer.close();
        reader.close();
        return convertedFile;
    }

    /**
     * Creates missing parent directories, then copies source over desti in 1 KB chunks; both
     * streams close through try-with-resources, and any failure is only logged, so callers get no
     * signal of it.
     */
    public static void copyFile(File source, File desti) {
        desti.exists();
        File parent = desti.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (final FileInputStream is = new FileInputStream(source); final FileOutputStream os = new FileOutputStream(desti);) {
            byte[] cache = new byte[1024];
            int len;
            while ((len = is.read(cache)) != -1) {
                os.write(cache, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Creates dir if needed and copies the URI's bytes into a file named by its display name,
     * replacing any file of that name; IOException propagates to the caller.
     */
    public static void copyUriToDir(Uri fileUri, File dir) throws IOException {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        byte[] buffer = new byte[1024];
        int length;
        InputStream is = AppContext.getContext().getContentResolver().openInputStream(fileUri);
        FileOutputStream fos = new FileOutputStream(new File(dir, getDisplayName(AppContext.getContext(), fileUri)));

        while ((length = is.read(buffer)) != -1) {
            fos.write(buffer, 0, length);
        }
        fos.flush();
        is.close();
        fos.close();
    }

    /**
     * Depth first: children go before their directory, since only an empty directory can be
     * deleted.
     */
    public static void deleteRecursively(File file) {
        // 检查文件是否存在
        if (!file.exists()) {
            return;
        }
        // 如果是一个目录，先删除目录下的内容
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            // listFiles returns null on an I/O error; the children are then skipped and the delete
            // below fails without notice.
            if (fileList != null) {
                for (File subfile : fileList) {
                    deleteRecursively(subfile);
                }
            }
        }
        // 文件或空目录可以直接删除
        file.delete();
    }

    /**
     * Deletes everything inside dir but keeps dir; a null or missing dir does nothing.
     */
    public static void clearDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // 获取子文件和子目录
        File[] fileList = dir.listFiles();
        if (fileList != null) {
            for (File subfile : fileList) {
                deleteRecursively(subfile);
            }
        }
    }

    /**
     * Lists the app's external files subdirectory named by the decoded string and returns the
     * entry that FileComparator(14) sorts last, or null when the folder is missing or empty.
     */
    public static File getLatestExternalFile(ContextWrapper wrapper) {
        String filesDir = wrapper.getExternalFilesDir(StringDecoder.decode(new byte[]{},
                new byte[]{})).getAbsolutePath();
        File folder = new File(filesDir);
        if (!folder.exists()) {
            return null;
        }
        File[] files = folder.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        Arrays.sort(files, new FileComparator(14));
        File latestFile = files[files.length - 1];
        return latestFile;
    }


    /**
     * Returns the URI's OpenableColumns.DISPLAY_NAME reduced to its final path part, e.g.
     * "a/b.txt" gives "b.txt". A null cursor, no rows, a null value or any exception, which is
     * swallowed, yields null.
     */
    public static String getDisplayName(Context context, Uri uri) {

        String result = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The projection holds one column, so the name is always at index 0.
                int columnIndex = cursor.isNull(0) ? -1 : 0;
                if (columnIndex >= 0) {
                    result = new File(cursor.getString(columnIndex)).getName();
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * Overwrites file with newText in the platform default charset, creating missing parents; an
     * IOException is logged, not thrown.
     */
    public static void writeText(File file, String newText) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, false));
            bufferedWriter.write(newText);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{},
                    new byte[]{}), e);
        }
    }


    /**
     * Returns the first token split by the decoded delimiter; a missing file returns null
     * silently, while a file with no token or one that cannot be opened is logged and returns
     * null.
     */
    public static String readFirstToken(File file) {
        if (!file.exists()) {
            return null;
        }
        try (Scanner scanner = new Scanner(file).useDelimiter(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            if (scanner.hasNext()) {
                return scanner.next();
            } else {
                AppUtils.logError("", StringDecoder.decode(new byte[]{},
                        new byte[]{}) + file.getAbsolutePath());
            }
        } catch (FileNotFoundException fileNotFoundException) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{},
                    new byte[]{}) + file.getAbsolutePath(), fileNotFoundException);
        }
        return null;
    }

    /**
     * Reads the asset in one read sized by available() and decodes it as UTF-8; an IOException is
     * logged and leaves the result as an empty string.
     */
    public static String readAssetText(String assetUrl) {
        String s = "";
        try (InputStream is = AppContext.getContext().getAssets().open(assetUrl)) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            s = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{},
                    new byte[]{}), e);
        }
        return s;
    }

    /**
     * Joins the file's lines with the system separator after each line, adding one more separator
     * before any line, except the first kept, in which the decoded pattern is found anywhere.
     * Example with "\n": lines "A" and "B", where only "B" matches, give "A\n\nB\n". A missing
     * file or an IOException gives null; an empty file gives "".
     */
    public static String readNormalizedLines(File sourceFile) {
        if (!sourceFile.exists()) {
            return null;
        }
        try {
            Pattern ptn = Pattern.compile(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String lineSeparator = System.lineSeparator();

            BufferedReader bufferedReader = new BufferedReader(new FileReader(sourceFile));
            StringBuilder stringBuilder = new StringBuilder();
            String tempLine = null;
            while ((tempLine = bufferedReader.readLine()) != null) {
                Matcher matcher = ptn.matcher(tempLine);
                if (matcher.find() && stringBuilder.length() > 0) {
                    stringBuilder.append(lineSeparator);
                }
                stringBuilder.append(tempLine);
                stringBuilder.append(lineSeparator);
            }
            String sourceText = stringBuilder.toString();

            bufferedReader.close();
            return sourceText;
        } catch (IOException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{},
                    new byte[]{}), e);
        }
        return null;
    }

    /**
     * Like writeText but appends to the file at path, in the default charset, instead of replacing
     * it.
     */
    public static void appendText(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.write(text);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{},
                    new byte[]{}), e);
        }
    }

    /**
     * Scans the zip's entries in order for the first whose full name, directory prefix included,
     * is one of five decoded names, and maps that name to an ArchiveType.
     */
    public static ArchiveType detectArchiveType(String zipUrl) throws IOException {
        Set<String> fileNameSet = new HashSet<>();
        fileNameSet.add(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        fileNameSet.add(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        fileNameSet.add(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        fileNameSet.add(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        fileNameSet.add(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String matchedFileName = null;
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        ZipInputStream zin = new ZipInputStream(resolver.openInputStream(Uri.parse(zipUrl)));
        try {
            ZipEntry entry = null;
            // If nothing matches, matchedFileName is left as the last entry's name, or null for an
            // archive with no entries.
            while ((entry = zin.getNextEntry()) != null) {
                matchedFileName = entry.getName();
                if (fileNameSet.contains(matchedFileName)) {
                    break;
                }

            }
        } finally {
            // Closed in finally so the URI stream is released even when reading an entry throws.
            zin.close();
        }

        // Names are checked in a fixed order; a null name, or one equal to none of them, gives
        // NO_MARKER.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(matchedFileName)) {
            return ArchiveType.FIRST_MARKER;
        } else if (StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(matchedFileName)) {
            return ArchiveType.SECOND_MARKER;
        } else if (StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(matchedFileName)) {
            return ArchiveType.THIRD_MARKER;
        } else if (StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(matchedFileName)) {
            return ArchiveType.FOURTH_MARKER;
        } else if (StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(matchedFileName)) {
            return ArchiveType.FIFTH_MARKER;
        } else {
            return ArchiveType.NO_MARKER;
        }

    }
}
