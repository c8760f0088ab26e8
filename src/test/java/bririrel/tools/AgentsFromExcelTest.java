/*
 * Writes a two-sheet workbook with text, a merged region and a numeric cell, saves it, reads it
 * back with a fresh instance and checks cell values, merged regions and the text dump.
 */
package bririrel.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AgentsFromExcelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writingWorkbook() {
        AgentsFromExcel xls = new AgentsFromExcel();
        xls.createWorkBook();
        xls.addSheetToWorkBook(new String[]{"Buyers", "Sellers"});
        xls.addCellsToSheet("Buyers", 0, 0, "Bids", (short) 1);
        xls.addCellsToSheet("Buyers", 0, 1, "of the day", (short) 1);
        xls.mergeCells("Buyers", 0, 0, 1, 2);
        xls.addCellsToSheet("Sellers", 2, 3, "48.5", (short) 0);
        // A numeric cell set directly on the workbook, so the read-back covers cells that are not
        // text.
        xls.getWb().getSheet("Sellers").getRow(2).createCell(4).setCellValue(12.5);
        String path = new File(folder.getRoot(), "written.xlsx").getPath();
        assertTrue(xls.createFile(path));
        // Saving again to the same path returns false: createFile does not overwrite an existing
        // file.
        assertFalse(xls.createFile(path));

        AgentsFromExcel read = new AgentsFromExcel();
        assertTrue(read.readFile(path));
        assertEquals("Bids", read.getCellValue("Buyers", 0, 0));
        assertEquals("48.5", read.getCellValue("Sellers", 2, 3));
        // A cell that was never written reads as an empty string.
        assertEquals("", read.getCellValue("Sellers", 0, 0));
        assertEquals(1, read.getWb().getSheet("Buyers").getNumMergedRegions());
        // Each sheet prints as a header line, then each row's cell texts joined with no separator
        // and ended by a newline, then a blank line; the numeric 12.5 prints as 12.5.
        assertEquals("Sheet: Buyers\nBidsof the day\n\nSheet: Sellers\n48.512.5\n\n", read.WorkBookToString());
    }
}
