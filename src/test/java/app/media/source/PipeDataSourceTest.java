package app.media.source;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Encoded audio that arrives through a pipe is handed to the player whole. */
@RunWith(RobolectricTestRunner.class)
public class PipeDataSourceTest {

    @Test
    public void audioStillBeingWrittenWhenThePipeIsOpenedIsReadToItsEnd() throws IOException {
        PipedInputStream pipe = new PipedInputStream();
        PipedOutputStream network = new PipedOutputStream(pipe);
        network.write(new byte[]{1, 2});
        PipeDataSource source = new PipeDataSource(pipe);
        source.open(new DataSpec(Uri.EMPTY));
        network.write(new byte[]{3, 4, 5});
        network.close();

        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[8];
        int n;
        while ((n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
            read.write(buffer, 0, n);
        }
        assertEquals(5, read.size());
    }
}
