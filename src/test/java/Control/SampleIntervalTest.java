/*
 * For each of three modes, checks the unit the window uses for the sample interval and its display
 * of a 7200 s interval. An out-of-range and a non-numeric entry are both refused with the same
 * message. A good entry is stored in seconds.
 */
package Control;

import static org.junit.Assert.assertEquals;

import Device.Logger;
import Device.Mission;

import org.junit.Test;

public class SampleIntervalTest
{
  @Test
  public void intervalIsSetInEachModesUnit() throws Exception
  {
    // mode, unit, seconds per unit, a good entry, an entry out of range, its message
    Object[][] modes = {
      {1, "(minute)", 60, "60", "61", "Please enter an interval between 1 and 60 minutes."},
      {2, "(second)", 1, "5", "4", "Please enter an interval between 5 and 3600 seconds."},
      {3, "(hour)", 3600, "24", "0", "Please enter an interval between 1 and 24 hours."},
    };
    Mission mission = FrameDriver.mission();
    Logger logger = FrameDriver.logger();
    for (Object[] m : modes)
    {
      mission.setMode((Integer) m[0]);
      // 7200 s divides evenly in every unit: 120 minutes, 7200 seconds or 2 hours.
      logger.setSampleInterval(7200);
      FrameDriver window = new FrameDriver();
      window.connect();
      assertEquals(m[1], window.text("jSampleIntervalUnit"));
      assertEquals(m[1], window.text("jSetSampleIntervalUnit"));
      assertEquals(Integer.toString(7200 / (Integer) m[2]), window.text("jSampleIntervalValue"));

      window.type("jSetSampleIntervalTextBox", (String) m[4]);
      window.click("setSampleIntervalButton");
      assertEquals(m[5], FrameDriver.dialog());
      window.type("jSetSampleIntervalTextBox", "ten");
      window.click("setSampleIntervalButton");
      assertEquals(m[5], FrameDriver.dialog());
      // Neither refused entry changed the logger's interval.
      assertEquals(7200, logger.getSampleInterval());

      window.type("jSetSampleIntervalTextBox", (String) m[3]);
      window.click("setSampleIntervalButton");
      FrameDriver.waitFor(() -> window.visible("jSampleIntervalSetIcon"));
      // For example, in mode 3, 24 hours times 3600 is 86400 s.
      assertEquals(Integer.parseInt((String) m[3]) * (Integer) m[2], logger.getSampleInterval());
      assertEquals(m[3], window.text("jSampleIntervalValue"));
      window.close();
    }
  }
}
