package bririrel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import bririrel.offersresults.AgentOffers;

/**
 * Small agents for the tests: the same price and power in each of the 24 periods.
 */
public class TestAgents {

    /**
     * @param name the agent's name
     * @param price the price of every period
     * @param power the power of every period
     * @return an agent with 24 equal periods
     */
    public static AgentOffers agent(String name, float price, float power) {
        // Collections.nCopies gives an unmodifiable list, so it is copied into an ArrayList that
        // lets single periods be changed, as setUp does for period 23.
        return new AgentOffers(name, new ArrayList<>(Collections.nCopies(24, price)),
                new ArrayList<>(Collections.nCopies(24, power)));
    }

    /**
     * @param agents the agents
     * @return the agents as a list
     */
    public static ArrayList<AgentOffers> list(AgentOffers... agents) {
        // Arrays.asList is fixed-size, so it is copied into a plain ArrayList.
        return new ArrayList<>(Arrays.asList(agents));
    }
}
