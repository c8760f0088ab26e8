package bririrel;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import bririrel.offersresults.AgentOffers;
import bririrel.offersresults.AgentSpotResult;
import bririrel.offersresults.PeriodResult;
import bririrel.tools.AgentsFromExcel;
import bririrel.tools.Utilitarios;
import bririrel.utils.AsymmetricalPool;
import bririrel.utils.OffersUtils;
import bririrel.utils.SymmetricalPool;

/**
 * Runs a market pool for totalPeriods periods over a fixed set of buyers (bids) and sellers
 * (offers), then writes one CSV row per agent and period. The result lists are built in the same
 * order as bids and offers, and saveSpotResultsToCSV relies on that order.
 */
public class BririRel{

    private static final String Sym = "Symmetrical Pool";
    private static final String Asym = "Asymmetrical Pool";

    private SymmetricalPool sym;
    private AsymmetricalPool asym;

    private ArrayList<AgentOffers> bids = new ArrayList<>();
    private ArrayList<AgentOffers> offers = new ArrayList<>();

    private ArrayList<AgentSpotResult> resultBuyers = new ArrayList<>();
    private ArrayList<AgentSpotResult> resultSellers = new ArrayList<>();

    /**
     * Zero-based index of the period being cleared during a run. It is reset to 0 when the run
     * ends.
     */
    private int period;
    /**
     * Each run adds exactly this many results per agent, so every agent's price and power lists
     * need at least this many entries when the results are saved.
     */
    private int totalPeriods = 24;

    private String outputfilename = "output.csv";
    
    /**
     * Seven columns separated by ';', in the same order as the values in each row written by
     * saveSpotResultsToCSV.
     */
    private static String csvHeader = "Player;Period;Power;Traded Power;Price;Market Price;Market Pool Algorithm";

    /**
     * @return the bids
     */
    public ArrayList<AgentOffers> getBids() {
        return bids;
    }

    /**
     * @param bids the bids to set
     */
    public void setBids(ArrayList<AgentOffers> bids) {
        this.bids = bids;
    }

    /**
     * @return the offers
     */
    public ArrayList<AgentOffers> getOffers() {
        return offers;
    }

    /**
     * @param offers the offers to set
     */
    public void setOffers(ArrayList<AgentOffers> offers) {
        this.offers = offers;
    }

    /**
     * @return the resultBuyers
     */
    public ArrayList<AgentSpotResult> getResultBuyers() {
        return resultBuyers;
    }

    /**
     * @return the resultSellers
     */
    public ArrayList<AgentSpotResult> getResultSellers() {
        return resultSellers;
    }

    /**
     * Create a Market Pool simulation instance setting up a list of buyers and another list of sellers.
     * 
     * Offers are represented by the AgentOffers object.
     * 
     * @param bids a list of AgentOffers objects that contains the demand bids from buyers in the market
     * @param offers a list of AgentOffers object that contains the power offers from sellers in the market
     * @param outputfile the name of the CSV file where the results are written (if null or empty, a file "output.csv" is produced)
     */
    public BririRel(ArrayList<AgentOffers> bids, ArrayList<AgentOffers> offers, String outputfile){
        // The lists are kept by reference, not copied, so changes the caller makes later are seen
        // by the next run.
        this.bids = bids;
        this.offers = offers;
        
        if ((outputfile != null) && (!outputfile.isEmpty())) {
            outputfilename = outputfile; //setup the file name for the out put
        }
    }
    
