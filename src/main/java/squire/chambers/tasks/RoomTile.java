package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.InstanceTemplates;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class RoomTile {
	public BossType room;
	public InstanceTemplates template;
	public char startDirection, endDirection;
	public WorldPoint startPoint, point, endPoint;
	public WorldArea area;
	public RoomTemplate orientation;

	public ChamberRoom info;

	public RoomTile(BossType room, WorldPoint startPoint, WorldPoint point, WorldPoint endPoint, char startDirection, char endDirection) {
		this.room = room;
		this.startPoint = startPoint;
		this.point = point;
		this.endPoint = endPoint;
		this.area = new WorldArea(startPoint, 32, 32);
		this.template = InstanceTemplates.RAIDS_EMPTY;
		this.orientation = RoomTemplate.of(startDirection, endDirection);
		this.startDirection = startDirection;
		this.endDirection = endDirection;
	}
	
	public BossType getRoom() {
		return this.room;
	}
	
	public void setTemplate(InstanceTemplates template) {
		this.template = template;
	}
	
	public InstanceTemplates getTemplate() {
		return this.template;
	}

	/**
	 * Parses the layout string and builds a tile for each room, with its
	 * origin and its entry and exit points.
	 */
	public static List<RoomTile> buildRoute(RaidLayout raidLayout) {
		List<RoomTile> roomTiles = new ArrayList<>();
		List<WorldPoint> origins = new ArrayList<>();
		List<WorldPoint> guardians = new ArrayList<>();
		List<WorldPoint> endOrigins = new ArrayList<>();
		final WorldPoint rootOrigin = raidLayout.getOrigin();
		final String layout = raidLayout.getLayout();
		
		// each origin is stepped from the previous one
		origins.add(rootOrigin);
		for (int i = 1; i < layout.length(); i++) {
			switch (layout.charAt(i)) {
				case 'N':
					origins.add(origins.get(i - 1).dy(32));
					break;
				case 'S':
					origins.add(origins.get(i - 1).dy(-32));
					break;
				case 'E':
					origins.add(origins.get(i - 1).dx(32));
					break;
				case 'W':
					origins.add(origins.get(i - 1).dx(-32));
					break;
				case '#':
					origins.add(origins.get(i - 1).dz(-1));
					break;
			}
		}
		
		List<BossType> rooms = raidLayout.getRoomList();
		// this computes the entry and exit points of each room
		for (int i = 0; i < layout.length(); i++) {
			WorldPoint eo;
			int dir = '-';
			
			if(i + 1 < layout.length()) {
				dir = layout.charAt(i + 1);
				eo = endPoint(((char) dir), origins.get(i));
			} else {
				eo = new WorldPoint(0, 0, 0);
			}
			
			endOrigins.add(eo);
			
			WorldPoint guardian; // by default this is 0,0,0
			int startDir = '-';
			
			if(i != 0) {
				startDir = layout.charAt(i);
				guardian = startPoint(((char) startDir), origins.get(i));
			} else {
				guardian = new WorldPoint(0,0,0);
			}
			
			guardians.add(guardian);
			RoomTile room = new RoomTile(rooms.get(i), origins.get(i), guardians.get(i), endOrigins.get(i), (char) startDir, (char) dir);
			
			if(layout.charAt(i) != '#'){
				room.orientation = RoomTemplate.of(((char) startDir), ((char) dir));
			}
			
			roomTiles.add(room);
		}
		
		return roomTiles;
	}
	
	private static WorldPoint startPoint(char direction, WorldPoint origin) {
		WorldPoint baseTile = origin;
		WorldPoint guardian;
		switch (direction){
			case 'N':
				guardian = baseTile.dx(15).dy(0);
				break;
			case 'S':
				guardian = baseTile.dx(15).dy(31);
				break;
			case 'E':
				guardian = baseTile.dx(0).dy(15);
				break;
			case 'W':
				guardian = baseTile.dx(31).dy(15);
				break;
			default:
				guardian = new WorldPoint(0,0,0);
		}
		return guardian;
	}
	
	private static WorldPoint endPoint(char direction, WorldPoint origin) {
		WorldPoint baseTile = origin;
		WorldPoint guardian;
		switch (direction){
			case 'N':
				guardian = baseTile.dx(15).dy(31);
				break;
			case 'S':
				guardian = baseTile.dx(15).dy(0);
				break;
			case 'E':
				guardian = baseTile.dx(31).dy(15);
				break;
			case 'W':
				guardian = baseTile.dx(0).dy(15);
				break;
			default:
				guardian = new WorldPoint(0,0,0);
		}
		return guardian;
	}
	
	public boolean containsLocatable(Locatable l){
		return this.area.contains(l);
	}
	
	public boolean containsPoint(WorldPoint point){
		return this.area.contains(point);
	}
}
