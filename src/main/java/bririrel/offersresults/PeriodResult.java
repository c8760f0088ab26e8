package bririrel.offersresults;

/**
 * One agent's outcome for one period. BririRel creates one with zero traded power and negotiates
 * false for an agent left out of a period's pool result.
 */
public class PeriodResult {
    
    private float marketPrice;
    private float tradedPower;
    private boolean negotiates;

    /**
     * @return the marketPrice
     */
    public float getMarketPrice() {
        return marketPrice;
    }

    /**
     * @param marketPrice the marketPrice to set
     */
    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * @return the tradedPower
     */
    public float getTradedPower() {
        return tradedPower;
    }

    /**
     * @param tradedPower the tradedPower to set
     */
    public void setTradedPower(float tradedPower) {
        this.tradedPower = tradedPower;
    }

    /**
     * @return the negotiates
     */
    public boolean isNegotiates() {
        return negotiates;
    }

    /**
     * @param negotiates the negotiates to set
     */
    public void setNegotiates(boolean negotiates) {
        this.negotiates = negotiates;
    }

    /**
     * Create a PeriodResult object with a market price, traded power and a negotiation flag.
     * 
     * @param marketPrice the market price for the time period of the spot market 
     * @param tradedPower the amount of power in Megawatts traded by the agent for the time period
     * @param negotiates the negotiation flag of the agent for the time period
     */
    public PeriodResult (float marketPrice, float tradedPower, boolean negotiates){
        this.marketPrice = marketPrice;
        this.tradedPower = tradedPower;
        this.negotiates  = negotiates;
    }
    
    /**
     * Get the total price paid by the transactions of trades in a period
     * 
     * @return the market price multiplied by the traded power
     */
    public float getPeriodTotalPrice(){
        // Example: a market price of 45.5 at 10 MW gives 455. Zero traded power gives 0 whatever
        // the price.
        return this.marketPrice * this.tradedPower;
    }
    
    @Override
    public PeriodResult clone(){
        // All fields are primitives, so this copy is fully independent.
        return new PeriodResult(getMarketPrice(), getTradedPower(), isNegotiates());
    }

}
