package Time;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

// Obtains the true time from an internet (NTP) time server. The server and its port are
// the system properties ntp.server and ntp.port.

public class SntpClient {
	
	public static long getUTCTime() throws IOException {
		
		// Returns the current time in UTC seconds since midnight Jan 1, 1970, as given by the
		// time server. Throws an IOException when no server answers.
		
		NTPUDPClient client = new NTPUDPClient();
		client.setDefaultTimeout(TIMEOUT);
		try {
			TimeInfo info = client.getTime(InetAddress.getByName(System.getProperty("ntp.server", SERVER)),
					Integer.getInteger("ntp.port", PORT));
			return info.getMessage().getTransmitTimeStamp().getTime()/1000;
		}
		finally {
			client.close();
		}
	}
	
	private static final String SERVER = "pool.ntp.org";
	private static final int PORT = 123;
	private static final Duration TIMEOUT = Duration.ofSeconds(3);
}
