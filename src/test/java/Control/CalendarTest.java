/*
 * Checks the calibration-date calendar popup after connecting. Its selectable range runs from a
 * fixed lower bound, in epoch milliseconds, up to the current time from the time server. A day
 * after today is refused and leaves the label pending. Picking the 1st writes that day, formatted
 * in UTC, to the selected-date label.
 */
package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Time.ConvertTime;
import Time.SntpClient;

import java.util.Calendar;

import com.toedter.calendar.JCalendar;

import org.junit.Test;

public class CalendarTest
{
  @Test
  public void calibrationDateIsPickedBetween2019AndNow() throws Exception
  {
    FrameDriver window = new FrameDriver();
    window.connect();
    long now = SntpClient.getUTCTime();

    JCalendar calendar = window.openCalendar();
    assertEquals(1546300800000L, calendar.getMinSelectableDate().getTime());
    // The upper bound is compared in whole seconds with 2 seconds of slack, because the time
    // server was asked separately just before.
    assertTrue(Math.abs(calendar.getMaxSelectableDate().getTime() / 1000 - now) <= 2);

    // A day after today can't be picked; the first of the month can
    Calendar day = (Calendar) calendar.getCalendar().clone();
    int last = day.getActualMaximum(Calendar.DAY_OF_MONTH);
    // On the last day of the month there is no later day in the shown month, so the refusal check
    // is skipped.
    if (day.get(Calendar.DAY_OF_MONTH) < last)
    {
      window.pickDay(calendar, last);
      assertEquals("(pending)", window.text("jSelectedDateLabel"));
    }
    window.pickDay(calendar, 1);
    day.set(Calendar.DAY_OF_MONTH, 1);
    assertEquals("Selected Date: " + new ConvertTime().dateFromTimeUTC(day.getTimeInMillis() / 1000),
        window.text("jSelectedDateLabel"));
    // A pick hides the popup, so the calendar inside it is no longer showing.
    assertFalse(FrameDriver.onEdt(calendar::isShowing));
    window.close();
  }
}
