package bririrel.utils;

import java.util.ArrayList;

import bririrel.offersresults.AgentOffers;
import bririrel.offersresults.AgentSpotResult;
import bririrel.offersresults.PeriodResult;
import bririrel.tools.Utilitarios;

/**
 * This class is used to handle the Symmetrical Pool type of market.
 */
public class SymmetricalPool
{
    private float periodTotalCharge;
    private float periodMarketPrice;
    private float periodTotalDemand;
    private float totalPowerSold;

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
     * This function is used to start the Symmetrical Pool type of market where the spot price is
     * established at the point where the sorted offers meet the sorted demand.
     * @param bids The offers received from the consumer agents where they establish the amount of power
     *             demanded and the maximum prices are willing to pay for that amount of power.
     * @param offers The offers received from the producer agents where they establish the amount of power
     *               supplied and the minimum prices for supplying that amount of power.
     * @return Period results with the results from the spot market exchange parameterized.
     */
    public ArrayList<AgentSpotResult> symmetricalPool(ArrayList<AgentOffers> bids, ArrayList<AgentOffers> offers)
    {   
        // The fields persist on the instance, so each call resets them. periodTotalCharge, the sum
        // of offered power, grows only when both lists are non-empty.
        this.periodTotalCharge = 0;

        int i;
        int j;
        int agentPos;
        ArrayList<PeriodResult> result;
        ArrayList<AgentSpotResult> results = new ArrayList<>();
        for(i = 0; i < bids.size(); i++)
        {
            result = new ArrayList<>();
            results.add(new AgentSpotResult(bids.get(i).getAgent(), result));
        }
        for(i = 0; i < offers.size(); i++)
        {
            result = new ArrayList<>();
            results.add(new AgentSpotResult(offers.get(i).getAgent(), result));
        }

        // Results hold all buyers first, then all sellers; this index is the boundary the
        // OffersUtils lookups rely on.
        int firstSellerPosition = bids.size();

        // -1 is the marker for no agreement, tested after the clearing loop, and is the price
        // written into every result when no agreement is reached.
        this.periodMarketPrice = -1;
        this.periodTotalDemand = 0;
        this.totalPowerSold = 0;

        //Variables used to identify if the price was established or if is the end of the sorted bids/offers list.
        boolean flagPrice = false;
        boolean flagEnd = false;

        // With no bids or no offers, clearing is skipped, the price stays -1 and every agent gets
        // a no-trade result.
        if (bids.size() > 0 && offers.size() > 0)
        {
            // DEBUG INFO TO ASSIST IN ERROR CHECKING
            System.out.println("DEBUG: Number of bids sorted: " + bids.size());
            for(i = 0; i < bids.size(); i++)
            {
                System.out.println("- Bid " + i + ": " +
                        bids.get(i).getPower().get(0) + "MW at " +
                        bids.get(i).getPrice().get(0) + "€/MWh.");
            }
            System.out.println("DEBUG: Number of offers sorted: " + offers.size());
            for(i = 0; i < offers.size(); i++)
            {
                System.out.println("- Offer " + i + ": " +
                        offers.get(i).getPower().get(0) + "MW at " +
                        offers.get(i).getPrice().get(0) + "€/MWh.");
                // Only the first entry of each agent's power and price lists is used throughout.
                this.periodTotalCharge += offers.get(i).getPower().get(0);
            }

            // 1st Step: Calculate the Period Total demand
            for (i = 0; i < bids.size(); i++)
            {
                this.periodTotalDemand += bids.get(i).getPower().get(0);
            }

            System.out.println("Period Total Demand: "+ periodTotalDemand);

            // Get the total demand at the time and use it to establish that price
            float demandPower = Utilitarios.getFormatedFloat(this.getPeriodTotalDemand(), 3);
            this.periodMarketPrice = -1;


            //Symmetrical Pool -- iterate over the sorted consumer bids, dropping the highest bid each time,
            //until the price of the last offer needed to cover the remaining demand fits within the bid limits.
            i = 0;
            float minDemandPrice = 0;
            float maxDemandPrice = bids.get(i).getPrice().get(0);
            float offerPriceSorted = -1;
            while(!flagPrice && !flagEnd)
            {
                float offerPower = 0;
                // Each offer is rounded to 3 decimals before summing, as demandPower is, so the
                // coverage test compares like with like. The loop leaves j on the first offer
                // whose cumulative power covers the demand. If no offer does, j ends at
                // offers.size() and offerPriceSorted holds the last offer's price. Example: offers
                // of 10 MW at 20, 15 MW at 30 and 20 MW at 40 against a demand of 30 give
                // cumulative totals of 10, 25 and 45, so j stops at 2 and the last needed price is
                // 40.
                for(j = 0; j < offers.size(); j++)
                {
                    offerPower += Utilitarios.getFormatedFloat(offers.get(j).getPower().get(0), 3);
                    offerPriceSorted = offers.get(j).getPrice().get(0);
                    if(offerPower >= demandPower)
                    {
                        break;
                    }
                }

                float nextOfferPriceSorted;
                // This is the price of the offer after the last needed one, or the same price when
                // no later offer exists.
                if(offers.size() > j+1)
                    nextOfferPriceSorted = offers.get(j+1).getPrice().get(0);
                else
                    nextOfferPriceSorted = offerPriceSorted;

                System.out.println("Upper Limit: " + maxDemandPrice);
                System.out.println("Last Seller Price: " + offerPriceSorted);

                //The price is only set when the last needed offer price does not exceed the current bid price
                if (offerPriceSorted <= maxDemandPrice)
                {
                    // minDemandPrice is the price of the bid dropped in the previous pass (0
                    // before any drop) and maxDemandPrice is the current bid's price; together
                    // they bound the accepted price.
                    if (offerPriceSorted >= minDemandPrice)
                    {//Last needed offer price lies between the bid limits
                        periodMarketPrice = offerPriceSorted;
                    }
                    else if (minDemandPrice > offerPriceSorted)
                    {//Last needed offer price is below the previous bid price
                        // When the last needed offer is cheaper than the previous bid, the price
                        // is raised to that bid's price only while it stays below the next offer's
                        // price, so that next offer is still left out at the cleared price.
                        if (minDemandPrice < nextOfferPriceSorted)
                        {//Previous bid price is below the next offer price
                            periodMarketPrice = minDemandPrice;
                        }
                        else
                        {//Previous bid price is not below the next offer price
                            periodMarketPrice = offerPriceSorted;
                        }
                    }
                    flagPrice = true;
                }
                else if (i < bids.size()-1)
                {
                    // The current bid cannot pay the last needed offer price, so its power leaves
                    // the demand and its price becomes the lower bound before moving to the next
                    // bid.
                    demandPower -= Utilitarios.getFormatedFloat(bids.get(i).getPower().get(0), 3);
                    minDemandPrice = maxDemandPrice;
                    i++;
                    maxDemandPrice = bids.get(i).getPrice().get(0);
                }
                else
                {
                    System.out.println("Number of bids: " + bids.size());
                    System.out.println("Number of bid: " + i);
                    System.out.println("Price: " + bids.get(i).getPrice().get(0));
                    // Reached only when even the last bid cannot pay the last needed offer price;
                    // periodMarketPrice stays -1.
                    flagEnd = true;
                }
            }
        }


        if (periodMarketPrice == -1)
        {
            System.out.println("Could not establish agreement on the exchange!");
            System.out.println("Price: " + periodMarketPrice + " | Demand: " + periodTotalDemand + " | Power Sold: " + totalPowerSold);
            //Process the agents NO BUY and NO SELL
            for (i = 0; i < bids.size(); i++)
            {
                agentPos = OffersUtils.getBuyerPositionAtSpotResultListById(results, firstSellerPosition, bids.get(i).getAgent());
                results.get(agentPos).getSpotResult().add(new PeriodResult(this.periodMarketPrice,0, false));
            }
            for (i = 0; i < offers.size(); i++)
            {
                agentPos = OffersUtils.getSellerPositionAtSpotResultListById(results, firstSellerPosition, offers.get(i).getAgent());
                results.get(agentPos).getSpotResult().add(new PeriodResult(this.periodMarketPrice,0, false));
            }
        }
        else
        {
            System.out.println("Market Price: " + periodMarketPrice);


            // Calculate how much was demanded and offered in the market at the market price.
            // The power sold is the lowest value between demand and offer.
            float demandAccepted = 0;
            for (i = bids.size()-1; i >=0; i--)
            {
                // A bid is accepted when it pays at least the market price.
                if(bids.get(i).getPrice().get(0) >= periodMarketPrice)
                {
                    demandAccepted += bids.get(i).getPower().get(0);
                }
            }
            System.out.println("Demand Accepted: " + demandAccepted);

            float offerAccepted = 0;
            for (j = 0; j < offers.size(); j++)
            {
                // An offer is accepted when it asks at most the market price.
                if(offers.get(j).getPrice().get(0) <= periodMarketPrice)
                {
                    offerAccepted += offers.get(j).getPower().get(0);
                }
            }
            offerAccepted = Utilitarios.getFormatedFloat(offerAccepted, 3);
            System.out.println("Offer Accepted: " + offerAccepted);

            // Power sold is the smaller of accepted demand and accepted supply, so one side may be
            // rationed.
            if(demandAccepted > offerAccepted)
                totalPowerSold = Utilitarios.getFormatedFloat(offerAccepted, 3);
            else
                totalPowerSold = Utilitarios.getFormatedFloat(demandAccepted, 3);

            System.out.println("Power to negotiate in exchange: " + totalPowerSold);

            // Handles power distribution for buyers or reduced demands
            float power = totalPowerSold;
            // Buyers are served from the end of the bid list backwards, sellers from the start
            // forwards. Each accepted agent takes its full power while more remains, and the one
            // that exhausts it takes the remainder. Accepted agents after that still get a result
            // marked true with 0 power. Example: with 25 MW sold and accepted bids of 10 and 20 MW
            // from the end, the first gets 10 and the second 15.
            for(i = bids.size() - 1; i >= 0; i--)
            {
                if (bids.get(i).getPrice().get(0) >= periodMarketPrice)
                {
                    // This test is strictly greater: when the remaining power equals the bid, the
                    // else branch assigns it and sets power to 0.
                    if (power > bids.get(i).getPower().get(0))
                    {//If the remaining power sold in the market is higher than the amount of power demanded by the consumer.
                        //Process the agent BUY
                        agentPos = OffersUtils.getBuyerPositionAtSpotResultListById(results, firstSellerPosition, bids.get(i).getAgent());
                        System.out.println("Buyer " + bids.get(i).getAgent() + ": " + "buy_bolsa(" + bids.get(i).getPower().get(0) + "," + periodMarketPrice + ")");
                        results.get(agentPos).getSpotResult().add(new PeriodResult(periodMarketPrice, bids.get(i).getPower().get(0), true));
                        power -= Utilitarios.getFormatedFloat(bids.get(i).getPower().get(0), 3);
                    }
                    else
                    {
                        //Process the agent BUY
                        agentPos = OffersUtils.getBuyerPositionAtSpotResultListById(results, firstSellerPosition, bids.get(i).getAgent());
                        System.out.println("Buyer " + bids.get(i).getAgent() + ": " + "buy_bolsa(" + Utilitarios.getFormatedFloat(power,3) + "," +periodMarketPrice + ")");
                        results.get(agentPos).getSpotResult().add(new PeriodResult(periodMarketPrice, Utilitarios.getFormatedFloat(power,3), true));
                        power = 0;
                    }
                }
                else
                {
                    //Process the agents NO BUY
                    agentPos = OffersUtils.getBuyerPositionAtSpotResultListById(results, firstSellerPosition, bids.get(i).getAgent());
                    System.out.println("Buyer " + bids.get(i).getAgent() + ": " + "no_buy_bolsa(" + periodMarketPrice + ")");
                    results.get(agentPos).getSpotResult().add(new PeriodResult(periodMarketPrice,0, false));
                }
            }

            power = totalPowerSold;
            for(j = 0; j < offers.size(); j++)
            {
                if (offers.get(j).getPrice().get(0) <= periodMarketPrice)
                {
                    if (power > offers.get(j).getPower().get(0))
                    {
                        //Process the agent SELL
                        agentPos = OffersUtils.getSellerPositionAtSpotResultListById(results,firstSellerPosition,offers.get(j).getAgent());
                        System.out.println("Seller "+offers.get(j).getAgent()+": "+"sell_bolsa(" + offers.get(j).getPower().get(0) + "," + periodMarketPrice + ")");
                        results.get(agentPos).getSpotResult().add(new PeriodResult(periodMarketPrice, offers.get(j).getPower().get(0), true));
                        power -= Utilitarios.getFormatedFloat(offers.get(j).getPower().get(0), 3);
                    }
                    else
                    {
                        //Process the agent SELL
                        agentPos = OffersUtils.getSellerPositionAtSpotResultListById(results,firstSellerPosition,offers.get(j).getAgent());
                        System.out.println("Seller "+offers.get(j).getAgent()+": "+"sell_bolsa(" + Utilitarios.getFormatedFloat(power,3) + "," + periodMarketPrice + ")");
                        results.get(agentPos).getSpotResult().add(new PeriodResult(periodMarketPrice, Utilitarios.getFormatedFloat(power,3), true));
                        power = 0;
                    }
                }
                else
                {
                    //Process the agent NO SELL
                    agentPos = OffersUtils.getSellerPositionAtSpotResultListById(results,firstSellerPosition,offers.get(j).getAgent());
                    System.out.println("Seller "+offers.get(j).getAgent()+": "+"no_sell_bolsa(" + periodMarketPrice + ")");
                    results.get(agentPos).getSpotResult().add(new PeriodResult(periodMarketPrice, 0, false));
                }
            }
            System.out.println("Price: " + periodMarketPrice + " | Demand: " + periodTotalDemand + " | Power Sold: " + totalPowerSold);
        }
        return results;
    }
}
