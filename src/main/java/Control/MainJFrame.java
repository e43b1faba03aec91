/*
 * Runs the desktop window that connects to a logger over a HID link, reads its logger and mission
 * settings, and lets the user change the sample interval and write a sensor calibration. The
 * Connect handler opens the link and starts a background worker that builds the Logger and Mission
 * objects from the shared interface and reads them. Its done() step then fills the status labels,
 * checks the logger clock against SNTP time and corrects it, enables controls to suit the mission
 * mode, and starts a second worker that keeps showing the logger time. The hidinterface, logger
 * and mission fields stay null until Connect succeeds, so the constructor disables every control
 * that needs them. dateendtime is set in done() and caps the calendar popup, and the popup sets
 * caldate, which Install requires.
 */
package Control;

import Device.Logger;
import Device.Mission;

import Hid.HidInterface;

import Misc.JCalendarPopup;
import Misc.ReadSensorSwingWorker;
import Misc.UTCTime;

import Time.ConvertTime;
import Time.SntpClient;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Apart from the two SwingWorker background methods, all reads and writes of the device fields
 * happen in event handlers on the Swing event thread.
 */
public class MainJFrame extends javax.swing.JFrame 
{

  /**
   * Built anew on each Connect attempt, and handed to both Logger and Mission, so every device
   * read and write goes through this one link.
   */
  private HidInterface hidinterface = null;

  /**
   * Stays null until the connect worker builds it, so its mode and setters are only reached
   * through controls that the constructor disables and done() enables.
   */
  private Mission mission = null;
  /**
   * Stays null until the connect worker builds it. After that, the Install handler, the
   * sample-interval handler and the time worker all use this same object.
   */
  private Logger logger = null;
  /**
   * Stays null until createTimeWorker runs at the end of the connect worker's done(). It is
   * assigned once per successful connection and loops until cancelled.
   */
  private SwingWorker<Boolean, Long> timeworker; 
  /** Beginning of time here for this software is Jan 1 2019 0:00:00 UTC
   *
   */
  long datestarttime = 1546300800L;
  /** End of time is the present time obtained at connection
   * 
   */
  long dateendtime;
  /** Default calibration date and time
   * 
   */
  long caldate;
  /** Serial Number of sensor
   * 
   */
  private long SSNValue;
  /** Entry of variable called for by dialog
   * 
   */
  private double offsetValue;
  /** Entry of variable called for by dialog
   * 
   */
  private double calcoeffValue;
  private ReadSensorSwingWorker plotdatathread = null;

  /**
   * Builds the widgets and replaces the date unit with the host's default time-zone name. It then
   * greys out every status and input control, because their values only exist after a logger has
   * been read.
   */
  public MainJFrame() throws Exception
  {
    // Must come first, since every component touched below is created there; calling setEnabled on
    // a field before this would throw a NullPointerException.
    initComponents();
    
      // White background
      this.getContentPane().setBackground(Color.white);
      // Main.Revision is a static value from outside this class, shown in the title bar.
      this.setTitle("C-FLUOR Control Rev " + Main.Revision);
      // Put in os timezone
      jDateUnit.setText("("+TimeZone.getDefault().getDisplayName()+")");
      
      // Disable seemingly unavailable controls
      jSNLabel.setEnabled(false);
      // The constructor disables the status rows here and the input controls further down; the
      // connect worker's done() enables them again.
      jSNValue.setEnabled(false);
      jSensorSNLabel.setEnabled(false);
      jSensorSNValue.setEnabled(false);
      jSoftRevLabel.setEnabled(false);
      jSoftRevValue.setEnabled(false);
      jCalDateLabel.setEnabled(false);
      jCalDateValue.setEnabled(false);
      jSensorCalCoeffLabel.setEnabled(false);
      jCalCoeffValue.setEnabled(false);
      jCalUnitsLabel.setEnabled(false);
      jDateLabel.setEnabled(false);
      jDateValue.setEnabled(false); 
      jDateUnit.setEnabled(false);
      jSampleIntervalLabel.setEnabled(false);
      jSampleIntervalValue.setEnabled(false);
      jSampleIntervalUnit.setEnabled(false);
      jBVLabel.setEnabled(false);
      jBVValue.setEnabled(false);
      jBVUnit.setEnabled(false);
      jBUBatLabel.setEnabled(false);
      jBUBatValue.setEnabled(false);
      jBUBatUnit.setEnabled(false);
      jTemperatureLabel.setEnabled(false);
      jTemperatureValue.setEnabled(false);
      jTemperatureUnit.setEnabled(false);
      jTimeErrorLabel.setEnabled(false);
      jTimeErrorValue.setEnabled(false);
      jTimeErrorUnit.setEnabled(false);
      jClockAdjLabel.setEnabled(false);
      jClockAdjValue.setEnabled(false);
      // The time-error and clock-adjustment rows are enabled again only if the SNTP query in
      // done() succeeds; without Internet they stay grey.
      jClockAdjUnit.setEnabled(false);
      // Must see icon when set is done
      jTimeSetLabel.setVisible(false);
      // The time-set tick and its label become visible only after logger.setTime returns without
      // an IOException in done().
      jTimeSetIcon.setVisible(false);
      // This tick appears after the first successful interval write and no code path hides it
      // again.
      jSampleIntervalSetIcon.setVisible(false);
      // The interval box and its button are enabled in done() only for the normal, fast and slow
      // modes; in calibration mode they stay disabled.
      jSetSampleIntervalTextBox.setEnabled(false);
      jSetSampleIntervalUnit.setEnabled(false);
      setSampleIntervalButton.setEnabled(false);
      jCalCoeffLabel.setEnabled(false);
      jCalCoeffInstallLabel.setEnabled(false);
      // The install tick is disabled rather than hidden, so it shows greyed until
      // installButtonActionPerformed has written a calibration and enables it.
      jCalInstallIcon.setEnabled(false);
      jOffsetVoltageLabel.setEnabled(false);
      jUnitofMeasureLabel.setEnabled(false);
      offsetValueTextBox.setEnabled(false);
      measurementUnitTextBox.setEnabled(false);
      calcoeffTextBox.setEnabled(false);
      jOffsetUnitLabel.setEnabled(false);
      jCalCoeffUnitLabel.setEnabled(false);
      jSSNLabel.setEnabled(false);
      sensorSNTextBox.setEnabled(false);
      // The calendar needs dateendtime as its upper limit, and that value is only assigned in the
      // connect worker's done(), so the button waits for it.
      CalendarButton.setEnabled(false);
      jCalendarLabel.setEnabled(false);
      jSelectedDateLabel.setEnabled(false);
      // Install is enabled near the end of done(), after the calibration inputs, once mission
      // exists to receive the writes.
      installButton.setEnabled(false);
  }

