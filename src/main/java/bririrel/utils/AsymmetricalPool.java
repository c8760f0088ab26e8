/*
 * Clears one trading period of a single-price pool. Buyers submit quantities, and sellers submit
 * quantity and price pairs sorted from cheapest to dearest; the method sets one market price and
 * shares the traded power out among the agents. Only index 0 of each agent's price and power lists
 * is read, so callers pass one-period lists such as those OffersUtils builds. The result list
 * holds one AgentSpotResult per buyer followed by one per seller, and the OffersUtils lookups
 * search either the buyer part or the seller part by agent id. The four fields describe the last
 * period run and are reset on every call.
 */
package bririrel.utils;

import java.util.ArrayList;

import bririrel.offersresults.AgentOffers;
import bririrel.offersresults.AgentSpotResult;
import bririrel.offersresults.PeriodResult;
import bririrel.tools.Utilitarios;

/**
 * AsymmetricalPool class be responsible for running the asymmetrical pool
 * itself.
 *
 */
public class AsymmetricalPool {

    /**
     * Sum of the power offered by all sellers in the period.
     */
    private float periodTotalCharge;
    /**
     * Clearing price of the last period, or -1 when no price could be set.
     */
    private float periodMarketPrice;
    private float periodTotalDemand;
    private float totalPowerSold;

    // getters
    public float getPeriodTotalCharge() {
        return periodTotalCharge;
    }

    public float getPeriodMarketPrice() {
        return periodMarketPrice;
    }

    public float getPeriodTotalDemand() {
        return periodTotalDemand;
    }

    public float getTotalPowerSold() {
        return totalPowerSold;
    }

