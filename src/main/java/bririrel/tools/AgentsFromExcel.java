/*
 * Wraps one Apache POI XSSF workbook, which is either created empty by createWorkBook or loaded
 * from an .xlsx file by readFile; until one of these sets wb, the other methods do nothing or
 * return empty values. Writers add sheets, typed cells, styles and merged regions, and createFile
 * saves the workbook to a new file. Readers go through getCellValue, which renders any cell as
 * text. The agent methods use it to read a sheet laid out with agent names in column 0 of rows 2,
 * 4, 6 and so on, 24 prices in columns 2 to 25 of each name row, and 24 powers in the same columns
 * of the row beneath.
 */
package bririrel.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class AgentsFromExcel {

    private String filename;
    private XSSFWorkbook wb = null;
    /**
     * Caller-side type codes taken by addCellsToSheet; its switch maps each one to the matching
     * XSSFCell type constant, and any other code is treated as a string.
     */
    private final static short CELL_TYPE_NUMERIC = 0;
    private final static short CELL_TYPE_STRING = 1;
    private final static short CELL_TYPE_FORMULA = 2;
    private final static short CELL_TYPE_BLANK = 3;
    private final static short CELL_TYPE_BOOLEAN = 4;
    private final static short CELL_TYPE_ERROR = 5;

    public String getFilename() {
        return filename;
    }

    public XSSFWorkbook getWb() {
        return wb;
    }

    public void createWorkBook() {

        wb = new XSSFWorkbook();

    }

    /**
     * Sheets are created in array order; with no workbook loaded the call is silently ignored.
     */
    public void addSheetToWorkBook(String[] sheetNames) {

        if (this.getWb() != null) {

            for (String s : sheetNames) {

                this.getWb().createSheet(s);
            }
        }
    }

    /**
     * Creates the row if it is missing and always creates a fresh cell at colp; the value is
     * passed as the String val whatever type code is given.
     */
    public void addCellsToSheet(String sheetName, int rowp, int colp, String val, short dataType) {

        int dType;

        if (this.getWb() != null) {

            XSSFSheet sheet = this.getWb().getSheet(sheetName);
            if (sheet != null) {

                // Reuse the existing row, if any, so that cells already written to it stay in the
                // same row.
                XSSFRow row = sheet.getRow(rowp);
                if (row == null) {

                    row = sheet.createRow(rowp);
                }

                if (row != null) {

                    switch (dataType) {

                        case CELL_TYPE_NUMERIC:
                            dType = XSSFCell.CELL_TYPE_NUMERIC;
                            break;
                        case CELL_TYPE_STRING:
                            dType = XSSFCell.CELL_TYPE_STRING;
                            break;
                        case CELL_TYPE_FORMULA:
                            dType = XSSFCell.CELL_TYPE_FORMULA;
                            break;
                        case CELL_TYPE_BLANK:
                            dType = XSSFCell.CELL_TYPE_BLANK;
                            break;
                        case CELL_TYPE_BOOLEAN:
                            dType = XSSFCell.CELL_TYPE_BOOLEAN;
                            break;
                        case CELL_TYPE_ERROR:
                            dType = XSSFCell.CELL_TYPE_ERROR;
                            break;
                        default:
                            dType = XSSFCell.CELL_TYPE_STRING;
                    }

                    XSSFCell cell = row.createCell(colp, dType);
                    cell.setCellValue(val);
                }

            }
        }
    }

    /**
     * The cell must already exist, for example from addCellsToSheet; a missing sheet or row is
     * skipped.
     */
    public void setCellStyle(String sheetName, int rowp, int colp, CellStyle cs) {

        if (this.getWb() != null) {

            XSSFSheet sheet = this.getWb().getSheet(sheetName);
            if (sheet != null) {

                XSSFRow row = sheet.getRow(rowp);
                if (row != null) {

                    XSSFCell cell = row.getCell(colp);
                    cell.setCellStyle(cs);
                }

            }
        }

    }

    /**
     * Row and column bounds are zero-based and inclusive, so mergeCells(s, 0, 0, 0, 3) joins A1
     * through D1.
     */
    public void mergeCells(String sheetName, int row1, int row2, int col1, int col2) {

        if (this.getWb() != null) {

            XSSFSheet sheet = this.getWb().getSheet(sheetName);
            if (sheet != null) {

                // merge cells
                sheet.addMergedRegion(new CellRangeAddress(row1, row2, col1, col2));

            }

        }

    }

    /**
     * Refuses to overwrite: an existing path returns false without writing. A workbook must
     * already exist from createWorkBook or readFile.
     */
    public boolean createFile(String fileName) {

        boolean ok = true;

        File f = new File(fileName);

        if (f.exists()) {

            System.out.println("The file already exists.");
            ok = false;

        } else {

            // The false flag truncates rather than appends, and try-with-resources closes the
            // stream once POI has written the whole package.
            try (OutputStream outputFile = new FileOutputStream(fileName, false)) {

                this.getWb().write(outputFile);

            } catch (IOException ex) {

                System.out.println(ex.toString());
                ok = false;

            }

            System.out.println(f.getAbsolutePath());
            this.filename = fileName;
        }

        return ok;

    }

    /**
     * On success wb is replaced by the loaded workbook; a missing file or a parse error returns
     * false and leaves the previous workbook in place. Only .xlsx content fits the cast to
     * XSSFWorkbook.
     */
    public boolean readFile(String fileName) {

        boolean ok = true;

        File f = new File(fileName);

        if (!f.exists()) {

            System.out.println("The file does not exists.");
            ok = false;

        } else {

            try {

                InputStream in = new FileInputStream(fileName);
                this.wb = (XSSFWorkbook) WorkbookFactory.create(in);

                System.out.println(f.getAbsolutePath());
                this.filename = fileName;

            } catch (IOException | InvalidFormatException ex) {

                System.out.println(ex.toString());
                ok = false;

            }

        }

        return ok;

    }

    /**
     * Counts rows from index 2 onward whose column-0 text is non-blank after trimming, which skips
     * rows 0 and 1 as headers. With names on even rows and blank first cells on the power rows,
     * names in rows 2, 4 and 6 give 3. Iterating the sheet visits only rows that physically exist.
     */
    public int getNumberOfAgents(String sheetName) {

        int n = 0;
        int num;
        if (this.getWb() != null) {

            XSSFSheet sheet = this.getWb().getSheet(sheetName);
            if (sheet != null) {

                for (Row row : sheet) {

                    num = row.getRowNum();

                    if (num <= 1) {

                        continue;

                    } else {

                        if (!this.getCellValue(sheetName, num, 0).trim().equals("")) {

                            n++;
                        }

                    }

                }

            }
        }

        return n;

    }

    /**
     * Agent i is read from row 2i+2, so the third agent (i=2) comes from row 6.
     */
    public String[] getAgentsNames(String sheetName) {

        int nAgt = this.getNumberOfAgents(sheetName);

        String[] agtNames = new String[nAgt];

        for (int i = 0; i < nAgt; i++) {

            agtNames[i] = this.getCellValue(sheetName, (i * 2) + 2, 0).trim();

        }

        return agtNames;
    }

    /**
     * Finds the name row by an exact, case-sensitive match on the trimmed text and parses columns
     * 2 through 25 into 24 prices; an unknown name returns an empty list. Numeric cells come back
     * as text such as "35.0", which Float.valueOf accepts. A blank cell yields "", which
     * Float.valueOf rejects with NumberFormatException.
     */
    public ArrayList<Float> getAgentPrices(String sheetName, String agentName) {

        int row;
        int nAgt = this.getNumberOfAgents(sheetName);

        ArrayList<Float> pri = new ArrayList<>();

        for (int i = 0; i < nAgt; i++) {

            if (this.getCellValue(sheetName, (i * 2) + 2, 0).trim().equals(agentName)) {

                row = (i * 2) + 2;

                for (int k = 0; k < 24; k++) {

                    int col = 2 + k;

                    pri.add(Float.valueOf(this.getCellValue(sheetName, row, col).trim()));

                }

                break;

            }

        }

        return pri;
    }

    /**
     * Same lookup as getAgentPrices, but the 24 powers are read from row 2i+3, directly below the
     * name.
     */
    public ArrayList<Float> getAgentPowers(String sheetName, String agentName) {

        int row;
        int nAgt = this.getNumberOfAgents(sheetName);

        ArrayList<Float> pow = new ArrayList<>();

        for (int i = 0; i < nAgt; i++) {

            if (this.getCellValue(sheetName, (i * 2) + 2, 0).trim().equals(agentName)) {

                row = (i * 2) + 3;

                for (int k = 0; k < 24; k++) {

                    int col = 2 + k;

                    pow.add(Float.valueOf(this.getCellValue(sheetName, row, col).trim()));

                }

                break;

            }

        }

        return pow;
    }

    /**
     * Renders a cell by its stored type. Numbers go through String.valueOf(double), so 5 becomes
     * "5.0"; formulas give their formula text, not the computed value. A missing sheet or row
     * returns "". A missing cell makes getCell return null, and the resulting NullPointerException
     * is caught and printed, so "" is returned as well.
     */
    public String getCellValue(String sheetName, int rowp, int colp) {

        XSSFCell cell;
        String cellVal = "";
        if (this.getWb() != null) {

            XSSFSheet sheet = this.getWb().getSheet(sheetName);
            if (sheet != null) {

                XSSFRow row = sheet.getRow(rowp);
                if (row != null) {

                    try {

                        cell = row.getCell(colp);
                        switch (cell.getCellType()) {

                            case XSSFCell.CELL_TYPE_BOOLEAN:
                                cellVal = "" + cell.getBooleanCellValue();
                                break;
                            case XSSFCell.CELL_TYPE_NUMERIC:
                                cellVal = String.valueOf(cell.getNumericCellValue());
                                break;
                            case XSSFCell.CELL_TYPE_FORMULA:
                                cellVal = cell.getCellFormula();
                                break;
                            case XSSFCell.CELL_TYPE_STRING:
                                cellVal = cell.getStringCellValue();
                                break;
                            case XSSFCell.CELL_TYPE_BLANK:
                                cellVal = "";
                                break;
                            case XSSFCell.CELL_TYPE_ERROR:
                                cellVal = cell.getErrorCellString();
                                break;
                            default:
                                cellVal = "UNKNOWN CELL TYPE";
                                break;
                        }

                    } catch (NullPointerException | IllegalStateException ex) {

                        System.out.println(ex);
                    }

                }

            }
        }

        return cellVal;
    }

    /**
     * Writes "Sheet: name", then one line per existing row with its cell texts joined with no
     * separator, then a blank line after each sheet.
     */
    public String WorkBookToString() {

        String wbToStr = "";
        if (this.getWb() != null) {

            // Go through every sheet of the workbook
            for (int i = 0; i < this.getWb().getNumberOfSheets(); i++) {

                XSSFSheet sheet = this.getWb().getSheetAt(i);
                String name = sheet.getSheetName();
                wbToStr += "Sheet: " + name + "\n";
                for (Row row : sheet) {

                    for (Cell cell : row) {

                        wbToStr += this.getCellValue(name, row.getRowNum(), cell.getColumnIndex());

                    }
                    wbToStr += "\n";
                }
                wbToStr += "\n";
            }
        }

        return wbToStr;
    }
}
