/*
 * A tile offset inside a room that resolves to a world point by rotating within a square whose far
 * edge sits 31 tiles from the anchor. The rotation is picked by a template direction character.
 * shiftX and shiftY return new offsets and leave this one unchanged.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class TileOffset {
   private int span = constants[0];
   int offsetY;
   int offsetX;
   private static int[] constants;

   private static void initConstants() {
      constants = new int["   ".length()];
      constants[0] = 31;
      constants[1] = "  ".length();
      constants[2] = 4;
   }

   public TileOffset(int offsetX, int offsetY) {
      this.offsetX = offsetX;
      this.offsetY = offsetY;
   }

   public TileOffset shiftX(int dx) {
      return new TileOffset(this.offsetX + dx, this.offsetY);
   }

   public TileOffset shiftY(int dy) {
      return new TileOffset(this.offsetX, this.offsetY + dy);
   }

   static {
      initConstants();
   }

   /**
    * Example: offset (5, 2) in case 1 gives anchor.dx(31 - 2 = 29).dy(5). Cases 2 and 3 mirror the
    * offset the same way.
    */
   public WorldPoint resolveWorldPoint(char rotation, WorldPoint anchor) {
      switch (rotationIndex(rotation)) {
         case 0:
            return anchor.dx(this.offsetX).dy(this.offsetY);
         case 1:
            return anchor.dx(this.span - this.offsetY).dy(this.offsetX);
         case 2:
            return anchor.dx(this.span - this.offsetX).dy(this.span - this.offsetY);
         case 3:
            return anchor.dx(this.offsetY).dy(this.span - this.offsetX);
         default:
             return null;
      }
   }

   // Turns the template direction into one of the four cases of resolveWorldPoint.
   private static int rotationIndex(char rotation) {
      int r = RoomTemplate.directionOf(rotation);
      // (2 - r + 4) % 4: r = 0 gives 2, and r = 3 gives 3. An r above 6 gives a negative
      // remainder, which falls to the default case and yields null.
      return (constants[1] - r + constants[2]) % constants[2];
   }
}
