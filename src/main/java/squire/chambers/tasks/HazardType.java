/*
 * The Olm's special attack kinds, with UNKNOWN used when no kind has been named.
 */
package squire.chambers.tasks;

/**
 * The Olm's special attack phase.
 */
public enum HazardType
{
	UNKNOWN,
	ACID,
	CRYSTAL,
	FLAME
}
