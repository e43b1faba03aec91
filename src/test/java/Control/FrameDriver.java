package Control;

import Device.Logger;
import Device.Mission;

import Hid.HidInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.toedter.calendar.JCalendar;

// Drives a MainJFrame in the tests as a user would: clicks its buttons, types into its fields,
// reads its labels and answers its message dialogs. The logger is read through its own
// HidInterface, as another program on the same PC would.

class FrameDriver
{
  final MainJFrame frame;

  FrameDriver() throws Exception
  {
    // The frame is built and shown on the event thread.
    frame = onEdt(() -> { MainJFrame f = new MainJFrame(); f.setVisible(true); return f; });
  }

  /**
   * Runs the call on the event thread, waits for it, and rethrows its exception here. On the event
   * thread itself it is called directly, since invokeAndWait throws there.
   */
  static <T> T onEdt(Callable<T> call) throws Exception
  {
    if (SwingUtilities.isEventDispatchThread()) return call.call();
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> failure = new AtomicReference<Exception>();
    SwingUtilities.invokeAndWait(() -> {
      try { result.set(call.call()); } catch (Exception e) { failure.set(e); }
    });
    if (failure.get() != null) throw failure.get();
    return result.get();
  }

  static void waitFor(Callable<Boolean> condition) throws Exception
  {
    // Checks every 50 ms on the event thread, giving up after 15 seconds.
    for (long end = System.currentTimeMillis() + 15000; !onEdt(condition); Thread.sleep(50))
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
  }

  static HidInterface device() throws Exception
  {
    // Every call opens its own connection, separate from the frame's.
    HidInterface intf = new HidInterface();
    intf.connect();
    return intf;
  }

  static Logger logger() throws Exception
  {
    return new Logger(device());
  }

  static Mission mission() throws Exception
  {
    return new Mission(device());
  }

  Component component(String name) throws Exception
  {
    // Found by private field name, so renaming a field in MainJFrame makes this throw
    // NoSuchFieldException.
    Field f = MainJFrame.class.getDeclaredField(name);
    f.setAccessible(true);
    return (Component) f.get(frame);
  }

  String text(String name) throws Exception
  {
    Component c = component(name);
    // Anything that is not a label or a button must be a text component, or the cast throws.
    return onEdt(() -> c instanceof JLabel ? ((JLabel) c).getText()
        : c instanceof AbstractButton ? ((AbstractButton) c).getText() : ((JTextComponent) c).getText());
  }

  boolean visible(String name) throws Exception
  {
    Component c = component(name);
    return onEdt(c::isVisible);
  }

  void type(String name, String text) throws Exception
  {
    JTextComponent c = (JTextComponent) component(name);
    onEdt(() -> { c.setText(text); return null; });
  }

  void click(String name) throws Exception
  {
    AbstractButton b = (AbstractButton) component(name);
    // Uses invokeLater, not onEdt. A click that opens a modal dialog would block invokeAndWait
    // until the dialog closed, so the test could never answer it.
    SwingUtilities.invokeLater(b::doClick);
  }

  void connect() throws Exception
  {
    click("ConnectButton");
    waitFor(() -> text("ConnectButton").equals("Connected!"));
  }

  /** Waits for a message dialog, closes it and returns its message. */
  static String dialog() throws Exception
  {
    JOptionPane pane = showing(JOptionPane.class);
    // Setting the value closes the dialog that JOptionPane made.
    return onEdt(() -> { pane.setValue(JOptionPane.OK_OPTION); return pane.getMessage().toString(); });
  }

  /** Opens the calendar popup and returns its calendar. */
  JCalendar openCalendar() throws Exception
  {
    click("CalendarButton");
    return showing(JCalendar.class);
  }

  /** Picks a day of the month shown in the calendar popup. */
  void pickDay(JCalendar calendar, int day) throws Exception
  {
    onEdt(() -> {
      // Hidden buttons are skipped. Every visible button showing the day number is clicked.
      for (Component c : calendar.getDayChooser().getDayPanel().getComponents())
        if (c.isVisible() && ((AbstractButton) c).getText().equals(Integer.toString(day)))
          ((AbstractButton) c).doClick();
      return null;
    });
  }

  /** Waits until a component of the type shows in any window, and returns it. */
  static <T> T showing(Class<T> type) throws Exception
  {
    AtomicReference<T> found = new AtomicReference<T>();
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (found.get() == null) found.set(find(w, type));
      return found.get() != null;
    });
    return found.get();
  }

  static <T> T find(Container parent, Class<T> type)
  {
    for (Component c : parent.getComponents())
    {
      // Only showing components count, so hidden or disposed ones left from earlier tests are
      // passed over.
      if (type.isInstance(c) && c.isShowing()) return type.cast(c);
      if (c instanceof Container)
      {
        T found = find((Container) c, type);
        if (found != null) return found;
      }
    }
    return null;
  }

  void close() throws Exception
  {
    onEdt(() -> { frame.dispose(); return null; });
  }
}
