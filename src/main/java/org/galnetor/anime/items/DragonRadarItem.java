/*
 * Implements a radar item that gives its holder a hidden target for one of seven numbered balls,
 * guides them toward it, builds one of six kinds of site on arrival, and records the ball as found
 * once it is carried back. All progress lives in the stack's CompoundTag. The TARGET_* keys mark
 * an active hunt, MATERIALIZED and DISCOVERY_ID mark a built site, and FOUND_MASK holds one bit
 * per recovered ball. Use (m_7203_) and the periodic callback m_6883_ both read that tag and
 * branch into assignDiscovery, materializeDiscovery, maintainDiscovery or checkForRecovery. Each
 * ball produced carries the hunt's DISCOVERY_ID, which recovery and guardian tracking both rely
 * on.
 */
package org.galnetor.anime.items;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.galnetor.anime.events.DragonDiscoveryEvents;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketOpenDragonRadar;
import org.galnetor.anime.util.DragonDiscoveryData;
import org.galnetor.anime.util.EventLocationHelper;

/**
 * Holds only static constants, so one item instance serves every radar stack; all per-radar state
 * is read from and written to the stack's tag.
 */
public class DragonRadarItem extends Item {
    /**
     * Column and surface height picked by chooseTarget; the code tests for TARGET_X alone to
     * decide whether a hunt is active.
     */
    private static final String TARGET_X = "DragonTargetX";
    private static final String TARGET_Y = "DragonTargetY";
    private static final String TARGET_Z = "DragonTargetZ";
    /**
     * Where the built site actually ended up, which can differ from the target because the spawn
     * helpers search nearby for a usable spot; maintainDiscovery reads it for particles and
     * guardian checks.
     */
    private static final String MARKER_X = "DragonMarkerX";
    private static final String MARKER_Y = "DragonMarkerY";
    private static final String MARKER_Z = "DragonMarkerZ";
    /**
     * EVENT holds a DiscoveryEvent ordinal and BALL a number from 1 to 7.
     */
    private static final String EVENT = "DragonDiscoveryEvent";
    private static final String BALL = "DragonBallNumber";
    /**
     * RELEASED matters only for DANGEROUS sites, where it records that the guarded ball has
     * already been dropped.
     */
    private static final String MATERIALIZED = "DragonEventMaterialized";
    private static final String RELEASED = "DragonBallReleased";
    private static final String DISCOVERY_ID = "DragonDiscoveryId";
    /**
     * Bit n-1 set means ball n was recovered, so all seven found is 127.
     */
    private static final String FOUND_MASK = "DragonBallsFoundMask";
    private static final String DIMENSION = "DragonTargetDimension";
    /**
     * True once guardians are registered in DragonDiscoveryData; without it maintainDiscovery
     * falls back to scanning entities by tag.
     */
    private static final String TRACKED_GUARDIANS = "DragonGuardiansTracked";
    /**
     * Horizontal blocks from the target; small next to the 900 to 2400 block distance chooseTarget
     * picks.
     */
    private static final int ARRIVAL_RADIUS = 28;

    public DragonRadarItem(Properties properties) { super(properties); }

    /**
     * Handles use from a hand. On the server the order is fixed: migrate old data, reject other
     * dimensions, report completion, then take exactly one step of the hunt, then open the
     * display. The two early returns skip both the display branch and the 200 passed through
     * m_36335_().
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack radar = player.m_21120_(hand);
        // Both server types are needed for level edits and packets; on the client the stack is
        // returned with the level's f_46443_ flag.
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19092_(radar, level.f_46443_);
        }
        CompoundTag tag = radar.m_41784_();
        // Must run before the checks below, since it can erase the target and turn this use into a
        // fresh assignment.
        migrateOldDiscovery(tag);
        // inTargetDimension also writes the current dimension when none is stored; in another
        // dimension only the stored name is reported and nothing changes.
        if (tag.m_128441_(TARGET_X) && !inTargetDimension(server, tag)) {
            player.m_213846_(Component.m_237110_("message.anime.dragon_radar.other_dimension", tag.m_128461_(DIMENSION)));
            return InteractionResultHolder.m_19090_(radar);
        }
        // Only when all seven bits are set; the screen still opens but no new hunt is assigned.
        if (tag.m_128451_(FOUND_MASK) == 127) {
            player.m_213846_(Component.m_237115_("message.anime.dragon_radar.all_found").m_130940_(ChatFormatting.GOLD));
            openRadarDisplay(serverPlayer, tag);
            return InteractionResultHolder.m_19090_(radar);
        }
        // No target starts a hunt. A built site first tries to credit a carried ball;
        // checkForRecovery removes TARGET_X on success, so the objective is resent only while the
        // hunt remains. Otherwise the site is built if within ARRIVAL_RADIUS, else a noisy
        // direction hint is shown.
        if (!tag.m_128441_(TARGET_X)) assignDiscovery(server, serverPlayer, tag);
        else if (tag.m_128471_(MATERIALIZED)) {
            checkForRecovery(serverPlayer, tag);
            if (tag.m_128441_(TARGET_X)) sendObjective(serverPlayer, tag);
        } else if (horizontalDistance(serverPlayer, tag) <= ARRIVAL_RADIUS) materializeDiscovery(server, serverPlayer, tag);
        else sendSignal(serverPlayer, tag);
        // Runs after the branch so the screen reflects any target just assigned, cleared or built.
        openRadarDisplay(serverPlayer, tag);
        player.m_36335_().m_41524_(this, 200);
        return InteractionResultHolder.m_19090_(radar);
    }

    /**
     * Works only on the server, once per 20 counts of the holder's f_19797_. Unlike m_7203_ it
     * never assigns hunts or sends signals. It only builds the site on arrival, watches for
     * recovery and upkeeps a built site, and only in the target dimension.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        if (!(level instanceof ServerLevel server) || !(entity instanceof ServerPlayer player) || player.f_19797_ % 20 != 0) return;
        CompoundTag tag = stack.m_41784_();
        migrateOldDiscovery(tag);
        if (!tag.m_128441_(TARGET_X) || !inTargetDimension(server, tag)) return;
        if (tag.m_128471_(MATERIALIZED)) {
            // A successful recovery clears the hunt keys, so maintenance must be skipped or it
            // would read removed marker keys as zeros.
            if (checkForRecovery(player, tag)) return;
            maintainDiscovery(server, player, tag);
        } else if (horizontalDistance(player, tag) <= ARRIVAL_RADIUS) materializeDiscovery(server, player, tag);
    }

    /**
     * A built hunt without DISCOVERY_ID cannot be matched to any ball, so it is abandoned. The
     * ball's found bit is cleared (ball 3 clears bit 2, so a mask of 127 becomes 123), and all
     * hunt keys are removed, so the next use assigns a new hunt.
     */
    private void migrateOldDiscovery(CompoundTag tag) {
        if (tag.m_128471_(MATERIALIZED) && !tag.m_128403_(DISCOVERY_ID)) {
            int ball = tag.m_128451_(BALL);
            if (ball >= 1 && ball <= 7) tag.m_128405_(FOUND_MASK, tag.m_128451_(FOUND_MASK) & ~(1 << (ball - 1)));
            clearDiscovery(tag);
        }
    }

