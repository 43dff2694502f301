/*
 * Returns a stack frame by depth, where offset 0 is getCaller and 1 is its caller, or null when
 * too deep.
 */
package com.selbetra.util.trace;

public class StackTraceHelper 
{

	public static StackTraceElement getCaller(int offset)
	{
		Throwable t = new Throwable();
		StackTraceElement[] elements = t.getStackTrace();
		if(elements.length > offset)
		{
			return elements[offset];
		}
		
		return null;
	}
}