    /**
     * Create a Market Pool simulation instance setting up a list of buyers and another list of sellers.
     * 
     * Offers are read from an excel file with 2 worksheets, one for buyers bids and another for sellers offers.
     * The worksheets must be named "Buyers" and "Sellers" respectively.
     * 
     * @param inputfile the name of the excel file with the planilhas where the agents will be obtained
     * @param outputfile the name of the CSV file where the results are written (if null or empty, a file "output.csv" is produced)
     */
    public BririRel(String inputfile, String outputfile){
        // verifica se o nome do ficheiro não é nulo nem vaiza
        if ((inputfile != null) && (!inputfile.isEmpty())){
            // Obtem os agentes do ficheiro indicado *********************************************************************
            AgentsFromExcel agts = new AgentsFromExcel();
            
            // If reading fails, or the file name is null or empty, only a dialog is shown and
            // nothing is thrown. bids and offers then stay the empty lists from their field
            // initializers, and a run writes a file with just the header.
            if (agts.readFile(inputfile)){
                // Importa os agentes compradores **********************************************************************
                bids = new ArrayList<>();
                
                // The order of these names sets the order of bids, and so the order of the results
                // and of the CSV rows.
                String anames[] = agts.getAgentsNames("Buyers");
                
                for (String name : anames){
                    ArrayList<Float> bPrices   = agts.getAgentPrices("Buyers", name);
                    ArrayList<Float> bPowers   = agts.getAgentPowers("Buyers", name);
                    
                    bids.add(new AgentOffers(name, bPrices, bPowers));
                }

                // Importa dos agentes vendedores (sellers) *************************************************************
                offers = new ArrayList<>();
                
                anames = agts.getAgentsNames("Sellers");

                for (String name : anames){
                    ArrayList<Float> bPrices   = agts.getAgentPrices("Sellers", name);         
                    ArrayList<Float> bPowers   = agts.getAgentPowers("Sellers", name);        
                    
                    offers.add(new AgentOffers(name, bPrices, bPowers));
                }
            } else {
                JOptionPane.showMessageDialog(null, "Error opening the input file!\nCheck if the file is in the correct location.", "Market Simulator", JOptionPane.INFORMATION_MESSAGE);
            }

        } else {
            JOptionPane.showMessageDialog(null, "Invalid filename!\nCheck if the file is in the correct location.", "Market Simulator", JOptionPane.INFORMATION_MESSAGE);
        }
        
        if ((outputfile != null) && (!outputfile.isEmpty())) {
            outputfilename = outputfile; //setup the file name for the out put
        }
    }
      
    /**
     * Executes the symmetrical pool algorithm for the bids and offers lists defined in the constructor of this BririRel object
     * and saves the market result to a CSV file.
     */
    public void runSymmetricalPool(){
        // A new pool and new result lists on every run, so running twice does not add to earlier
        // results.
        sym = new SymmetricalPool();
        
        resultBuyers  = new ArrayList<>();
        resultSellers = new ArrayList<>();
        
        period = 0;
            
        // Cria os resultados dos agentes compradores
        for (int i = 0; i < getBids().size() ;i++) {
           ArrayList<PeriodResult> res = new ArrayList<>();
           // The AgentSpotResult keeps res itself, and the loop below fills it through
           // getSpotResult().
           getResultBuyers().add(new AgentSpotResult(getBids().get(i).getAgent(), res));
        }

        // Cria os resultados dos agentes vendedores
        for (int i = 0; i < getOffers().size() ;i++) {
           ArrayList<PeriodResult> res = new ArrayList<>();
           getResultSellers().add(new AgentSpotResult(getOffers().get(i).getAgent(), res));
        }
        
        System.out.println("SYMMETRICAL POOL");
        while (period < totalPeriods) {
            // The symmetrical run gets buyer bids from getBuyerAgentsOffersByPeriod. The
            // asymmetrical run differs only in using getBuyerAgentsDemandByPeriod here.
            ArrayList<AgentOffers> periodBids   = OffersUtils.getBuyerAgentsOffersByPeriod(getBids(), period);
            ArrayList<AgentOffers> periodOffers = OffersUtils.getSellerAgentsOffersByPeriod(getOffers(), period);
            
            ArrayList<AgentSpotResult> results = sym.symmetricalPool(periodBids, periodOffers);
            
            // The number of buyers is passed to both lookups as firstSellerPosition.
            int firstSellerPosition = getResultBuyers().size();

            // Grava os resultados dos compradores
            for (int i = 0; i < getResultBuyers().size(); i++) {
                int posAgent = OffersUtils.getBuyerPositionAtSpotResultListById(results, firstSellerPosition, getResultBuyers().get(i).getAgent());

                // An agent with no entry in results (-1) still gets a result: zero traded power at
                // the period's market price, with negotiates false. This keeps exactly one entry
                // per agent per period, so entry i always belongs to period i.
                if (posAgent != -1) {
                    // Only the first PeriodResult of the matched entry is kept. It is added as is,
                    // not cloned.
                    getResultBuyers().get(i).getSpotResult().add(results.get(posAgent).getSpotResult().get(0));
                } else {
                    getResultBuyers().get(i).getSpotResult().add(new PeriodResult(sym.getPeriodMarketPrice(), 0, false));
                }
            }

            // Grava os resultados dos vendedores
            for (int i = 0; i < getResultSellers().size(); i++) {
                int posAgent = OffersUtils.getSellerPositionAtSpotResultListById(results, firstSellerPosition, getResultSellers().get(i).getAgent());

                if (posAgent != -1) {
                    getResultSellers().get(i).getSpotResult().add(results.get(posAgent).getSpotResult().get(0));
                } else {
                    getResultSellers().get(i).getSpotResult().add(new PeriodResult(sym.getPeriodMarketPrice(), 0, false));
                }
            }

            System.out.println("Period " + (period+1) + ": Exchange end - Market Operator!\n\n");

            periodBids.clear();
            periodOffers.clear();
            
            period++;
        }
        
        period = 0;
        
        saveSpotResultsToCSV(getResultBuyers(), getResultSellers(), Sym);

        System.out.println("Spot Market end - Market Operator!\n\n");
    }
    