    /**
     * Writes ball, event, target and dimension with MATERIALIZED and RELEASED false and any old id
     * removed, so the hunt starts unbuilt. The stored event is the one chooseTarget returns, which
     * may differ from the random pick.
     */
    private void assignDiscovery(ServerLevel level, ServerPlayer player, CompoundTag tag) {
        // Starts at a random index 0..6 and wraps around to the first ball whose bit is clear.
        int ball = firstAvailableBall(tag.m_128451_(FOUND_MASK), player.m_217043_().m_188503_(7));
        DiscoveryEvent event = DiscoveryEvent.values()[player.m_217043_().m_188503_(DiscoveryEvent.values().length)];
        TargetChoice target = chooseTarget(level, player, event);
        tag.m_128405_(TARGET_X, target.pos().m_123341_());
        tag.m_128405_(TARGET_Y, target.pos().m_123342_());
        tag.m_128405_(TARGET_Z, target.pos().m_123343_());
        tag.m_128359_(DIMENSION, level.m_46472_().m_135782_().toString());
        tag.m_128405_(EVENT, target.event().ordinal());
        tag.m_128405_(BALL, ball);
        tag.m_128379_(MATERIALIZED, false);
        tag.m_128379_(RELEASED, false);
        tag.m_128473_(DISCOVERY_ID);
        player.m_213846_(Component.m_237115_("message.anime.dragon_radar.locked").m_130940_(ChatFormatting.GOLD));
        sendSignal(player, tag);
    }

    /**
     * Tries six random points on a ring 900 to 2400 blocks out (900 plus 0..1500) and returns the
     * first that suits the preferred event. UNDERWATER needs water below. MOUNTAIN needs no fluid
     * below and a height at least 35 above m_5736_(). The rest need only no fluid below. After six
     * misses it keeps the last point and downgrades the event to UNDERWATER if water lies below
     * it, otherwise to BURIED.
     */
    private TargetChoice chooseTarget(ServerLevel level, ServerPlayer player, DiscoveryEvent preferred) {
        BlockPos fallback = player.m_20183_();
        for (int i = 0; i < 6; i++) {
            double angle = player.m_217043_().m_188500_() * Math.PI * 2.0D;
            int distance = 900 + player.m_217043_().m_188503_(1501);
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);
            // UNDERWATER uses the WORLD_SURFACE heightmap so the height sits on top of any water,
            // which the check below then finds; the others use MOTION_BLOCKING_NO_LEAVES.
            int y = preferred == DiscoveryEvent.UNDERWATER
                    ? EventLocationHelper.surfaceHeight(level, Heightmap.Types.WORLD_SURFACE, x, z)
                    : EventLocationHelper.surfaceHeight(level, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            // Overwritten on every try, so after the loop it holds the sixth point rather than the
            // player's position.
            fallback = pos;
            boolean underwater = level.m_6425_(pos.m_7495_()).m_205070_(FluidTags.f_13131_);
            if (preferred == DiscoveryEvent.UNDERWATER && underwater) return new TargetChoice(preferred, pos);
            if (preferred == DiscoveryEvent.MOUNTAIN && level.m_6425_(pos.m_7495_()).m_76178_() && pos.m_123342_() >= level.m_5736_() + 35) return new TargetChoice(preferred, pos);
            if (preferred != DiscoveryEvent.UNDERWATER && preferred != DiscoveryEvent.MOUNTAIN && level.m_6425_(pos.m_7495_()).m_76178_()) return new TargetChoice(preferred, pos);
        }
        DiscoveryEvent safe = level.m_6425_(fallback.m_7495_()).m_205070_(FluidTags.f_13131_)
                ? DiscoveryEvent.UNDERWATER : DiscoveryEvent.BURIED;
        return new TargetChoice(safe, fallback);
    }

