/*
 * Runs the symmetrical and asymmetrical pools on a single period and checks the clearing price,
 * the power each agent trades, and the result when no deal is reached. Bids and offers pass
 * through the OffersUtils period-0 lists before pricing, and results are looked up by agent name.
 */
package bririrel.utils;

import static bririrel.TestAgents.agent;
import static bririrel.TestAgents.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;

import org.junit.Test;

import bririrel.offersresults.AgentOffers;
import bririrel.offersresults.AgentSpotResult;
import bririrel.offersresults.PeriodResult;

public class PoolsTest {

    /**
     * Sorts both sides for period 0 first, since the pool takes the per-period lists rather than
     * the agents.
     */
    private static ArrayList<AgentSpotResult> symmetrical(ArrayList<AgentOffers> bids, ArrayList<AgentOffers> offers) {
        return new SymmetricalPool().symmetricalPool(OffersUtils.getBuyerAgentsOffersByPeriod(bids, 0),
                OffersUtils.getSellerAgentsOffersByPeriod(offers, 0));
    }

    /**
     * Finds the agent's entry by name and returns its first period result.
     */
    private static PeriodResult result(ArrayList<AgentSpotResult> results, String agent) {
        return results.get(OffersUtils.getAgentPositionAtAgentSpotResultList(results, agent)).getSpotResult().get(0);
    }

    /**
     * No agreement is marked on every agent by price -1, zero traded power and a false negotiating
     * flag.
     */
    private static void assertNoAgreement(ArrayList<AgentSpotResult> results) {
        for (AgentSpotResult asr : results) {
            assertEquals(-1f, asr.getSpotResult().get(0).getMarketPrice(), 0f);
            assertEquals(0f, asr.getSpotResult().get(0).getTradedPower(), 0f);
            assertFalse(asr.getSpotResult().get(0).isNegotiates());
        }
    }

    @Test
    public void symmetricalUsesThePreviousBidPrice() {
        // 20 MW need the 70 offer, above Buyer 1 (50): without Buyer 1, 10 MW are covered at 45,
        // below the dropped bid's 50, which is below the next offer (70): the price is 50
        ArrayList<AgentSpotResult> results = symmetrical(
                list(agent("Buyer 1", 50f, 10f), agent("Buyer 2", 60f, 10f)),
                list(agent("Seller 1", 45f, 15f), agent("Seller 2", 70f, 10f)));
        assertEquals(50f, result(results, "Seller 1").getMarketPrice(), 0f);
        // the 15 MW sold go to the highest bid first
        assertEquals(10f, result(results, "Buyer 2").getTradedPower(), 1e-4);
        // Buyer 1 gets the 5 MW left of Seller 1's 15 after Buyer 2's 10.
        assertEquals(5f, result(results, "Buyer 1").getTradedPower(), 1e-4);
        assertEquals(15f, result(results, "Seller 1").getTradedPower(), 1e-4);
        // The 70 offer is above the 50 clearing price, so Seller 2 sells nothing.
        assertEquals(0f, result(results, "Seller 2").getTradedPower(), 0f);
    }

    @Test
    public void symmetricalWithoutAgreementWhenEveryOfferIsAboveEveryBid() {
        // The best bid, 45, is below the only offer, 50, so no price clears.
        assertNoAgreement(symmetrical(list(agent("Buyer 1", 40f, 10f), agent("Buyer 2", 45f, 10f)),
                list(agent("Seller 1", 50f, 30f))));
    }

    @Test
    public void asymmetricalWithoutAgreementOnZeroDemand() {
        AsymmetricalPool asym = new AsymmetricalPool();
        // Demand lists carry price 0; with 0 MW of demand nothing is bought even though an offer
        // exists.
        assertNoAgreement(asym.asymmetricalPool(
                OffersUtils.getBuyerAgentsDemandByPeriod(list(agent("Buyer 1", 60f, 0f)), 0),
                OffersUtils.getSellerAgentsOffersByPeriod(list(agent("Seller 1", 40f, 10f)), 0)));
        // The pool also keeps the period price it found, and -1 shows that none was set.
        assertEquals(-1f, asym.getPeriodMarketPrice(), 0f);
    }
}
