/*
 * Checks the depth argument of getCaller: 0 names getCaller itself, 1 its caller, 2 one frame
 * further up, and a depth beyond the stack gives null.
 */
package com.selbetra.util.trace;

import static org.junit.Assert.*;

import org.junit.Test;

public class StackTraceHelperTest {

	/**
	 * Depth 2 from here names the test method that called callee.
	 */
	private StackTraceElement callee() {
		return StackTraceHelper.getCaller(2);
	}

	@Test
	public void callerOffsets() {
		assertEquals("getCaller", StackTraceHelper.getCaller(0).getMethodName());
		assertEquals("callerOffsets", StackTraceHelper.getCaller(1).getMethodName());
		assertEquals("callerOffsets", callee().getMethodName());
		assertNull(StackTraceHelper.getCaller(10000));
	}
}
