/*
 * Runs a chain of six challenges, called echoes, from an item whose state lives entirely in its
 * stack's CompoundTag. The overridden m_6883_ acts only on a server level for a ServerPlayer
 * holder. It picks an echo once no ECHO_X key exists and the cooldown has passed. The echo is
 * started when the player walks inside its boundary radius, and each later call goes to
 * tickChallenge. completeEcho then clears the per-echo keys and counts the completion. Combat
 * echoes spawn an entity tagged with the owner's UUID, and the static death handler marks the
 * matching stack. Training echoes spawn disruptor mobs tagged with the run UUID, and these are
 * removed on completion.
 */
package org.galnetor.anime.items;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.GreatApeEntity;
import org.galnetor.anime.util.EventLocationHelper;

@Mod.EventBusSubscriber(modid = "anime")
public class SaiyanGeneticRecordsItem extends Item {
    /**
     * ECHO_X being present means an echo is assigned. ACTIVE stays false until the player first
     * enters the boundary radius.
     */
    public static final String ECHO_X = "EchoX", ECHO_Y = "EchoY", ECHO_Z = "EchoZ";
    public static final String ECHO_TYPE = "EchoType", ACTIVE = "EchoActive", COMPLETED = "EchoesCompleted";
    public static final String PROGRESS = "EchoProgress", COOLDOWN_UNTIL = "EchoCooldownUntil";
    /**
     * completeEcho adds this to level.m_46467_() to fill COOLDOWN_UNTIL. The cooldown message
     * passes 10 alongside it.
     */
    public static final int ECHO_COOLDOWN_TICKS = 12000;
    public static final String CHALLENGE_UUID = "EchoChallengeEntity", COMBAT_DEFEATED = "EchoCombatDefeated";
    /**
     * Grows by 5 per call, because m_6883_ only proceeds on every fifth value of f_19797_.
     */
    private static final String CHALLENGE_MISSING_TICKS = "EchoChallengeMissingTicks";
    private static final String ECHO_OWNER = "AnimeBattleEchoOwner";
    private static final String ECHO_RUN_ID = "EchoRunId";
    private static final String DISRUPTOR_RUN_ID = "AnimeTrainingDisruptorRun";
    private static final String NEXT_DISRUPTOR_AT = "EchoNextDisruptorAt";

