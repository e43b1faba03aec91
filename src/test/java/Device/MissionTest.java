/*
 * Writes temperature and sensor coefficients and reads them back, rounded to nine significant
 * digits, so 1.234567891234 returns as 1.23456789 and 48.500000004 as 48.5.
 */
package Device;

import static org.junit.Assert.assertArrayEquals;

import Hid.HidInterface;

import org.junit.Test;

public class MissionTest
{
  @Test
  public void coefficientsAreWrittenWithNineDigits() throws Exception
  {
    HidInterface intf = new HidInterface();
    intf.connect();
    Mission mission = new Mission(intf);
    mission.setTCOEF(new double[] {1.234567891234, -2.5e-7, 3e12, 0, -0.000123456789});
    mission.setSCOEF(new double[] {0.0625, 48.500000004});
    mission.getAll();
    assertArrayEquals(new double[] {1.23456789, -2.5e-7, 3e12, 0, -1.23456789e-4}, mission.TCoef, 0);
    assertArrayEquals(new double[] {0.0625, 48.5}, mission.SCoef, 0);
  }
}
