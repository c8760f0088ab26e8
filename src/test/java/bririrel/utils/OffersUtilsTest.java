/*
 * Checks how agents are turned into single-period lists for a pool, and how a buyer or seller is
 * found in a shared result list.
 */
package bririrel.utils;

import static bririrel.TestAgents.agent;
import static bririrel.TestAgents.list;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;

import bririrel.offersresults.AgentOffers;
import bririrel.offersresults.AgentSpotResult;

public class OffersUtilsTest {

    private static String names(ArrayList<AgentOffers> agents) {
        // Shows each agent as name@price, using its first period price.
        return agents.stream().map(a -> a.getAgent() + "@" + a.getPeriodPrice(0)).collect(Collectors.joining(" "));
    }

    @Test
    public void periodListsAreSortedByPriceAndDemandCarriesPriceZero() {
        ArrayList<AgentOffers> agents = list(agent("A", 60f, 1f), agent("B", 40f, 2f), agent("C", 50f, 3f));
        // Both offer lists come back in rising price order, whatever the input order (A, B, C).
        assertEquals("B@40.0 C@50.0 A@60.0", names(OffersUtils.getBuyerAgentsOffersByPeriod(agents, 5)));
        assertEquals("B@40.0 C@50.0 A@60.0", names(OffersUtils.getSellerAgentsOffersByPeriod(agents, 5)));
        // The demand list keeps the input order and sets every price to 0 while keeping the power:
        // B's 2 MW stays at position 1.
        assertEquals("A@0.0 B@0.0 C@0.0", names(OffersUtils.getBuyerAgentsDemandByPeriod(agents, 5)));
        assertEquals(2f, OffersUtils.getBuyerAgentsDemandByPeriod(agents, 5).get(1).getPeriodPower(0), 0f);
    }

    @Test
    public void positionLookUpsKeepBuyersAndSellersApart() {
        // Buyers fill the positions below the split index 2 and sellers the rest, so A appears
        // once on each side.
        ArrayList<AgentSpotResult> results = new ArrayList<>(Arrays.asList(new AgentSpotResult("A", new ArrayList<>()),
                new AgentSpotResult("B", new ArrayList<>()), new AgentSpotResult("A", new ArrayList<>()),
                new AgentSpotResult("C", new ArrayList<>())));
        // Each look-up searches only its own side: A is found at 0 as a buyer and at 2 as a
        // seller.
        assertEquals(0, OffersUtils.getBuyerPositionAtSpotResultListById(results, 2, "A"));
        assertEquals(2, OffersUtils.getSellerPositionAtSpotResultListById(results, 2, "A"));
        // B sits only among the buyers and C only among the sellers, so a search of the other side
        // returns -1.
        assertEquals(-1, OffersUtils.getSellerPositionAtSpotResultListById(results, 2, "B"));
        assertEquals(-1, OffersUtils.getBuyerPositionAtSpotResultListById(results, 2, "C"));
    }
}