    /**
     * This method play on asymmetrical pool system.
     *
     * @param bids		Buyers AgentOffers list
     * @param offers    Sellers AgentOffers list sorted by price from lower to
     * higher
     * @return		An ArrayList of AgentSpotResults for all agents regarding
     * the results of the current period.
     */
    public ArrayList<AgentSpotResult> asymmetricalPool(ArrayList<AgentOffers> bids,
            ArrayList<AgentOffers> offers) {

        periodTotalCharge = 0f;
        int firstSellerPosition;
        ArrayList<AgentSpotResult> results = new ArrayList<>();
        ArrayList<PeriodResult> result;

        // Initialise an empty result list for every buyer and then every seller
        for (int i = 0; i < bids.size(); i++) {

            result = new ArrayList<>();
            results.add(new AgentSpotResult(bids.get(i).getAgent(), result));
        }

        for (int i = 0; i < offers.size(); i++) {

            result = new ArrayList<>();
            results.add(new AgentSpotResult(offers.get(i).getAgent(), result));

        }

        // Buyers occupy indices 0 to bids.size()-1 and sellers the rest. The lookups split the
        // list at this boundary, so a name used by both a buyer and a seller still maps to the
        // right entry.
        firstSellerPosition = bids.size();

        // -1 marks "no price". It stays -1 when either list is empty, in which case every agent's
        // result list is returned with no period entry.
        this.periodMarketPrice = -1f;
        this.periodTotalDemand = 0.0f;
        this.totalPowerSold = 0f;
        float acceptedPower = 0.0f;

        if (bids.size() > 0 && offers.size() > 0) {

            System.out.println("DEBUG: Number of bids sorted: " + bids.size());

            for (int k = 0; k < bids.size(); k++) {

                System.out.println("- Bid " + k + ": " + bids.get(k).getPower().get(0) + "MW.");

            }

            System.out.println("DEBUG: Number of offers sorted: " + offers.size());

            for (int k = 0; k < offers.size(); k++) {

                System.out.println("- Offer " + k + ": " + offers.get(k).getPower().get(0) + "MW at "
                        + offers.get(k).getPrice().get(0) + "€/MWh.");

                this.periodTotalCharge += offers.get(k).getPower().get(0);

            }

            // accumulate the demand        
            for (int i = 0; i < bids.size(); i++) {

                this.periodTotalDemand += bids.get(i).getPower().get(0);

            }

            System.out.println("Period Total Demand: " + this.getPeriodTotalDemand());

            // Demand is rounded to three decimals so that it compares at the same precision as the
            // rounded accepted power.
            float demandPower = Utilitarios.getFormatedFloat(this.getPeriodTotalDemand(), 3);

            // established the price to negotiate on the pool
            if (demandPower > 0f) {

                acceptedPower = 0f;
                int j = 0;
                // Merit order: offers are summed from the cheapest until they cover demand.
                // Example: demand of 100 MW with offers of 60 at 30, 50 at 40 and 20 at 50 stops
                // after the second offer at 110 MW. If all offers together fall short, the loop
                // ends at the last offer.
                while (acceptedPower < demandPower && j < offers.size()) {

                    acceptedPower += offers.get(j).getPower().get(0);
                    j++;

                }

                acceptedPower = Utilitarios.getFormatedFloat(acceptedPower, 3);

                // j is at least 1 here because demand is positive and offers is non-empty. The
                // last offer taken sets the price, which is 40 in the example.
                this.periodMarketPrice = offers.get(j - 1).getPrice().get(0);

            }

            // With no price there is no trade: every buyer and seller gets a PeriodResult with
            // price -1, 0 MW and the accepted flag false.
            if (this.getPeriodMarketPrice() == -1) {

                System.out.println("Could not establish agreement on the exchange!");
                System.out.println("Price: " + this.getPeriodMarketPrice() + " | "
                        + "Demand: " + this.getPeriodTotalDemand() + " | "
                        + "Power Sold: " + this.getTotalPowerSold());

                for (int i = 0; i < bids.size(); i++) {

                    int agentPos = OffersUtils.getBuyerPositionAtSpotResultListById(results, firstSellerPosition, bids.get(i).getAgent());
                    results.get(agentPos).getSpotResult().add(new PeriodResult(this.getPeriodMarketPrice(), 0f, false));
                }

                for (int i = 0; i < offers.size(); i++) {

                    int agentPos = OffersUtils.getSellerPositionAtSpotResultListById(results, firstSellerPosition, offers.get(i).getAgent());
                    results.get(agentPos).getSpotResult().add(new PeriodResult(this.getPeriodMarketPrice(), 0f, false));
                }

            } else {

                System.out.println("Market Price: " + this.getPeriodMarketPrice());

                // The amount sold is capped on both sides. Demand is limited to the power walked
                // above, and then compared with all offers priced at or below the market price,
                // which can include equal-priced offers beyond the stopping point. In the example,
                // demand is 100 and 110 MW is offered at 40 or less, so 100 MW is sold.
                float demandAccepted = demandPower;
                if (demandPower > acceptedPower) {

                    demandAccepted = acceptedPower;
                }

                System.out.println("Demand Accepted: " + demandAccepted);

                float offerAccepted = 0f;
                int j = 0;

                for (j = 0; j < offers.size(); j++) {

                    if (offers.get(j).getPrice().get(0) <= this.getPeriodMarketPrice()) {

                        offerAccepted += offers.get(j).getPower().get(0);
                    }
                }

                offerAccepted = Utilitarios.getFormatedFloat(offerAccepted, 3);

                System.out.println("Offer Accepted: " + offerAccepted);

                if (demandAccepted > offerAccepted) {

                    this.totalPowerSold = Utilitarios.getFormatedFloat(offerAccepted, 3);

                } else {

                    this.totalPowerSold = Utilitarios.getFormatedFloat(demandAccepted, 3);
                }

                System.out.println("Power to negotiate in exchange: " + this.getTotalPowerSold());

                float power = this.getTotalPowerSold();

                // Buyers are filled in list order. A bid smaller than the remaining power is
                // served in full; otherwise the buyer gets exactly what remains, and every later
                // buyer gets 0 MW and false. Example: 100 MW sold against bids of 70 and 50 gives
                // 70, then 30.
                for (int i = 0; i < bids.size(); i++) {

                    if (power > 0) {

                        if (power > bids.get(i).getPower().get(0)) {

                            int agentPos = OffersUtils.getBuyerPositionAtSpotResultListById(results, firstSellerPosition, bids.get(i).getAgent());
                            System.out.println("Buyer " + bids.get(i).getAgent() + ": buy_bolsa("
                                    + bids.get(i).getPower().get(0) + ","
                                    + this.getPeriodMarketPrice() + ")");
                            results.get(agentPos).getSpotResult().
                                    add(new PeriodResult(this.getPeriodMarketPrice(), bids.get(i).getPower().get(0), true));

                            // The rounded bid is subtracted so that the remaining power stays at
                            // three decimals.
                            power -= Utilitarios.getFormatedFloat(bids.get(i).getPower().get(0), 3);

                        } else {

                            int agentPos = OffersUtils.getBuyerPositionAtSpotResultListById(results, firstSellerPosition, bids.get(i).getAgent());
                            System.out.println("Buyer " + bids.get(i).getAgent() + ": buy_bolsa("
                                    + Utilitarios.getFormatedFloat(power, 3)
                                    + "," + this.getPeriodMarketPrice() + ")");
                            results.get(agentPos).getSpotResult().
                                    add(new PeriodResult(this.getPeriodMarketPrice(), Utilitarios.getFormatedFloat(power, 3), true));

                            power = 0.0f;
                        }

                    } else {

                        int agentPos = OffersUtils.getBuyerPositionAtSpotResultListById(results, firstSellerPosition, bids.get(i).getAgent());
                        System.out.println("Buyer " + bids.get(i).getAgent() + ": no_buy_bolsa("
                                + this.getPeriodMarketPrice() + ")");
                        results.get(agentPos).getSpotResult().add(new PeriodResult(this.getPeriodMarketPrice(), 0f, false));

                    }

                }

                // The same sold amount is now shared among the sellers, starting again from the
                // full total.
                power = this.getTotalPowerSold();

                // Sellers priced at or below the market price are filled cheapest first in the
                // same way, so 100 MW against offers of 60 at 30 and 50 at 40 sells 60, then 40.
                // Sellers priced above the market price get 0 MW and false.
                for (j = 0; j < offers.size(); j++) {

                    if (offers.get(j).getPrice().get(0) <= this.getPeriodMarketPrice()) {

                        if (power > offers.get(j).getPower().get(0)) {

                            int agentPos = OffersUtils.getSellerPositionAtSpotResultListById(results, firstSellerPosition, offers.get(j).getAgent());
                            System.out.println("Seller " + offers.get(j).getAgent() + ": sell_bolsa("
                                    + offers.get(j).getPower().get(0) + ","
                                    + this.getPeriodMarketPrice() + ")");
                            results.get(agentPos).getSpotResult().
                                    add(new PeriodResult(this.getPeriodMarketPrice(), offers.get(j).getPower().get(0), true));

                            power -= Utilitarios.getFormatedFloat(offers.get(j).getPower().get(0), 3);

                        } else {

                            int agentPos = OffersUtils.getSellerPositionAtSpotResultListById(results, firstSellerPosition, offers.get(j).getAgent());
                            System.out.println("Seller " + offers.get(j).getAgent() + ": sell_bolsa("
                                    + Utilitarios.getFormatedFloat(power, 3)
                                    + "," + this.getPeriodMarketPrice() + ")");
                            results.get(agentPos).getSpotResult().
                                    add(new PeriodResult(this.getPeriodMarketPrice(), Utilitarios.getFormatedFloat(power, 3), true));

                            power = 0.0f;
                        }

                    } else {

                        int agentPos = OffersUtils.getSellerPositionAtSpotResultListById(results, firstSellerPosition, offers.get(j).getAgent());
                        System.out.println("Seller " + offers.get(j).getAgent() + ": no_sell_bolsa("
                                + this.getPeriodMarketPrice() + ")");
                        results.get(agentPos).getSpotResult().add(new PeriodResult(this.getPeriodMarketPrice(), 0f, false));

                    }

                }

                System.out.println("Price: " + this.getPeriodMarketPrice() + " | "
                        + "Demand: " + this.getPeriodTotalDemand() + " | "
                        + "Power Sold: " + this.getTotalPowerSold());

            }

        }

        return results;

    }

}
