package bririrel.utils;

import java.util.ArrayList;

import bririrel.offersresults.AgentOffers;
import bririrel.offersresults.AgentSpotResult;

/**
 * Static helpers that build per-period offer lists and find agents in spot result lists.
 */
public abstract class OffersUtils {
    
    
    /**
     * Case-insensitive, first match wins, and -1 if absent.
     */
    public static int getAgentPositionAtAgentSpotResultList(ArrayList<AgentSpotResult> agentResults, String agentId){
    
        for (int i = 0 ; i <  agentResults.size();i++){
        
            if (agentResults.get(i).getAgent().equalsIgnoreCase(agentId)){
            
                return i;
            }
        }

        return -1;

    }

    

    // Create an array list with buyer agents' demands of energy.
    
    public static ArrayList<AgentOffers> getBuyerAgentsDemandByPeriod(ArrayList<AgentOffers> buyersOffers, int period) {
    
        // Keeps input order. period must be a valid index into every agent's power list.
        ArrayList<AgentOffers> bids = new ArrayList<>();

        int size = buyersOffers.size();

        System.out.println("Number of bids: " + size);

        for (int i = 0; i < size; i++) {
            // get the parameters
            String agent = buyersOffers.get(i).getAgent();
            float power = buyersOffers.get(i).getPower().get(period);
            // demand bids carry price zero
            float price = 0.0f;

            // create the agent's bid object
            ArrayList<Float> priceVec = new ArrayList<>();
            ArrayList<Float> powerVec = new ArrayList<>();

            priceVec.add(price);
            powerVec.add(power);

            AgentOffers of = new AgentOffers(agent, priceVec, powerVec);

            // print information about agents bid
            System.out.println("- Buyer agent " + agent + " bid: " + power + "MW.");

            // append the bid to the array
            bids.add(of);

        }

    
        return bids;
    }
    
    
    // Create an array list with buyer agents' offers of energy.
    
    public static ArrayList<AgentOffers> getBuyerAgentsOffersByPeriod(ArrayList<AgentOffers> buyersOffers, int period) {
    
        // Output is sorted by ascending price. period must index both the price and power lists.
        ArrayList<AgentOffers> bids = new ArrayList<>();

        int size = buyersOffers.size();

        System.out.println("Number of bids: " + size);

        for (int i = 0; i < size; i++) {
            // get the parameters
            String agent = buyersOffers.get(i).getAgent();
            float power = buyersOffers.get(i).getPower().get(period);
            float price = buyersOffers.get(i).getPrice().get(period);

            // create the agent's bid object
            ArrayList<Float> priceVec = new ArrayList<>();
            ArrayList<Float> powerVec = new ArrayList<>();

            priceVec.add(price);
            powerVec.add(power);

            AgentOffers of = new AgentOffers(agent, priceVec, powerVec);

            // print information about agents bid
            System.out
                    .println("- Buyer agent " + agent + " bid: " + power + "MW at " + price + "€/MWh.");

            // insert the bid by price into the array
            boolean flag = false;

            // Inserting before the first strictly higher price keeps equal prices in input order.
            // Prices 30, 20, 30 become 20, then the first 30, then the second 30.
            for (int j = 0; j < bids.size(); j++) {
                // if min greater
                if (bids.get(j).getPrice().get(0) > of.getPrice().get(0)) {
                    // put on the lower
                    bids.add(j, of);
                    flag = true;
                    break;
                    

                } 

            }

            if (!flag) {

                bids.add(of);

            }

        }

    
        return bids;
    }
    
    
    
    /**
     * Searches only indices below firstSellerPos, so an agent that is both buyer and seller finds
     * its buyer entry. Returns -1 if absent.
     */
    public static int getBuyerPositionAtSpotResultListById(ArrayList<AgentSpotResult> results, int firstSellerPos, String agentId){
    
        for (int i = 0; i < firstSellerPos; i++) {
                    
            if (results.get(i).getAgent().equalsIgnoreCase(agentId)) {
                         
                return i;
            }

        }
        
        return -1;
    
    }
    
    
    // Create an array list with seller agents' offers of energy.
    
    public static ArrayList<AgentOffers> getSellerAgentsOffersByPeriod(ArrayList<AgentOffers> sellersOffers, int period) {
    
        // Sorted by ascending price, which the merit order in AsymmetricalPool depends on.
        ArrayList<AgentOffers> offers = new ArrayList<>();

        int size = sellersOffers.size();

        System.out.println("Number of offers: " + size);

        for (int i = 0; i < size; i++) {

            // get the parameters
            String agent = sellersOffers.get(i).getAgent();
            float power = sellersOffers.get(i).getPower().get(period);
            float price = sellersOffers.get(i).getPrice().get(period);

            // create the agent's offer object
            ArrayList<Float> priceVec = new ArrayList<>();
            ArrayList<Float> powerVec = new ArrayList<>();

            priceVec.add(price);
            powerVec.add(power);

            AgentOffers of = new AgentOffers(agent, priceVec, powerVec);

            // print information about seller agent offer
            System.out.println("- Seller agent " + agent + " offer: " + power + "MW at " + price + "€/MWh.");

            // Insert the agent offer by price into the array
            boolean flag = false;

            // Equal prices keep their input order, as in the buyer version.
            for (int j = 0; j < offers.size(); j++) {
                // if min greater
                if (offers.get(j).getPrice().get(0) > of.getPrice().get(0)) {

                    // put on the lower
                    offers.add(j, of);

                    flag = true;
                    break;

                } 

            }

            if (!flag) {

                offers.add(of);

            }

        }
    
        return offers;
    }
    
    
    /**
     * Searches from firstSellerPos to the end, skipping buyer entries that share the id. Returns
     * -1 if absent.
     */
    public static int getSellerPositionAtSpotResultListById(ArrayList<AgentSpotResult> results, int firstSellerPos, String agentId){
    
        int size = results.size();
        
        for (int i = firstSellerPos; i < size; i++) {
                    
            if (results.get(i).getAgent().equalsIgnoreCase(agentId)) {
                 
                return i;
            }

        }
        
        return -1;
    }
        
    
}
