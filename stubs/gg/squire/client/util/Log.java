/*
 * Stand-in of the framework's log (stubs/): lines to standard out and error.
 */
package gg.squire.client.util;

public final class Log
{
	private Log()
	{
	}

	public static void info(String message)
	{
		System.out.println("[info] " + message);
	}

	public static void warn(String message)
	{
		System.out.println("[warn] " + message);
	}

	public static void error(String message)
	{
		System.err.println("[error] " + message);
	}
}
