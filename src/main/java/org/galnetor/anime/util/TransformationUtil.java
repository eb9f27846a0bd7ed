/*
 * Looks up a Minecraft game profile by username and builds chat messages and timings for a
 * transformation feature. resolveProfile checks the name format, then online players, then the
 * server's profile cache, filling skin textures when they are absent. The other methods turn
 * results and tick counts into red italic messages or cooldown lengths.
 */
package org.galnetor.anime.util;

import com.mojang.authlib.GameProfile;
import com.tihyo.legends.LegendsMod;

import java.util.Optional;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;

import org.galnetor.anime.data.player.TransformationResult;

public final class TransformationUtil {
    public static final int MAX_STORED_TRANSFORMATIONS = 10;
    /**
     * 6000 ticks, which is five minutes at 20 ticks per second; the cooldown below is 600 ticks,
     * thirty seconds.
     */
    public static final int TRANSFORMATION_DURATION_TICKS = 20 * 60 * 5;
    public static final int TRANSFORMATION_COOLDOWN_TICKS = 20 * 30;

    /**
     * 3 to 16 letters, digits or underscores; a null name becomes "" and so fails this check.
     */
    private static final Pattern USERNAME_PATTERN = Pattern.compile("^[A-Za-z0-9_]{3,16}$");

    private TransformationUtil() {
    }

    public static Optional<GameProfile> resolveProfile(ServerPlayer player, String rawName) {
        String username = rawName == null ? "" : rawName.trim();
        if (!USERNAME_PATTERN.matcher(username).matches()) {
            return Optional.empty();
        }

        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return Optional.empty();
        }

        // Online players are matched case-insensitively and take priority over the cache.
        ServerPlayer onlinePlayer = server.m_6846_().m_11314_().stream()
                .filter(candidate -> candidate.m_36316_().getName() != null)
                .filter(candidate -> candidate.m_36316_().getName().equalsIgnoreCase(username))
                .findFirst()
                .orElse(null);
        if (onlinePlayer != null) {
            return Optional.of(onlinePlayer.m_36316_());
        }

        GameProfileCache profileCache = server.m_129927_();
        if (profileCache == null) {
            return Optional.empty();
        }

        Optional<GameProfile> cachedProfile = profileCache.m_10996_(username);
        if (cachedProfile.isEmpty()) {
            return Optional.empty();
        }

        GameProfile profile = cachedProfile.get();
        // A cached profile without the "textures" property is filled through the session service
        // with secure checking on; if that throws, a warning is logged and the unfilled profile is
        // still returned.
        if (!profile.getProperties().containsKey("textures")) {
            try {
                profile = server.m_129925_().fillProfileProperties(profile, true);
            } catch (Exception exception) {
                LegendsMod.LOGGER.warn("Failed to fill profile properties for {}", username, exception);
            }
        }
        return Optional.of(profile);
    }

    public static Component getInvalidUsernameMessage() {
        return Component.m_237113_("That Minecraft username could not be found.")
                .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC);
    }

    public static Component getResultMessage(TransformationResult result, int cooldownTicks) {
        return switch (result) {
            // Integer division rounds down and the floor of 1 keeps a short cooldown from showing
            // 0s: 30 ticks shows 1s, 599 ticks shows 29s.
            case COOLDOWN -> Component.m_237113_("Transformation cooldown: " + Math.max(1, cooldownTicks / 20) + "s")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC);
            case EMPTY_SLOT, INVALID_SLOT -> Component.m_237113_("No stored transformation is set for that slot.")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC);
            case NO_UNLOCKED_SLOT -> Component.m_237113_("No unlocked transformation slots are available.")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC);
            case NO_ACTIVE_TRANSFORMATION -> Component.m_237113_("You are not currently transformed.")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC);
            // Any result not listed above gets the m_237119_ component.
            default -> Component.m_237119_();
        };
    }

    public static int getEarlyDetransformCooldownTicks(int remainingTransformationTicks) {
        // Remaining time is clamped to 0..6000 ticks. Example: 4500 remaining means 1500 used, so
        // 600 × 1500 / 6000 = 150 ticks; 5999 remaining gives 0.1, rounded up to 1; 6000 or more
        // gives 0; a negative value counts as fully used and gives 600.
        int clampedRemaining = Math.max(0, Math.min(TRANSFORMATION_DURATION_TICKS, remainingTransformationTicks));
        int usedTicks = TRANSFORMATION_DURATION_TICKS - clampedRemaining;
        if (usedTicks <= 0) {
            return 0;
        }

        // Cooldown scales with the share of the transformation that was used
        return Math.max(1, (int) Math.ceil(
                (double) TRANSFORMATION_COOLDOWN_TICKS * usedTicks / TRANSFORMATION_DURATION_TICKS));
    }

    public static Component getTransformedName(GameProfile profile) {
        // A null profile, a null name or a blank name all show as "Unknown".
        String name = profile != null && profile.getName() != null && !profile.getName().isBlank()
                ? profile.getName()
                : "Unknown";
        return Component.m_237113_(name).m_130940_(ChatFormatting.ITALIC);
    }
}
