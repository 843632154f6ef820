package com.chinamobile.ots.nativemethod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Replacement for the JNI bridge to the native capability library (libOTSCapacitySDK.so), which
 * can't be had here; the traceroute plugin calls it. startT runs the system's traceroute with the
 * option and target it is given (numeric, three probes per hop), runT hands back one hop per call
 * as "hop address min/avg/max/mdev ms", or "hop * * *" when no probe came back, with "\nok" after
 * the last hop, and throws once the route has ended; stopT ends the process.
 */
public class OTSCapacityNativeMethod {

	private Process process;
	private BufferedReader reader;
	private String nextHop;

	/** Returns 0 once the first hop has come back, -1 when the command gives none. */
	public int startT(String command, String option, String value, String target) {
		stopT();
		try {
			process = new ProcessBuilder(command, "-n", "-q", "3", option, value, target)
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			nextHop = readHop();
		} catch (IOException e) {
			nextHop = null;
		}
		if (nextHop == null) {
			stopT();
			return -1;
		}
		return 0;
	}

	public String runT() throws IOException {
		if (nextHop == null) {
			throw new IOException("no route running");
		}
		String reply = format(nextHop);
		nextHop = readHop();
		return nextHop == null ? reply + "\nok" : reply;
	}

	public void stopT() {
		if (process != null) {
			process.destroy();
			process = null;
		}
		reader = null;
		nextHop = null;
	}

	/** The next hop line, past traceroute's heading; null at the end. */
	private String readHop() throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().length() > 0 && !line.startsWith("traceroute to")) {
				return line;
			}
		}
		return null;
	}

	/** " 1  127.0.0.1  0.062 ms  0.005 ms  0.005 ms" gives "1 127.0.0.1 0.005/0.024/0.062/0.027 ms". */
	private static String format(String line) {
		String[] tokens = line.trim().split("\\s+");
		String address = null;
		List<Double> times = new ArrayList<Double>();
		for (int i = 1; i < tokens.length; i++) {
			if (i + 1 < tokens.length && tokens[i + 1].equals("ms")) {
				times.add(Double.valueOf(tokens[i]));
				i++;
			} else if (address == null && !tokens[i].equals("*") && !tokens[i].startsWith("!")) {
				address = tokens[i];
			}
		}
		if (address == null || times.isEmpty()) {
			return tokens[0] + " * * *";
		}
		double min = Double.MAX_VALUE;
		double max = 0;
		double sum = 0;
		double squares = 0;
		for (double t : times) {
			min = Math.min(min, t);
			max = Math.max(max, t);
			sum += t;
			squares += t * t;
		}
		double avg = sum / times.size();
		double mdev = Math.sqrt(Math.max(0, squares / times.size() - avg * avg));
		return String.format(Locale.US, "%s %s %.3f/%.3f/%.3f/%.3f ms", tokens[0], address, min, avg, max, mdev);
	}
}
