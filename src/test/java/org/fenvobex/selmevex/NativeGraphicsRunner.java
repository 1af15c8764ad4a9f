package org.fenvobex.selmevex;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner for tests with native graphics. The native runtime loads its fonts from the class path's
 * "fonts/" folder, and the app's own package `fonts` (target/classes/fonts) comes first there; so the fonts of
 * Robolectric's font archive are copied once into the test classes' folder, which comes before both.
 */
public class NativeGraphicsRunner extends RobolectricTestRunner {
    public NativeGraphicsRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            File testClasses = new File(testClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (Enumeration<URL> found = getClass().getClassLoader().getResources("fonts/fonts.xml"); found.hasMoreElements(); ) {
                String path = found.nextElement().getPath();
                if (path.startsWith("file:") && path.contains("!")) {
                    copyFonts(new File(new URL(path.substring(0, path.indexOf('!'))).toURI()), testClasses);
                }
            }
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    private static void copyFonts(File archive, File into) throws Exception {
        try (ZipFile zip = new ZipFile(archive)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File target = new File(into, entry.getName());
                if (entry.getName().startsWith("fonts/") && !entry.isDirectory() && !target.exists()) {
                    target.getParentFile().mkdirs();
                    Files.copy(zip.getInputStream(entry), target.toPath());
                }
            }
        }
    }
}
