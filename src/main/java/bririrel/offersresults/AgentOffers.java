package bririrel.offersresults;

import java.util.ArrayList;

/**
 * Holds one agent's bid per period as two parallel lists. Index i of price and index i of power
 * form the (price, power) pair for zero-based period i.
 */
public class AgentOffers {
    private String agent;
    private ArrayList<Float> price = new ArrayList<>();
    private ArrayList<Float> power = new ArrayList<>();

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
     * @return the price
     */
    public ArrayList<Float> getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(ArrayList<Float> price) {
        this.price = price;
    }

    /**
     * @return the power
     */
    public ArrayList<Float> getPower() {
        return power;
    }

    /**
     * @param power the power to set
     */
    public void setPower(ArrayList<Float> power) {
        this.power = power;
    }
        
    /**
     * Creates an object with an agent name and its bids (as prices and powers) for each period in a spot market. Each bid object is represented by a tuple (price, power).
     * 
     * @param agent the name of the agent/participant
     * @param price an array list with the price of the bid to be placed in each time period
     * @param power an array list with the power value of the bid to be placed in each time period
     */
    public AgentOffers (String agent, ArrayList<Float> price, ArrayList<Float> power){
        // The lists are stored, not copied. Use clone() to get an independent copy.
        this.agent  = agent;
        this.price  = price;
        this.power  = power;
    }
    
    /** 
     * Get the price for the bid of an agent at a defined period
     * 
     * @param period the period to get the price
     * @return the price paid by the bid of the agent at the selected period.
     */
    public float getPeriodPrice(int period) {
        // period is a zero-based index. A value out of range throws IndexOutOfBoundsException, and
        // a null entry throws on unboxing.
        return this.price.get(period);
    }
    
    /**
     * Set the price for the period of the agent specified in the spot market
     * 
     * @param period the period to set the price
     * @param price value of the price to be set
     */
    public void setPeriodPrice(int period, float price) {
        // With an int argument, ArrayList<Float>.remove resolves to remove-by-index, not
        // remove(Object). Removing and then inserting at the same index replaces the value in
        // place.
        this.price.remove(period);
        this.price.add(period, price);
    }
    
    /**
     * Get the power for the bid of an agent at a defined period
     * 
     * @param period the period to get the power
     * @return the power in MW traded by the bid of the agent at the selected period.
     */
    public float getPeriodPower(int period) {
        return this.power.get(period);
    }
    
    /**
     * Set the power for the period of the agent specified in the spot market
     * 
     * @param period the period to set the power
     * @param power value of the power to be set
     */
    public void setPeriodPower(int period, float power) {
        // Resolves to remove-by-index, as in setPeriodPrice. The period must already exist in the
        // list.
        this.power.remove(period);
        this.power.add(period, power);
    }
    
    @Override
    public AgentOffers clone(){
        // The new lists copy the entries, so changing the clone's lists leaves this object's lists
        // unchanged.
        return new AgentOffers(getAgent(), new ArrayList<>(getPrice()), new ArrayList<>(getPower()));
    }

    @Override
    public String toString() {
        int nPeriods;
        
        // Uses the shorter of the two lists, so lists of unequal length print without an index
        // error.
        if (getPrice().size() > getPower().size()) {
            nPeriods = getPower().size();
        } else {
            nPeriods = getPrice().size();
        }
        
        String str = "Agent " + getAgent() + "\n";
                                    
        for (int i = 0; i < nPeriods; i++) {
            str += "Period: " + (i+1) + "\tPrice: " + getPrice().get(i) + "\tPower: " + getPower().get(i) + "\n";
        }
        
        return str;
    }     
    
}
