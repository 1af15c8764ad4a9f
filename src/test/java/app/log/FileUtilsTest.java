package app.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

/** A text file that the user picks is copied to the cache as UTF-8, or mapped into memory. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /** A file that a provider hands over under the given display name. */
    private static Uri pick(Context context, byte[] content, String displayName) throws IOException {
        File picked = new File(context.getFilesDir(), "picked");
        Files.write(picked.toPath(), content);
        Uri uri = Uri.fromFile(picked);
        RoboCursor name = new RoboCursor();
        name.setColumnNames(List.of(OpenableColumns.DISPLAY_NAME));
        name.setResults(new Object[][]{{displayName}});
        shadowOf(context.getContentResolver()).setCursor(uri, name);
        return uri;
    }

    @Test
    public void aFileWhoseCharsetCannotBeToldIsStillConverted() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = pick(context, new byte[]{'a', 'b', (byte) 0xa0}, "picked.txt");

        File converted = FileUtils.convertToUtf8(uri, context.getCacheDir().getPath());
        assertEquals("ab", new String(Files.readAllBytes(converted.toPath()), StandardCharsets.UTF_8).substring(0, 2));
    }

    @Test
    public void aPickedFileIsCopiedIntoTheFolderWhateverPathItsNameGives() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = pick(context, new byte[]{'a', 'b'}, "../named.txt");

        File converted = FileUtils.convertToUtf8(uri, context.getCacheDir().getPath());
        assertEquals(context.getCacheDir(), converted.getParentFile());
    }

    @Test
    public void aPickedFileIsMappedIntoMemory() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File picked = new File(context.getFilesDir(), "mapped.bin");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        assertEquals(3, app.common.util.AppUtils.Companion.mapUriToBuffer(context, Uri.fromFile(picked)).remaining());
    }
}