    public SaiyanGeneticRecordsItem(Properties properties) { super(properties); }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity owner, int slot, boolean selected) {
        // Because of the modulo 5 gate, the % 10 and % 200 checks below fire on every second and
        // every fortieth gated call. The per-call counters elsewhere add 5 so that they stay in
        // step with f_19797_.
        if (!(level instanceof ServerLevel serverLevel) || !(owner instanceof ServerPlayer player) || player.f_19797_ % 5 != 0) return;
        CompoundTag tag = stack.m_41784_();
        // Once six echoes are completed, nothing more runs for this stack.
        if (tag.m_128451_(COMPLETED) >= 6) return;
        if (!tag.m_128441_(ECHO_X)) {
            if (level.m_46467_() < tag.m_128454_(COOLDOWN_UNTIL)) return;
            // An echo is only assigned when the player has a non-empty equipped scouter in the
            // capability data.
            if (player.f_19797_ % 200 == 0 && hasEquippedScouter(player)) assignEcho(serverLevel, player, tag);
            return;
        }

        BlockPos location = new BlockPos(tag.m_128451_(ECHO_X), tag.m_128451_(ECHO_Y), tag.m_128451_(ECHO_Z));
        if (!tag.m_128471_(ACTIVE)) {
            // Re-sample the surface height while the player is within 128 blocks of the echo.
            double dx = player.m_20185_() - location.m_123341_(), dz = player.m_20189_() - location.m_123343_();
            if (dx * dx + dz * dz <= 16384) {
                location = surfaceAt(serverLevel, location);
                // Writing the re-sampled Y back means startEcho and the challenge ticks use the
                // refreshed height rather than the one sampled at assignment.
                tag.m_128405_(ECHO_Y, location.m_123342_());
            }
            if (player.f_19797_ % 10 == 0 && player.m_20183_().m_123331_(location) <= 16384) {
                drawBoundary(serverLevel, location, boundaryRadius(echoType(tag)));
            }
            int boundary = boundaryRadius(echoType(tag));
            // The start test compares squared values. For HIGH_GRAVITY the radius of 18 gives 324,
            // and for the combat types 80 gives 6400.
            if (player.m_20183_().m_123331_(location) <= boundary * boundary) startEcho(serverLevel, player, tag, location);
            return;
        }

        tickChallenge(serverLevel, player, stack, tag, location);
    }

    private boolean hasEquippedScouter(Player player) {
        // Yields false when the player has no ANIME_DATA capability.
        return player.getCapability(AnimeCapabilityHandler.ANIME_DATA)
                .map(data -> !data.getEquippedScouter().isEmpty())
                .orElse(false);
    }

    private void assignEcho(ServerLevel level, ServerPlayer player, CompoundTag tag) {
        // Each of the six types is equally likely. Only its ordinal is stored, so reordering
        // EchoType changes the meaning of echoes already saved on stacks.
        EchoType type = EchoType.values()[player.m_217043_().m_188503_(EchoType.values().length)];
        BlockPos location = type == EchoType.GREAT_APE
                ? findGreatApeArena(level, player)
                : randomEchoLocation(level, player);
        tag.m_128405_(ECHO_X, location.m_123341_()); tag.m_128405_(ECHO_Y, location.m_123342_()); tag.m_128405_(ECHO_Z, location.m_123343_());
        tag.m_128405_(ECHO_TYPE, type.ordinal()); tag.m_128379_(ACTIVE, false);
        player.m_213846_(Component.m_237110_("message.anime.echo.detected",
                cardinal(location.m_123341_() - player.m_20185_(), location.m_123343_() - player.m_20189_()))
                .m_130940_(ChatFormatting.GREEN));
    }

    private BlockPos randomEchoLocation(ServerLevel level, ServerPlayer player) {
        double angle = player.m_217043_().m_188500_() * Math.PI * 2.0D;
        // If m_188503_(177) yields 0 through 176, the ring distance runs from 176 to 352 blocks.
        // For example, an angle of 0 and a distance of 200 from x = 100 gives x = 300 with z
        // unchanged.
        int distance = 176 + player.m_217043_().m_188503_(177);
        int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
        int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);
        return surfaceAt(level, new BlockPos(x, 0, z));
    }

    private BlockPos findGreatApeArena(ServerLevel level, ServerPlayer player) {
        BlockPos approximate = randomEchoLocation(level, player);
        var plains = level.m_215069_(holder -> holder.m_203565_(Biomes.f_48202_) || holder.m_203565_(Biomes.f_48176_), approximate, 1024, 32, 64);
        // When m_215069_ finds neither accepted biome, the search falls back to the random ring
        // point.
        BlockPos center = plains == null ? approximate : plains.getFirst();
        // Pick the flattest plains surface on a coarse grid around the found biome.
        BlockPos best = surfaceAt(level, center);
        int bestRelief = terrainRelief(level, best);
        // The grid is 5 by 5 points at offsets -64, -32, 0, 32 and 64. Points outside the two
        // biomes are skipped. A strict less-than keeps the earlier point on ties, and a relief of
        // 1 or less ends the search at once. The starting center is kept as a candidate even if it
        // fails the biome test.
        for (int x = -64; x <= 64; x += 32) for (int z = -64; z <= 64; z += 32) {
            BlockPos pos = surfaceAt(level, center.m_7918_(x, 0, z));
            if (!(level.m_204166_(pos).m_203565_(Biomes.f_48202_) || level.m_204166_(pos).m_203565_(Biomes.f_48176_))) continue;
            int relief = terrainRelief(level, pos);
            if (relief < bestRelief) {
                best = pos;
                bestRelief = relief;
                if (relief <= 1) return best;
            }
        }
        return best;
    }

    private int terrainRelief(ServerLevel level, BlockPos center) {
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        // Relief is the highest minus the lowest of seven surface samples: the center, four axis
        // points at 8 blocks and two diagonals. Heights of 64, 65, 63, 64, 66, 64 and 64 give 3.
        for (int[] offset : new int[][]{{0,0},{8,0},{-8,0},{0,8},{0,-8},{8,8},{-8,-8}}) {
            int y = EventLocationHelper.surfaceHeight(level, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    center.m_123341_() + offset[0], center.m_123343_() + offset[1]);
            min = Math.min(min, y);
            max = Math.max(max, y);
        }
        return max - min;
    }

    private BlockPos surfaceAt(ServerLevel level, BlockPos position) {
        int y = EventLocationHelper.surfaceHeight(level, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, position.m_123341_(), position.m_123343_());
        return new BlockPos(position.m_123341_(), y, position.m_123343_());
    }

    private void startEcho(ServerLevel level, ServerPlayer player, CompoundTag tag, BlockPos location) {
        // The per-run keys are reset here, so that a restarted echo never inherits the progress,
        // defeat flag or missing count of an earlier run.
        tag.m_128379_(ACTIVE, true); tag.m_128405_(PROGRESS, 0); tag.m_128379_(COMBAT_DEFEATED, false);
        tag.m_128405_(CHALLENGE_MISSING_TICKS, 0);
        tag.m_128405_("EchoStartedAt", player.f_19797_);
        // A fresh run UUID ties the disruptors to this run only, so removal and counting ignore
        // mobs from earlier runs.
        tag.m_128362_(ECHO_RUN_ID, UUID.randomUUID());
        EchoType type = echoType(tag);
        player.m_213846_(Component.m_237110_("message.anime.echo.started", type.displayName).m_130940_(ChatFormatting.GOLD));
        // The spawn result is ignored here. A failed combat spawn leaves CHALLENGE_UUID unset, and
        // tickCombatChallenge retries it. SKY_CHECKPOINTS and HEAVY_TRAINING need no setup. The
        // two disruptor types get their first wave 160 or 300 after level.m_46467_().
        if (type == EchoType.GREAT_APE) spawnGreatApe(level, player, tag, location);
        else if (type == EchoType.ENERGY_DUPLICATE) spawnEnergyDuplicate(level, player, tag, location);
        else if (type == EchoType.HIGH_GRAVITY) tag.m_128356_(NEXT_DISRUPTOR_AT, level.m_46467_() + 160L);
        else if (type == EchoType.MEDITATION) tag.m_128356_(NEXT_DISRUPTOR_AT, level.m_46467_() + 300L);
    }

    private void tickChallenge(ServerLevel level, ServerPlayer player, ItemStack stack, CompoundTag tag, BlockPos center) {
        EchoType type = echoType(tag);
        if (player.f_19797_ % 10 == 0) drawBoundary(level, center, boundaryRadius(type));
        // The switch covers all six types, so every active echo gets exactly one handler per call.
        switch (type) {
            case GREAT_APE, ENERGY_DUPLICATE -> tickCombatChallenge(level, player, stack, tag);
            case HIGH_GRAVITY -> tickHighGravity(player, stack, tag, center);
            case MEDITATION -> tickMeditation(level, player, stack, tag, center);
            case SKY_CHECKPOINTS -> tickSkyCheckpoints(level, player, stack, tag, center);
            case HEAVY_TRAINING -> tickHeavyTraining(player, stack, tag, center);
        }
    }

    private void tickCombatChallenge(ServerLevel level, ServerPlayer player, ItemStack stack, CompoundTag tag) {
        BlockPos center = new BlockPos(tag.m_128451_(ECHO_X), tag.m_128451_(ECHO_Y), tag.m_128451_(ECHO_Z));
        // The death handler only sets the flag, and completion happens here on the stack's next
        // gated call.
        if (tag.m_128471_(COMBAT_DEFEATED)) { completeEcho(player, stack, tag); return; }
        if (!tag.m_128403_(CHALLENGE_UUID)) {
            // Having no UUID means the earlier spawn failed, so a respawn is retried whenever
            // f_19797_ is a multiple of 20.
            if (player.f_19797_ % 20 == 0) respawnCombatChallenge(level, player, tag, center);
            return;
        }
        Entity challenge = level.m_8791_(tag.m_128342_(CHALLENGE_UUID));
        if (challenge == null || !challenge.m_6084_()) {
            int missing = tag.m_128451_(CHALLENGE_MISSING_TICKS) + 5;
            tag.m_128405_(CHALLENGE_MISSING_TICKS, missing);
            // Respawn the challenge once it has been missing for 100 ticks while the player is nearby.
            if (missing >= 100 && player.m_20183_().m_123331_(center) <= 6400) {
                tag.m_128473_(CHALLENGE_UUID);
                tag.m_128405_(CHALLENGE_MISSING_TICKS, 0);
                respawnCombatChallenge(level, player, tag, center);
                player.m_213846_(Component.m_237115_("message.anime.echo.combat_respawn")
                        .m_130940_(ChatFormatting.YELLOW));
            }
        } else tag.m_128405_(CHALLENGE_MISSING_TICKS, 0);
    }

    private void respawnCombatChallenge(ServerLevel level, ServerPlayer player, CompoundTag tag, BlockPos center) {
        if (echoType(tag) == EchoType.GREAT_APE) spawnGreatApe(level, player, tag, center);
        else spawnEnergyDuplicate(level, player, tag, center);
    }

    /**
     * The ape is positioned by findOpenApeSpawn before it is finalized and added. CHALLENGE_UUID
     * is stored only after m_7967_ succeeds, so a false return leaves the retry path in
     * tickCombatChallenge open.
     */
    private boolean spawnGreatApe(ServerLevel level, ServerPlayer player, CompoundTag tag, BlockPos center) {
        GreatApeEntity ape = AnimeEntities.GREAT_APE.get().m_20615_(level);
        if (ape == null) return false;
        BlockPos landing = findOpenApeSpawn(level, ape, center, player);
        ape.m_6518_(level, level.m_6436_(landing), MobSpawnType.EVENT, null, null);
        ape.m_21530_();
        ape.m_6710_(player);
        ape.m_6593_(Component.m_237113_("Saiyan Battle Echo: Great Ape"));
        // The owner UUID in persistent data lets onBattleEchoDeath find this player when the ape
        // dies.
        ape.getPersistentData().m_128362_(ECHO_OWNER, player.m_20148_());
        if (!level.m_7967_(ape)) return false;
        tag.m_128362_(CHALLENGE_UUID, ape.m_20148_());
        tag.m_128405_(CHALLENGE_MISSING_TICKS, 0);
        level.m_8767_(ParticleTypes.f_123813_, ape.m_20185_(), ape.m_20186_() + 2.0D, ape.m_20189_(),
                8, 1.5D, 1.5D, 1.5D, 0.0D);
        player.m_213846_(Component.m_237110_("message.anime.echo.great_ape_spawned", Mth.m_14143_(player.m_20270_(ape)))
                .m_130940_(ChatFormatting.RED));
        return true;
    }

    /**
     * This moves the passed ape to each candidate in turn: the center, then eight points 10 blocks
     * out. It returns the first position where m_45786_ accepts the ape. Otherwise it leaves the
     * ape on the center surface, and callers rely on that side effect of positioning.
     */
    private BlockPos findOpenApeSpawn(ServerLevel level, GreatApeEntity ape, BlockPos center, ServerPlayer player) {
        int[][] candidates = {{0,0},{10,0},{-10,0},{0,10},{0,-10},{10,10},{-10,10},{10,-10},{-10,-10}};
        BlockPos fallback = surfaceAt(level, center);
        for (int[] offset : candidates) {
            BlockPos support = surfaceAt(level, center.m_7918_(offset[0], 0, offset[1]));
            ape.m_7678_(support.m_123341_() + 0.5D, support.m_123342_(), support.m_123343_() + 0.5D,
                    player.m_217043_().m_188501_() * 360.0F, 0.0F);
            if (level.m_45786_(ape)) return support;
        }
        ape.m_7678_(fallback.m_123341_() + 0.5D, fallback.m_123342_(), fallback.m_123343_() + 0.5D,
                player.m_217043_().m_188501_() * 360.0F, 0.0F);
        return fallback;
    }

    private void spawnTrainingDisruptors(ServerLevel level, ServerPlayer player, CompoundTag tag,
            BlockPos center, EchoType expectedType) {
        // No wave is spawned without a run UUID, outside the boundary plus 18 blocks, or before
        // NEXT_DISRUPTOR_AT. The extended radius is 36 for gravity and 22 for meditation, compared
        // squared as 1296 and 484.
        if (!tag.m_128403_(ECHO_RUN_ID)) return;
        int activeRadius = boundaryRadius(expectedType) + 18;
        if (player.m_20183_().m_123331_(center) > activeRadius * activeRadius) return;
        long now = level.m_46467_();
        if (now < tag.m_128454_(NEXT_DISRUPTOR_AT)) return;

        UUID echoRun = tag.m_128342_(ECHO_RUN_ID);
        AABB region = new AABB(center).m_82400_(48.0D);
        // Only living mobs tagged with this run inside a 48-block box count toward the cap.
        int existing = level.m_6443_(Mob.class, region, entity ->
                entity.m_6084_() && entity.getPersistentData().m_128403_(DISRUPTOR_RUN_ID)
                        && echoRun.equals(entity.getPersistentData().m_128342_(DISRUPTOR_RUN_ID))).size();
        // Meditation allows up to 6 disruptors and requests 2 per wave, while gravity allows 3 and
        // requests 1. With 5 meditation disruptors alive, only one more is spawned.
        int cap = expectedType == EchoType.MEDITATION ? 6 : 3;
        int requested = expectedType == EchoType.MEDITATION ? 2 : 1;
        int spawned = 0;
        for (int i = 0; i < requested && existing + spawned < cap; i++) {
            // Gravity draws from three variants and never reaches the default case. Meditation
            // draws from all four.
            int variant = player.m_217043_().m_188503_(expectedType == EchoType.MEDITATION ? 4 : 3);
            Mob disruptor = (Mob) switch (variant) {
                case 0 -> EntityType.f_20513_.m_20615_(level);
                case 1 -> EntityType.f_20493_.m_20615_(level);
                case 2 -> EntityType.f_20568_.m_20615_(level);
                default -> EntityType.f_20459_.m_20615_(level);
            };
            // A failed creation still uses up one of the requested slots.
            if (disruptor == null) continue;
            double angle = player.m_217043_().m_188500_() * Math.PI * 2.0D;
            // Meditation disruptors land 10 to 14 blocks from the center, and gravity disruptors
            // land 14 to 18 blocks away, if m_188503_(5) yields 0 to 4.
            int distance = expectedType == EchoType.MEDITATION
                    ? 10 + player.m_217043_().m_188503_(5)
                    : 14 + player.m_217043_().m_188503_(5);
            int x = Mth.m_14107_(center.m_123341_() + 0.5D + Math.cos(angle) * distance);
            int z = Mth.m_14107_(center.m_123343_() + 0.5D + Math.sin(angle) * distance);
            int y = EventLocationHelper.surfaceHeight(level,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos spawnPos = new BlockPos(x, y, z);
            disruptor.m_7678_(x + 0.5D, y, z + 0.5D, player.m_217043_().m_188501_() * 360.0F, 0.0F);
            disruptor.m_6518_(level, level.m_6436_(spawnPos),
                    MobSpawnType.EVENT, null, null);
            disruptor.m_6593_(Component.m_237113_(expectedType == EchoType.MEDITATION
                    ? "Meditation Disruptor" : "Gravity Training Disruptor"));
            disruptor.m_21530_();
            disruptor.getPersistentData().m_128362_(DISRUPTOR_RUN_ID, echoRun);
            disruptor.m_6710_(player);
            // A disruptor counts as spawned only when m_45786_ accepts it and m_7967_ adds it.
            if (level.m_45786_(disruptor) && level.m_7967_(disruptor)) spawned++;
        }
        // The next wave is scheduled even when nothing spawned, 900 later for meditation and 360
        // for gravity, so a full cap does not trigger a retry on every call.
        tag.m_128356_(NEXT_DISRUPTOR_AT, now + (expectedType == EchoType.MEDITATION ? 900L : 360L));
        if (spawned > 0) {
            player.m_213846_(Component.m_237110_("message.anime.echo.disruptor_wave", spawned)
                    .m_130940_(ChatFormatting.RED));
        }
    }

    private void tickHighGravity(ServerPlayer player, ItemStack stack, CompoundTag tag, BlockPos center) {
        // Leaving the arena resets progress.
        if (player.m_20183_().m_123331_(center) > 324.0D) { tag.m_128405_(PROGRESS, 0); return; }

        // Pull the player downward and damp horizontal movement.
        Vec3 velocity = player.m_20184_();
        // Upward motion is replaced by y times 0.2 minus 0.24, so 0.42 becomes -0.156. Downward
        // motion gains -0.10 but is held at -1.25 or above, so -0.5 becomes -0.6. Horizontal
        // motion keeps 68 percent.
        double gravityCompensation = velocity.f_82480_ > 0.0D ? velocity.f_82480_ * 0.20D - 0.24D
                : Math.max(-1.25D, velocity.f_82480_ - 0.10D);
        player.m_20334_(velocity.f_82479_ * 0.68D, gravityCompensation, velocity.f_82481_ * 0.68D);
        player.f_19864_ = true;
        ServerLevel sparringLevel = (ServerLevel) player.m_9236_();
        spawnTrainingDisruptors(sparringLevel, player, tag, center, EchoType.HIGH_GRAVITY);

        int progress = tag.m_128451_(PROGRESS);
        // The required action cycles with progress modulo 3. At 0 m_20096_ must be false, at 1
        // m_6047_ must be true, and at 2 m_20142_ must be true. Reaching 24 means eight full
        // cycles.
        int required = progress % 3;
        boolean performed = required == 0 ? !player.m_20096_() : required == 1 ? player.m_6047_() : player.m_20142_();
        String latch = "EchoActionLatch";
        // The latch counts only a rising edge, so each step needs a call where the action is not
        // performed. For example, after progress 0 to 1 the latch is true, and an m_6047_ already
        // held on the next call does not count until the player releases it.
        if (performed && !tag.m_128471_(latch)) {
            progress++; tag.m_128405_(PROGRESS, progress);
            player.m_5661_(Component.m_237110_("message.anime.echo.gravity_progress", progress, 24), true);
            if (progress >= 24) completeEcho(player, stack, tag);
        }
        tag.m_128379_(latch, performed);
    }

    private void tickMeditation(ServerLevel level, ServerPlayer player, ItemStack stack, CompoundTag tag, BlockPos center) {
        spawnTrainingDisruptors(level, player, tag, center, EchoType.MEDITATION);
        // A squared distance of 16 matches the meditation radius of 4, and horizontal motion must
        // also stay almost zero.
        boolean stillOnPad = player.m_20183_().m_123331_(center) <= 16 && player.m_20184_().m_165925_() < 0.003D;
        // Any movement off the pad drops progress straight back to 0.
        int progress = stillOnPad ? tag.m_128451_(PROGRESS) + 5 : 0;
        tag.m_128405_(PROGRESS, progress);
        // Progress divided by 20 is shown against 300. 200 shows 10, and 6000, the completion
        // value, shows 300. A reset to 0 also passes the modulo test, so moving shows 0.
        if (progress % 200 == 0) player.m_5661_(Component.m_237110_("message.anime.echo.meditation_progress", progress / 20, 300), true);
        if (progress >= 6000) completeEcho(player, stack, tag);
    }

    private void tickSkyCheckpoints(ServerLevel level, ServerPlayer player, ItemStack stack, CompoundTag tag, BlockPos center) {
        int checkpoint = tag.m_128451_(PROGRESS);
        // Landing after reaching the first checkpoint restarts the course from checkpoint 0.
        if (checkpoint > 0 && player.m_20096_()) checkpoint = 0;
        BlockPos target = checkpointPosition(center, checkpoint);
        level.m_8767_(ParticleTypes.f_123810_, target.m_123341_() + 0.5D, target.m_123342_() + 0.5D, target.m_123343_() + 0.5D, 8, 0.7D, 0.7D, 0.7D, 0.02D);
        // The check is against a squared distance below 8 from the checkpoint's block center.
        if (player.m_20275_(target.m_123341_() + 0.5D, target.m_123342_() + 0.5D, target.m_123343_() + 0.5D) < 8.0D) {
            checkpoint++; tag.m_128405_(PROGRESS, checkpoint);
            player.m_5661_(Component.m_237110_("message.anime.echo.checkpoint", checkpoint, 6), true);
            if (checkpoint >= 6) completeEcho(player, stack, tag);
        } else tag.m_128405_(PROGRESS, checkpoint);
    }

    private BlockPos checkpointPosition(BlockPos center, int index) {
        // Six checkpoints climb from 4 to 19 blocks above the center. Indexes past the end are
        // clamped to the last entry.
        int[][] offsets = {{0,4,0},{5,7,1},{8,10,6},{3,13,10},{-3,16,7},{0,19,1}};
        int[] offset = offsets[Math.min(index, offsets.length - 1)];
        return center.m_7918_(offset[0], offset[1], offset[2]);
    }

    private void tickHeavyTraining(ServerPlayer player, ItemStack stack, CompoundTag tag, BlockPos center) {
        // Progress resets when the item has not ticked for more than 10 game ticks.
        long now = player.m_9236_().m_46467_();
        long last = tag.m_128454_("EchoLastTrainingTick");
        // A stored value of 0 is treated as the first call, so it never causes a reset.
        if (last != 0 && now - last > 10) tag.m_128405_(PROGRESS, 0);
        // The time is stamped before the arena check, so calls made while outside still keep the
        // gap measure current.
        tag.m_128356_("EchoLastTrainingTick", now);

        // 484 is 22 squared, matching the HEAVY_TRAINING boundary radius.
        if (player.m_20183_().m_123331_(center) > 484.0D) { tag.m_128405_(PROGRESS, 0); return; }
        // Slow horizontal movement while progress accumulates over time inside the arena.
        Vec3 velocity = player.m_20184_();
        player.m_20334_(velocity.f_82479_ * 0.78D, velocity.f_82480_, velocity.f_82481_ * 0.78D);
        player.f_19864_ = true;
        int progress = tag.m_128451_(PROGRESS) + 5;
        tag.m_128405_(PROGRESS, progress);
        // Every 1200, progress divided by 20 is shown against 1800. 1200 shows 60, and completion
        // comes at 36000, which shows 1800.
        if (progress % 1200 == 0) player.m_5661_(Component.m_237110_("message.anime.echo.heavy_progress", progress / 20, 1800), true);
        if (progress >= 36000) completeEcho(player, stack, tag);
    }

    private void spawnEnergyDuplicate(ServerLevel level, ServerPlayer player, CompoundTag tag, BlockPos center) {
        // Unlike the ape, the duplicate is placed at the exact center with no m_45786_ check and
        // no spawn message.
        Zombie duplicate = new Zombie(level);
        duplicate.m_7678_(center.m_123341_() + 0.5D, center.m_123342_(), center.m_123343_() + 0.5D, 0, 0);
        duplicate.m_6593_(Component.m_237113_("Energy Duplicate of Goku"));
        duplicate.m_146915_(true);
        duplicate.m_6710_(player);
        duplicate.m_21530_();
        // The owner tag lets the death handler credit the defeat to this player's echo.
        duplicate.getPersistentData().m_128362_(ECHO_OWNER, player.m_20148_());
        // Two attributes are set to 140 and 16, and m_21153_ is set to 140.
        duplicate.m_21051_(Attributes.f_22276_).m_22100_(140.0D);
        duplicate.m_21051_(Attributes.f_22281_).m_22100_(16.0D);
        duplicate.m_21153_(140.0F);
        ItemStack chest = new ItemStack(Items.f_42408_);
        ((DyeableLeatherItem) chest.m_41720_()).m_41115_(chest, DyeColor.ORANGE.m_41071_());
        duplicate.m_8061_(EquipmentSlot.CHEST, chest);
        ItemStack head = new ItemStack(Items.f_42407_);
        head.m_41784_().m_128379_("Unbreakable", true);
        duplicate.m_8061_(EquipmentSlot.HEAD, head);
        // CHALLENGE_UUID is recorded only if the entity is added, so a failed add is retried
        // through the missing-UUID path.
        if (level.m_7967_(duplicate)) {
            tag.m_128362_(CHALLENGE_UUID, duplicate.m_20148_());
            tag.m_128405_(CHALLENGE_MISSING_TICKS, 0);
        }
    }

    @SubscribeEvent
    public static void onBattleEchoDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Only deaths on a server level of entities carrying the owner tag are handled.
        if (!(entity.m_9236_() instanceof ServerLevel level) || !entity.getPersistentData().m_128403_(ECHO_OWNER)) return;
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(entity.getPersistentData().m_128342_(ECHO_OWNER));
        // If the owner is not found by the server's player list, the defeat is not recorded, and
        // that echo keeps waiting on its missing-entity respawn.
        if (player == null) return;
        // Two inventory lists are scanned. The first records stack whose CHALLENGE_UUID equals the
        // dying entity gets the flag, and the scan stops there.
        for (List<ItemStack> section : List.of(player.m_150109_().f_35974_, player.m_150109_().f_35976_)) for (ItemStack stack : section) {
            if (!stack.m_150930_(AnimeItems.SAIYAN_GENETIC_RECORDS.get())) continue;
            CompoundTag tag = stack.m_41784_();
            if (tag.m_128403_(CHALLENGE_UUID) && tag.m_128342_(CHALLENGE_UUID).equals(entity.m_20148_())) {
                tag.m_128379_(COMBAT_DEFEATED, true);
                return;
            }
        }
    }

    private void drawBoundary(ServerLevel level, BlockPos center, int radius) {
        // The 32 points are spaced 11.25 degrees apart around the ring, slightly above the center
        // block's Y.
        for (int point = 0; point < 32; point++) {
            double angle = Math.PI * 2.0D * point / 32.0D;
            level.m_8767_(ParticleTypes.f_123810_, center.m_123341_() + 0.5D + Math.cos(angle) * radius, center.m_123342_() + 0.35D,
                    center.m_123343_() + 0.5D + Math.sin(angle) * radius, 1, 0, 0.12D, 0, 0);
        }
        // A brief central pulse marks the arena center.
        level.m_8767_(ParticleTypes.f_175830_, center.m_123341_() + 0.5D, center.m_123342_() + 1.0D, center.m_123343_() + 0.5D,
                8, 0.5D, 1.0D, 0.5D, 0.02D);
    }

    public static int boundaryRadius(EchoType type) {
        // This switch expression over the enum must stay exhaustive, so any new EchoType needs a
        // radius here. Callers compare against the square of the radius.
        return switch (type) {
            case GREAT_APE, ENERGY_DUPLICATE -> 80;
            case HIGH_GRAVITY -> 18;
            case MEDITATION -> 4;
            case SKY_CHECKPOINTS -> 22;
            case HEAVY_TRAINING -> 22;
        };
    }

    private static String cardinal(double dx, double dz) {
        String[] names = {"south", "south-west", "west", "north-west", "north", "north-east", "east", "south-east"};
        // atan2(-dx, dz) in degrees is shifted into the range 0 to 360. Dividing by 45, rounding
        // and masking with 7 wraps 360 back to south. dx 0 and dz 10 gives 0, which is south. dx
        // 10 and dz 0 gives 270, which is index 6, east.
        double yaw = (Math.toDegrees(Math.atan2(-dx, dz)) + 360.0D) % 360.0D;
        return names[(int) Math.round(yaw / 45.0D) & 7];
    }

    private void completeEcho(ServerPlayer player, ItemStack stack, CompoundTag tag) {
        // Disruptors must be removed before clearEcho, because the removal needs ECHO_RUN_ID and
        // ECHO_X.
        if (player.m_9236_() instanceof ServerLevel level) removeTrainingDisruptors(level, tag);
        int completed = tag.m_128451_(COMPLETED) + 1;
        clearEcho(tag); tag.m_128405_(COMPLETED, completed);
        player.m_213846_(Component.m_237110_("message.anime.echo.complete", completed, 6).m_130940_(ChatFormatting.AQUA));
        // The cooldown is set only while fewer than six echoes are done. The sixth completion
        // grants the emblem instead.
        if (completed < 6) {
            tag.m_128356_(COOLDOWN_UNTIL, player.m_9236_().m_46467_() + ECHO_COOLDOWN_TICKS);
            player.m_213846_(Component.m_237110_("message.anime.echo.cooldown_started", 10)
                    .m_130940_(ChatFormatting.GRAY));
        }
        if (completed == 6) {
            ItemStack emblem = new ItemStack(AnimeItems.MARTIAL_ARTS_MASTERY_EMBLEM.get());
            // The emblem goes to m_36176_ whenever m_36356_ returns false.
            if (!player.m_36356_(emblem)) player.m_36176_(emblem, false);
            player.m_213846_(Component.m_237115_("message.anime.echo.genome_ready").m_130940_(ChatFormatting.GOLD));
        }
    }

    private void removeTrainingDisruptors(ServerLevel level, CompoundTag tag) {
        if (!tag.m_128403_(ECHO_RUN_ID) || !tag.m_128441_(ECHO_X)) return;
        UUID echoRun = tag.m_128342_(ECHO_RUN_ID);
        // Remove every disruptor spawned for this run.
        BlockPos center = new BlockPos(tag.m_128451_(ECHO_X), tag.m_128451_(ECHO_Y), tag.m_128451_(ECHO_Z));
        // The box here is 64 blocks, wider than the 48 used for counting. It has no m_6084_
        // filter, so every tagged mob of the run inside it is removed.
        for (Mob disruptor : level.m_6443_(Mob.class, new AABB(center).m_82400_(64.0D),
                entity -> entity.getPersistentData().m_128403_(DISRUPTOR_RUN_ID)
                        && echoRun.equals(entity.getPersistentData().m_128342_(DISRUPTOR_RUN_ID)))) {
            disruptor.m_146870_();
        }
    }

    private void clearEcho(CompoundTag tag) {
        // COMPLETED and COOLDOWN_UNTIL are not in this list, so the completion count and cooldown
        // outlive the echo.
        for (String key : List.of(ECHO_X, ECHO_Y, ECHO_Z, ECHO_TYPE, ACTIVE, PROGRESS, "EchoStartedAt", "EchoActionLatch", "EchoLastTrainingTick", CHALLENGE_UUID, COMBAT_DEFEATED, CHALLENGE_MISSING_TICKS, ECHO_RUN_ID, NEXT_DISRUPTOR_AT)) tag.m_128473_(key);
    }

    private EchoType echoType(CompoundTag tag) {
        // floorMod keeps out-of-range stored values valid. 7 maps to 1, which is HIGH_GRAVITY, and
        // -1 maps to 5, which is HEAVY_TRAINING.
        return EchoType.values()[Math.floorMod(tag.m_128451_(ECHO_TYPE), EchoType.values().length)];
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return stack.m_41784_().m_128451_(COMPLETED) >= 6; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        int completed = stack.m_41784_().m_128451_(COMPLETED);
        tooltip.add(Component.m_237110_("tooltip.anime.saiyan_records.progress", completed, 6).m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_(completed >= 6 ? "tooltip.anime.saiyan_records.ready"
                : "tooltip.anime.saiyan_records.scan")
                .m_130940_(completed >= 6 ? ChatFormatting.GOLD : ChatFormatting.GRAY));
    }

    /**
     * Stored on stacks by ordinal. The display name fills the start message.
     */
    public enum EchoType {
        GREAT_APE("Great Ape Assault"),
        HIGH_GRAVITY("High-Gravity Reflex Training"),
        ENERGY_DUPLICATE("Goku Energy Duplicate"),
        MEDITATION("Meditation Trial"),
        SKY_CHECKPOINTS("Sky Checkpoint Course"),
        HEAVY_TRAINING("Super-Heavy Training");

        public final String displayName;
        EchoType(String displayName) { this.displayName = displayName; }
    }
}
