/*
 * The table is built once at class load and indexed by RoomType ordinal. It holds case numbers 1
 * to 7 for START through EMPTY, and any slot not assigned stays 0.
 */
package squire.chambers.tasks;

// Maps RoomType constants to the case numbers used when switching on them.
class RoomTypeOrdinals {
   static final int[] $SwitchMap$chambers$tasks$RoomType;
   private static int[] constants;

   private static void initConstants() {
      // Case numbers 1 to 7, one for each room type below.
      constants = new int[7];
      constants[0] = " ".length();
      constants[1] = "  ".length();
      constants[2] = "   ".length();
      constants[3] = 4;
      constants[4] = 5;
      constants[5] = 6;
      constants[6] = 7;
   }

   static {
      initConstants();
      // Sized from values(), so every constant present at run time has a slot.
      $SwitchMap$chambers$tasks$RoomType = new int[RoomType.values().length];
      // Each assignment has its own try, so a constant missing at run time leaves only its own
      // slot at 0 and does not fail class loading.
      try {
         $SwitchMap$chambers$tasks$RoomType[RoomType.START.ordinal()] = constants[0];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$chambers$tasks$RoomType[RoomType.END.ordinal()] = constants[1];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$chambers$tasks$RoomType[RoomType.SCAVENGERS.ordinal()] = constants[2];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$chambers$tasks$RoomType[RoomType.FARMING.ordinal()] = constants[3];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$chambers$tasks$RoomType[RoomType.COMBAT.ordinal()] = constants[4];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$chambers$tasks$RoomType[RoomType.PUZZLE.ordinal()] = constants[5];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$chambers$tasks$RoomType[RoomType.EMPTY.ordinal()] = constants[6];
      } catch (NoSuchFieldError ignored) {
      }
   }
}
