/*
 * Checks the time conversions under a fixed zone: parsing Date.toString text back to epoch
 * seconds, and formatting epoch seconds as a local date-time, a local day and a UTC date-time.
 */
package Time;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class ConvertTimeTest
{
  /**
   * The zone is captured when the test object is made, so restore can put it back after the test
   * changes it.
   */
  private final TimeZone host = TimeZone.getDefault();

  @After
  public void restore()
  {
    TimeZone.setDefault(host);
  }

  @Test
  public void datesInHostZoneAndUTC()
  {
    // 2023-11-15 02:00:00 UTC is 2023-11-14 21:00:00 in New York
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    ConvertTime convert = new ConvertTime("EEE MMM dd HH:mm:ss z yyyy");
    assertEquals(1700013600L, convert.timeFromDate(new Date(1700013600000L).toString()));
    // A second instant must round-trip the same way.
    assertEquals(1688169600L, convert.timeFromDate(new Date(1688169600000L).toString()));
    assertEquals("2023-11-14 21:00:00", convert.dateFromTimeLocal(1700013600L));
    assertEquals("2023-11-14", convert.dayFromTimeLocal(1700013600L));
    assertEquals("2023-11-15 02:00:00 UTC", convert.dateFromTimeUTC(1700013600L));
  }
}
