package Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Hid.HidInterface;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

public class LoggerTest
{
  private Logger logger;

  @Before
  public void open() throws IOException
  {
    HidInterface intf = new HidInterface();
    intf.connect();
    logger = new Logger(intf);
  }

  /** The time error that asks for the adjustment, in ppm, with the logger's datum and adjustment. */
  private int errorFor(double adjustmentPpm) throws IOException
  {
    long interval = logger.getTime() - logger.getClockDatum();
    // The inverse of the logger's rule: error = (current − wanted ppm) × interval / 1000000,
    // rounded. With 2592000 s, from 0 to 274 ppm this gives −710.
    return (int) Math.round((logger.getClockFrequencyAdjustment() - adjustmentPpm) * interval / 1000000.);
  }

  private void assertRefused(double adjustmentPpm, String message) throws IOException
  {
    double before = logger.getClockFrequencyAdjustment();
    try
    {
      // Rounding the error means the adjustment only comes back to about 1000000/interval ppm,
      // hence the 0.5 tolerance.
      logger.adjustClockCalibration(errorFor(adjustmentPpm));
      fail("adjustment of " + adjustmentPpm + " ppm accepted");
    } catch (IOException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith(message));
    }
    // A refused adjustment leaves the stored one as it was.
    assertEquals(before, logger.getClockFrequencyAdjustment(), 0);
  }

  @Test
  public void clockAdjustmentRules() throws IOException
  {
    // 63 steps of 4.34 ppm up, or of 2.17 ppm down, at the most
    assertEquals(274., logger.adjustClockCalibration(errorFor(274)), 0.5);
    assertEquals(274., logger.getClockFrequencyAdjustment(), 0.5);
    // 277 ppm needs a 64th step up, one step past the limit.
    assertRefused(277, "Insufficent adjustability (64 ");
    assertEquals(-137., logger.adjustClockCalibration(errorFor(-137)), 0.5);
    assertEquals(-137., logger.getClockFrequencyAdjustment(), 0.5);
    assertRefused(-139, "Insufficent adjustability (-64 ");

    // Under 500000 seconds since the clock was last set is too short to tell
    logger.setTime(logger.getTime() - 1);
    assertRefused(0, "Insufficient elapsed time");
  }

  @Test
  public void serialNumberIsStored() throws IOException
  {
    logger.setSN("CF2042");
    assertEquals("CF2042", logger.getSN());
  }
}
