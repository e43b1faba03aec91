/*
 * Writes a unit too long for one HID report, so the message spans several reports, and reads it
 * back whole. It then checks that an unknown query raises an IOException carrying the logger's
 * reply.
 */
package Hid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class HidInterfaceTest
{
  @Test
  public void longMessagesCrossReportsAndUnknownCommandsFail() throws IOException
  {
    HidInterface intf = new HidInterface();
    intf.connect();
    String unit = "";
    // The loop grows the unit to at least 150 characters, well past the 62 data bytes of one
    // report.
    while (unit.length() < 150)
      unit += "mg/L-" + unit.length();
    intf.transact("UNIT " + unit);
    assertEquals(unit, intf.transact("UNIT?"));
    try
    {
      intf.transact("UNITS?");
      fail("???? accepted");
    } catch (IOException e)
    {
      assertEquals("Logger responds: ????", e.getMessage());
    }
  }
}
