// Stand-in for hidapi's HIDDevice (built by the stubs profile): one open handle on the stand-in
// logger. Reports are a report id (0x3f), a length and that many bytes; a message ends at its
// 0 byte, which may come several reports later. Each command written is answered by the
// logger, and read hands the reply back in reports of the same form.

package com.codeminders.hidapi;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

public class HIDDevice {
	
	private static final int REPORT_ID = 0x3f;
	private static final int REPORT_DATA = 62;
	
	private final StandInLogger logger;
	private final StringBuilder command = new StringBuilder();
	private final Deque<byte[]> replies = new ArrayDeque<byte[]>();
	
	HIDDevice(StandInLogger logger) {
		this.logger = logger;
	}
	
	public synchronized int write(byte[] data) throws IOException {
		if (data.length < 2 || data[0] != REPORT_ID || data[1] > data.length - 2) {
			throw new IOException("Malformed report");
		}
		for (int i = 0; i < data[1]; i++) {
			if (data[2+i] != 0) {
				command.append((char) data[2+i]);
			}
			else {
				String reply = logger.answer(command.toString());
				command.setLength(0);
				if (reply != null) {
					queue(reply);
				}
			}
		}
		return data.length;
	}
	
	public synchronized int read(byte[] buf) throws IOException {
		byte[] report = replies.poll();
		if (report == null) {
			throw new IOException("No reply waiting");
		}
		int n = Math.min(report.length, buf.length);
		System.arraycopy(report, 0, buf, 0, n);
		return n;
	}
	
	public synchronized void close() throws IOException {
		
		// Drops what the handle holds; the stand-in logger itself stays
		
		command.setLength(0);
		replies.clear();
	}
	
	private void queue(String reply) {
		
		// Split the null terminated reply into reports
		
		byte[] message = (reply + '\u0000').getBytes(StandardCharsets.ISO_8859_1);
		for (int start = 0; start < message.length; start += REPORT_DATA) {
			byte[] part = Arrays.copyOfRange(message, start, Math.min(start + REPORT_DATA, message.length));
			byte[] report = new byte[2 + part.length];
			report[0] = REPORT_ID;
			report[1] = (byte) part.length;
			System.arraycopy(part, 0, report, 2, part.length);
			replies.add(report);
		}
	}
}
