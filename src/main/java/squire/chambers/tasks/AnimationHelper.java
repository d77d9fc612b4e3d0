package squire.chambers.tasks;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;

public class AnimationHelper {
    private static int[] constants;

    static {
        initConstants();
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    /**
     * Returns -1 when the object is null, its renderable is not a DynamicObject, or no animation
     * is set.
     */
    public static int getAnimationId(final TileObject tileObject) {
        // Only a GameObject has a renderable to animate; any other TileObject gives -1.
        final GameObject gameObject = tileObject instanceof GameObject ? (GameObject) tileObject : null;
        if (isNotNull(gameObject) && isNonZero((gameObject.getRenderable() instanceof DynamicObject) ?
                1 : 0)) {
            final Animation animation = ((DynamicObject) gameObject.getRenderable()).getAnimation();
            if (isNotNull(animation)) {
                return animation.getId();
            }
        }
        return constants[0];
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static void initConstants() {
        constants = new int[1];
        constants[0] = -" ".length();
    }
}
