/*
 * Checks that a message sent by SpringJmsStudy comes back on receive: System.out is captured in
 * UTF-8 while send and receive run, and the text after "Sent: " on the first printed line must
 * equal the text after "Received: " on the last.
 */
package com.selbetra.util.jms;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SpringJmsStudyTest {

	@Test
	public void sendThenReceiveTheDate() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			SpringJmsStudy study = new SpringJmsStudy();
			study.send();
			study.receive();
		} finally {
			// Restoring the original stream in finally keeps later tests printing to the console
			// even if send or receive throws.
			System.setOut(out);
		}
		String[] lines = buf.toString("UTF-8").trim().split("\\r?\\n");
		String sent = lines[0].substring("Sent: ".length());
		assertEquals("Received: " + sent, lines[lines.length - 1]);
	}
}
