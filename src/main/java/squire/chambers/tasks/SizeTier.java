package squire.chambers.tasks;

/**
 * Party size tiers.
 */
public enum SizeTier
{
	TINY,
	SMALL,
	MEDIUM,
	LARGE,
	MASSIVE
}
