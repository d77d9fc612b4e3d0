/*
 * A node on a path with a fixed index and display symbol. Its previous and next links and its
 * world position are set after construction and stay null until then. CellPath renders the symbols
 * in list order and looks cells up by index.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class PathCell {
   private final int index;
   private final char symbol;
   private PathCell prevCell;
   private PathCell nextCell;
   private WorldPoint position;

   public PathCell(int index, char symbol) {
      this.index = index;
      this.symbol = symbol;
   }

   public char getSymbol() {
       return this.symbol;
   }

   public void setPrevCell(PathCell prevCell) {
      this.prevCell = prevCell;
   }

   public void setPosition(WorldPoint position) {
      this.position = position;
   }

   public PathCell getPrevCell() {
       return this.prevCell;
   }

   public WorldPoint getPosition() {
       return this.position;
   }

   public void setNextCell(PathCell nextCell) {
      this.nextCell = nextCell;
   }

   public int getIndex() {
      return this.index;
   }

   public PathCell getNextCell() {
       return this.nextCell;
   }
}
