/*
 * Connects the window to one shared logger in different clock states. Each test checks the time
 * error, the clock-speed adjustment and whether the clock was set. The tests run in name order
 * because each leaves clock state on the logger for the next. c_ points the time server at a
 * closed local port, and d_ changes the JVM's default time zone.
 */
package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Device.Logger;

import Time.SntpClient;

import java.net.DatagramSocket;
import java.util.TimeZone;

import com.toedter.calendar.JCalendar;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The stand-in logger starts with its clock datum 30 days back; the first test needs that,
// and the later ones set the clock.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClockCheckTest
{
  @Test
  public void a_connectAdjustsClockSpeedAndSetsTime() throws Exception
  {
    Logger logger = FrameDriver.logger();
    long datum = logger.getClockDatum();
    // This is how many seconds the logger runs fast by the server. The window must show the same
    // error within one second.
    int fast = (int) (logger.getTime() - SntpClient.getUTCTime());

    FrameDriver window = new FrameDriver();
    window.connect();

    assertTrue(Math.abs(Integer.parseInt(window.text("jTimeErrorValue")) - fast) <= 1);
    double applied = logger.getClockFrequencyAdjustment();
    // A fast clock asks for a negative frequency adjustment. The label prints it with format
    // %3.0f, followed by the previous value of 0.
    assertTrue(applied < 0);
    assertEquals(String.format("%1$3.0f", applied) + " (previous   0)", window.text("jClockAdjValue"));
    assertTrue(window.visible("jTimeSetIcon"));
    assertTrue(Math.abs(logger.getTime() - SntpClient.getUTCTime()) <= 2);
    // Setting the time also moves the clock datum to now, so it lies more than 29 days past the
    // old datum.
    assertTrue(logger.getClockDatum() > datum + 29 * 86400);
    window.close();
  }

  @Test
  public void b_recentClockDatumLeavesTheClock() throws Exception
  {
    Logger logger = FrameDriver.logger();
    // Setting the clock 100 s fast also resets its datum to now. That is too recent to judge clock
    // speed, so the window must neither adjust nor set the clock.
    logger.setTime(SntpClient.getUTCTime() + 100);

    FrameDriver window = new FrameDriver();
    window.connect();

    assertTrue(Math.abs(Integer.parseInt(window.text("jTimeErrorValue")) - 100) <= 1);
    assertTrue(window.text("jClockAdjValue").startsWith("Insufficient elapsed time"));
    assertFalse(window.visible("jTimeSetIcon"));
    assertTrue(logger.getTime() - SntpClient.getUTCTime() >= 99);
    window.close();
  }

  @Test
  public void c_noTimeServerAnswering() throws Exception
  {
    String port = System.getProperty("ntp.port");
    // A DatagramSocket made without a port binds a free one. Closing it leaves that port
    // unanswered, so the time request fails.
    DatagramSocket unused = new DatagramSocket();
    System.setProperty("ntp.port", Integer.toString(unused.getLocalPort()));
    unused.close();
    try
    {
      FrameDriver window = new FrameDriver();
      window.connect();
      assertEquals("No Internet Connection", window.text("jTimeErrorValue"));
      assertEquals("No Internet Connection", window.text("jClockAdjValue"));
      // Calibration dates are still picked up to the present time, of this PC
      JCalendar calendar = window.openCalendar();
      assertTrue(Math.abs(calendar.getMaxSelectableDate().getTime() - System.currentTimeMillis()) <= 2000);
      window.close();
    } finally
    {
      // Puts the previous port back so later tests reach the time server again.
      System.setProperty("ntp.port", port);
    }
  }

  @Test
  public void d_loggerTimeFollowsTheLoggerClockInHostZone() throws Exception
  {
    // The date unit label shows the display name of the JVM's default zone.
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    FrameDriver window = new FrameDriver();
    window.connect();
    assertEquals("(" + TimeZone.getDefault().getDisplayName() + ")", window.text("jDateUnit"));

    Logger logger = FrameDriver.logger();
    logger.setTime(1700013600L);
    // 1700013600 is 2023-11-14 21:00:00 in New York. Only the prefix up to the tens of seconds is
    // matched, because the label keeps ticking.
    FrameDriver.waitFor(() -> window.text("jDateValue").startsWith("2023-11-14 21:00:0"));
    String shown = window.text("jDateValue");
    // Waiting for any change shows that the label keeps following the logger clock after it was
    // set.
    FrameDriver.waitFor(() -> !window.text("jDateValue").equals(shown));
    window.close();
  }
}
