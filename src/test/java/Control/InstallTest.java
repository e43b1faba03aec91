/*
 * Drives the Install button that writes a sensor calibration to the logger. The first test fills
 * every field, then makes one write fail by swapping the frame's private mission for one whose
 * setSSN throws. It checks the error dialog, retries with the real mission and reads the logger
 * back. The second test enters one invalid field at a time and checks each refusal message and
 * that the logger is unchanged.
 */
package Control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Device.Mission;

import Time.ConvertTime;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Test;

public class InstallTest
{
  @Test
  public void installWritesTheCalibration() throws Exception
  {
    FrameDriver window = new FrameDriver();
    window.connect();
    window.pickDay(window.openCalendar(), 1);
    // Stripping the fixed prefix leaves the UTC date string that the calibration time must match
    // at the end.
    String picked = window.text("jSelectedDateLabel").substring("Selected Date: ".length());

    window.type("sensorSNTextBox", "2207");
    window.type("offsetValueTextBox", "0.0625");
    window.type("calcoeffTextBox", "48.5");
    // The surrounding spaces are expected to be trimmed, as the "RFU" read back below shows.
    window.type("measurementUnitTextBox", " RFU ");

    // A write the logger refuses is reported, and Install can be tried again
    Field field = MainJFrame.class.getDeclaredField("mission");
    field.setAccessible(true);
    Object connected = field.get(window.frame);
    // Reflection replaces the frame's mission field with a subclass that uses the same device but
    // throws on the serial-number write.
    field.set(window.frame, new Mission(FrameDriver.device())
    {
      @Override
      public void setSSN(long ssn) throws IOException
      {
        throw new IOException("Logger responds: ????");
      }
    });
    window.click("installButton");
    assertTrue(FrameDriver.dialog().startsWith("Problem writing calibration to logger\n"));
    // The button enabling again shows that the failed install released it for another try.
    FrameDriver.waitFor(() -> window.component("installButton").isEnabled());
    // The real mission must be back before the retry, or the write would fail again.
    field.set(window.frame, connected);

    window.click("installButton");
    FrameDriver.waitFor(() -> window.text("installButton").equals("Installed!"));

    Mission mission = FrameDriver.mission();
    mission.getAll();
    assertEquals("RFU", mission.Unit);
    assertEquals(2207, mission.SSN);
    // The calibration time read back, formatted in UTC, must equal the picked date.
    assertEquals(picked, new ConvertTime().dateFromTimeUTC(mission.timeOfLastCalibration));
    assertArrayEquals(new double[] {0.0625, 48.5}, mission.SCoef, 0);
    window.close();
  }

  @Test
  public void wrongEntriesAreRefusedAndNothingIsWritten() throws Exception
  {
    FrameDriver window = new FrameDriver();
    window.connect();
    Mission mission = FrameDriver.mission();
    String unit = mission.getUnit();
    long ssn = mission.getSSN();

    // Each row fixes the previous row's fault, so only the next check trips. The last row is all
    // valid but no date was picked in this window. "micrograms/L" is 12 characters, one over the
    // limit.
    String[][] cases = {
      // sensor SN, unit, offset, coefficient, message
      {"x1", "RFU", "0.1", "2", "Please sensor serial number."},
      {"7", "(enter value)", "0.1", "2", "Please enter unit of measure."},
      {"7", "   ", "0.1", "2", "Please enter unit of measure."},
      {"7", "micrograms/L", "0.1", "2", "Please enter shorter unit of measure.\n(11 characters maximum)"},
      {"7", "RFU", "zero", "2", "Please enter offset voltage value."},
      {"7", "RFU", "0.1", "", "Please enter calibration coeff value."},
      {"7", "RFU", "0.1", "2", "Please select calibration date."},
    };
    for (String[] c : cases)
    {
      window.type("sensorSNTextBox", c[0]);
      window.type("measurementUnitTextBox", c[1]);
      window.type("offsetValueTextBox", c[2]);
      window.type("calcoeffTextBox", c[3]);
      window.click("installButton");
      assertEquals(c[4], FrameDriver.dialog());
    }
    // None of the refused installs reached the logger.
    assertEquals(unit, mission.getUnit());
    assertEquals(ssn, mission.getSSN());
    assertEquals("Install", window.text("installButton"));
    window.close();
  }
}
