package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.client.game.WorldService;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class SquireChambersOverlay extends OverlayPanel {
    private static final String title;
    private final SquireChambersPlugin plugin;
    private final WorldService worldService;
    private final Client client;
    private final SquireChambersConfig config;
    private boolean enabled = isNonZero(defaultValue);
    private static String[] strings;
    private static final int defaultValue;
    private static int[] numbers;

    static {
        initNumbers();
        initStrings();
        defaultValue = numbers[0];
        title = strings[numbers[15]];
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String xorDecode1(String paraString1, String paraString2) {
        paraString1 = new String(Base64.getDecoder().decode(paraString1.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = paraString2.toCharArray();
        int i = numbers[0];
        char[] chars = paraString1.toCharArray();
        int j = chars.length;
        int k = numbers[0];
        while (isLessThan(k, j)) {
            char c = chars[k];
            builder.append((char)(c ^ keyChars[i % keyChars.length]));
            "".length();
            i++;
            k++;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static void initNumbers() {
        numbers = new int[17];
        numbers[0] = (0xf3 ^ 0xc0 ^ (0x14 ^ 0x71)) & (0xb1 ^ 0x93 ^ (0xe0 ^ 0x94) ^ -" ".length());
        numbers[1] = " ".length();
        numbers[2] = 0x7d ^ 0x5a ^ (0x53 ^ 0x7e);
        numbers[3] = "  ".length();
        numbers[4] = 44 + 14 - 15 + 93 + (5 + 54 - -2 + 86) - (218 + 139 - 248 + 121) + (3 + 90 - 91 + 138);
        numbers[5] = 8 + 70 - 29 + 93 ^ 16 + 53 - -42 + 43;
        numbers[6] = "   ".length();
        numbers[7] = 75 + 134 - 183 + 152 ^ 40 + 118 - 53 + 77;
        numbers[8] = 0x49 ^ 0x4c;
        numbers[9] = 0xb0 ^ 0xa2 ^ (0xbd ^ 0xa9);
        numbers[10] = 0xe2 ^ 0xae ^ (0x76 ^ 0x3d);
        numbers[11] = 0x56 ^ 0x5e;
        numbers[12] = 0x15 ^ 0x1c;
        numbers[13] = ~0x7000 & 0x73e8;
        numbers[14] = 0x8d ^ 0x86;
        numbers[15] = 0x29 ^ 0x25;
        numbers[16] = 0xff ^ 0xc1 ^ (0x49 ^ 0x7a);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    // Decrypts with DES, using the first 8 bytes of the key's digest.
    private static String decryptDesSeeded(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init("  ".length(), secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public double ratePerHour(int amount) {
        Duration duration = Duration.between(this.plugin.getStarted(), Instant.now());
        if (isZero(duration.isZero() ? 1 : 0)) {
            return (double) amount * Duration.ofHours(" ".length()).toMillis() / duration.toMillis();
        }
        return 0.0D;
    }

    @Inject
    private SquireChambersOverlay(Client client, SquireChambersPlugin plugin, SquireChambersConfig config, WorldService worldService) {
        super(plugin);
        setPosition(OverlayPosition.BOTTOM_LEFT);
        setPriority(OverlayPriority.LOW);
        this.client = client;
        this.plugin = plugin;
        this.config = config;
        this.worldService = worldService;
        addMenuEntry(MenuAction.RUNELITE_OVERLAY_CONFIG, strings[numbers[0]], strings[numbers[1]]);
        "".length();
    }

    private static void initStrings() {
        strings = new String[numbers[16]];
        strings[numbers[0]] = xorDecode1("", "");
        strings[numbers[1]] = decryptDesPlain("", "");
        strings[numbers[3]] = decryptDesSeeded("", "");
        strings[numbers[6]] = decryptDesSeeded("", "");
        strings[numbers[7]] = xorDecode1("", "");
        strings[numbers[8]] = decryptDesSeeded("", "");
        strings[numbers[9]] = xorDecode1("", "");
        strings[numbers[10]] = decryptDesSeeded("", "");
        strings[numbers[11]] = decryptDesPlain("", "");
        strings[numbers[12]] = decryptDesPlain("", "");
        strings[numbers[2]] = decryptDesPlain("", "");
        strings[numbers[14]] = decryptDesPlain("", "");
        strings[numbers[15]] = decryptDesPlain("", "");
    }

    private static boolean isLessThan(int first, int second) {
        return first < second;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    // Decrypts using the full digest of the key as the secret.
    private static String decryptDesPlain(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init("  ".length(), secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Dimension render(Graphics2D p) {
        if (isNonZero(this.plugin.isPaintDisabled() ? 1 : 0)) {
            return null;
        }
        this.panelComponent.setBorder(new Rectangle(numbers[2], numbers[2], numbers[2], numbers[2]));
        String titleText = strings[numbers[3]];
        this.panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(titleText).build());
        "".length();
        int baseWidth = numbers[4];
        int width = baseWidth + numbers[5];
        this.panelComponent.setPreferredSize(new Dimension(width, numbers[0]));
        this.panelComponent.getChildren()
                .add(LineComponent.builder().left(strings[numbers[6]])
                        .right(strings[numbers[7]]).build());
        "".length();
        Duration elapsed = Duration.between(this.plugin.getStarted(), Instant.now());
        this.panelComponent.getChildren()
                .add(LineComponent.builder().left(strings[numbers[8]])
                        .right(Time.format(elapsed)).build());
        "".length();
        this.panelComponent.getChildren()
                .add(LineComponent.builder().left(strings[numbers[9]])
                        .right(this.plugin.getManager().getCurrentTask()).build());
        "".length();
        if (isZero(this.config.extraInfo() ? 1 : 0)) {
            return super.render(p);
        }
        double rate = ratePerHour(this.plugin.getProgress().getCycles());
        List children = this.panelComponent.getChildren();
        LineComponent.LineComponentBuilder builder = LineComponent.builder().left(strings[numbers[10]]);
        String countFormat = strings[numbers[11]];
        Object[] countArgs = new Object[numbers[3]];
        countArgs[numbers[0]] = this.plugin.getProgress().getCycles();
        countArgs[numbers[1]] = rate;
        children.add(builder.right(String.format(countFormat, countArgs)).build());
        "".length();
        long totalRate = ratePerHourInt(this.plugin.getProgress().getTotalTicks());
        List totalChildren = this.panelComponent.getChildren();
        LineComponent.LineComponentBuilder totalBuilder = LineComponent.builder().left(strings[numbers[12]]);
        String totalFormat = strings[numbers[2]];
        Object[] totalArgs = new Object[numbers[3]];
        totalArgs[numbers[0]] = (this.plugin.getProgress().getTotalTicks() / numbers[13]);
        totalArgs[numbers[1]] = (totalRate / 1000L);
        totalChildren.add(totalBuilder.right(String.format(totalFormat, totalArgs)).build());
        "".length();
        this.panelComponent.getChildren()
                .add(LineComponent.builder()
                        .left("" + this.plugin.getVarbitTimer().getVarbitValue())
                        .right("" + this.plugin.getVarbitTimer().getRemainingTicks()).build());
        "".length();
        this.panelComponent.getChildren()
                .add(LineComponent.builder().left(ItemHolder.getInstance().getItems().size() + "")
                        .right(strings[numbers[14]]).build());
        "".length();
        this.panelComponent.getChildren().add(LineComponent.builder().left(this.plugin.getWoodcuttingCount() + "").right(this.plugin.getCollectedCount() + "").build());
        "".length();
        return super.render(p);
    }

    public long ratePerHourInt(int amount) {
        Duration duration = Duration.between(this.plugin.getStarted(), Instant.now());
        if (isZero(duration.isZero() ? 1 : 0)) {
            return (int) ((double) amount * Duration.ofHours(" ".length()).toMillis() / duration.toMillis());
        }
        return 0L;
    }
}
