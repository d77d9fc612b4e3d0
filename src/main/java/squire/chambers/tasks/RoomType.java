package squire.chambers.tasks;

/**
 * The kinds of room, with the symbol that stands for each in a layout code.
 */
public enum RoomType
{
	START('S'),
	END('E'),
	SCAVENGERS('s'),
	FARMING('f'),
	COMBAT('C'),
	PUZZLE('P'),
	EMPTY(' ');

	private final char symbol;

	RoomType(char symbol)
	{
		this.symbol = symbol;
	}

	public char getSymbol()
	{
		return symbol;
	}

	/** The kind a layout symbol stands for; EMPTY for any other character. */
	public static RoomType fromSymbol(char symbol)
	{
		for (RoomType type : values())
		{
			if (type.symbol == symbol)
			{
				return type;
			}
		}
		return EMPTY;
	}

	/** The room assumed for a cell of this kind until its room is known; none for an empty cell. */
	public BossType getDefaultBoss()
	{
		switch (this)
		{
			case START:
				return BossType.START;
			case END:
				return BossType.END;
			case SCAVENGERS:
				return BossType.SCAVENGERS;
			case FARMING:
				return BossType.FARMING;
			case COMBAT:
				return BossType.UNKNOWN_COMBAT;
			case PUZZLE:
				return BossType.UNKNOWN_PUZZLE;
			default:
				return null;
		}
	}
}
