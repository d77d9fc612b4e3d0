/*
 * Stand-in of the scripting API (stubs/): random numbers.
 */
package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

public final class Rand
{
	private Rand()
	{
	}

	/** A number from min up to, not including, max. */
	public static int nextInt(int min, int max)
	{
		return ThreadLocalRandom.current().nextInt(min, max);
	}
}
