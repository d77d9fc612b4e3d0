/*
 * Built once at class load: slots indexed by RoomTemplate ordinal hold 1 for TEMPLATE_EAST, 2 for
 * TEMPLATE_NORTH and 3 for TEMPLATE_WEST. Any other slot stays 0, and each assignment is guarded
 * so that a constant missing at run time only leaves its slot at 0.
 */
package squire.chambers.tasks;

// Maps RoomTemplate constants to the case numbers used when switching on them.
class TemplateOrdinals {
   private static int[] constants;
   static final int[] $SwitchMap$chambers$tasks$RoomTemplate;

   private static void initConstants() {
      constants = new int["   ".length()];
      constants[0] = " ".length();
      constants[1] = "  ".length();
      constants[2] = "   ".length();
   }

   static {
      initConstants();
      $SwitchMap$chambers$tasks$RoomTemplate = new int[RoomTemplate.values().length];
      try {
         $SwitchMap$chambers$tasks$RoomTemplate[RoomTemplate.TEMPLATE_EAST.ordinal()] = constants[0];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$chambers$tasks$RoomTemplate[RoomTemplate.TEMPLATE_NORTH.ordinal()] = constants[1];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$chambers$tasks$RoomTemplate[RoomTemplate.TEMPLATE_WEST.ordinal()] = constants[2];
      } catch (NoSuchFieldError ignored) {
      }
   }
}
