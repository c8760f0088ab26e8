/*
 * Checks that a spot result totals its periods and prints them, and that cloning agent offers
 * copies their period lists.
 */
package bririrel.offersresults;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class AgentSpotResultTest {

    @Test
    public void poolTotalsSumThePeriods() {
        AgentSpotResult asr = new AgentSpotResult("Buyer 1", new ArrayList<>(Arrays.asList(
                new PeriodResult(50f, 10.5f, true), new PeriodResult(-1f, 0f, false), new PeriodResult(40f, 5.25f, true))));
        // 10.5 + 0 + 5.25: every period's power is summed, including the one that did not
        // negotiate.
        assertEquals(15.75f, asr.getPoolTotalPower(), 1e-3);
        // The price total sums price times power: 50 × 10.5 + (-1) × 0 + 40 × 5.25 = 525 + 0 + 210
        // = 735.
        assertEquals(735f, asr.getPoolTotalPrice(), 1e-3);
        // totals once, then one line a period
        assertEquals(5, asr.toString().split("\n").length);
        assertEquals("Total Power: 15.75 Total Price: 735.0", asr.toString().split("\n")[1]);
    }

    @Test
    public void cloneOfOffersKeepsItsOwnPeriods() {
        AgentOffers original = new AgentOffers("Seller 1", new ArrayList<>(Arrays.asList(40f, 45f)), new ArrayList<>(Arrays.asList(10f, 20f)));
        AgentOffers copy = original.clone();
        // Changing the copy must leave the original's values alone, so the copy holds its own
        // lists.
        copy.setPeriodPrice(0, 99f);
        copy.setPeriodPower(1, 1f);
        assertEquals(40f, original.getPeriodPrice(0), 0f);
        assertEquals(20f, original.getPeriodPower(1), 0f);
        assertEquals(99f, copy.getPeriodPrice(0), 0f);
    }
}
