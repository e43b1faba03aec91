package Misc;

import Device.Mission;

import javax.swing.SwingWorker;

// This subclass performs the lengthy senor reading task as a SwingWorker to enable displaying
// the progress using a progress bar.

public class ReadSensorSwingWorker extends SwingWorker<Double, Void> {

	private Mission mission = null;
	private int currentprogress = 0;


	// Set to private to prevent access from other classes
	
	
	private ReadSensorSwingWorker() {};
	
	public ReadSensorSwingWorker(Mission mission, int currentprogress) {
		this.mission = mission;
		this.currentprogress = currentprogress;
	}

	
    /**
     * Returns the mean of field 3 of ten MEASURE replies. Progress moves from currentprogress to
     * just under currentprogress+20, so a currentprogress above 81 makes setProgress throw.
     */
    @Override
    protected Double doInBackground() throws Exception {
    	int currentmode;
    	int warmup;
    	
        // Get the current mode and warmup from the logger
    	
    	currentmode = mission.getMode();
    	warmup = mission.getWarmUp();
    	
    	// Start measuring to begin the warmup

		mission.measureBegin();
		
		// Show progress and hold up program until end of warmup
			
		int i = 0;
        // Runs 10*warmup sleeps of 100 ms, so warmup is in seconds. A zero or negative warmup
        // skips the wait.
        while (i < 10*warmup) {
    	    Thread.sleep(100);     // 100 msec delay
    	    setProgress((int) (currentprogress + i*10.0/((10.0*warmup))));  // progress to max 10%
    	    i++;
        }
			
		// Take a measurement as the average of 10.

	    double sum = 0.;

	    // The finally block ends measuring and restores the mode even if a read or parse fails.
	    try {
    	for (i=0; i<10; i++) {
    		String mstr = mission.measure();
    		String[] parsearray = mstr.split(","); 
    		sum += Double.parseDouble(parsearray[3]);
    	}
    	sum = sum/10.;
	    }
	    finally {
		
		// Stop measuring
		
    	mission.measureEnd();
		
		// Restore mode to what it was previously
		
		mission.setMode(currentmode);
	    }
			
        // Show progress and hold up program while mode changes.

		i = 0;
        while(i < 10*warmup) {
    	   Thread.sleep(100);    // 100 msec delay
    	   setProgress((int) (currentprogress + 10 + i*10.0/((10.0*warmup))));  // progress by up to another 10%
    	   i++;
    	}
        
    	return sum;
    	
    }

}
