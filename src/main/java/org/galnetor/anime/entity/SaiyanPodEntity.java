/*
 * Runs a pod mob through a door cycle, a one-time salvage drop, a single-rider seat, dismantling
 * back into a capsule item, and a steered fall that ends in an explosion and a carved crater.
 * Three synced values hold the shared state: DOOR_STATE, SALVAGED and DESCENDING. beginDescent
 * must set impactTarget before the fall starts. While DESCENDING is set, m_8119_ runs only
 * tickDescent on the server, which re-aims the pod on each call until impact clears the flag and
 * moves the pod onto the crater floor. On the client, m_8119_ mirrors DOOR_STATE into the
 * dispatcher's animations.
 */
package org.galnetor.anime.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.animation.entities.SaiyanPodDispatcher;
import org.galnetor.anime.items.AnimeItems;

/**
 * A Saiyan pod that can descend onto an impact point and carve a crater, be
 * opened once for salvage, carry a single rider, and be dismantled afterwards.
 */
public class SaiyanPodEntity extends PathfinderMob {
    /**
     * Door phase, synced to clients: 0 closed, 1 opening, 2 open, 3 closing.
     */
    private static final EntityDataAccessor<Integer> DOOR_STATE = SynchedEntityData.m_135353_(SaiyanPodEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Set when salvage drops or when prepareCraftedPlacement runs; it blocks a second drop and is
     * required before dismantling.
     */
    private static final EntityDataAccessor<Boolean> SALVAGED = SynchedEntityData.m_135353_(SaiyanPodEntity.class, EntityDataSerializers.f_135035_);
    /**
     * True from beginDescent until impact; while set, interaction is consumed, riding is refused
     * and m_142535_ returns false.
     */
    private static final EntityDataAccessor<Boolean> DESCENDING = SynchedEntityData.m_135353_(SaiyanPodEntity.class, EntityDataSerializers.f_135035_);

    public final SaiyanPodDispatcher dispatcher = new SaiyanPodDispatcher(this);

    /**
     * Value of f_19797_ when the current opening or closing began; the phase ends once f_19797_ -
     * openedAt reaches 22.
     */
    private int openedAt;
    /**
     * Counts tickDescent calls; reaching 220 forces an impact.
     */
    private int descentTicks;
    /**
     * Set to 1200 on impact and counted down on the server, emitting smoke on every tenth value.
     */
    private int smolderTicks;
    /**
     * Occupancy seen on the previous update, used to detect a rider leaving.
     */
    private boolean occupiedLastTick;
    private BlockPos impactTarget = BlockPos.f_121853_;
    /**
     * Starts at -1, which differs from every door state, so the first client update always calls
     * the dispatcher.
     */
    private int lastClientState = -1;

    public SaiyanPodEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 80.0)
                .m_22268_(Attributes.f_22284_, 20.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starting state before any load or placement: closed, unsalvaged, not descending.
        this.f_19804_.m_135372_(DOOR_STATE, 0);
        this.f_19804_.m_135372_(SALVAGED, false);
        this.f_19804_.m_135372_(DESCENDING, false);
    }

    @Override
    protected void m_8099_() {
        // Deliberately empty: the pod has no goals.
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // During a descent everything below is skipped: no horizontal zeroing, no smoke, no door
        // timing and no client animation sync.
        if (this.f_19804_.m_135370_(DESCENDING)) {
            this.f_19789_ = 0.0F;
            if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) tickDescent(serverLevel);
            return;
        }