  /**
   * Creates every widget, sets the texts, icons and tooltips, connects the action listeners to the
   * handler methods, and lays out the logo and three titled panels with GroupLayout before packing
   * the frame.
   */
  @SuppressWarnings("unchecked")
  private void initComponents()
  {

    jLogoLabel = new javax.swing.JLabel();
    jControlLoggerPanel = new javax.swing.JPanel();
    setSampleIntervalButton = new javax.swing.JButton();
    jSetSampleIntervalTextBox = new javax.swing.JTextField();
    jSetSampleIntervalUnit = new javax.swing.JLabel();
    jSampleIntervalSetIcon = new javax.swing.JLabel();
    calibrationPanel = new javax.swing.JPanel();
    installButton = new javax.swing.JButton();
    offsetValueTextBox = new javax.swing.JTextField();
    measurementUnitTextBox = new javax.swing.JTextField();
    jOffsetVoltageLabel = new javax.swing.JLabel();
    jUnitofMeasureLabel = new javax.swing.JLabel();
    jCalCoeffLabel = new javax.swing.JLabel();
    calcoeffTextBox = new javax.swing.JTextField();
    jCalCoeffInstallLabel = new javax.swing.JLabel();
    jCalInstallIcon = new javax.swing.JLabel();
    jOffsetUnitLabel = new javax.swing.JLabel();
    jCalCoeffUnitLabel = new javax.swing.JLabel();
    jSSNLabel = new javax.swing.JLabel();
    sensorSNTextBox = new javax.swing.JTextField();
    jCalendarLabel = new javax.swing.JLabel();
    CalendarButton = new javax.swing.JButton();
    jSelectedDateLabel = new javax.swing.JLabel();
    jLoggerStatusPanel = new javax.swing.JPanel();
    ConnectButton = new javax.swing.JButton();
    jTimeSetIcon = new javax.swing.JLabel();
    jTimeSetLabel = new javax.swing.JLabel();
    jSNLabel = new javax.swing.JLabel();
    jSNValue = new javax.swing.JLabel();
    jSoftRevLabel = new javax.swing.JLabel();
    jSoftRevValue = new javax.swing.JLabel();
    jCalDateLabel = new javax.swing.JLabel();
    jCalDateValue = new javax.swing.JLabel();
    jDateLabel = new javax.swing.JLabel();
    jDateValue = new javax.swing.JLabel();
    jSampleIntervalLabel = new javax.swing.JLabel();
    jBVLabel = new javax.swing.JLabel();
    jBUBatLabel = new javax.swing.JLabel();
    jTemperatureLabel = new javax.swing.JLabel();
    jTimeErrorLabel = new javax.swing.JLabel();
    jClockAdjLabel = new javax.swing.JLabel();
    jSampleIntervalValue = new javax.swing.JLabel();
    jBVValue = new javax.swing.JLabel();
    jBUBatValue = new javax.swing.JLabel();
    jTemperatureValue = new javax.swing.JLabel();
    jTimeErrorValue = new javax.swing.JLabel();
    jClockAdjValue = new javax.swing.JLabel();
    jSampleIntervalUnit = new javax.swing.JLabel();
    jBVUnit = new javax.swing.JLabel();
    jBUBatUnit = new javax.swing.JLabel();
    jTemperatureUnit = new javax.swing.JLabel();
    jTimeErrorUnit = new javax.swing.JLabel();
    jClockAdjUnit = new javax.swing.JLabel();
    jDateUnit = new javax.swing.JLabel();
    jSensorSNLabel = new javax.swing.JLabel();
    jSensorSNValue = new javax.swing.JLabel();
    jSensorCalCoeffLabel = new javax.swing.JLabel();
    jCalCoeffValue = new javax.swing.JLabel();
    jCalUnitsLabel = new javax.swing.JLabel();

    // Closing the window ends the JVM, which also stops the background time worker.
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    setResizable(false);

    // The icons are loaded from the classpath under /Resources, so the image files must be
    // packaged with the classes.
    jLogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/PME logo.jpg"))); // NOI18N
    jLogoLabel.setToolTipText("Reliable instruments for an unreliable world");

    jControlLoggerPanel.setBackground(new java.awt.Color(255, 255, 255));
    jControlLoggerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Control Logger"));

    setSampleIntervalButton.setText("Set Sample Interval");
    setSampleIntervalButton.setToolTipText("Set logger sample interval");
    setSampleIntervalButton.setEnabled(false);
    // The button and the text box's Enter key (below) both go to
    // setSampleIntervalButtonActionPerformed, so either one writes the interval.
    setSampleIntervalButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        setSampleIntervalButtonActionPerformed(evt);
      }
    });

    // The placeholder "(pending)" is replaced in done() by the current interval, expressed in the
    // unit for the mission mode.
    jSetSampleIntervalTextBox.setText("(pending)");
    jSetSampleIntervalTextBox.setToolTipText("Enter time between samples.");
    jSetSampleIntervalTextBox.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        setSampleIntervalButtonActionPerformed(evt);
      }
    });

    jSetSampleIntervalUnit.setText("(minute)");

    jSampleIntervalSetIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/tic.jpg"))); // NOI18N

    // Places the tick icon, the button, a stretchable gap, an 86-pixel text box and the unit label
    // in one row.
    javax.swing.GroupLayout jControlLoggerPanelLayout = new javax.swing.GroupLayout(jControlLoggerPanel);
    jControlLoggerPanel.setLayout(jControlLoggerPanelLayout);
    jControlLoggerPanelLayout.setHorizontalGroup(
            jControlLoggerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jControlLoggerPanelLayout.createSequentialGroup()
            .addComponent(jSampleIntervalSetIcon)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(setSampleIntervalButton)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSetSampleIntervalTextBox, javax.swing.GroupLayout.PREFERRED_SIZE, 86, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jSetSampleIntervalUnit)));
    // Aligns the button, box and unit on their text baseline and the tick icon to the trailing
    // edge.
    jControlLoggerPanelLayout.setVerticalGroup(
            jControlLoggerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSampleIntervalSetIcon, javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jControlLoggerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(setSampleIntervalButton)
            .addComponent(jSetSampleIntervalTextBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jSetSampleIntervalUnit)));

    calibrationPanel.setBackground(new java.awt.Color(255, 255, 255));
    calibrationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Sensor Calibration"));

    installButton.setText("Install");
    installButton.setToolTipText("Start calibration.  Follow on-screen instructions for calibration.");
    installButton.setEnabled(false);
    // The Install listener is the only path that writes unit, serial number, date and coefficients
    // to the mission.
    installButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        installButtonActionPerformed(evt);
      }
    });

    // The placeholder "(enter value)" is not a number, so Install rejects the form until the user
    // types a real offset.
    offsetValueTextBox.setText("(enter value)");
    offsetValueTextBox.setToolTipText("Value of calibration standard in Unit of Measure");
    // Enter in this box calls an empty handler; the offset is read only when Install is pressed.
    offsetValueTextBox.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        offsetValueTextBoxActionPerformed(evt);
      }
    });

    // The placeholder contains "(", which the Install check rejects, so the user must replace it
    // with a real unit.
    measurementUnitTextBox.setText("(enter value)");
    measurementUnitTextBox.setToolTipText("Unit of measure for standard solution.  Examples: ppm, NTU");

    jOffsetVoltageLabel.setText("Offset Voltage:");

    jUnitofMeasureLabel.setText("Unit of Measure: ");

    jCalCoeffLabel.setText("Calibration Coefficient:");

    // This box has no listener; its text is parsed only in installButtonActionPerformed.
    calcoeffTextBox.setText("(enter value)");

    jCalCoeffInstallLabel.setText("Calibration Installed");

    jCalInstallIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/tic.jpg"))); // NOI18N

    jOffsetUnitLabel.setText("(Volts)");

    jCalCoeffUnitLabel.setText("(Units per Volt)");

    jSSNLabel.setText("Sensor SN:");

    // "(enter number)" fails Long.parseLong, so Install asks for a serial number until the user
    // replaces it.
    sensorSNTextBox.setText("(enter number)");
    sensorSNTextBox.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        sensorSNTextBoxActionPerformed(evt);
      }
    });

    jCalendarLabel.setText("Calibration Date:");

    // Clicking the calendar builds a fresh date popup limited to the range from datestarttime to
    // dateendtime.
    CalendarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/calendar.gif"))); // NOI18N
    CalendarButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        CalendarButtonActionPerformed(evt);
      }
    });

    // The popup's change listener overwrites this label with the chosen date.
    jSelectedDateLabel.setText("(pending)");

    // Left column holds the field labels; middle column holds the text boxes and calendar button;
    // right column holds the unit labels and the install tick.
    javax.swing.GroupLayout calibrationPanelLayout = new javax.swing.GroupLayout(calibrationPanel);
    calibrationPanel.setLayout(calibrationPanelLayout);
    // The 160-pixel stretch gap pushes the installed tick and its label toward the right edge of
    // the panel.
    calibrationPanelLayout.setHorizontalGroup(
            calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(calibrationPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(calibrationPanelLayout.createSequentialGroup()
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jUnitofMeasureLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 102, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jCalendarLabel))
            .addGap(36, 36, 36)
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(measurementUnitTextBox, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(CalendarButton)))
            .addComponent(installButton)
            .addComponent(jCalCoeffLabel)
            .addGroup(calibrationPanelLayout.createSequentialGroup()
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jOffsetVoltageLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jSSNLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(51, 51, 51)
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(calcoeffTextBox, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(offsetValueTextBox, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(sensorSNTextBox, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE))))
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(calibrationPanelLayout.createSequentialGroup()
            .addGap(0, 160, Short.MAX_VALUE)
            .addComponent(jCalInstallIcon)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jCalCoeffInstallLabel))
            .addGroup(calibrationPanelLayout.createSequentialGroup()
            .addGap(18, 18, 18)
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jCalCoeffUnitLabel)
            .addComponent(jOffsetUnitLabel)
            .addComponent(jSelectedDateLabel))
            .addGap(0, 0, Short.MAX_VALUE)))
            .addContainerGap())
            );
    // The rows for serial number, offset, coefficient, unit and date are stacked with 18-pixel
    // gaps, and the Install button sits below them.
    calibrationPanelLayout.setVerticalGroup(
            calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(calibrationPanelLayout.createSequentialGroup()
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(calibrationPanelLayout.createSequentialGroup()
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jCalCoeffInstallLabel)
            .addComponent(jCalInstallIcon))
            .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, calibrationPanelLayout.createSequentialGroup()
            .addContainerGap(17, Short.MAX_VALUE)
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(jSelectedDateLabel)
            .addGroup(calibrationPanelLayout.createSequentialGroup()
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jSSNLabel)
            .addComponent(sensorSNTextBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jOffsetVoltageLabel)
            .addComponent(offsetValueTextBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jOffsetUnitLabel))
            .addGap(18, 18, 18)
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jCalCoeffLabel)
            .addComponent(calcoeffTextBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jCalCoeffUnitLabel))
            .addGap(18, 18, 18)
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jUnitofMeasureLabel)
            .addComponent(measurementUnitTextBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(calibrationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(CalendarButton)
            .addComponent(jCalendarLabel))))
            .addGap(20, 20, 20)))
            .addComponent(installButton)
            .addGap(18, 18, 18))
            );

    jLoggerStatusPanel.setBackground(new java.awt.Color(255, 255, 255));
    jLoggerStatusPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Logger Status"));

    // Clicking Connect is the entry point that populates logger, mission and every status value
    // below.
    ConnectButton.setText("Connect");
    // Whatever the tooltip says, the handler connects through HidInterface.
    ConnectButton.setToolTipText("Connect to logger via RS232.");
    ConnectButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        ConnectButtonActionPerformed(evt);
      }
    });

    // Hidden by the constructor and shown only after the logger clock has been written
    // successfully.
    jTimeSetIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/tic.jpg"))); // NOI18N

    jTimeSetLabel.setText("Time Set");

    jSNLabel.setText("Logger Serial Number:");
    jSNLabel.setToolTipText("Serial number of connected logger");

    jSNValue.setText("(pending)");
    jSNValue.setToolTipText("Serial number of logger, NOT sensor");

    jSoftRevLabel.setText("Software Revision:");
    jSoftRevLabel.setToolTipText("Revision level of logger internal software");

    jSoftRevValue.setText("(pending)");
    jSoftRevValue.setToolTipText("Revision of logger internal software");

    jCalDateLabel.setText("Sensor Calibration Date:");
    jCalDateLabel.setToolTipText("Date of last calibration of sensor");
    
    jCalDateValue.setText("(pending)");
    jCalDateValue.setToolTipText("Date of current calibration");

    jDateLabel.setText("Current Logger Time:");
    jDateLabel.setToolTipText("Present logger date and time");

    jDateValue.setText("(pending)");
    // After connecting, the time worker rewrites this label from repeated logger.getTime reads.
    jDateValue.setToolTipText("Logger time (UTC) expressed in host computer time zone");

    jSampleIntervalLabel.setText("Sample Interval:");

    jBVLabel.setText("Battery Voltage:");
    jBVLabel.setToolTipText("Voltage of logger battery");

    jBUBatLabel.setText("Backup Battery Voltage:");

    jTemperatureLabel.setText("Temperature:");
    jTemperatureLabel.setToolTipText("Temperature of logger");

    jTimeErrorLabel.setText("Time Error at Connect:");
    jTimeErrorLabel.setToolTipText("Difference of logger time from  true time at time of connection");
 
    jClockAdjLabel.setText("Clock Speed Adjusted:");
    jClockAdjLabel.setToolTipText("Adjustment made to logger clock speed");
    
    jSampleIntervalValue.setText("(pending)");
    jSampleIntervalValue.setToolTipText("Time between sampling of sensor by logger");

    jBVValue.setText("(pending)");
    jBVValue.setToolTipText("Voltage of main logger battery");

    jBUBatValue.setText("(pending)");
    jBUBatValue.setToolTipText("Voltage of clock backup battery");

    jTemperatureValue.setText("(pending)");
    jTemperatureValue.setToolTipText("Temperature of logger circuit");

    jTimeErrorValue.setText("(pending)");
    // The handler shows this difference as a whole number of seconds: logger time minus SNTP time.
    jTimeErrorValue.setToolTipText("Logger time - true time determined from internet");
 
    jClockAdjValue.setText("(pending)");
    jClockAdjValue.setToolTipText("Fast or slow adjustment to logger clock");
    
    jSampleIntervalUnit.setText("(minute)");

    jBVUnit.setText("(Volt)");

    jBUBatUnit.setText("(Volt)");

    jTemperatureUnit.setText("(deg C)");

    jTimeErrorUnit.setText("(second)");
    
    jClockAdjUnit.setText("(ppm)");
    
    // The constructor overwrites "(UTC)" with the host's default time-zone display name, because
    // the date is shown in local time.
    jDateUnit.setText("(UTC)");

    jSensorSNLabel.setText("Sensor Serial Number:");

    jSensorSNValue.setText("(pending)");

    jSensorCalCoeffLabel.setText("Sensor Cal Coeff:");

    jCalCoeffValue.setText("(pending)");

    jCalUnitsLabel.setText("(Units per Volt)");

    javax.swing.GroupLayout jLoggerStatusPanelLayout = new javax.swing.GroupLayout(jLoggerStatusPanel);
    jLoggerStatusPanel.setLayout(jLoggerStatusPanelLayout);
    // Labels fill the left column, which is 130 pixels for the wider ones; values and their unit
    // labels share the right column, with stretch gaps that push the units to the edge.
    jLoggerStatusPanelLayout.setHorizontalGroup(
            jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jLoggerStatusPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jLoggerStatusPanelLayout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addComponent(jTimeSetIcon)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTimeSetLabel))
            .addGroup(jLoggerStatusPanelLayout.createSequentialGroup()
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
            .addComponent(jSNLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSoftRevLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jCalDateLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
            .addComponent(jDateLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSampleIntervalLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jBVLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jBUBatLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jTemperatureLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(ConnectButton)
            .addComponent(jSensorSNLabel)
            .addComponent(jTimeErrorLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jSensorCalCoeffLabel)
            .addComponent(jClockAdjLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jLoggerStatusPanelLayout.createSequentialGroup()
            .addComponent(jClockAdjValue, javax.swing.GroupLayout.PREFERRED_SIZE, 257, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 101, Short.MAX_VALUE)
            .addComponent(jClockAdjUnit))
            .addGroup(jLoggerStatusPanelLayout.createSequentialGroup()
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
            .addComponent(jTemperatureValue, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
            .addComponent(jBUBatValue, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jBVValue, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSampleIntervalValue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jDateValue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)        
            .addComponent(jCalDateValue, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSampleIntervalUnit, javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(jBVUnit, javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(jBUBatUnit, javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(jTemperatureUnit, javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(jDateUnit, javax.swing.GroupLayout.Alignment.TRAILING)))
            .addGroup(jLoggerStatusPanelLayout.createSequentialGroup()
            .addComponent(jTimeErrorValue, javax.swing.GroupLayout.PREFERRED_SIZE, 127, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jTimeErrorUnit))
            .addGroup(jLoggerStatusPanelLayout.createSequentialGroup()
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSensorSNValue)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
            .addComponent(jSoftRevValue, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
            .addComponent(jSNValue, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(jLoggerStatusPanelLayout.createSequentialGroup()
            .addComponent(jCalCoeffValue)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jCalUnitsLabel)))))
            .addContainerGap())
            );
    // The Connect button and time-set tick share the top row, followed by one baseline-aligned row
    // per status value.
    jLoggerStatusPanelLayout.setVerticalGroup(
            jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jLoggerStatusPanelLayout.createSequentialGroup()
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jLoggerStatusPanelLayout.createSequentialGroup()
            .addGap(15, 15, 15)
            .addComponent(ConnectButton))
            .addComponent(jTimeSetLabel)
            .addComponent(jTimeSetIcon))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jSNLabel)
            .addComponent(jSNValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jSoftRevLabel)
            .addComponent(jSoftRevValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSensorSNValue)
            .addComponent(jSensorSNLabel))
            .addGap(7, 7, 7)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jCalDateLabel)
            .addComponent(jCalDateValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jSensorCalCoeffLabel)
            .addComponent(jCalCoeffValue)
            .addComponent(jCalUnitsLabel))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jDateLabel)
            .addComponent(jDateValue)
            .addComponent(jDateUnit, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jSampleIntervalLabel)
            .addComponent(jSampleIntervalValue)
            .addComponent(jSampleIntervalUnit))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jBVLabel)
            .addComponent(jBVValue)
            .addComponent(jBVUnit))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jBUBatLabel)
            .addComponent(jBUBatValue)
            .addComponent(jBUBatUnit))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jTemperatureLabel)
            .addComponent(jTemperatureValue)
            .addComponent(jTemperatureUnit))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jTimeErrorLabel)
            .addComponent(jTimeErrorValue, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jTimeErrorUnit))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jLoggerStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jClockAdjLabel)
            .addComponent(jClockAdjValue)
            .addComponent(jClockAdjUnit))           
            .addContainerGap(24, Short.MAX_VALUE))
            );

    // The logo, logger status panel, control panel and calibration panel are stacked vertically;
    // only the calibration panel can grow taller.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
            .addComponent(jLogoLabel)
            .addComponent(jControlLoggerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLoggerStatusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(calibrationPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
    layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLogoLabel)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLoggerStatusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jControlLoggerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(calibrationPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
            );

    // Sizes the frame to its preferred layout. Because the frame is not resizable, that size is
    // final.
    pack();
  }

  /**
   * Opens the HID link on the event thread, then moves the slower device reads to a SwingWorker so
   * the window keeps repainting. If the link fails, the button stays enabled so the user can
   * retry.
   */
  private void ConnectButtonActionPerformed(ActionEvent evt)
  {
    try
    {
      // A new interface object replaces any earlier one, so a failed attempt leaves no state
      // behind except this field.
      hidinterface = new HidInterface();
      hidinterface.connect();
    } 
    catch (IOException e)
    {
      // Returns before the button is disabled, so the user can plug in the logger and click again.
      JOptionPane.showMessageDialog(this, "Problem connecting to logger\nIs logger connected to USB?\nIs logger LED constantly on?\n" + e); // NOI18N
      return;
    }
    // Disable button and inform user
    ConnectButton.setEnabled(false);
    // The button is never enabled again after this point; done() only relabels it, so connecting
    // happens once per program run.
    ConnectButton.setText("Reading...");
    // doInBackground runs off the event thread and fills logger and mission; done() runs on the
    // event thread and pushes their values into the widgets.
    SwingWorker<Boolean, Void> systemworker = new SwingWorker<Boolean, Void>()
    {
      @Override
      protected Boolean doInBackground()
      {
        try
        {
          // Both objects share the one hidinterface opened above.
          logger = new Logger(hidinterface);
          mission = new Mission(hidinterface);
          // getAll fills the public fields, such as SN, battery voltages, sampleInterval, mode,
          // SSN and SCoef, that done() reads.
          logger.getAll();
          mission.getAll();
          // If mission mode is zero, set it to one, and set sample interval to 10 minutes.
          if (mission.mode == Mission.CALMODE)
          {
            // The new mode is set on the local field before it is written. Because of that, done()
            // sees NORMALMODE, and the 600-second interval shows as 600/60 = 10 minutes.
            mission.mode = Mission.NORMALMODE;
            logger.sampleInterval = 600;
            mission.setMode(mission.mode);
            logger.setSampleInterval(logger.sampleInterval);
          }
        } 
        catch (IOException e)
        {
          // A read failure ends the process with status -1, so done() never runs with a half-built
          // logger or mission.
          JOptionPane.showMessageDialog(MainJFrame.this, "Problem reading logger\nIs logger connected to USB?\nIs logger LED constantly on?\n" + e);
          System.exit(-1);
        }
        return true;
      }

      // Runs on the event thread once the reads finish. It displays the values read, synchronises
      // the clock if SNTP answers, enables the controls to suit the mode, and finally starts the
      // time display worker.
      @Override
      protected void done()
      {
          // Display data read from logger
          jSNValue.setText(logger.SN);
          jSoftRevValue.setText(logger.softwareRevision);
          // mission.timeOfLastCalibration is shown as a day in local time by ConvertTime.
          jCalDateValue.setText(new ConvertTime().dayFromTimeLocal(mission.timeOfLastCalibration));
          // Two decimals; for example, 3.6 volts shows as "3.60". The width of 4 is a minimum and
          // does not truncate.
          jBVValue.setText(String.format("%1$4.2f", logger.MainBatteryVoltage));
          jBUBatValue.setText(String.format("%1$4.2f", logger.BackupBatteryVoltage));
          // Three decimals; for example, 21.5 shows as "21.500".
          jTemperatureValue.setText(String.format("%1$5.3f", logger.Temperature));
          jSensorSNValue.setText(String.format("%d", mission.SSN));
          // Index 1 is the coefficient, because Install writes the array as {offset, coefficient}.
          jCalCoeffValue.setText(String.format("%1$.4f", mission.SCoef[1]));
          // Must have Internet to get correct time, else do not try to adjust to avoid not having it at some point.
          try {
              // This logger read feeds only the label. The error below uses a fresh getTime call
              // made after the SNTP query.
              jDateValue.setText(new ConvertTime().dateFromTimeLocal(logger.getTime()));
              // Returns UTC seconds, the same unit as logger.getTime and setTime. It throws
              // IOException without Internet, which sends control to the offline branch.
              long UTCtime = SntpClient.getUTCTime();
              // A positive value means the logger is ahead. For example, logger 1700000005 and
              // SNTP 1700000000 give 5 seconds.
              int timeerror = (int)(logger.getTime() - UTCtime);
              jTimeErrorValue.setText(Integer.toString(timeerror));
              jTimeErrorUnit.setText("(second)");
              //  Get prior adjustment, adjust the time, write adjustment and correct time back to logger clock
              try{
                  // The field is read before adjustClockCalibration runs, so the label can show
                  // the old value alongside the new one.
                  double prevadj = logger.clockFreqAdjustment;
                  Double adjustmentrequired = logger.adjustClockCalibration(timeerror);
                  // For example, an adjustment of 12.4 and a previous value of -3 format as " 12
                  // (previous  -3)".
                  jClockAdjValue.setText(String.format("%1$3.0f", adjustmentrequired)+" (previous "+String.format("%1$3.0f",prevadj)+")");
                  jClockAdjUnit.setText("(ppm)");
                  // Time set function sends time that is now + 1 since it takes a second to process it
                  logger.setTime(UTCtime+1);
                  // The tick and label appear only after setTime returns; if adjust or setTime
                  // throws, control jumps to the catch and they stay hidden.
                  jTimeSetLabel.setVisible(true);
                  jTimeSetIcon.setVisible(true);
              } catch (IOException e){
                  // A device error during adjustment or setTime is shown in the adjustment field.
                  // The time error and dateendtime are still set.
                  jClockAdjValue.setText(e.getMessage());
                  jClockAdjUnit.setText("");                  
              }
              // Latest selectable calibration date is the present time
              dateendtime = UTCtime;

              // These rows are enabled only here, after a successful SNTP query.
              jTimeErrorLabel.setEnabled(true);
              jTimeErrorValue.setEnabled(true);
              jTimeErrorUnit.setEnabled(true);
              jClockAdjLabel.setEnabled(true);
              jClockAdjValue.setEnabled(true);
              jClockAdjUnit.setEnabled(true);
          } catch(IOException eio){
              // Without Internet, latest selectable calibration date is the present time of this PC
              dateendtime = UTCTime.getUTCTime();
              // Offline, the unit labels are hidden rather than just greyed, so no unit sits next
              // to the message text.
              jTimeErrorValue.setText("No Internet Connection");
              jTimeErrorUnit.setVisible(false);
              jClockAdjValue.setText("No Internet Connection");
              jClockAdjUnit.setVisible(false);
              jTimeErrorLabel.setEnabled(false);
              jTimeErrorValue.setEnabled(false);
              jTimeErrorUnit.setEnabled(false);
              jClockAdjLabel.setEnabled(false);
              jClockAdjValue.setEnabled(false);
              jClockAdjUnit.setEnabled(false);
          }
          
          // Unghost GUI objects
          jSNLabel.setEnabled(true);
          // The main status rows are enabled whether or not SNTP answered, because their values
          // come from the logger itself.
          jSNValue.setEnabled(true);
          jSensorSNLabel.setEnabled(true);
          jSensorSNValue.setEnabled(true);
          jSoftRevLabel.setEnabled(true);
          jSoftRevValue.setEnabled(true);
          jCalDateLabel.setEnabled(true);
          jCalDateValue.setEnabled(true);
          jSensorCalCoeffLabel.setEnabled(true);
          jCalCoeffValue.setEnabled(true);
          jCalUnitsLabel.setEnabled(true);
          jDateLabel.setEnabled(true);
          jDateValue.setEnabled(true); 
          jDateUnit.setEnabled(true);
          jSampleIntervalLabel.setEnabled(true);
          jSampleIntervalValue.setEnabled(true);
          jSampleIntervalUnit.setEnabled(true);
          jBVLabel.setEnabled(true);
          jBVValue.setEnabled(true);
          jBVUnit.setEnabled(true);
          jBUBatLabel.setEnabled(true);
          jBUBatValue.setEnabled(true);
          jBUBatUnit.setEnabled(true);
          jTemperatureLabel.setEnabled(true);
          jTemperatureValue.setEnabled(true);
          jTemperatureUnit.setEnabled(true);
          
          // sampleInterval is in seconds and is scaled to the mode's unit with integer division.
          // For example, 5400 seconds in SLOWMODE shows 1 hour. A mode matching no case leaves the
          // interval controls disabled and showing "(pending)".
          switch (mission.mode){
              case Mission.CALMODE:
                // In calibration mode the interval is shown as "CAL", the unit labels are hidden,
                // and the box and button stay disabled.
                jSetSampleIntervalUnit.setText("(calibration)");
                jSetSampleIntervalTextBox.setText("CAL");
                jSampleIntervalValue.setText("CAL");
                jSetSampleIntervalUnit.setVisible(false);
                jSampleIntervalUnit.setVisible(false);
                jSetSampleIntervalTextBox.setEnabled(false);
                setSampleIntervalButton.setEnabled(false);
          
                break;
                
              case Mission.NORMALMODE:
                jSetSampleIntervalUnit.setText("(minute)");
                jSetSampleIntervalUnit.setEnabled(true);
                jSampleIntervalUnit.setText("(minute)");
                // For example, 600 seconds shows as "10" minutes.
                jSetSampleIntervalTextBox.setText(Integer.toString(logger.sampleInterval/60));
                jSampleIntervalValue.setText(Integer.toString(logger.sampleInterval/60));
                setSampleIntervalButton.setEnabled(true);
                jSetSampleIntervalTextBox.setEnabled(true);
                setSampleIntervalButton.setEnabled(true);
                break;
              case Mission.FASTMODE:
                jSetSampleIntervalUnit.setText("(second)");
                jSampleIntervalUnit.setText("(second)");
                jSetSampleIntervalUnit.setEnabled(true);
                setSampleIntervalButton.setEnabled(true);
                // Fast mode shows raw seconds, matching the unscaled write in the interval
                // handler.
                jSetSampleIntervalTextBox.setText(Integer.toString(logger.sampleInterval));
                jSampleIntervalValue.setText(Integer.toString(logger.sampleInterval));
                jSetSampleIntervalTextBox.setEnabled(true);
                setSampleIntervalButton.setEnabled(true);
                break;
              case Mission.SLOWMODE:
                jSetSampleIntervalUnit.setText("(hour)");
                jSampleIntervalUnit.setText("(hour)");
                jSetSampleIntervalUnit.setEnabled(true);
                // For example, 7200 seconds shows as "2" hours.
                jSetSampleIntervalTextBox.setText(Integer.toString(logger.sampleInterval/3600));
                jSampleIntervalValue.setText(Integer.toString(logger.sampleInterval/3600));
                setSampleIntervalButton.setEnabled(true);
                jSetSampleIntervalTextBox.setEnabled(true);
                setSampleIntervalButton.setEnabled(true);
                break;

          }
          
          // The calibration inputs are enabled for every mode. The installed tick and its label
          // stay disabled until a write succeeds.
          jCalCoeffLabel.setEnabled(true);
          jOffsetVoltageLabel.setEnabled(true);
          jUnitofMeasureLabel.setEnabled(true);
          offsetValueTextBox.setEnabled(true);
          measurementUnitTextBox.setEnabled(true);
          calcoeffTextBox.setEnabled(true);
          jOffsetUnitLabel.setEnabled(true);
          jCalCoeffUnitLabel.setEnabled(true);
          jSSNLabel.setEnabled(true);
          sensorSNTextBox.setEnabled(true);
          CalendarButton.setEnabled(true);
          jCalendarLabel.setEnabled(true);
          jSelectedDateLabel.setEnabled(true);

          
          // Change color of button label on successful connection;  Change label
          ConnectButton.setBackground(Color.green);
          // Green plus the new label mark success; the button stays disabled.
          ConnectButton.setText("Connected!");
          // Reenable various other items in other panels, disabled until this point.
          installButton.setEnabled(true);

          // Start worker thread to update date display
          createTimeWorker();
          // Must follow createTimeWorker, because timeworker is null until that call. Starting it
          // after setTime means the display follows the corrected clock.
          timeworker.execute();

      }
    };
    // execute returns at once, so the event thread is free while doInBackground reads the device.
    systemworker.execute();
  }

  /**
   * Checks the inputs in order: sensor serial, unit, offset, coefficient, then date. The first
   * failure shows a dialog and returns before anything is written. Only then does it write the
   * calibration to the mission.
   */
  private void installButtonActionPerformed(java.awt.event.ActionEvent evt)
  {
      // Get serial number of sensor
      try{
        // Long.parseLong rejects the placeholder, blanks, decimals and surrounding spaces, so "123
        // " fails while "123" passes.
        SSNValue = Long.parseLong(sensorSNTextBox.getText());
      } catch (NumberFormatException e) {
          JOptionPane.showMessageDialog(this, "Please sensor serial number.");
          return;
      }

      // Get Unit of measure
      if (measurementUnitTextBox.getText().contains("(")){
          // This catches the "(enter value)" placeholder, and also any unit that contains a
          // parenthesis.
          JOptionPane.showMessageDialog(this, "Please enter unit of measure.");
          return;
      }
      // The length is measured before trimming, so a 10-letter unit typed with two spaces (12
      // characters) is rejected.
      if (measurementUnitTextBox.getText().length() > 11){
          JOptionPane.showMessageDialog(this, "Please enter shorter unit of measure.\n(11 characters maximum)");
          return;
      }
      // This catches a box holding only spaces, which would pass the two checks above.
      if (measurementUnitTextBox.getText().trim().length() == 0){
          JOptionPane.showMessageDialog(this, "Please enter unit of measure.");
          return;
      }
      // Chop off leading and trailing white spaces
      measurementUnitTextBox.setText(measurementUnitTextBox.getText().trim());

      // Get sensor offset
      try{
          // Double.parseDouble ignores surrounding whitespace and accepts forms such as 0.25 or
          // 2.5e-1.
          offsetValue = Double.parseDouble(offsetValueTextBox.getText());
      } catch (NumberFormatException e){
          JOptionPane.showMessageDialog(this, "Please enter offset voltage value.");
          return;
      }

      // Get sensor calibration coefficient
      try{
        // The same parsing rules as the offset apply; a coefficient of 0 is accepted.
        calcoeffValue = Double.parseDouble(calcoeffTextBox.getText());
      } catch(NumberFormatException e){
        JOptionPane.showMessageDialog(this, "Please enter calibration coeff value.");
        return;
     } 

      // Get calibration date
      if (caldate == 0){
          // caldate stays 0 until the calendar popup listener stores a chosen date.
          JOptionPane.showMessageDialog(this, "Please select calibration date.");
          return;
      }

      try {
          // Disabled before the writes so a second click cannot start another install meanwhile.
          // After success it stays disabled, so each run installs once.
          installButton.setEnabled(false);
          // The text was already trimmed above, so the local copy on the next line holds the same
          // value that was written.
          mission.setUnit(measurementUnitTextBox.getText().trim());
          mission.Unit = measurementUnitTextBox.getText();
          // These reparse the same box texts that were validated above, so the values match the
          // ones already checked.
          SSNValue = Long.valueOf(sensorSNTextBox.getText());
          offsetValue = Double.valueOf(offsetValueTextBox.getText());
          calcoeffValue = Double.valueOf(calcoeffTextBox.getText());
          // The writes go in order: unit, date, serial number, then coefficients. If one throws,
          // the writes before it have already gone to the device.
          mission.setCalTime(caldate);
          mission.setSSN(SSNValue);
          
          // Offset comes first and coefficient second; done() reads SCoef[1] as the coefficient.
          double[] c = {offsetValue,calcoeffValue};
          mission.setSCOEF(c);
          
          // The label change and the enabled tick are the only signs of success; no dialog is
          // shown.
          installButton.setText("Installed!");
          jCalInstallIcon.setEnabled(true);
          jCalCoeffInstallLabel.setEnabled(true);
      } catch (IOException ex) {
          // Written with the full java.util.logging name, because the Logger import in this file
          // refers to the device class.
          java.util.logging.Logger.getLogger(MainJFrame.class.getName()).log(Level.SEVERE, null, ex);
          JOptionPane.showMessageDialog(this, "Problem writing calibration to logger\nIs logger connected to USB?\nIs logger LED constantly on?\n" + ex);
          // Re-enabled only on failure, so the user can fix the connection and press Install
          // again.
          installButton.setEnabled(true);
      }
  }

  /**
   * Parses a whole number and checks it against the range for the current mode. It then converts
   * the value to seconds and writes it to the logger. Out-of-range input is thrown as
   * NumberFormatException, so it gets the same range dialog as non-numeric text.
   */
  private void setSampleIntervalButtonActionPerformed(java.awt.event.ActionEvent evt)
  {
    try
    {
      // Range check for UI entry
      int sampleInterval = Integer.parseInt(jSetSampleIntervalTextBox.getText());
      // The mission mode read at connect time picks both the range and the unit scaling.
      switch (mission.mode){
          case Mission.NORMALMODE:
          // Normal mode accepts 1 to 60 minutes; for example, 15 is written as 900 seconds.
          if ((sampleInterval > 60) || (sampleInterval < 1))
          {
            throw new NumberFormatException("Entry out of range!"); // NOI18N
          } 
          logger.setSampleInterval(sampleInterval * 60);
          setSampleIntervalButton.setText("Interval now " + sampleInterval + " minutes"); // NOI18N
          break;
          
          case Mission.FASTMODE:
          // Fast mode accepts 5 to 3600 seconds and writes the value unscaled.
          if ((sampleInterval > 3600) || (sampleInterval < 5))
          {
            throw new NumberFormatException("Entry out of range!"); // NOI18N
          } 
          logger.setSampleInterval(sampleInterval);
          setSampleIntervalButton.setText("Interval now "  + sampleInterval + " seconds"); // NOI18N
          break;
          
          case Mission.SLOWMODE:
          // Slow mode accepts 1 to 24 hours; for example, 24 is written as 86400 seconds.
          if ((sampleInterval > 24) || (sampleInterval <  1))
          {
            throw new NumberFormatException("Entry out of range!"); // NOI18N
          } 
          logger.setSampleInterval(sampleInterval * 3600);
          setSampleIntervalButton.setText("Interval now " + sampleInterval + " hours)"); // NOI18N          
          break;
      }
      
      // The status label gets the raw typed text, such as "15", next to the unit label set at
      // connect time.
      jSampleIntervalValue.setText(jSetSampleIntervalTextBox.getText());
      // The tick stays visible after a later failed entry, since nothing hides it.
      jSampleIntervalSetIcon.setVisible(true);
    } catch (NumberFormatException e)
    {
        // The message repeats the limits checked above, so both must be changed together.
        switch (mission.mode){
            case Mission.NORMALMODE:
                JOptionPane.showMessageDialog(this, "Please enter an interval between 1 and 60 minutes."); // NOI18N
                break;
            case Mission.FASTMODE:
                JOptionPane.showMessageDialog(this, "Please enter an interval between 5 and 3600 seconds."); // NOI18N
                break;
            case Mission.SLOWMODE:
                JOptionPane.showMessageDialog(this, "Please enter an interval between 1 and 24 hours."); // NOI18N
                break;
        }
    } catch (IOException e)
    {
        // A failed device write ends the process with status -1.
        JOptionPane.showMessageDialog(this, "Problem connecting to logger\nIs logger connected to USB?\nIs logger LED constantly on?\n" + e);
        System.exit(-1);
    }
  }

  /**
   * Enter in the serial number box does nothing; the number is read only when Install is pressed.
   */
  private void sensorSNTextBoxActionPerformed(java.awt.event.ActionEvent evt)
  {
        
  }

  /**
   * Builds a new popup on each click, starting at dateendtime and limited to the range from
   * datestarttime to dateendtime. Both are UTC seconds and are multiplied by 1000L into Date
   * milliseconds; for example, 1546300800 becomes 1546300800000.
   */
  private void CalendarButtonActionPerformed(java.awt.event.ActionEvent evt)
  {
    JCalendarPopup popup = JCalendarPopup.createCalendarPopup("date", new Date(dateendtime*1000L), CalendarButton, null); // NOI18N
    // The upper limit is the SNTP time, or the host clock if offline, taken during connection, so
    // future dates cannot be picked.
    popup.setLimits(new Date(datestarttime*1000L), new Date(dateendtime*1000L));

        // Respond to change of date popup window
    popup.addPropertyChangeListener(new PropertyChangeListener()
    {
      // The listener updates caldate and the label whenever the popup reports a new value.
      @Override
      public void propertyChange(PropertyChangeEvent evt)
      {
         // Other property changes and null values fail the instanceof test and are ignored.
         if (evt.getNewValue() instanceof Date)
         {
             // The pattern matches the text that Date.toString produces, so the selected Date can
             // be parsed back into a time value.
             ConvertTime mc = new ConvertTime("EEE MMM dd HH:mm:ss z yyyy");
             caldate = mc.timeFromDate(evt.getNewValue().toString());
             // Make string of day selected
             String selectdate = mc.dateFromTimeUTC(caldate); // NOI18N
             // The label shows the chosen time formatted in UTC. caldate now holds a nonzero
             // value, which passes the date check in Install.
             jSelectedDateLabel.setText("Selected Date: " + selectdate); // NOI18N
         }  
       }
    });
  }

  /**
   * Enter in the offset box does nothing; the value is read only when Install is pressed.
   */
  private void offsetValueTextBoxActionPerformed(java.awt.event.ActionEvent evt)
  {

  }

  /**
   * Each of these widget fields is created in initComponents and is null before it runs.
   */
  private javax.swing.JButton CalendarButton;
  private javax.swing.JButton ConnectButton;
  private javax.swing.JTextField calcoeffTextBox;
  private javax.swing.JPanel calibrationPanel;
  private javax.swing.JButton installButton;
  private javax.swing.JLabel jBUBatLabel;
  private javax.swing.JLabel jBUBatUnit;
  private javax.swing.JLabel jBUBatValue;
  private javax.swing.JLabel jBVLabel;
  private javax.swing.JLabel jBVUnit;
  private javax.swing.JLabel jBVValue;
  private javax.swing.JLabel jCalCoeffInstallLabel;
  private javax.swing.JLabel jCalCoeffLabel;
  private javax.swing.JLabel jCalCoeffUnitLabel;
  private javax.swing.JLabel jCalCoeffValue;
  private javax.swing.JLabel jCalDateLabel;
  private javax.swing.JLabel jCalDateValue;
  private javax.swing.JLabel jCalInstallIcon;
  private javax.swing.JLabel jCalUnitsLabel;
  private javax.swing.JLabel jCalendarLabel;
  private javax.swing.JLabel jClockAdjLabel;
  private javax.swing.JLabel jClockAdjUnit;
  private javax.swing.JLabel jClockAdjValue;
  private javax.swing.JPanel jControlLoggerPanel;
  private javax.swing.JLabel jDateLabel;
  private javax.swing.JLabel jDateUnit;
  private javax.swing.JLabel jDateValue;
  private javax.swing.JLabel jLogoLabel;
  private javax.swing.JLabel jOffsetUnitLabel;
  private javax.swing.JLabel jOffsetVoltageLabel;
  private javax.swing.JPanel jLoggerStatusPanel;
  private javax.swing.JLabel jSNLabel;
  private javax.swing.JLabel jSNValue;
  private javax.swing.JLabel jSSNLabel;
  private javax.swing.JLabel jSampleIntervalLabel;
  private javax.swing.JLabel jSampleIntervalSetIcon;
  private javax.swing.JLabel jSampleIntervalUnit;
  private javax.swing.JLabel jSampleIntervalValue;
  private javax.swing.JLabel jSelectedDateLabel;
  private javax.swing.JLabel jSensorCalCoeffLabel;
  private javax.swing.JLabel jSensorSNLabel;
  private javax.swing.JLabel jSensorSNValue;
  private javax.swing.JTextField jSetSampleIntervalTextBox;
  private javax.swing.JLabel jSetSampleIntervalUnit;
  private javax.swing.JLabel jSoftRevLabel;
  private javax.swing.JLabel jSoftRevValue;
  private javax.swing.JLabel jTemperatureLabel;
  private javax.swing.JLabel jTemperatureUnit;
  private javax.swing.JLabel jTemperatureValue;
  private javax.swing.JLabel jTimeErrorLabel;
  private javax.swing.JLabel jTimeErrorUnit;
  private javax.swing.JLabel jTimeErrorValue;
  private javax.swing.JLabel jTimeSetIcon;
  private javax.swing.JLabel jTimeSetLabel;
  private javax.swing.JLabel jUnitofMeasureLabel;
  private javax.swing.JTextField measurementUnitTextBox;
  private javax.swing.JTextField offsetValueTextBox;
  private javax.swing.JTextField sensorSNTextBox;
  private javax.swing.JButton setSampleIntervalButton;
