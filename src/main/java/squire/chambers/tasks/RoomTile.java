/*
 * Models a raid as a chain of 32x32 rooms placed along a route. buildRoute reads a layout string
 * in which each character after the first is the step from the previous room. It places each
 * room's origin, works out the edge tiles where the route enters and leaves, and pairs each room
 * with the BossType at the same index. Each tile keeps its area for containment checks and an
 * orientation that RoomTemplate.of picks from its entry and exit directions.
 */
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
	/**
	 * Each holds N, S, E, W or '#', or '-' at the ends of the route.
	 */
	public char startDirection, endDirection;
	/**
	 * startPoint is the room origin at the lowest x and y; point is the entry tile and endPoint is
	 * the exit tile.
	 */
	public WorldPoint startPoint, point, endPoint;
	public WorldArea area;
	public RoomTemplate orientation;

	public ChamberRoom info;

	public RoomTile(BossType room, WorldPoint startPoint, WorldPoint point, WorldPoint endPoint, char startDirection, char endDirection) {
		this.room = room;
		this.startPoint = startPoint;
		this.point = point;
		this.endPoint = endPoint;
		// The area spans origin x to x+31 and y to y+31.
		this.area = new WorldArea(startPoint, 32, 32);
		// The template stays RAIDS_EMPTY until setTemplate is called.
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
		List<WorldPoint> entryPoints = new ArrayList<>();
		List<WorldPoint> exitPoints = new ArrayList<>();
		final WorldPoint rootOrigin = raidLayout.getOrigin();
		final String layout = raidLayout.getLayout();
		
		// each origin is stepped from the previous one
		origins.add(rootOrigin);
		// Each character past the first must be one of the five handled below, so that every pass
		// adds exactly one origin and origins.get(i - 1) stays aligned with i. Example: origin
		// (3200,5700,0) with layout "xEN" gives (3232,5700,0), then (3232,5732,0); '#' keeps x and
		// y and drops one plane.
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
		
		// The room list needs at least as many entries as the layout has characters.
		List<BossType> rooms = raidLayout.getRoomList();
		// this computes the entry and exit points of each room
		for (int i = 0; i < layout.length(); i++) {
			WorldPoint exitPoint;
			int endDir = '-';
			
			// The exit direction is the next room's step; the last room has no exit and gets
			// (0,0,0) and '-'.
			if(i + 1 < layout.length()) {
				endDir = layout.charAt(i + 1);
				exitPoint = endPoint(((char) endDir), origins.get(i));
			} else {
				exitPoint = new WorldPoint(0, 0, 0);
			}
			
			exitPoints.add(exitPoint);
			
			WorldPoint entryPoint; // by default this is 0,0,0
			int startDir = '-';
			
			// The entry direction is the room's own step; the first room gets (0,0,0) and '-'.
			if(i != 0) {
				startDir = layout.charAt(i);
				entryPoint = startPoint(((char) startDir), origins.get(i));
			} else {
				entryPoint = new WorldPoint(0,0,0);
			}
			
			entryPoints.add(entryPoint);
			RoomTile room = new RoomTile(rooms.get(i), origins.get(i), entryPoints.get(i), exitPoints.get(i), (char) startDir, (char) endDir);
			
			if(layout.charAt(i) != '#'){
				room.orientation = RoomTemplate.of(((char) startDir), ((char) endDir));
			}
			
			roomTiles.add(room);
		}
		
		return roomTiles;
	}
	
	/**
	 * The direction is the step taken into the room, so entry is on the opposite edge: for origin
	 * (3232,5700), 'E' gives (3232,5715) on the west edge.
	 */
	private static WorldPoint startPoint(char direction, WorldPoint origin) {
		WorldPoint baseTile = origin;
		WorldPoint point;
		switch (direction){
			case 'N':
				point = baseTile.dx(15).dy(0);
				break;
			case 'S':
				point = baseTile.dx(15).dy(31);
				break;
			case 'E':
				point = baseTile.dx(0).dy(15);
				break;
			case 'W':
				point = baseTile.dx(31).dy(15);
				break;
			default:
				point = new WorldPoint(0,0,0);
		}
		return point;
	}
	
	/**
	 * The exit lies on the edge the next step leaves through: for origin (3232,5700), 'N' gives
	 * (3247,5731) on the north edge.
	 */
	private static WorldPoint endPoint(char direction, WorldPoint origin) {
		WorldPoint baseTile = origin;
		WorldPoint point;
		switch (direction){
			case 'N':
				point = baseTile.dx(15).dy(31);
				break;
			case 'S':
				point = baseTile.dx(15).dy(0);
				break;
			case 'E':
				point = baseTile.dx(31).dy(15);
				break;
			case 'W':
				point = baseTile.dx(0).dy(15);
				break;
			default:
				point = new WorldPoint(0,0,0);
		}
		return point;
	}
	
	/**
	 * Checks against the room's fixed 32x32 area built from its origin.
	 */
	public boolean containsLocatable(Locatable l){
		return this.area.contains(l);
	}
	
	public boolean containsPoint(WorldPoint point){
		return this.area.contains(point);
	}
}
