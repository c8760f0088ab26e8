/*
 * Runs the whole market end to end on two buyers and two sellers that bid the same price and power
 * in each of 24 periods, except Buyer 1, whose last-period bid rises to 70. Each pool test builds
 * a BririRel from the lists and an output path, runs one pool, then checks chosen periods through
 * assertPeriod and the written CSV through csv. The workbook test writes the same agents to a
 * spreadsheet, loads a market from it, and requires its CSV to equal the CSV of a market built
 * from the lists.
 */
package bririrel;

import static bririrel.TestAgents.agent;
import static bririrel.TestAgents.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bririrel.offersresults.AgentOffers;
import bririrel.offersresults.PeriodResult;
import bririrel.tools.AgentsFromExcel;

public class BririRelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Rebuilt before every test, so period edits made in one test never reach the next.
     */
    private ArrayList<AgentOffers> bids;
    private ArrayList<AgentOffers> offers;

    @Before
    public void setUp() {
        AgentOffers b1 = agent("Buyer 1", 50f, 10f);
        b1.setPeriodPrice(23, 70f); // in the last period Buyer 1 bids the highest price
        bids = list(b1, agent("Buyer 2", 60f, 20f));
        offers = list(agent("Seller 1", 40f, 15f), agent("Seller 2", 55f, 30f));
    }

    /**
     * Gathers the given period's result of every buyer, then every seller, in the order the market
     * returns them, and checks the first traded.length of them: all must carry the one shared
     * price and each its own traded power, so the values run Buyer 1, Buyer 2, Seller 1, Seller 2.
     */
    private static void assertPeriod(BririRel market, int period, float price, float... traded) {
        List<PeriodResult> results = new ArrayList<>();
        market.getResultBuyers().forEach(r -> results.add(r.getSpotResult().get(period)));
        market.getResultSellers().forEach(r -> results.add(r.getSpotResult().get(period)));
        for (int i = 0; i < traded.length; i++) {
            assertEquals(price, results.get(i).getMarketPrice(), 1e-4);
            assertEquals(traded[i], results.get(i).getTradedPower(), 1e-4);
        }
    }

    private List<String> csv(File file, String pool) throws Exception {
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals("Player;Period;Power;Traded Power;Price;Market Price;Market Pool Algorithm", lines.get(0));
        // Four agents times 24 periods: 96 rows must name the pool in the last column.
        assertEquals(4 * 24, lines.stream().filter(l -> l.endsWith(";" + pool)).count());
        return lines;
    }

    @Test
    public void symmetricalPoolOverTheDay() throws Exception {
        File out = new File(folder.getRoot(), "sym.csv");
        BririRel market = new BririRel(bids, offers, out.getPath());
        market.runSymmetricalPool();

        // 30 MW need Seller 2 (55) above Buyer 1 (50): Buyer 1 is dropped and 20 MW clear at 55
        assertPeriod(market, 0, 55f, 0f, 20f, 15f, 5f);
        // Having traded nothing in period 0, Buyer 1 is also marked as not negotiating.
        assertFalse(market.getResultBuyers().get(0).getSpotResult().get(0).isNegotiates());
        // last period: both bids reach 55, the higher (Buyer 1) is served first
        assertPeriod(market, 23, 55f, 10f, 20f, 15f, 15f);
        List<String> lines = csv(out, "Symmetrical Pool");
        // Periods are written counting from 1, so period index 0 appears as 1; the row holds
        // Seller 2's offered 30 MW, the 5 MW it sold, its own price and the clearing price.
        assertTrue(lines.contains("Seller 2;1;30.0;5.0;55.0;55.0;Symmetrical Pool"));
        // Price keeps the agent's own bid of 70 for the last period, while Market Price shows the
        // clearing 55.
        assertTrue(lines.contains("Buyer 1;24;10.0;10.0;70.0;55.0;Symmetrical Pool"));
    }

    @Test
    public void asymmetricalPoolOverTheDay() throws Exception {
        File out = new File(folder.getRoot(), "asym.csv");
        BririRel market = new BririRel(bids, offers, out.getPath());
        market.runAsymmetricalPool();

        // the whole 30 MW is taken at any price: Seller 2 (55) is the last offer needed
        assertPeriod(market, 0, 55f, 10f, 20f, 15f, 15f);
        List<String> lines = csv(out, "Asymmetrical Pool");
        // Unlike the symmetrical pool, Buyer 1 trades its full 10 MW although the 55 clearing
        // price is above its 50 bid.
        assertTrue(lines.contains("Buyer 1;1;10.0;10.0;50.0;55.0;Asymmetrical Pool"));
    }

    /** Writes the agents in the layout BririRel reads: two header rows, then a price row and a power row each. */
    private static void writeAgents(AgentsFromExcel xls, String sheet, ArrayList<AgentOffers> agents) {
        // Row 0 carries the sheet name and row 1 a label, so agents start at row 2.
        xls.addCellsToSheet(sheet, 0, 0, sheet, (short) 1);
        xls.addCellsToSheet(sheet, 1, 0, "Agent", (short) 1);
        int row = 2;
        for (AgentOffers ao : agents) {
            xls.addCellsToSheet(sheet, row, 0, ao.getAgent(), (short) 1);
            // Column 0 holds the name and column 1 stays empty; period k goes to column 2 + k, its
            // price on the agent's row and its power on the row below.
            for (int k = 0; k < 24; k++) {
                // Values are stored as text such as "50.0"; agentsFromWorkbook checks they are
                // read back as the same floats.
                xls.addCellsToSheet(sheet, row, 2 + k, "" + ao.getPeriodPrice(k), (short) 1);
                xls.addCellsToSheet(sheet, row + 1, 2 + k, "" + ao.getPeriodPower(k), (short) 1);
            }
            // Each agent takes two rows, so the second agent starts at row 4.
            row += 2;
        }
    }

    @Test
    public void agentsFromWorkbook() throws Exception {
        AgentsFromExcel xls = new AgentsFromExcel();
        xls.createWorkBook();
        xls.addSheetToWorkBook(new String[]{"Buyers", "Sellers"});
        writeAgents(xls, "Buyers", bids);
        writeAgents(xls, "Sellers", offers);
        File input = new File(folder.getRoot(), "input.xlsx");
        // createFile reports success, and the test stops here if the workbook could not be
        // written.
        assertTrue(xls.createFile(input.getPath()));

        File fromFile = new File(folder.getRoot(), "file.csv");
        File fromLists = new File(folder.getRoot(), "lists.csv");
        BririRel market = new BririRel(input.getPath(), fromFile.getPath());
        // The loaded agents must match the originals in order, by name and by their per-period
        // price and power lists.
        for (int i = 0; i < 2; i++) {
            assertEquals(bids.get(i).getAgent(), market.getBids().get(i).getAgent());
            assertEquals(bids.get(i).getPrice(), market.getBids().get(i).getPrice());
            assertEquals(bids.get(i).getPower(), market.getBids().get(i).getPower());
            assertEquals(offers.get(i).getAgent(), market.getOffers().get(i).getAgent());
            assertEquals(offers.get(i).getPrice(), market.getOffers().get(i).getPrice());
            assertEquals(offers.get(i).getPower(), market.getOffers().get(i).getPower());
        }
        market.runSymmetricalPool();
        new BririRel(bids, offers, fromLists.getPath()).runSymmetricalPool();
        // Both markets must write the same CSV line by line, so the workbook feeds the pool the
        // same data as the lists.
        assertEquals(Files.readAllLines(fromLists.toPath()), Files.readAllLines(fromFile.toPath()));

        // readFile signals a missing file by returning false.
        assertFalse(new AgentsFromExcel().readFile(new File(folder.getRoot(), "missing.xlsx").getPath()));
    }
}