    /**
     * Executes the asymmetrical pool algorithm for the bids and offers lists defined in the constructor of this BririRel object
     * and saves the market result to a CSV file.
     */
    public void runAsymmetricalPool(){
        asym = new AsymmetricalPool();
        
        resultBuyers = new ArrayList<>();
        resultSellers = new ArrayList<>();
        
        period = 0;
            
        // Cria os resultados dos agentes compradores
        for (int i = 0; i < getBids().size(); i++) {
           ArrayList<PeriodResult> res = new ArrayList<>();
           getResultBuyers().add(new AgentSpotResult(getBids().get(i).getAgent(), res));
        }

        // Cria os resultados dos agentes vendedores
        for (int i = 0; i < getOffers().size(); i++) {
           ArrayList<PeriodResult> res = new ArrayList<>();
           getResultSellers().add(new AgentSpotResult(getOffers().get(i).getAgent(), res));
        }
        
        System.out.println("ASYMMETRICAL POOL");
        
        while (period < totalPeriods) {
            // Buyers come from getBuyerAgentsDemandByPeriod here, unlike in the symmetrical run.
            ArrayList<AgentOffers> periodBids   = OffersUtils.getBuyerAgentsDemandByPeriod(getBids(), period);
            ArrayList<AgentOffers> periodOffers = OffersUtils.getSellerAgentsOffersByPeriod(getOffers(), period);

            ArrayList<AgentSpotResult> results = asym.asymmetricalPool(periodBids, periodOffers);

            int firstSellerPosition = getResultBuyers().size();

            // Grava os resultados dos compradores
            for (int i = 0; i < getResultBuyers().size(); i++) {
                // -1 is filled in below with zero traded power, as in the symmetrical run, to keep
                // one entry per period.
                int posAgent = OffersUtils.getBuyerPositionAtSpotResultListById(results, firstSellerPosition, getResultBuyers().get(i).getAgent());

                if (posAgent != -1) {
                    getResultBuyers().get(i).getSpotResult().add(results.get(posAgent).getSpotResult().get(0));
                } else {
                    getResultBuyers().get(i).getSpotResult().add(new PeriodResult(asym.getPeriodMarketPrice(), 0, false));
                }
            }

            // Grava os resultados dos vendedores
            for (int i = 0; i < getResultSellers().size(); i++) {
                int posAgent = OffersUtils.getSellerPositionAtSpotResultListById(results, firstSellerPosition, getResultSellers().get(i).getAgent());

                if (posAgent != -1) {
                    getResultSellers().get(i).getSpotResult().add(results.get(posAgent).getSpotResult().get(0));
                } else {
                    getResultSellers().get(i).getSpotResult().add(new PeriodResult(asym.getPeriodMarketPrice(), 0, false));
                }
            }

            System.out.println("Period " + (period+1) + ": Exchange end - Market Operator!\n\n");

            periodBids.clear();
            periodOffers.clear();
            
            period++;
        }
        
        period = 0;

        saveSpotResultsToCSV(getResultBuyers(), getResultSellers(), Asym);

        System.out.println("Spot Market end - Market Operator!\n\n");
    }
    
