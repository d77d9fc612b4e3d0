/*
 * Base for room tasks. The constructor takes the plugin's layout and room list and uses
 * rooms.get(index) as currentRoom, so index must be in range. Subclasses report completion through
 * isDone.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class ChamberRoom {
    protected SquireChambersPlugin plugin;
    protected RaidLayout layout;
    protected List<RoomTile> rooms;
    protected RoomTile currentRoom;
    protected int index;

    public ChamberRoom(SquireChambersPlugin plugin, int index) {
        this.plugin = plugin;
        this.layout = plugin.getRaidLayout();
        this.index = index;
        this.rooms = plugin.getRooms();
        this.currentRoom = this.rooms.get(index);
    }

    public abstract boolean isDone();
}