// End of variables declaration//GEN-END:variables

  private void createTimeWorker()
  {
      // A SwingWorker runs only once, so a new instance is built here rather than reusing an old
      // one.
      timeworker = new SwingWorker<Boolean, Long>()
      {

          @Override
          protected Boolean doInBackground()
          {
              // The loop polls until the worker is cancelled.
              while (! isCancelled())
              {
                  try
                  {
                      // publish hands each time to process() on the event thread, so the label is
                      // never touched from this background thread.
                      publish(logger.getTime());
                      // The 100 ms pause sets the polling rate to about ten logger reads per
                      // second.
                      Thread.sleep(100);
                  } catch (IOException e)
                  {
                      // A failed logger read ends the program, the same as in the other device
                      // handlers.
                      javax.swing.JOptionPane.showMessageDialog(MainJFrame.this, "Time Thread problem reading logger\n"+e);
                      System.exit(-1);
                  } catch (InterruptedException ee)
                  {
                      // An interrupt during sleep, such as from cancel(true), lands here and also
                      // ends the program.
                      javax.swing.JOptionPane.showMessageDialog(MainJFrame.this, "Problem with thread sleep"+ee);
                      System.exit(-1);
                  }
              }
              return true;
          }

          @Override
          protected void process(List<Long> chunks)
          {
              // process may receive several times that were published since its last call; only
              // the newest one is displayed, because the older ones are already stale.
              jDateValue.setText(new ConvertTime().dateFromTimeLocal(chunks.get(chunks.size() - 1)));
          }
      };
  }
}