    /**
     * Writes the per-period results of buyers and sellers to the output CSV file.
     * 
     * @param resultBuyers the results of the buyers
     * @param resultSellers the results of the sellers
     * @param pool the name of the pool algorithm written in each line
     */
    public void saveSpotResultsToCSV(ArrayList<AgentSpotResult> resultBuyers, ArrayList<AgentSpotResult> resultSellers, String pool){
        // With 2 buyers and 1 seller the file reads: header, buyer 1 rows, blank line, header,
        // buyer 2 rows, blank line, header, seller rows. With no agents it holds only the header.
        String fileContent = csvHeader + "\n"; // adds the header before the results
        int agt = 0;
        
        // agt walks bids in step with resultBuyers, so the lists passed in must follow the order
        // of this object's bids and offers. Power and Price come from those lists; Traded Power
        // and Market Price come from the results.
        for (AgentSpotResult asr : resultBuyers){
            ArrayList<PeriodResult> pers = asr.getSpotResult();
            for (int i = 0; i < pers.size(); i++) {
                // i is zero-based, but periods are written starting from 1.
                fileContent += asr.getAgent() + ";" + (i+1) + ";" + bids.get(agt).getPower().get(i) + ";" + asr.getSpotResult().get(i).getTradedPower() + ";" + bids.get(agt).getPrice().get(i) + ";" + asr.getSpotResult().get(i).getMarketPrice() + ";" + pool + "\n";
            }
            agt++;
            // This runs after every buyer, including the last, so the seller block starts with its
            // own header.
            fileContent += "\n" + csvHeader + "\n";
        }

        agt = 0;
        for (AgentSpotResult asr : resultSellers){
            ArrayList<PeriodResult> pers = asr.getSpotResult();

            for (int i = 0; i < pers.size(); i++) {
                fileContent += asr.getAgent() + ";" + (i+1) + ";" + offers.get(agt).getPower().get(i) + ";" + asr.getSpotResult().get(i).getTradedPower() + ";" + offers.get(agt).getPrice().get(i) + ";" + asr.getSpotResult().get(i).getMarketPrice() + ";" + pool + "\n";
            }
            agt++;
            // No header follows the last seller, so the file ends on a data row.
            if (agt < resultSellers.size()) {
                fileContent += "\n" + csvHeader + "\n";
            }
        }
        
        System.out.println("# CSV FILE CONTENT TEST PRINT #\n" + fileContent);
        
        // Saves the results of the spot market to a CSV file
        Utilitarios.saveCSVFile(outputfilename, fileContent);
    }

    @Override
    public String toString() {
        String toStr = "## BIDS ##\n";
        for(AgentOffers ao : getBids()){
            toStr += " - " + ao.getAgent() + "\n";
            for (int i = 0; i < ao.getPower().size(); i++) {
                // Loops over power, so each price list must have at least as many entries as its
                // power list.
                toStr += "  Period " + (i+1) + ": " + ao.getPower().get(i) + "MW @ €" + ao.getPrice().get(i) + "\n";
            }
        }
        toStr += "## OFFERS ##\n";
        for(AgentOffers ao : getOffers()){
            toStr += " - " + ao.getAgent() + "\n";
            for (int i = 0; i < ao.getPower().size(); i++) {
                toStr += "  Period " + (i+1) + ": " + ao.getPower().get(i) + "MW @ €" + ao.getPrice().get(i) + "\n";
            }
        }
        toStr += "##########\n";
        return toStr;
    }
        
}
