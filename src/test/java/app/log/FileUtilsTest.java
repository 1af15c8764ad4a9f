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

/** A text file that the user picks is copied to the cache as UTF-8. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void aFileWhoseCharsetCannotBeToldIsStillConverted() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File picked = new File(context.getFilesDir(), "picked.txt");
        Files.write(picked.toPath(), new byte[]{'a', 'b', (byte) 0xa0});
        Uri uri = Uri.fromFile(picked);
        RoboCursor name = new RoboCursor();
        name.setColumnNames(List.of(OpenableColumns.DISPLAY_NAME));
        name.setResults(new Object[][]{{"picked.txt"}});
        shadowOf(context.getContentResolver()).setCursor(uri, name);

        File converted = FileUtils.convertToUtf8(uri, context.getCacheDir().getPath());
        assertEquals("ab", new String(Files.readAllBytes(converted.toPath()), StandardCharsets.UTF_8).substring(0, 2));
    }
}
