package bririrel.offersresults;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class AgentSpotResultTest {

    @Test
    public void poolTotalsSumThePeriods() {
        AgentSpotResult asr = new AgentSpotResult("Buyer 1", new ArrayList<>(Arrays.asList(
                new PeriodResult(50f, 10f, true), new PeriodResult(-1f, 0f, false), new PeriodResult(40f, 5f, true))));
        assertEquals(15, asr.getPoolTotalPower());
        assertEquals(700f, asr.getPoolTotalPrice(), 1e-3);
    }
}