        // Only the y component of velocity is kept, so the resting pod does not drift sideways.
        this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);

        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel && smolderTicks > 0) {
            smolderTicks--;
            // Checked after the decrement, so 1200 ticks give bursts at 1190, 1180 … 0, which is
            // 120 bursts.
            if (smolderTicks % 10 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 0.4, this.m_20189_(), 6, 2.3, 0.3, 2.3, 0.025);
                serverLevel.m_8767_(ParticleTypes.f_123783_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 8, 3.5, 0.6, 3.5, 0.015);
            }
        }

        if (!this.m_9236_().f_46443_) {
            boolean occupied = !this.m_20197_().isEmpty();
            // A rider leaving restarts the opening whatever the current door state is.
            if (this.occupiedLastTick && !occupied) beginOpening();
            this.occupiedLastTick = occupied;

            int doorState = this.f_19804_.m_135370_(DOOR_STATE);
            // Opening (1) and closing (3) finish 22 ticks after they started.
            if (doorState == 1 && this.f_19797_ - this.openedAt >= 22) {
                this.f_19804_.m_135381_(DOOR_STATE, 2);
                // Opening completes by dropping salvage; dispenseSalvage ignores any second
                // request.
                dispenseSalvage();
            } else if (doorState == 3 && this.f_19797_ - this.openedAt >= 22) {
                this.f_19804_.m_135381_(DOOR_STATE, 0);
            }
        }

        if (this.m_9236_().f_46443_) {
            int state = this.f_19804_.m_135370_(DOOR_STATE);
            // The animation is re-sent on each state change and again whenever f_19797_ is a
            // multiple of 80; any state other than 0, 1 or 2 maps to closeDoor.
            if (state != this.lastClientState || this.f_19797_ % 80 == 0) {
                if (state == 0) this.dispatcher.closed();
                else if (state == 1) this.dispatcher.openDoor();
                else if (state == 2) this.dispatcher.open();
                else this.dispatcher.closeDoor();
                this.lastClientState = state;
            }
        }
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Interaction is refused during a descent; the client then answers m_19078_(true) without
        // checking anything else.
        if (this.f_19804_.m_135370_(DESCENDING)) return InteractionResult.CONSUME;
        if (this.m_9236_().f_46443_) return InteractionResult.m_19078_(true);
        ItemStack held = player.m_21120_(hand);
        // Sneaking with an item in that tag is handled before any door logic, so the door never
        // moves on a dismantle attempt.
        if (player.m_6144_() && held.m_204117_(ItemTags.f_271360_)) return dismantle(player, hand, held);

        int state = this.f_19804_.m_135370_(DOOR_STATE);
        if (state == 0) {
            beginOpening();
            player.m_5661_(Component.m_237115_("message.anime.saiyan_pod.opening"), true);
        } else if (state == 1 || state == 3) {
            // A door already in motion ignores clicks until its 22 ticks pass.
            return InteractionResult.CONSUME;
        } else if (!this.m_20197_().isEmpty()) {
            // Here the door is fully open and has a rider: only that rider can start closing it,
            // and anyone else gets a message.
            if (this.m_20363_(player)) beginClosing();
            else player.m_5661_(Component.m_237115_("message.anime.saiyan_pod.occupied"), true);
        } else if (player.m_20329_(this)) {
            this.m_5496_(SoundEvents.f_11677_, 0.8F, 1.2F);
            player.m_5661_(Component.m_237115_("message.anime.saiyan_pod.seated"), true);
            if (player.m_6144_()) beginClosing();
        }
        return InteractionResult.CONSUME;
    }

    private void beginOpening() {
        // Resets the 22-tick timer and calls the dispatcher directly as well as through the synced
        // state.
        this.f_19804_.m_135381_(DOOR_STATE, 1);
        this.openedAt = this.f_19797_;
        this.dispatcher.openDoor();
        this.m_5496_(SoundEvents.f_12056_, 1.2F, 0.75F);
    }

    private void beginClosing() {
        // Closing ends in state 0 without salvage, and the rider is not removed.
        this.f_19804_.m_135381_(DOOR_STATE, 3);
        this.openedAt = this.f_19797_;
        this.dispatcher.closeDoor();
        this.m_5496_(SoundEvents.f_12055_, 1.2F, 0.75F);
    }

    /**
     * Turns an empty, already salvaged pod back into its capsule item,
     * wearing down the tool used outside of creative mode.
     */
    private InteractionResult dismantle(Player player, InteractionHand hand, ItemStack tool) {
        // Occupancy is checked before salvage, so an occupied pod reports that it is occupied even
        // when it has not been salvaged.
        if (!this.m_20197_().isEmpty()) {
            player.m_5661_(Component.m_237115_("message.anime.saiyan_pod.dismantle_occupied"), true);
            return InteractionResult.CONSUME;
        }
        if (!this.f_19804_.m_135370_(SALVAGED)) {
            player.m_5661_(Component.m_237115_("message.anime.saiyan_pod.dismantle_locked"), true);
            return InteractionResult.CONSUME;
        }

        this.m_19983_(new ItemStack((ItemLike) AnimeItems.SAIYAN_POD_CAPSULE.get()));
        if (!player.m_150110_().f_35937_) {
            tool.m_41622_(2, player, broken -> broken.m_21190_(hand));
        }
        this.m_5496_(SoundEvents.f_11664_, 1.0F, 0.85F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 35, 1.4, 1.2, 1.4, 0.04);
        }
        player.m_5661_(Component.m_237115_("message.anime.saiyan_pod.dismantled"), true);
        // Removal comes last because the drop, sound and particles above all use the pod's
        // position.
        this.m_146870_();
        return InteractionResult.CONSUME;
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        // Only current passengers get the custom seat; any other entity goes to super.
        if (!this.m_20363_(passenger)) {
            super.m_19956_(passenger, moveFunction);
            return;
        }
        // Seat the rider slightly ahead of the pod's centre, facing the pod's yaw.
        float yaw = -this.m_146908_() * 0.017453292F;
        // The offset is rotated by the negated yaw in radians; at yaw 0 the rotation leaves it
        // unchanged, so the rider sits 0.42 toward +z and 0.38 above the pod's y.
        Vec3 seatOffset = new Vec3(0.0, 0.0, 0.42).m_82524_(yaw);
        moveFunction.m_20372_(passenger, this.m_20185_() + seatOffset.f_82479_, this.m_20186_() + 0.38, this.m_20189_() + seatOffset.f_82481_);
        passenger.m_146922_(this.m_146908_());
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        // Together with the empty-passenger check, this lets only one rider board, and only while
        // the door is fully open and the pod is not falling.
        return !this.f_19804_.m_135370_(DESCENDING)
                && this.f_19804_.m_135370_(DOOR_STATE) == 2
                && this.m_20197_().isEmpty();
    }

    @Override
    public boolean shouldRiderSit() {
        return true;
    }

    private void dispenseSalvage() {
        // Salvage is only ever handed out once per pod.
        if (this.f_19804_.m_135370_(SALVAGED)) return;
        this.f_19804_.m_135381_(SALVAGED, true);

        // One of these five is picked by an index from m_188503_(5), and exactly one of them
        // drops.
        List<Item> damaged = List.of(
                (Item) AnimeItems.DAMAGED_SAIYAN_SCOUTER_BLUE.get(),
                (Item) AnimeItems.DAMAGED_SAIYAN_SCOUTER_GREEN.get(),
                (Item) AnimeItems.DAMAGED_SAIYAN_SCOUTER_PINK.get(),
                (Item) AnimeItems.DAMAGED_SAIYAN_SCOUTER_PURPLE.get(),
                (Item) AnimeItems.DAMAGED_SAIYAN_SCOUTER_RED.get());
        this.m_19998_(damaged.get(this.f_19796_.m_188503_(damaged.size())));
        // A second, independent draw under 0.4 adds genetic records.
        if (this.f_19796_.m_188501_() < 0.4F) this.m_19998_((ItemLike) AnimeItems.SAIYAN_GENETIC_RECORDS.get());
        // The count is 1 plus m_188503_(3), so 1 to 3 items when the draw is 0, 1 or 2.
        this.m_19983_(new ItemStack((ItemLike) AnimeItems.CAPSULE_CORP_CIRCUITRY.get(), 1 + this.f_19796_.m_188503_(3)));
        this.m_5496_(SoundEvents.f_12019_, 1.0F, 0.8F);
        // The message goes to a single player found within 8.0, not to every player nearby.
        Player nearby = this.m_9236_().m_45930_(this, 8.0);
        if (nearby != null) {
            nearby.m_5661_(Component.m_237115_("message.anime.saiyan_pod.salvaged"), false);
        }
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    public boolean isSalvaged() {
        return this.f_19804_.m_135370_(SALVAGED);
    }

    /** Puts a placed pod into the closed, already salvaged, resting state. */
    public void prepareCraftedPlacement() {
        this.f_19804_.m_135381_(DOOR_STATE, 0);
        this.f_19804_.m_135381_(SALVAGED, true);
        this.f_19804_.m_135381_(DESCENDING, false);
        // Undoes the m_20242_(true) that beginDescent sets, just as impact and m_7378_ do.
        this.m_20242_(false);
    }

    public void beginDescent(BlockPos target) {
        // The counter is reset and the velocity is aimed at once, so the first update already
        // moves toward the target.
        this.impactTarget = target.m_7949_();
        this.descentTicks = 0;
        this.f_19804_.m_135381_(DESCENDING, true);
        this.m_20242_(true);
        setEntryVelocity();
    }

    private void tickDescent(ServerLevel level) {
        descentTicks++;
        // Trail particles appear on every second call.
        if (descentTicks % 2 == 0) {
            // Fiery trail while falling.
            level.m_8767_(ParticleTypes.f_123778_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 10, 0.65, 0.65, 0.65, 0.035);
            level.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(), 5, 0.45, 0.45, 0.45, 0.04);
            level.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(), 5, 0.5, 0.5, 0.5, 0.025);
        }

        Vec3 target = Vec3.m_82539_(impactTarget).m_82520_(0.0, 0.75, 0.0);
        // Any of four conditions ends the fall: m_20096_, f_19862_, being within 2.5 blocks of the
        // aim point (squared distance 6.25), or 220 calls, which ends a blocked fall.
        if (this.m_20096_() || this.f_19862_ || this.m_20182_().m_82557_(target) <= 6.25 || descentTicks >= 220) {
            impact(level);
            return;
        }

        // The velocity is re-aimed on every call, so the path bends toward the target even if the
        // pod is pushed.
        setEntryVelocity();
    }

    private void setEntryVelocity() {
        // The aim point is impactTarget passed through m_82539_ and raised by 0.75.
        Vec3 target = Vec3.m_82539_(impactTarget).m_82520_(0.0, 0.75, 0.0);
        Vec3 direction = target.m_82546_(this.m_20182_());
        // When m_82556_ of the direction is under 0.001 the existing velocity and yaw are kept.
        if (direction.m_82556_() < 0.001) return;
        // Speed is fixed at 1.65 whatever the distance.
        Vec3 velocity = direction.m_82541_().m_82490_(1.65);
        this.m_20256_(velocity);
        // Yaw follows the horizontal direction of travel.
        this.m_146922_((float) (Mth.m_14136_(velocity.f_82481_, velocity.f_82479_) * 57.2957763671875) - 90.0F);
    }

    private void impact(ServerLevel level) {
        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(this.m_20185_()), Mth.m_14107_(this.m_20189_()));
        BlockPos center = new BlockPos(Mth.m_14107_(this.m_20185_()), surfaceY, Mth.m_14107_(this.m_20189_()));

        // The explosion sits at the higher of the pod's y and the surface y and uses
        // ExplosionInteraction.NONE, so the terrain changes come from createCrashSite.
        level.m_254849_(this, this.m_20185_(), Math.max(this.m_20186_(), surfaceY), this.m_20189_(), 4.5F, Level.ExplosionInteraction.NONE);
        // The crater is carved before the flags are cleared and the pod is moved, because the
        // pod's resting place is the position this call returns.
        BlockPos landedAt = createCrashSite(level, center);

        this.f_19804_.m_135381_(DESCENDING, false);
        this.m_20242_(false);
        this.m_20256_(Vec3.f_82478_);
        this.m_146926_(0.0F);
        // 20 * 60 = 1200 ticks of smoke.
        this.smolderTicks = 20 * 60;

        // Settle on the crater floor.
        this.m_7678_(landedAt.m_123341_() + 0.5, landedAt.m_123342_(), landedAt.m_123343_() + 0.5, this.m_146908_(), 0.0F);
        level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 2, 0.0, 0.0, 0.0, 0.0);
        level.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 120, 5.0, 2.2, 5.0, 0.08);
        level.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 80, 4.5, 1.2, 4.5, 0.06);
        level.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 45, 4.0, 1.2, 4.0, 0.12);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.BLOCKS, 4.0F, 0.65F);
    }

    private BlockPos createCrashSite(ServerLevel level, BlockPos centerAir) {
        // When game rule f_46132_ is off, no terrain changes and the pod rests at centerAir.
        if (!level.m_46469_().m_46207_(GameRules.f_46132_)) return centerAir;
        int baseGroundY = centerAir.m_123342_() - 1;
        // The floor is four below the ground under centerAir; for example centerAir y 64 gives
        // baseGroundY 63 and centerFloorY 59, so the pod lands at 60.
        int centerFloorY = baseGroundY - 4;

        // Carve a tapered crater and scatter scorched blocks and debris around its rim.
        double craterRadius = 7.0;
        // Scans a 21 by 21 square and tests each column by its Euclidean distance from the centre.
        for (int dx = -10; dx <= 10; dx++) {
            for (int dz = -10; dz <= 10; dz++) {
                double distance = Math.sqrt(dx * dx + dz * dz);
                int x = centerAir.m_123341_() + dx;
                int z = centerAir.m_123343_() + dz;

                // The radius gets m_188500_() * 0.65 added per column, which makes the rim ragged.
                if (distance <= craterRadius + this.f_19796_.m_188500_() * 0.65) {
                    // Depth falls off with distance, clamped to 0 to 4: distance 0 gives 4.0, so
                    // 4; 3.5 gives 2; 7 gives 0.
                    int depth = Mth.m_14045_(Mth.m_14165_((1.0 - distance / craterRadius) * 4.0), 0, 4);
                    int localSurfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    int floorY = localSurfaceY - 1 - depth;
                    int columnTop = localSurfaceY + 2;

                    // Clears from two above the column's own surface down to floorY + 1; depth 0
                    // clears only from s + 2 down to s, and the block at s - 1 is scorched.
                    for (int y = columnTop; y > floorY; y--) clearForImpact(level, new BlockPos(x, y, z));
                    BlockPos floorPos = new BlockPos(x, floorY, z);
                    if (canReplace(level, floorPos)) level.m_7731_(floorPos, scorchedBlock(distance), 3);
                } else if (distance <= 10.0 && this.f_19796_.m_188501_() < 0.34F) {
                    int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    BlockPos surface = new BlockPos(x, surfaceY - 1, z);
                    if (canReplace(level, surface)) {
                        level.m_7731_(surface, this.f_19796_.m_188499_() ? Blocks.f_50730_.m_49966_() : Blocks.f_152551_.m_49966_(), 3);
                    }
                    BlockPos debris = surface.m_7494_();
                    if (this.f_19796_.m_188501_() < 0.22F && level.m_8055_(debris).m_60795_() && level.m_8055_(surface).m_60783_(level, surface, Direction.UP)) {
                        level.m_7731_(debris, this.f_19796_.m_188499_() ? Blocks.f_50137_.m_49966_() : Blocks.f_50450_.m_49966_(), 3);
                    }
                }
            }
        }

        // Assumes the full depth of 4 at the centre: one above the centre floor block.
        return new BlockPos(centerAir.m_123341_(), centerFloorY + 1, centerAir.m_123343_());
    }

    private BlockState scorchedBlock(double distance) {
        // Within 4.5 of the centre, a 1 in 7 draw gives f_50450_; otherwise a 1 in 4 draw gives
        // f_50137_, and everything else gets f_50730_.
        if (distance < 4.5 && this.f_19796_.m_188503_(7) == 0) return Blocks.f_50450_.m_49966_();
        if (this.f_19796_.m_188503_(4) == 0) return Blocks.f_50137_.m_49966_();
        return Blocks.f_50730_.m_49966_();
    }

    private void clearForImpact(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Air is skipped so no update is sent for a block that would not change.
        if (state.m_60795_()) return;
        if (canReplace(level, pos)) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    private boolean canReplace(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Refuses f_50752_, blocks in tag f_13070_, any position with a block entity, and blocks
        // with a negative m_60800_, so the crater leaves these in place.
        return !state.m_60713_(Blocks.f_50752_) && !state.m_204336_(BlockTags.f_13070_)
                && level.m_7702_(pos) == null && state.m_60800_(level, pos) >= 0.0F;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Returns false while falling without calling super.
        return this.f_19804_.m_135370_(DESCENDING) ? false : super.m_142535_(distance, multiplier, source);
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves every value needed to resume mid-descent, mid-door-cycle or mid-smoke, with
        // impactTarget stored as three ints.
        tag.m_128405_("DoorState", this.f_19804_.m_135370_(DOOR_STATE));
        tag.m_128379_("Salvaged", this.f_19804_.m_135370_(SALVAGED));
        tag.m_128405_("OpenedAt", this.openedAt);
        tag.m_128379_("Descending", this.f_19804_.m_135370_(DESCENDING));
        tag.m_128405_("DescentTicks", this.descentTicks);
        tag.m_128405_("SmolderTicks", this.smolderTicks);
        tag.m_128405_("ImpactX", this.impactTarget.m_123341_());
        tag.m_128405_("ImpactY", this.impactTarget.m_123342_());
        tag.m_128405_("ImpactZ", this.impactTarget.m_123343_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DOOR_STATE, tag.m_128451_("DoorState"));
        this.f_19804_.m_135381_(SALVAGED, tag.m_128471_("Salvaged"));
        // Capped at the current f_19797_ so a saved value above the counter cannot stretch the
        // 22-tick wait; for example a saved 500 with the counter at 30 becomes 30, and the phase
        // ends at 52.
        this.openedAt = Math.min(tag.m_128451_("OpenedAt"), this.f_19797_);
        this.f_19804_.m_135381_(DESCENDING, tag.m_128471_("Descending"));
        this.descentTicks = tag.m_128451_("DescentTicks");
        this.smolderTicks = tag.m_128451_("SmolderTicks");
        this.impactTarget = new BlockPos(tag.m_128451_("ImpactX"), tag.m_128451_("ImpactY"), tag.m_128451_("ImpactZ"));
        // Matches the m_20242_ setting to the loaded DESCENDING flag, as beginDescent and impact
        // do.
        this.m_20242_(this.f_19804_.m_135370_(DESCENDING));
    }
}
