/*
 * Maps each raid room to its RoomType and a display code. The two UNKNOWN_ entries stand for a
 * room whose kind is known but whose boss is not. scoutRaid uses getType() to choose a path cell's
 * symbol.
 */
package squire.chambers.tasks;

/**
 * The rooms a raid is made of, each with its kind and the short code that names it.
 */
public enum BossType
{
	START(RoomType.START, "Start"),
	END(RoomType.END, "End"),
	SCAVENGERS(RoomType.SCAVENGERS, "Scavengers"),
	FARMING(RoomType.FARMING, "Farming"),
	UNKNOWN_COMBAT(RoomType.COMBAT, "Unknown (combat)"),
	UNKNOWN_PUZZLE(RoomType.PUZZLE, "Unknown (puzzle)"),
	TEKTON(RoomType.COMBAT, "Tekton"),
	MUTTADILES(RoomType.COMBAT, "Muttadiles"),
	GUARDIANS(RoomType.COMBAT, "Guardians"),
	VESPULA(RoomType.COMBAT, "Vespula"),
	SHAMANS(RoomType.COMBAT, "Shamans"),
	VASA(RoomType.COMBAT, "Vasa"),
	VANGUARDS(RoomType.COMBAT, "Vanguards"),
	MYSTICS(RoomType.COMBAT, "Mystics"),
	/**
	 * These four PUZZLE rooms are the ones the config's per-room switches decide on.
	 */
	CRABS(RoomType.PUZZLE, "Crabs"),
	ICE_DEMON(RoomType.PUZZLE, "Ice Demon"),
	TIGHTROPE(RoomType.PUZZLE, "Tightrope"),
	THIEVING(RoomType.PUZZLE, "Thieving");

	private final RoomType type;
	private final String code;

	BossType(RoomType type, String code)
	{
		this.type = type;
		this.code = code;
	}

	public RoomType getType()
	{
		return type;
	}

	public String getCode()
	{
		return code;
	}
}
