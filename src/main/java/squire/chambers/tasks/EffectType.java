/*
 * Effects the Olm applies to a player, each with a fixed length in game ticks, read through
 * getDuration.
 */
package squire.chambers.tasks;

/**
 * Effects the Olm puts on a player, and how many ticks each lasts.
 */
public enum EffectType
{
	BURN(15),
	ACID(23),
	TELEPORT(8);

	private final int duration;

	EffectType(int duration)
	{
		this.duration = duration;
	}

	public int getDuration()
	{
		return duration;
	}
}
