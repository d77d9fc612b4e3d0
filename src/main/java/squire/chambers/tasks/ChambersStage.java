/*
 * Raid progress stages in order; the plug-in sets its timer running once the stage reaches
 * GET_OUT.
 */
package squire.chambers.tasks;

/**
 * How far the raid has come, as LevelStateHelper reads it.
 */
public enum ChambersStage
{
	WAITING_FOR_LEADER_TO_START,
	EXPLORING_UPPER_LEVEL,
	REACHED_MIDDLE_LEVEL,
	REACHED_LOWER_LEVEL,
	REACHED_BOTTOM,
	GET_OUT
}
