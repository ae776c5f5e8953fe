/*
 * Runs stubs/service/server.js under node as a JUnit rule. before starts the process and blocks
 * until it prints a line containing "listening", after kills it, and registrations reads what the
 * service has recorded.
 */
package com.app.iibf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in service (stubs/service/server.js) before a test class and stops it after.
 */
public class StandInService extends ExternalResource {

	private Process process;

	@Override
	protected void before() throws Exception {
		// Merging stderr into stdout lets one reader watch all of the output.
		process = new ProcessBuilder("node", "stubs/service/server.js").redirectErrorStream(true).start();
		CountDownLatch listening = new CountDownLatch(1);
		Thread reader = new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line; (line = out.readLine()) != null;) {
					if (line.contains("listening")) {
						listening.countDown();
					}
				}
			} catch (Exception e) {
				// the process has ended
			}
		});
		// As a daemon, the reader does not keep the JVM alive, and it keeps draining the output
		// after the latch opens.
		reader.setDaemon(true);
		reader.start();
		// Gives up after ten seconds and kills the process, so that it does not outlive the failed
		// class.
		if (!listening.await(10, TimeUnit.SECONDS)) {
			process.destroy();
			throw new IllegalStateException("The stand-in service did not start");
		}
	}

	@Override
	protected void after() {
		process.destroy();
	}

	/** What the stand-in has recorded as registered, as JSON. */
	public static String registrations() throws Exception {
		return new String(new URL("http://news-service.example/registrations").openStream().readAllBytes(),
				StandardCharsets.UTF_8);
	}
}
