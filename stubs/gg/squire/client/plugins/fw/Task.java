/*
 * Stand-in of the task framework (stubs/): one job of a plug-in, run by the TaskManager each tick.
 */
package gg.squire.client.plugins.fw;

public abstract class Task
{
	private int idleTicks;

	/** Does the task's work for this tick; true when it acted. */
	public abstract boolean run();

	/** The task idles for that many ticks. */
	public void sleep(int ticks)
	{
		idleTicks = Math.max(idleTicks, ticks);
	}

	/** Counts one tick of idling down; true while the task still idles. */
	boolean idle()
	{
		if (idleTicks > 0)
		{
			idleTicks--;
			return true;
		}
		return false;
	}
}
