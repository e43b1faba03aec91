/*
 * Starts the program through main and waits until a MainJFrame is showing, then checks that its
 * title carries the revision.
 */
package Control;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class MainTest
{
  @Test
  public void mainOpensTheWindow() throws Exception
  {
    Main.main(new String[0]);
    AtomicReference<Frame> window = new AtomicReference<Frame>();
    // The frames are polled because main returns before the window is built on the event thread.
    FrameDriver.waitFor(() -> {
      for (Frame f : Frame.getFrames())
        if (f instanceof MainJFrame && f.isShowing()) window.set(f);
      return window.get() != null;
    });
    assertEquals("C-FLUOR Control Rev " + Main.Revision, window.get().getTitle());
  }
}
