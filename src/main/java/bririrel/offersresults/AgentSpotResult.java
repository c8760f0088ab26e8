package bririrel.offersresults;

import java.util.ArrayList;

/**
 * Holds one agent's results, with one PeriodResult per period in period order.
 */
public class AgentSpotResult {

    /**
     * @return the agent
     */
    public String getAgent() {
        return agent;
    }

    /**
     * @param agent the agent to set
     */
    public void setAgent(String agent) {
        this.agent = agent;
    }

    /**
     * @return the spotResult
     */
    public ArrayList<PeriodResult> getSpotResult() {
        return spotResult;
    }

    /**
     * @param spotResult the spotResult to set
     */
    public void setSpotResult(ArrayList<PeriodResult> spotResult) {
        this.spotResult = spotResult;
    }

    private String agent;
    private ArrayList<PeriodResult> spotResult = new ArrayList<>();

    /**
     * Create an instance of the agent's result for the pool type running.
     * 
     * @param agent the name of the agent/participant
     * @param result an array list with the results of the agent for each one of the periods in the pool
     */
    public AgentSpotResult (String agent, ArrayList<PeriodResult> result){
        this.agent = agent;
        // The list is stored, not copied. BririRel adds to it through getSpotResult() after
        // construction.
        this.spotResult = result;
    }

    /**
     * Get the total accumulated power in Megawatts traded by the bid of the agent this object represents.
     * 
     * @return The total power traded by the agent in all the periods.
     */
    public float getPoolTotalPower(){
        // Returns 0 for an empty list.
        float tot = 0;
                
        for (int i = 0; i < getSpotResult().size(); i++){
            tot += getSpotResult().get(i).getTradedPower();
        }
        
        return tot;
    }
    
    /**
     * Get the total accumulated price from the bid of the agent this object represents.
     * 
     * @return The total price traded by the agent in all the periods.
     */
    public float getPoolTotalPrice(){
        // A sum of market price times traded power, not an average price. For example, periods
        // (50, 10 MW) and (40, 5 MW) give 500 + 200 = 700.
        float tot = 0;
                
        for (int i = 0; i < getSpotResult().size(); i++){
            tot += getSpotResult().get(i).getPeriodTotalPrice();
        }
        
        return tot;
    }
    
    @Override
    public AgentSpotResult clone(){
        // Each PeriodResult is cloned as well, so the copy shares no mutable results with this
        // object.
        ArrayList<PeriodResult> agentResult = new ArrayList<>();
        
        for (int i = 0; i < getSpotResult().size(); i++){
            agentResult.add(getSpotResult().get(i).clone());
        }
                
        return new AgentSpotResult(getAgent(), agentResult);
    }

    @Override
    public String toString() {
        String res = "Agent: " + getAgent() + "\n";
                
        // An agent with no results prints only its name, with no totals.
        if (!getSpotResult().isEmpty()){
          res += "Total Power: ";
          res += getPoolTotalPower() + " Total Price: ";
          res += getPoolTotalPrice() + "\n";
          for (int j=0; j<getSpotResult().size(); j++){
            res += "Period: " + (j+1) + " Total Price: ";
            res += getSpotResult().get(j).getPeriodTotalPrice();
            res += " Traded Power: " + getSpotResult().get(j).getTradedPower();
            res += " Market Price: " + getSpotResult().get(j).getMarketPrice() + "\n";
          }
        }
        return res;
    }
}
