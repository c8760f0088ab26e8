/*
 * Runs the bririrel market pool four times and then prints the per-period results of the last run.
 * The first two runs read input.xlsx. The last two use ten AgentOffers built in code: five buyers
 * gathered into bids and five sellers into offers, each with a name and two lists of 24 floats.
 * Each run builds a fresh BririRel with its inputs and an output CSV name, then calls
 * runSymmetricalPool or runAsymmetricalPool. The final printout reads getResultBuyers and
 * getResultSellers from the object left in mp, so it shows the asymmetrical run on the in-code
 * lists.
 */
package bririrel;

import java.util.ArrayList;

import bririrel.offersresults.AgentOffers;
import bririrel.offersresults.AgentSpotResult;
import bririrel.offersresults.PeriodResult;

/**
 * Holds only the static entry point and no fields, so every BririRel it creates lives in main's
 * local variable and nowhere else.
 */
public class MainExample {
    /**
     * args is never read; the input workbook and the four output names are fixed string literals
     * below.
     */
    public static void main(String[] args) {
        // One variable is reused for all four runs. Each new assignment drops the previous object,
        // so only the last run's results remain reachable for the console printout at the end.
        BririRel mp; // bririrel object
        // Ten handles: the b ones are labelled Buyer in their constructors and the s ones Seller.
        // Each is built once and then added to its list.
        AgentOffers b1, b2, b3, b4, b5, s1, s2, s3, s4, s5;

        /* using xlsx files for input and csv files for output */

        // using symmetrical double-auction
        mp = new BririRel("input.xlsx", "output-sym.csv");
        // The spreadsheet constructor takes the input workbook and the output CSV name. The next
        // block reads the same workbook again into a separate object, so the two runs share no
        // BririRel state.
        mp.runSymmetricalPool();

        // using asymmetrical double-auction
        mp = new BririRel("input.xlsx", "output-asym.csv");
        // Same input, other pool method; the distinct output name keeps this run from writing over
        // output-sym.csv.
        mp.runAsymmetricalPool();

        /* Using arraylists as input and csv files for output */

        // Creating Buyers
        b1 = new AgentOffers("Buyer 1", new ArrayList<Float>() {{
            // Double-brace initialization: an anonymous ArrayList subclass whose instance
            // initializer calls add once per value. The f suffix is required, because a bare 55
            // boxes to Integer and 55.0 to Double, and add on a List<Float> accepts neither.
            add(55f);
            add(54f);
            add(49.7f);
            add(45f);
            // Decimal literals such as 44.66f are stored as the nearest float value, so a printed
            // or summed result may show small rounding digits.
            add(44.66f);
            add(49.65f);
            add(54f);
            add(56f);
            add(59f);
            add(60f);
            add(65f);
            add(65f);
            add(66f);
            add(65f);
            add(60f);
            add(65f);
            add(60f);
            add(60f);
            add(60f);
            add(60f);
            add(60f);
            add(65f);
            add(65f);
            add(60f);
        }}, new ArrayList<Float>() {{
            // Second list passed to AgentOffers, also 24 entries. For this buyer its values spread
            // far wider than the first list's, from 0.1 up to 100.
            add(20.4f);
            add(3.8f);
            add(59.2f);
            add(21.1f);
            add(87.9f);
            add(64.3f);
            add(1f);
            add(5.3f);
            add(100f);
            add(1.7f);
            add(28.7f);
            add(1.2f);
            add(1.3f);
            add(0.1f);
            add(1.7f);
            add(1.2f);
            add(3.2f);
            add(3.3f);
            add(3.2f);
            add(1.3f);
            add(1.2f);
            add(25.6f);
            add(25f);
            add(1.1f);
        }});
        // Same shape as Buyer 1: a name, then two 24-entry lists built by double-brace
        // initialization, the first list before the second.
        b2 = new AgentOffers("Buyer 2", new ArrayList<Float>() {{
            add(56f);
            add(55f);
            add(51f);
            add(45.04f);
            add(45f);
            add(49.66f);
            add(55f);
            add(65f);
            add(60f);
            add(65f);
            add(66f);
            add(65f);
            add(69f);
            add(67f);
            add(65f);
            add(65f);
            add(60f);
            add(60f);
            add(60f);
            add(69f);
            add(65f);
            add(69f);
            add(67f);
            add(63f);
        }}, new ArrayList<Float>() {{
            add(4f);
            add(18.7f);
            add(3.7f);
            add(110f);
            add(90f);
            add(100f);
            add(19.2f);
            add(22.5f);
            add(1.7f);
            add(37.7f);
            add(1.2f);
            add(0.1f);
            add(79.6f);
            add(1.3f);
            add(0.1f);
            add(0.1f);
            add(1.6f);
            add(1.5f);
            add(1.4f);
            add(64.7f);
            add(30.1f);
            add(58.5f);
            add(55f);
            add(1.3f);
        }});
        b3 = new AgentOffers("Buyer 3", new ArrayList<Float>() {{
            add(65f);
            add(58f);
            add(52f);
            add(45.13f);
            add(45.13f);
            add(49.67f);
            add(60f);
            add(65f);
            add(65f);
            add(66f);
            add(69f);
            add(69f);
            add(70f);
            add(69f);
            add(67f);
            add(69f);
            add(65f);
            add(69f);
            add(69f);
            add(70f);
            add(69f);
            add(70.49f);
            add(69f);
            add(65f);
        }}, new ArrayList<Float>() {{
            add(1.3f);
            add(1.2f);
            add(1.1f);
            add(52f);
            add(52f);
            add(105f);
            add(80.6f);
            add(2.7f);
            add(25.6f);
            add(72.7f);
            add(78f);
            add(79.4f);
            add(3.9f);
            add(76.7f);
            add(1.3f);
            add(68.6f);
            add(1.2f);
            add(67f);
            add(65.9f);
            add(3.2f);
            add(62.5f);
            add(485f);
            add(1.3f);
            add(23.1f);
        }});
        // Buyer 4's second list holds 485 at positions 13, 16, 19, 20 and 21 (counting from 1),
        // the largest entry among the buyers; Buyers 3 and 5 also carry it.
        b4 = new AgentOffers("Buyer 4", new ArrayList<Float>() {{
            add(65f);
            add(60f);
            add(55f);
            add(46f);
            add(47f);
            add(49.68f);
            add(60f);
            add(67f);
            add(67f);
            add(68f);
            add(70f);
            add(70f);
            add(70.49f);
            add(70f);
            add(69f);
            add(70.49f);
            add(69f);
            add(69f);
            add(70.49f);
            add(70.49f);
            add(70.49f);
            add(73f);
            add(70f);
            add(65f);
        }}, new ArrayList<Float>() {{
            add(0.1f);
            add(1.7f);
            add(17.2f);
            add(3.5f);
            add(1f);
            add(105f);
            add(1.8f);
            add(69f);
            add(68f);
            add(1.1f);
            add(3.8f);
            add(3.8f);
            add(485f);
            add(3.9f);
            add(69.5f);
            add(485f);
            add(68f);
            add(1.2f);
            add(485f);
            add(485f);
            add(485f);
            add(1.3f);
            add(3.1f);
            add(2f);
        }});
        b5 = new AgentOffers("Buyer 5", new ArrayList<Float>() {{
            add(66f);
            add(62f);
            add(55f);
            add(48f);
            add(48f);
            add(49.69f);
            add(65f);
            add(67f);
            add(67f);
            add(70f);
            add(70f);
            add(70.49f);
            add(75f);
            add(70.49f);
            add(70f);
            add(75f);
            add(70.49f);
            add(70.49f);
            add(72f);
            add(74f);
            add(72f);
            add(75f);
            add(70.49f);
            add(68f);
        }}, new ArrayList<Float>() {{
            add(69.4f);
            add(0.1f);
            add(0.1f);
            add(1f);
            add(3.5f);
            add(73f);
            add(0.1f);
            add(1f);
            add(1f);
            add(3.1f);
            add(0.1f);
            add(485f);
            add(4.1f);
            add(485f);
            add(3.3f);
            add(3.2f);
            add(485f);
            add(485f);
            add(1.2f);
            add(1.2f);
            add(1.3f);
            add(3.1f);
            add(485f);
            add(53.9f);
        }});

        //  adding buyers into list of buyers
        ArrayList<AgentOffers> bids = new ArrayList<>();
        // Buyers are added in order 1 to 5. This one list object is handed to both in-code runs
        // below, not rebuilt for each.
        bids.add(b1);
        bids.add(b2);
        bids.add(b3);
        bids.add(b4);
        bids.add(b5);


        // Creating Sellers
        s1 = new AgentOffers("Seller 1", new ArrayList<Float>() {{
            // Sellers use the same two-list form. Their first lists stay between 43 and 65.1, the
            // same band as the buyers' first lists, which run from 44.66 to 75.
            add(53.13f);
            add(50.13f);
            add(49.26f);
            add(44.16f);
            add(44.16f);
            add(49.26f);
            add(52f);
            add(54.56f);
            add(58.31f);
            add(59.28f);
            add(65f);
            add(62.2f);
            add(65.1f);
            add(65f);
            add(59.1f);
            add(60.09f);
            add(58.5f);
            add(58.2f);
            add(55.03f);
            add(56.07f);
            add(57.88f);
            add(60.09f);
            add(63.51f);
            add(58.64f);
        }}, new ArrayList<Float>() {{
            // The second seller list mixes large entries such as 225.8 and 177.4 with small ones
            // such as 4.1, over the same 24 positions.
            add(4.1f);
            add(78.2f);
            add(30f);
            add(78f);
            add(78f);
            add(30f);
            add(30f);
            add(39.8f);
            add(37.3f);
            add(59.9f);
            add(100f);
            add(33.5f);
            add(42.8f);
            add(84.8f);
            add(9.1f);
            add(132.5f);
            add(12.2f);
            add(26.2f);
            add(177.4f);
            add(18.5f);
            add(78.3f);
            add(225.8f);
            add(128f);
            add(17.1f);
        }});
        s2 = new AgentOffers("Seller 2", new ArrayList<Float>() {{
            add(53.02f);
            add(50.06f);
            add(48.9f);
            add(43.79f);
            add(43.79f);
            add(48.9f);
            add(51.93f);
            add(54.22f);
            add(58.2f);
            add(59.1f);
            add(65f);
            add(62.13f);
            add(65f);
            add(65f);
            add(59f);
            add(60.07f);
            add(58.31f);
            add(58f);
            add(55f);
            add(55.13f);
            add(57.58f);
            add(60.07f);
            add(63.21f);
            add(58.5f);
        }}, new ArrayList<Float>() {{
            add(82.2f);
            add(144f);
            add(20f);
            add(17f);
            add(17f);
            add(20f);
            add(80f);
            add(10f);
            add(50f);
            add(50f);
            add(9.8f);
            add(40f);
            add(100f);
            add(8.3f);
            add(20f);
            add(0.1f);
            add(62.7f);
            add(20f);
            add(230f);
            add(45f);
            add(50f);
            add(0.1f);
            add(35f);
            add(20f);
        }});
        s3 = new AgentOffers("Seller 3", new ArrayList<Float>() {{
            add(53f);
            add(49.9f);
            add(48.57f);
            add(43.57f);
            add(43.57f);
            add(48.57f);
            add(51.89f);
            add(54.13f);
            add(58f);
            add(59f);
            add(63.51f);
            add(62.12f);
            add(65f);
            add(63.51f);
            add(58.64f);
            add(60f);
            add(58.2f);
            add(57.88f);
            add(55f);
            add(55.03f);
            add(57.32f);
            add(60f);
            add(63.07f);
            add(58.31f);
        }}, new ArrayList<Float>() {{
            add(247f);
            add(20f);
            add(20f);
            add(0.1f);
            add(0.1f);
            add(20f);
            add(80f);
            add(150f);
            add(20f);
            add(20f);
            add(187f);
            add(10f);
            add(9.8f);
            add(187f);
            add(160f);
            add(20f);
            add(50f);
            add(150.4f);
            add(3f);
            add(177.9f);
            add(21f);
            add(20f);
            add(20f);
            add(62.7f);
        }});
        s4 = new AgentOffers("Seller 4", new ArrayList<Float>() {{
            add(52.55f);
            add(49.72f);
            add(48.22f);
            add(43.25f);
            add(43.25f);
            add(48.22f);
            add(51.65f);
            add(54.13f);
            add(57.88f);
            add(58.64f);
            add(63.21f);
            add(62.1f);
            add(63.51f);
            add(63.21f);
            add(58.5f);
            add(60f);
            add(58f);
            add(57.58f);
            add(55f);
            add(55f);
            add(57.32f);
            add(60f);
            add(62.2f);
            add(58.2f);
        }}, new ArrayList<Float>() {{
            add(40f);
            add(351f);
            add(30f);
            add(17f);
            add(17f);
            add(30f);
            add(40f);
            add(140f);
            add(150.4f);
            add(160f);
            add(35f);
            add(50f);
            add(187f);
            add(35f);
            add(20f);
            add(10f);
            add(20f);
            add(50f);
            add(3f);
            add(230f);
            add(14.5f);
            add(10f);
            add(50f);
            add(50f);
        }});
        s5 = new AgentOffers("Seller 5", new ArrayList<Float>() {{
            add(52.32f);
            add(49.72f);
            add(48f);
            add(43f);
            add(43f);
            add(48f);
            add(51.26f);
            add(54f);
            add(57.58f);
            add(58.5f);
            add(63.07f);
            add(61.59f);
            add(63.21f);
            add(63.07f);
            add(58.31f);
            add(60f);
            add(57.88f);
            add(57.32f);
            add(55f);
            add(55f);
            add(56.32f);
            add(60f);
            add(62.13f);
            add(58f);
        }}, new ArrayList<Float>() {{
            add(10f);
            add(351f);
            add(10f);
            add(10f);
            add(10f);
            add(10f);
            add(71f);
            add(10.4f);
            add(50f);
            add(20f);
            add(20f);
            add(20f);
            add(35f);
            add(20f);
            add(62.7f);
            add(10f);
            add(150.4f);
            add(14f);
            add(3f);
            add(3f);
            add(35f);
            add(10f);
            add(40f);
            add(20f);
        }});

        // adding Sellers into list of sellers
        ArrayList<AgentOffers> offers = new ArrayList<>();
        // Mirrors the buyer list: five sellers added in numeric order into a separate
        // ArrayList<AgentOffers>.
        offers.add(s1);
        offers.add(s2);
        offers.add(s3);
        offers.add(s4);
        offers.add(s5);

        // using symmetrical double-auction
        mp = new BririRel(bids, offers, "output-sym-2.csv");
        // The list constructor takes buyers first, sellers second, then the output name. Both
        // lists have the same type, so swapping bids and offers would still compile; the argument
        // order here is the only thing keeping the two sides apart.
        mp.runSymmetricalPool();

        // using asymmetrical double-auction
        mp = new BririRel(bids, offers, "output-asym-2.csv");
        // This object replaces the symmetrical one in mp. From here on, the symmetrical in-code
        // run survives only in whatever it wrote to output-sym-2.csv, and the printout shows this
        // asymmetrical run.
        mp.runAsymmetricalPool();

        // The console dump is separate from the CSV output: it reads results through getters on mp
        // rather than from any file.
        System.out.println("### PRINTING RESULTS USING bririrel.offersresults.AgentSpotResult OBJECT ###");
        // Getting market pool results for buyers - object oriented style
        System.out.println("#");
        System.out.println("# BUYERS RESULTS");
        System.out.println("#");
        // getResultBuyers yields one AgentSpotResult per entry; getAgent supplies the heading line
        // printed above that entry's periods.
        for (AgentSpotResult asr : mp.getResultBuyers()) {
            System.out.println("# " + asr.getAgent());
            // The counter restarts for each agent and starts at 1. It comes from iteration order,
            // not from the result, so with three PeriodResults the lines read Period 1, Period 2
            // and Period 3.
            int i = 1;
            for (PeriodResult pr : asr.getSpotResult()) {
                System.out.print("# Period: " + i);
                // print keeps the fields on one line and only the final println ends it, so each
                // PeriodResult becomes one row of pipe-separated fields.
                System.out.print(" | has Negotiation: " + pr.isNegotiates());
                System.out.print(" | Tradded Power: " + pr.getTradedPower());
                System.out.print(" | Market Price: " + pr.getMarketPrice());
                System.out.println(" | Period Total Price: " + pr.getPeriodTotalPrice());
                // The increment must stay inside the inner loop; outside it, every period of an
                // agent would print the same number.
                i++;
            }
            // A bare # line separates one agent's block from the next.
            System.out.println("#");
        }
        System.out.println("#");
        System.out.println("# SELLERS RESULTS");
        // Getting market pool results for sellers - object oriented style
        System.out.println("#");
        // Same loop over getResultSellers. It reuses the names asr, pr and i, which is legal
        // because the buyer loop's variables went out of scope when its block closed.
        for (AgentSpotResult asr : mp.getResultSellers()) {
            System.out.println("# " + asr.getAgent());
            int i = 1;
            // The row format matches the buyer rows exactly, so both sections can be read with the
            // same pattern.
            for (PeriodResult pr : asr.getSpotResult()) {
                System.out.print("# Period: " + i);
                System.out.print(" | has Negotiation: " + pr.isNegotiates());
                System.out.print(" | Tradded Power: " + pr.getTradedPower());
                System.out.print(" | Market Price: " + pr.getMarketPrice());
                System.out.println(" | Period Total Price: " + pr.getPeriodTotalPrice());
                i++;
            }
            System.out.println("#");
        }
        System.out.println("#");
        // Closing banner; main then returns without touching mp again.
        System.out.println("### ### ###");

    }
}
