/*
 * Checks that connecting reads the logger's identity, sensor calibration, batteries and
 * temperature into the window, and moves the logger out of calibration mode. The sensor serial,
 * calibration time and coefficients are written through a separate interface first, so their
 * display can be checked.
 */
package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Device.Logger;
import Device.Mission;

import Time.ConvertTime;

import org.junit.Test;

public class ConnectTest
{
  @Test
  public void connectReadsTheLoggerAndLeavesCalibrationMode() throws Exception
  {
    Mission mission = FrameDriver.mission();
    assertEquals(Mission.CALMODE, mission.getMode());
    // Only the second coefficient is checked on screen, shown with four decimals as 31.2500.
    mission.setSCOEF(new double[] {0.012, 31.25});
    mission.setSSN(4711);
    mission.setCalTime(1600000000L);

    FrameDriver window = new FrameDriver();
    window.connect();

    Logger logger = FrameDriver.logger();
    assertEquals(logger.getSN(), window.text("jSNValue"));
    assertEquals(logger.getSoftwareRevision(), window.text("jSoftRevValue"));
    assertEquals("4711", window.text("jSensorSNValue"));
    // The calibration time is shown as a day in the host's zone.
    assertEquals(new ConvertTime().dayFromTimeLocal(1600000000L), window.text("jCalDateValue"));
    assertEquals("31.2500", window.text("jCalCoeffValue"));
    assertEquals(String.format("%1$4.2f", logger.measureBattery()), window.text("jBVValue"));
    assertEquals(String.format("%1$4.2f", logger.measureBUBattery()), window.text("jBUBatValue"));
    assertEquals(String.format("%1$5.3f", logger.measureTemperature()), window.text("jTemperatureValue"));

    // Calibration mode is left for mode 1, sampling every 10 minutes
    assertEquals(Mission.NORMALMODE, mission.getMode());
    // 600 s is 10 minutes. The set box is prefilled with that value and, like its button, enabled.
    assertEquals(600, logger.getSampleInterval());
    assertEquals("10", window.text("jSampleIntervalValue"));
    assertEquals("(minute)", window.text("jSampleIntervalUnit"));
    assertEquals("10", window.text("jSetSampleIntervalTextBox"));
    assertTrue(window.component("jSetSampleIntervalTextBox").isEnabled());
    assertTrue(window.component("setSampleIntervalButton").isEnabled());
    window.close();
  }
}