    /**
     * Builds a one-line hint of signal bars, an eight-point direction and a range word. The
     * direction aims at the target shifted by a pseudo-random offset that grows with distance and
     * stays fixed for 100 game-time units at a time. The heading wobbles when far away and
     * tightens close in, while bars and range use the true distance.
     */
    private void sendSignal(ServerPlayer player, CompoundTag tag) {
        double distance = horizontalDistance(player, tag);
        // Error bound by distance: ±512 beyond 1600 blocks, halving per band down to ±16 within
        // 45.
        int error = distance > 1600.0D ? 512 : distance > 800.0D ? 256 : distance > 350.0D ? 128 : distance > 140.0D ? 64 : distance > 45.0D ? 32 : 16;
        long window = player.m_9236_().m_46467_() / 100L;
        // (window*31 + ball*17) mod (2*error+1), minus error, lies in -error..error. For window
        // 12, ball 3 and error 16: 372+51=423, 423 mod 33 = 27, and 27-16 gives errX 11.
        int errX = Math.floorMod((int) (window * 31L + tag.m_128451_(BALL) * 17L), error * 2 + 1) - error;
        int errZ = Math.floorMod((int) (window * 47L + tag.m_128451_(BALL) * 29L), error * 2 + 1) - error;
        double dx = tag.m_128451_(TARGET_X) + errX - player.m_20185_();
        double dz = tag.m_128451_(TARGET_Z) + errZ - player.m_20189_();
        // 5 bars under 35 blocks, then 4, 3 and 2 under 90, 180 and 360, otherwise 1; the string
        // pads with dots to five characters, so 3 bars reads "|||..".
        int bars = distance < 35.0D ? 5 : distance < 90.0D ? 4 : distance < 180.0D ? 3 : distance < 360.0D ? 2 : 1;
        String signal = "|".repeat(bars) + ".".repeat(5 - bars);
        String range = distance > 1600.0D ? "VERY DISTANT" : distance > 800.0D ? "DISTANT" : distance > 350.0D ? "MODERATE" : distance > 140.0D ? "NEAR" : "VERY CLOSE";
        player.m_5661_(Component.m_237110_("message.anime.dragon_radar.signal", signal, cardinal(dx, dz), range), true);
    }

    /**
     * Sends the radar screen its data. Without a target only the all-found flag (seven or more
     * bits) and the recovered count carry meaning. With a target it adds the noisy offset, bars,
     * MATERIALIZED and the raw EVENT ordinal.
     */
    private void openRadarDisplay(ServerPlayer player, CompoundTag tag) {
        boolean hasTarget = tag.m_128441_(TARGET_X);
        int recoveredBalls = Integer.bitCount(tag.m_128451_(FOUND_MASK));
        if (!hasTarget) {
            AnimeNetworking.sendToPlayer(new ClientPacketOpenDragonRadar(
                    false, recoveredBalls >= 7, false, 0.0F, 0.0F, 0, 0, recoveredBalls), player);
            return;
        }

        double distance = horizontalDistance(player, tag);
        // Repeats sendSignal's error, window and offset math; the two must change together or the
        // screen and the text hint point different ways.
        int error = distance > 1600.0D ? 512 : distance > 800.0D ? 256
                : distance > 350.0D ? 128 : distance > 140.0D ? 64 : distance > 45.0D ? 32 : 16;
        long window = player.m_9236_().m_46467_() / 100L;
        int errX = Math.floorMod((int) (window * 31L + tag.m_128451_(BALL) * 17L), error * 2 + 1) - error;
        int errZ = Math.floorMod((int) (window * 47L + tag.m_128451_(BALL) * 29L), error * 2 + 1) - error;
        float dx = (float) (tag.m_128451_(TARGET_X) + errX - player.m_20185_());
        float dz = (float) (tag.m_128451_(TARGET_Z) + errZ - player.m_20189_());
        int bars = distance < 35.0D ? 5 : distance < 90.0D ? 4 : distance < 180.0D ? 3
                : distance < 360.0D ? 2 : 1;
        AnimeNetworking.sendToPlayer(new ClientPacketOpenDragonRadar(
                true, false, tag.m_128471_(MATERIALIZED), dx, dz, bars,
                tag.m_128451_(EVENT), recoveredBalls), player);
    }

    /**
     * Builds the site once. MATERIALIZED is set first so a repeat call returns at the top. A fresh
     * DISCOVERY_ID is stamped onto the ball, events that cannot run here are downgraded, and one
     * spawn helper builds the site. The spot it returns is stored as the marker.
     */
    private void materializeDiscovery(ServerLevel level, ServerPlayer player, CompoundTag radarTag) {
        if (radarTag.m_128471_(MATERIALIZED)) return;
        radarTag.m_128379_(MATERIALIZED, true);
        radarTag.m_128379_(RELEASED, false);
        radarTag.m_128362_(DISCOVERY_ID, UUID.randomUUID());
        BlockPos target = new BlockPos(radarTag.m_128451_(TARGET_X), radarTag.m_128451_(TARGET_Y), radarTag.m_128451_(TARGET_Z));
        DiscoveryEvent event = event(radarTag);
        // A DANGEROUS event on peaceful, or an UNDERWATER one with no water in findNearbyWater's
        // range, becomes BURIED. The tag is rewritten so later objectives and particles match what
        // was built.
        if (event == DiscoveryEvent.DANGEROUS && level.m_46791_() == Difficulty.PEACEFUL) {
            event = DiscoveryEvent.BURIED;
            radarTag.m_128405_(EVENT, event.ordinal());
        }
        if (event == DiscoveryEvent.UNDERWATER && findNearbyWater(level, target) == null) {
            event = DiscoveryEvent.BURIED;
            radarTag.m_128405_(EVENT, event.ordinal());
        }
        // Created after DISCOVERY_ID is set so it carries this hunt's id; spawnDanger ignores it,
        // and maintainDiscovery creates its own when releasing.
        ItemStack ball = discoveryBall(radarTag);
        BlockPos marker = switch (event) {
            case BURIED -> spawnBuried(level, target, ball);
            case UNDERWATER -> spawnUnderwater(level, target, ball);
            case MOUNTAIN -> spawnEmbedded(level, target, ball);
            case COLLECTOR -> spawnCollector(level, target, ball);
            case WORSHIPPED -> spawnShrine(level, target, ball);
            case DANGEROUS -> spawnDanger(level, target, radarTag);
        };
        setMarker(radarTag, marker);
        level.m_5594_(null, marker, SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8F, 1.0F);
        player.m_213846_(Component.m_237110_("message.anime.dragon_radar.event", event.displayName).m_130940_(ChatFormatting.YELLOW));
        sendObjective(player, radarTag);
    }

