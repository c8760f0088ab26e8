/*
 * Checks rounding of a float to a number of decimals, and that saving a CSV replaces a file's
 * contents.
 */
package bririrel.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitariosTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void formatedFloatRoundsToTheDecimals() {
        assertEquals(2.718f, Utilitarios.getFormatedFloat(2.71828, 3), 0f);
        // 1.2389 becomes 1.24, so the last kept digit is rounded, not cut off.
        assertEquals(1.24f, Utilitarios.getFormatedFloat(1.2389, 2), 0f);
    }

    @Test
    public void saveCSVFileReplacesAnExistingFile() throws Exception {
        File f = new File(folder.getRoot(), "out.csv");
        Utilitarios.saveCSVFile(f.getPath(), "a;b\nc;d\ne;f\n");
        Utilitarios.saveCSVFile(f.getPath(), "x;y\n");
        // The shorter second write leaves no lines from the first, so the file is overwritten, not
        // appended to.
        assertEquals(Arrays.asList("x;y"), Files.readAllLines(f.toPath()));
    }
}
