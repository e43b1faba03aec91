/*
 * Runs the sensor-reading worker and checks that it returns the mean of ten readings, waits at
 * least the warm-up time first, and leaves the logger's mode as it found it.
 */
package Misc;

import static org.junit.Assert.assertEquals;

import Device.Mission;

import Hid.HidInterface;

import org.junit.Test;

public class ReadSensorSwingWorkerTest
{
  @Test
  public void sensorIsReadAsMeanOfTenAfterWarmUp() throws Exception
  {
    HidInterface intf = new HidInterface();
    intf.connect();
    Mission mission = new Mission(intf);
    mission.setMode(Mission.FASTMODE);

    long start = System.currentTimeMillis();
    ReadSensorSwingWorker worker = new ReadSensorSwingWorker(mission, 0);
    worker.execute();
    // The stand-in's sensor reads 0.501, 0.502, ... 0.510 V
    assertEquals(0.5055, worker.get(), 1e-9);
    assertEquals(true, System.currentTimeMillis() - start >= 1000 * mission.getWarmUp());
    // Measuring switches the logger to calibration mode, so this checks that the worker restores
    // fast mode.
    assertEquals(Mission.FASTMODE, mission.getMode());
  }
}