    /**
     * Puts the cache five blocks below the surface and sets the 3x3 of top blocks to two blocks in
     * a checker, chosen by (x+z)&1 so the center and corners match. Blocks with a block entity or
     * negative hardness from m_60800_ are left alone. Two decorations go two blocks to the side.
     */
    private BlockPos spawnBuried(ServerLevel level, BlockPos target, ItemStack ball) {
        BlockPos spot = surfaceAt(level, target);
        placeCache(level, spot.m_6625_(5), ball);
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            BlockPos p = surfaceAt(level, spot.m_7918_(x, 0, z)).m_7495_();
            if (level.m_7702_(p) == null && level.m_8055_(p).m_60800_(level, p) >= 0.0F)
                level.m_46597_(p, ((x + z) & 1) == 0 ? Blocks.f_50546_.m_49966_() : Blocks.f_49994_.m_49966_());
        }
        decorate(level, spot.m_7918_(2, 0, 0), Blocks.f_50132_.m_49966_());
        decorate(level, spot.m_7918_(2, 1, 0), Blocks.f_50681_.m_49966_());
        return spot;
    }

    /**
     * Walks down while the block below is still water, stopping two above m_141937_(), so the
     * cache sits on the water's floor; with no water it builds a buried site instead.
     */
    private BlockPos spawnUnderwater(ServerLevel level, BlockPos near, ItemStack ball) {
        BlockPos water = findNearbyWater(level, near);
        if (water == null) return spawnBuried(level, near, ball);
        BlockPos bottom = water;
        while (bottom.m_123342_() > level.m_141937_() + 2 && level.m_6425_(bottom.m_7495_()).m_205070_(FluidTags.f_13131_)) bottom = bottom.m_7495_();
        placeCache(level, bottom, ball);
        for (int x : new int[]{-2, 2}) {
            decorate(level, bottom.m_7918_(x, 0, 0), Blocks.f_50377_.m_49966_());
            decorate(level, bottom.m_7918_(x, 1, 0), Blocks.f_50386_.m_49966_());
        }
        return bottom;
    }

    /**
     * Like spawnBuried but four blocks down, with no surface pattern.
     */
    private BlockPos spawnEmbedded(ServerLevel level, BlockPos near, ItemStack ball) {
        BlockPos spot = surfaceAt(level, near);
        placeCache(level, spot.m_6625_(4), ball);
        decorate(level, spot.m_7918_(1, 0, 0), Blocks.f_50274_.m_49966_());
        decorate(level, spot.m_7918_(1, 1, 0), Blocks.f_50681_.m_49966_());
        return spot;
    }

    /**
     * Places decorations and a named trader at a safeSpawn spot, tags it AnimeDragonMerchant,
     * passes it to DragonDiscoveryEvents.prepareMerchant and adds it to the level. Its sole offer
     * trades 24 of one item for the ball, with a max use count of 1.
     */
    private BlockPos spawnCollector(ServerLevel level, BlockPos target, ItemStack ball) {
        BlockPos spot = safeSpawn(level, target);
        decorate(level, spot.m_7918_(-2, 0, 0), Blocks.f_50091_.m_49966_());
        decorate(level, spot.m_7918_(-2, 1, 0), Blocks.f_50681_.m_49966_());
        decorate(level, spot.m_7918_(2, 0, 1), Blocks.f_50335_.m_49966_());
        decorate(level, spot.m_7918_(2, 1, 1), Blocks.f_50350_.m_49966_());
        WanderingTrader trader = new WanderingTrader(EntityType.f_20494_, level);
        trader.m_7678_(spot.m_123341_() + 0.5D, spot.m_123342_(), spot.m_123343_() + 0.5D, 0.0F, 0.0F);
        trader.m_6593_(Component.m_237113_("Dragon Ball Collector"));
        trader.m_20340_(true);
        trader.m_21530_();
        trader.m_21446_(spot, 8);
        trader.m_35883_(spot);
        MerchantOffers offers = trader.m_6616_();
        // Cleared first so the ball is the trader's only offer.
        offers.clear();
        offers.add(new MerchantOffer(new ItemStack(Items.f_42616_, 24), ball, 1, 5, 0.0F));
        trader.getPersistentData().m_128379_("AnimeDragonMerchant", true);
        DragonDiscoveryEvents.prepareMerchant(trader);
        level.m_7967_(trader);
        return spot;
    }

    /**
     * Builds a center block, two side pillars, a marker stand, a keeper, and two worshippers
     * standing three blocks behind. The keeper's offer of 32 of one item is the only way to get
     * the tagged ball. The stand's head item is a plain copy of the same Item with no
     * DISCOVERY_ID, so it never counts for recovery.
     */
    private BlockPos spawnShrine(ServerLevel level, BlockPos target, ItemStack ball) {
        BlockPos center = safeSpawn(level, target);
        decorate(level, center, Blocks.f_50225_.m_49966_());
        for (int x : new int[]{-2, 2}) {
            decorate(level, center.m_7918_(x, 0, -1), Blocks.f_50609_.m_49966_());
            decorate(level, center.m_7918_(x, 1, -1), Blocks.f_50681_.m_49966_());
        }
        ArmorStand stand = new ArmorStand(level, center.m_123341_() + 0.5D, center.m_123342_(), center.m_123343_() + 0.5D);
        stand.m_6593_(Component.m_237113_("Dragon Ball Shrine"));
        stand.m_20340_(true);
        stand.m_20242_(true);
        stand.m_20331_(true);
        stand.m_6842_(true);
        // The Marker and Invisible flags are applied by loading a fresh tag into the stand.
        CompoundTag standTag = new CompoundTag();
        standTag.m_128379_("Marker", true);
        standTag.m_128379_("Invisible", true);
        stand.m_7378_(standTag);
        stand.m_8061_(EquipmentSlot.HEAD, new ItemStack(ball.m_41720_()));
        level.m_7967_(stand);
        Villager keeper = new Villager(EntityType.f_20492_, level);
        BlockPos keeperSpot = safeSpawn(level, center.m_7918_(0, 0, 2));
        keeper.m_7678_(keeperSpot.m_123341_() + 0.5D, keeperSpot.m_123342_(), keeperSpot.m_123343_() + 0.5D, 180.0F, 0.0F);
        keeper.m_6593_(Component.m_237113_("Dragon Ball Keeper"));
        keeper.m_20340_(true);
        keeper.m_21530_();
        // Added to the keeper's existing offers, unlike the collector's list, which is cleared
        // first.
        keeper.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42417_, 32), ball, 1, 5, 0.05F));
        keeper.getPersistentData().m_128379_("AnimeDragonMerchant", true);
        DragonDiscoveryEvents.prepareMerchant(keeper);
        level.m_7967_(keeper);
        for (int i = 0; i < 2; i++) {
            Villager worshipper = new Villager(EntityType.f_20492_, level);
            BlockPos spot = safeSpawn(level, center.m_7918_(i == 0 ? -2 : 2, 0, 3));
            worshipper.m_7678_(spot.m_123341_() + 0.5D, spot.m_123342_(), spot.m_123343_() + 0.5D, 180.0F, 0.0F);
            worshipper.m_6593_(Component.m_237113_("Dragon Ball Worshipper"));
            worshipper.m_21530_();
            level.m_7967_(worshipper);
        }
        return center;
    }

    /**
     * Spawns four guardians around the center and places no ball; maintainDiscovery drops it once
     * they are gone. Each guardian gets a group tag and the hunt id in persistent data. Guardians
     * are Stray when the biome's m_198904_ test at the center passes, otherwise Blaze.
     */
    private BlockPos spawnDanger(ServerLevel level, BlockPos target, CompoundTag radarTag) {
        BlockPos center = safeSpawn(level, target);
        boolean snowy = level.m_204166_(center).m_203334_().m_198904_(center);
        decorate(level, center, Blocks.f_50225_.m_49966_());
        String groupTag = guardianTag(radarTag);
        for (int i = 0; i < 4; i++) {
            Mob guard = snowy ? new Stray(EntityType.f_20481_, level) : new Blaze(EntityType.f_20551_, level);
            // Angles at 90° steps times 5 and cast to int give (5,0), (0,5), (-5,0) and (0,-5),
            // since the tiny cosine and sine remainders truncate to 0.
            BlockPos spot = safeSpawn(level, center.m_7918_((int) (Math.cos(i * Math.PI / 2.0D) * 5.0D), 0, (int) (Math.sin(i * Math.PI / 2.0D) * 5.0D)));
            guard.m_7678_(spot.m_123341_() + 0.5D, spot.m_123342_(), spot.m_123343_() + 0.5D, 0.0F, 0.0F);
            guard.m_6518_(level, level.m_6436_(spot), MobSpawnType.EVENT, null, null);
            if (snowy) {
                guard.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                guard.m_21409_(EquipmentSlot.HEAD, 0.0F);
            }
            guard.m_6593_(Component.m_237113_("Dragon Ball Guardian"));
            guard.m_21530_();
            guard.m_20049_(groupTag);
            // Guardians stay within 16 blocks of the site.
            guard.m_21446_(center, 16);
            guard.getPersistentData().m_128362_("AnimeDragonGuardianDiscovery", radarTag.m_128342_(DISCOVERY_ID));
            // Registered only if m_7967_ reports the spawn succeeded, so the registry never waits
            // on a guardian that was never added.
            if (level.m_7967_(guard)) {
                DragonDiscoveryData.get(level).register(radarTag.m_128342_(DISCOVERY_ID), guard.m_20148_());
            }
        }
        // Marks this radar as using the registry rather than the tag scan in maintainDiscovery.
        radarTag.m_128379_(TRACKED_GUARDIANS, true);
        return center;
    }

    /**
     * Acts only while the marker is loaded (m_46805_) and within 96 blocks, compared squared
     * against m_20275_. It emits event particles, handles the guardian release for DANGEROUS, and
     * resends the objective. As m_6883_ already runs once per 20 counts, the check by 100 fires on
     * every fifth pass.
     */
    private void maintainDiscovery(ServerLevel level, ServerPlayer player, CompoundTag radarTag) {
        BlockPos marker = marker(radarTag);
        if (!inTargetDimension(level, radarTag) || !level.m_46805_(marker)) return;
        double distance = player.m_20275_(marker.m_123341_() + 0.5D, marker.m_123342_() + 0.5D, marker.m_123343_() + 0.5D);
        if (distance > 96.0D * 96.0D) return;
        ParticleOptions particle = switch (event(radarTag)) {
            case UNDERWATER -> ParticleTypes.f_123795_;
            case COLLECTOR -> ParticleTypes.f_123748_;
            case DANGEROUS -> radarTag.m_128471_(RELEASED) ? ParticleTypes.f_123810_ : ParticleTypes.f_123809_;
            default -> ParticleTypes.f_123810_;
        };
        level.m_8767_(particle, marker.m_123341_() + 0.5D, marker.m_123342_() + 1.2D, marker.m_123343_() + 0.5D, 2, 0.65D, 0.35D, 0.65D, 0.01D);
        if (event(radarTag) == DiscoveryEvent.DANGEROUS && !radarTag.m_128471_(RELEASED)) {
            AABB area = new AABB(marker).m_82400_(36.0D);
            // Default from the registry: guards remain until DragonDiscoveryData reports this id
            // cleared.
            boolean hasLiveGuards = !DragonDiscoveryData.get(level).isCleared(radarTag.m_128342_(DISCOVERY_ID));
            // Untracked radars scan for living mobs that carry the group tag, then register them
            // and mark the radar tracked. The early return when the 36-block box is not loaded
            // prevents unloaded guardians being counted as dead.
            if (!radarTag.m_128471_(TRACKED_GUARDIANS)) {
                if (!level.m_46832_(marker.m_7918_(-36, -1, -36), marker.m_7918_(36, 1, 36))) return;
                List<Mob> legacyGuard = level.m_6443_(Mob.class, area, mob -> mob.m_6084_()
                        && mob.m_19880_().contains(guardianTag(radarTag)));
                hasLiveGuards = !legacyGuard.isEmpty();
                for (Mob mob : legacyGuard) {
                    mob.getPersistentData().m_128362_("AnimeDragonGuardianDiscovery",
                            radarTag.m_128342_(DISCOVERY_ID));
                    DragonDiscoveryData.get(level).register(radarTag.m_128342_(DISCOVERY_ID), mob.m_20148_());
                }
                radarTag.m_128379_(TRACKED_GUARDIANS, true);
            }
            // Drops the ball above the marker when no guardians remain or the difficulty is now
            // peaceful; setting RELEASED stops a second drop and switches the objective text.
            if (!hasLiveGuards || level.m_46791_() == Difficulty.PEACEFUL) {
                spawnBall(level, marker.m_7494_(), discoveryBall(radarTag), false);
                radarTag.m_128379_(RELEASED, true);
                level.m_5594_(null, marker, SoundEvents.f_12275_, SoundSource.PLAYERS, 0.7F, 1.2F);
                level.m_8767_(ParticleTypes.f_123767_, marker.m_123341_() + 0.5D, marker.m_123342_() + 1.5D, marker.m_123343_() + 0.5D, 24, 0.5D, 0.5D, 0.5D, 0.1D);
                player.m_213846_((level.m_46791_() == Difficulty.PEACEFUL
                        ? Component.m_237115_("message.anime.dragon_radar.guardians_peaceful")
                        : Component.m_237115_("message.anime.dragon_radar.guardians_defeated")).m_130940_(ChatFormatting.GOLD));
            }
        }
        if (player.f_19797_ % 100 == 0) sendObjective(player, radarTag);
    }

    /**
     * Scans each inventory slot for a ball of the hunt's number tagged with the same DISCOVERY_ID.
     * On the first match it sets the found bit, strips the id from the ball, forgets the id in
     * DragonDiscoveryData and clears the hunt. Returns true only then; no id, a ball outside 1..7
     * or no match returns false.
     */
    private boolean checkForRecovery(ServerPlayer player, CompoundTag radarTag) {
        if (!radarTag.m_128403_(DISCOVERY_ID)) return false;
        UUID uid = radarTag.m_128342_(DISCOVERY_ID);
        int ball = radarTag.m_128451_(BALL);
        if (ball < 1 || ball > 7) return false;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_150930_(dragonBall(ball))) continue;
            CompoundTag data = stack.m_41783_();
            // Balls from other hunts and untagged copies, such as the shrine's head item, are
            // skipped.
            if (data == null || !data.m_128403_(DISCOVERY_ID) || !uid.equals(data.m_128342_(DISCOVERY_ID))) continue;
            radarTag.m_128405_(FOUND_MASK, radarTag.m_128451_(FOUND_MASK) | (1 << (ball - 1)));
            // Removing the id stops the same ball being credited again; if that leaves the tag
            // empty the whole tag is dropped.
            data.m_128473_(DISCOVERY_ID);
            if (data.m_128456_()) stack.m_41751_(null);
            player.m_213846_(Component.m_237110_("message.anime.dragon_radar.recovered", ball).m_130940_(ChatFormatting.GOLD));
            DragonDiscoveryData.get(player.m_284548_()).forget(uid);
            player.m_6330_(SoundEvents.f_12275_, SoundSource.PLAYERS, 0.6F, 1.4F);
            clearDiscovery(radarTag);
            return true;
        }
        return false;
    }

    /**
     * A released DANGEROUS site gets its own key; every other case uses the event's objectiveKey.
     */
    private void sendObjective(ServerPlayer player, CompoundTag tag) {
        String key = event(tag) == DiscoveryEvent.DANGEROUS && tag.m_128471_(RELEASED)
                ? "message.anime.dragon_radar.objective.released" : event(tag).objectiveKey;
        player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.YELLOW), true);
    }

    private ItemStack discoveryBall(CompoundTag radarTag) {
        ItemStack ball = new ItemStack(dragonBall(radarTag.m_128451_(BALL)));
        ball.m_41784_().m_128362_(DISCOVERY_ID, radarTag.m_128342_(DISCOVERY_ID));
        return ball;
    }

    /**
     * Clamps the height between m_141937_()+1 and m_151558_()-2, then tries five heights upward.
     * It skips positions failing m_46739_, holding a block entity, having negative hardness or
     * holding f_13132_ fluid. At the first position that yields a Container, the stack goes into
     * slot 13. If none does, the ball is dropped as an entity at a safeSpawn spot.
     */
    private void placeCache(ServerLevel level, BlockPos desired, ItemStack stack) {
        BlockPos base = new BlockPos(desired.m_123341_(),
                Mth.m_14045_(desired.m_123342_(), level.m_141937_() + 1, level.m_151558_() - 2),
                desired.m_123343_());
        for (int dy = 0; dy < 5; dy++) {
            BlockPos pos = base.m_6630_(dy);
            if (!level.m_46739_(pos) || level.m_7702_(pos) != null) continue;
            BlockState existing = level.m_8055_(pos);
            if (existing.m_60800_(level, pos) < 0.0F || level.m_6425_(pos).m_205070_(FluidTags.f_13132_)) continue;
            level.m_46597_(pos, Blocks.f_50618_.m_49966_());
            if (level.m_7702_(pos) instanceof Container chest) { chest.m_6836_(13, stack); chest.m_6596_(); return; }
        }
        spawnBall(level, safeSpawn(level, base), stack, false);
    }

    /**
     * floating feeds m_20242_; both callers pass false.
     */
    private void spawnBall(ServerLevel level, BlockPos pos, ItemStack stack, boolean floating) {
        ItemEntity entity = new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, stack);
        entity.m_20242_(floating);
        entity.m_146915_(true);
        entity.m_149678_();
        entity.m_20331_(true);
        level.m_7967_(entity);
    }

    /**
     * Samples columns on a 4-block grid in squares growing to 48 blocks out, each larger square
     * including the inner columns again. Each column is scanned from its WORLD_SURFACE height down
     * at most 28 blocks, not below m_141937_(). Returns the first water block found, or null.
     */
    private BlockPos findNearbyWater(ServerLevel level, BlockPos near) {
        for (int radius = 0; radius <= 48; radius += 4) {
            for (int x = -radius; x <= radius; x += 4) for (int z = -radius; z <= radius; z += 4) {
                int bx = near.m_123341_() + x;
                int bz = near.m_123343_() + z;
                int top = EventLocationHelper.surfaceHeight(level, Heightmap.Types.WORLD_SURFACE, bx, bz);
                for (int y = top; y >= Math.max(level.m_141937_(), top - 28); y--) {
                    BlockPos pos = new BlockPos(bx, y, bz);
                    if (level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) return pos;
                }
            }
        }
        return null;
    }

    private BlockPos surfaceAt(ServerLevel level, BlockPos origin) {
        return new BlockPos(origin.m_123341_(), EventLocationHelper.surfaceHeight(level,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.m_123341_(), origin.m_123343_()), origin.m_123343_());
    }

    /**
     * Walks square rings of radius 0 to 12, keeping only each ring's edge by the max-abs test.
     * Returns the first surface spot whose own and upper blocks pass m_60795_, where the block
     * above also passes m_46739_. The block below must hold no fluid and pass m_60804_. If no spot
     * qualifies, returns the plain surface at the origin.
     */
    private BlockPos safeSpawn(ServerLevel level, BlockPos origin) {
        BlockPos fallback = surfaceAt(level, origin);
        for (int radius = 0; radius <= 12; radius++) for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) {
            if (Math.max(Math.abs(x), Math.abs(z)) != radius) continue;
            BlockPos p = surfaceAt(level, origin.m_7918_(x, 0, z));
            if (level.m_46739_(p.m_7494_()) && level.m_8055_(p).m_60795_() && level.m_8055_(p.m_7494_()).m_60795_()
                    && level.m_6425_(p.m_7495_()).m_76178_() && level.m_8055_(p.m_7495_()).m_60804_(level, p.m_7495_()))
                return p;
        }
        return fallback;
    }
    /**
     * Writes only where m_247087_ holds, no block entity exists and no f_13132_ fluid is present.
     */
    private void decorate(ServerLevel level, BlockPos pos, BlockState state) {
        if (level.m_46739_(pos) && level.m_7702_(pos) == null && level.m_8055_(pos).m_247087_()
                && !level.m_6425_(pos).m_205070_(FluidTags.f_13132_)) level.m_46597_(pos, state);
    }

    /** Records the current dimension if none is stored yet, then checks the level is that dimension. */
    private boolean inTargetDimension(ServerLevel level, CompoundTag tag) {
        if (!tag.m_128441_(DIMENSION)) tag.m_128359_(DIMENSION, level.m_46472_().m_135782_().toString());
        return tag.m_128461_(DIMENSION).equals(level.m_46472_().m_135782_().toString());
    }

    private void setMarker(CompoundTag tag, BlockPos pos) { tag.m_128405_(MARKER_X, pos.m_123341_()); tag.m_128405_(MARKER_Y, pos.m_123342_()); tag.m_128405_(MARKER_Z, pos.m_123343_()); }
    private BlockPos marker(CompoundTag tag) { return new BlockPos(tag.m_128451_(MARKER_X), tag.m_128451_(MARKER_Y), tag.m_128451_(MARKER_Z)); }
    /**
     * One tag per hunt id, so a scan for one radar's guardians skips another's.
     */
    private String guardianTag(CompoundTag tag) { return "anime_dragon_guardian_" + tag.m_128342_(DISCOVERY_ID); }
    /**
     * floorMod keeps any stored value in range, and a missing key reads as 0, which maps to
     * BURIED.
     */
    private DiscoveryEvent event(CompoundTag tag) { return DiscoveryEvent.values()[Math.floorMod(tag.m_128451_(EVENT), DiscoveryEvent.values().length)]; }

    /**
     * Removes every hunt key but leaves FOUND_MASK, so progress survives and the missing TARGET_X
     * marks no active hunt.
     */
    private void clearDiscovery(CompoundTag tag) {
        tag.m_128473_(TARGET_X); tag.m_128473_(TARGET_Y); tag.m_128473_(TARGET_Z);
        tag.m_128473_(MARKER_X); tag.m_128473_(MARKER_Y); tag.m_128473_(MARKER_Z);
        tag.m_128473_(EVENT); tag.m_128473_(BALL); tag.m_128473_(MATERIALIZED);
        tag.m_128473_(RELEASED); tag.m_128473_(DISCOVERY_ID); tag.m_128473_(DIMENSION);
        tag.m_128473_(TRACKED_GUARDIANS);
    }

    /**
     * Any number other than 1 to 6, including 0 from a missing key, maps to ball 7.
     */
    private Item dragonBall(int number) {
        return switch (number) {
            case 1 -> AnimeItems.DRAGON_BALL_1.get();
            case 2 -> AnimeItems.DRAGON_BALL_2.get();
            case 3 -> AnimeItems.DRAGON_BALL_3.get();
            case 4 -> AnimeItems.DRAGON_BALL_4.get();
            case 5 -> AnimeItems.DRAGON_BALL_5.get();
            case 6 -> AnimeItems.DRAGON_BALL_6.get();
            default -> AnimeItems.DRAGON_BALL_7.get();
        };
    }
    /**
     * Mask 5 (balls 1 and 3 found) with start 2: n=2 is set, n=3 is clear, so it returns 4. It
     * returns 7 when all bits are set, though m_7203_ stops before assigning in that case.
     */
    private int firstAvailableBall(int mask, int randomStart) { for (int i = 0; i < 7; i++) { int n = (randomStart + i) % 7; if ((mask & (1 << n)) == 0) return n + 1; } return 7; }
    /**
     * Uses the raw target with no error offset, so arrival, bars and range ignore the noise.
     */
    private double horizontalDistance(Player player, CompoundTag tag) { double dx = tag.m_128451_(TARGET_X) - player.m_20185_(); double dz = tag.m_128451_(TARGET_Z) - player.m_20189_(); return Math.sqrt(dx * dx + dz * dz); }
    /**
     * atan2(-dx, dz) gives 0° toward +z, which is labelled south. For dx=10, dz=0 the heading is
     * -90+360=270, index 6, east. For dx=0, dz=-10 it is 180, index 4, north. The &7 wraps 360
     * back to index 0.
     */
    private String cardinal(double dx, double dz) { double heading = (Math.toDegrees(Math.atan2(-dx, dz)) + 360.0D) % 360.0D; String[] names = {"south", "south-west", "west", "north-west", "north", "north-east", "east", "south-east"}; return names[(int) Math.round(heading / 45.0D) & 7]; }

    /**
     * Counts set bits of FOUND_MASK against a fixed total of 7.
     */
    @Override public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        int found = Integer.bitCount(stack.m_41784_().m_128451_(FOUND_MASK));
        tooltip.add(Component.m_237115_("tooltip.anime.dragon_radar").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.anime.dragon_radar.found", found, 7).m_130940_(ChatFormatting.GOLD));
    }

    /**
     * Saved as an ordinal in EVENT, so reordering constants changes the meaning of existing
     * radars; assignDiscovery picks uniformly among all of them.
     */
    private enum DiscoveryEvent {
        BURIED("Buried Dig Site", "message.anime.dragon_radar.objective.buried"),
        UNDERWATER("Submerged Cache", "message.anime.dragon_radar.objective.underwater"),
        MOUNTAIN("Mountain Cache", "message.anime.dragon_radar.objective.mountain"),
        COLLECTOR("Wandering Collector", "message.anime.dragon_radar.objective.collector"),
        WORSHIPPED("Village Shrine", "message.anime.dragon_radar.objective.worshipped"),
        DANGEROUS("Guarded Danger Site", "message.anime.dragon_radar.objective.dangerous");

        private final String displayName;
        private final String objectiveKey;
        DiscoveryEvent(String displayName, String objectiveKey) { this.displayName = displayName; this.objectiveKey = objectiveKey; }
    }

    /**
     * Lets chooseTarget return a position together with the possibly downgraded event.
     */
    private record TargetChoice(DiscoveryEvent event, BlockPos pos) {}
}
