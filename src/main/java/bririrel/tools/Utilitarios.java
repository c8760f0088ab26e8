/*
 * Two static helpers: one writes a string to a file after deleting any file already at that path,
 * the other rounds a double to a given number of decimals by formatting it and parsing it back.
 */
package bririrel.tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Formatter;

public class Utilitarios {
    
          
    /**
     * Newlines in content become the platform line separator; if the path cannot be opened, the
     * message is printed and nothing is written.
     */
    public static void saveCSVFile(String fileName, String content){
        
        try{
           
           File f = new File(fileName);
           if (f.exists()){
               
               f.delete();
           }
           
            try (Formatter fich = new Formatter(new File(fileName))) {
                
                // content is written verbatim, with platform line separators
                fich.format("%s", content.replace("\n", System.lineSeparator()));
                
            }
             
            
        } catch(FileNotFoundException ex){
            
            System.out.println(ex.getMessage());
        }
        
    }
       
    /**
     * For decimal 3 the pattern is "#.###", so 2.34567 formats as "2.346" (DecimalFormat rounds
     * half-even) and parses back to 2.346f; a parse failure returns 0.
     */
    public static float getFormatedFloat(double value, int decimal){
        
        float val = 0;
        String format = "#.";
        
        for(int i = 0; i < decimal; i++){
            
            format += "#";
        }
        
        DecimalFormat df = new DecimalFormat(format);
        
        try{
            
            val = df.parse(df.format(value)).floatValue();
        
        } 
        catch (ParseException ex) {
            
        }
        
        return val;
        
    }
    
        
    
}
