/*
 * Implements an earth-wall jutsu. On activation it checks the caster, casts a ray up to 12 blocks
 * to find a ground block, and stores the cast origin, flat look direction, target block and an
 * explosive flag in the caster's persistent data. update plays hand-sign sounds, and on the summon
 * tick it reads that data back and spawns columns of EarthWallEntity pieces. These form either one
 * launched line or a front wall with two angled side walls. While the ability is active, onHurt
 * cancels projectile or physical damage to a player who has an owned wall piece nearby.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.EarthWallEntity;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;

/**
 * The fields hold only tuning values; per-cast state lives in each caster's persistent data, not
 * in this instance.
 */
public class EarthWallJutsuAbility extends LegendsAssignableAbility implements ISharinganCopyable {

    /**
     * Keys into the caster's persistent data, written at activation and read at the summon tick;
     * nothing here removes them, so a later cast overwrites the earlier values.
     */
    private static final String EARTH_WALL_CAST_X = "animeEarthWallCastX";
    private static final String EARTH_WALL_CAST_Y = "animeEarthWallCastY";
    private static final String EARTH_WALL_CAST_Z = "animeEarthWallCastZ";
    private static final String EARTH_WALL_LOOK_X = "animeEarthWallLookX";
    private static final String EARTH_WALL_LOOK_Z = "animeEarthWallLookZ";
    private static final String EARTH_WALL_TARGET_X = "animeEarthWallTargetX";
    private static final String EARTH_WALL_TARGET_Y = "animeEarthWallTargetY";
    private static final String EARTH_WALL_TARGET_Z = "animeEarthWallTargetZ";
    private static final String EARTH_WALL_EXPLOSIVE = "animeEarthWallExplosive";

    /**
     * Tick on which update spawns the wall; the hand-sign sounds on ticks 1 and 3 lead up to it.
     */
    private int summonTick = 4;
    /**
     * Half widths count lanes on each side of a centre lane, so 2 gives 5 lanes (-2..2) and 1
     * gives 3; the defensive shape uses 5 + 3 + 3 = 11 lanes.
     */
    private int wallHalfWidth = 2;
    private int defensiveFrontWallHalfWidth = 2;
    private int defensiveSideWallHalfWidth = 1;
    /**
     * Cap on stacked pieces per lane, so a defensive cast spawns at most 11 * 5 = 55 pieces.
     */
    private int wallHeight = 5;
    private int maxTerrainStep = 1;
    private double wallPieceWidth = 1.0D;
    private float smashDamage = 20.0F;
    private double wallDefenseRadius = 3.5D;
    private int duration = 20;
    private int range = 12;
    /**
     * Fields initialise in order, so this is computed as 20 + 40 = 60; changing duration later
     * leaves it unchanged.
     */
    private int cooldown = duration + 40;

    public EarthWallJutsuAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, mobEffectCategory, categoryType, type, cost);
    }

    /**
     * Gray labels with blue values; the cooldown goes through BookOfLegends.getTimeConverstion,
     * while range is the raw ray length.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + m_19482_().getString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + getCategoryType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + getType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + getDefaultCost()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown)));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Range: " + String.valueOf(ChatFormatting.BLUE) + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Raise a defensive earth wall in front of you. Crouch while casting to launch an explosive wall forward."));

        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> map) {
        // A CHAKRA_BURN effect stops the cast before anything is stored or setAbility runs.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer)
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[] { ChatFormatting.RED, ChatFormatting.ITALIC }));
            return;
        }

        if (!player.m_20096_()) {
            if (player instanceof ServerPlayer serverPlayer)
                serverPlayer.m_213846_(Component.m_237113_("Must be on ground to perform task.").m_130944_(new ChatFormatting[] { ChatFormatting.RED, ChatFormatting.ITALIC }));
            return;
        }

        // Origin, look and target are captured now rather than at the summon tick, so the wall
        // lands where the player aimed even if they turn during the hand signs.
        Vec3 castOrigin = getCastOrigin(player);
        Vec3 castLook = getHorizontalLook(player);
        BlockPos wallCenter = getTargetedWallCenter(player);
        // Only when f_46443_ is false does a missing target end the cast with a message.
        if (!player.m_9236_().f_46443_ && wallCenter == null) {
            player.m_5661_(Component.m_237113_("Need solid ground in front of you.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
            return;
        }
        // Data must be written before setAbility starts the tick count, because summonWall reads
        // it back; the m_6047_ value becomes the explosive flag, which the description ties to
        // crouching.
        if (!player.m_9236_().f_46443_) {
            rememberCastData(player, castOrigin, castLook);
            rememberWallCenter(player, wallCenter);
            rememberExplosiveCast(player, player.m_6047_());
        }
        LegendsAbilities.setAbility(player, this, this.duration, getDefaultCost(), this.smashDamage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.EARTH_WALL);
    }

    /**
     * Same checks as onActivate but silent, returning false instead of messaging; the cast is
     * always stored as non-explosive, so these casters only raise the defensive shape.
     */
    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        if (!entity.m_20096_())
            return false;

        if (entity.m_9236_().f_46443_)
            return false;

        Vec3 castOrigin = getCastOrigin(entity);
        Vec3 castLook = getHorizontalLook(entity);
        BlockPos wallCenter = getTargetedWallCenter(entity);
        if (wallCenter == null)
            return false;
        rememberCastData(entity, castOrigin, castLook);
        rememberWallCenter(entity, wallCenter);
        rememberExplosiveCast(entity, false);
        LegendsAbilities.setAbility(entity, this, this.duration, getDefaultCost(), this.smashDamage, this.cooldown, this.range);

        return true;
    }

    /**
     * After super.update it returns unless the ability is active, re-marks a Player as having used
     * it each tick, and keys sounds and the spawn to the tick number.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        LivingEntity player = event.getEntity();
        if (!isActive(player)) return;
        if (player instanceof Player)
            setUsedAbility((Player)player, this);
        int tick = getCurrentTick(player);

        if (tick == 1 || tick == 3)
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);

        // Sounds play regardless of f_46443_, but the wall spawns only when it is false, since
        // summonWall needs a ServerLevel.
        if (tick == this.summonTick) {
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);
            LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12442_, 1.0F, 0.85F);
            LegendsSounds.playSoundAtEntity(player, SoundEvents.f_11988_, 0.8F, 0.9F);
            if (!player.m_9236_().f_46443_) summonWall(player);
        }
    }

    /**
     * debrisState is threaded through every segment call, so the first ground sample found decides
     * the debris particle block.
     */
    private void summonWall(LivingEntity player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        BlockPos center = getWallCenter(player);
        if (center == null) return;
        Vec3 look = getStoredCastLook(player);
        Vec3 wallCenter = Vec3.m_82512_(center);
        BlockState debrisState = null;

        if (isExplosiveCast(player)) {
            debrisState = summonWallSegment(player, serverLevel, wallCenter, look, this.wallHalfWidth, true, debrisState);
        } else {
            // Front wall plus two side walls angled back from its ends
            Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
            // For look (0,0,1), right is (-1,0,0); rightSideSpan becomes (-0.707,0,-0.707) and
            // leftSideSpan (0.707,0,-0.707), each running outward and back toward the caster at 45
            // degrees.
            Vec3 rightSideSpan = right.m_82546_(look).m_82541_();
            Vec3 leftSideSpan = right.m_82490_(-1.0D).m_82546_(look).m_82541_();
            // Hinges sit two blocks either side of the centre, on the front wall's end lanes.
            Vec3 rightHinge = wallCenter.m_82549_(right.m_82490_(this.defensiveFrontWallHalfWidth * this.wallPieceWidth));
            Vec3 leftHinge = wallCenter.m_82546_(right.m_82490_(this.defensiveFrontWallHalfWidth * this.wallPieceWidth));

            debrisState = summonWallSegment(player, serverLevel, wallCenter, look, this.defensiveFrontWallHalfWidth, false, debrisState);
            // Each side segment is centred one block along its span from the hinge. Its inner lane
            // therefore shares the front wall's end lane, and its outer lane lies two blocks out.
            debrisState = summonWallSegment(player, serverLevel, rightHinge.m_82549_(rightSideSpan.m_82490_(this.defensiveSideWallHalfWidth * this.wallPieceWidth)), lookFromWallSpan(rightSideSpan), this.defensiveSideWallHalfWidth, false, debrisState);
            debrisState = summonWallSegment(player, serverLevel, leftHinge.m_82549_(leftSideSpan.m_82490_(this.defensiveSideWallHalfWidth * this.wallPieceWidth)), lookFromWallSpan(leftSideSpan), this.defensiveSideWallHalfWidth, false, debrisState);
        }

        // Falls back to the Blocks.f_50493_ default state when no lane found ground.
        BlockParticleOption debris = new BlockParticleOption(ParticleTypes.f_123794_, (debrisState != null) ? debrisState : Blocks.f_50493_.m_49966_());
        serverLevel.m_8767_(debris, center.m_123341_() + 0.5D, center.m_123342_() + 1.0D, center.m_123343_() + 0.5D, 28, 2.0D, 1.1D, 2.0D, 0.1D);
    }

    /**
     * Lays 2 * halfWidth + 1 lanes along the segment's right vector and stacks one piece per clear
     * layer. It returns the incoming debrisState if that was set, otherwise the first state
     * sampled.
     */
    private BlockState summonWallSegment(LivingEntity player, ServerLevel serverLevel, Vec3 segmentCenter, Vec3 segmentLook, int halfWidth, boolean launched, BlockState debrisState) {

        Vec3 right = new Vec3(-segmentLook.f_82481_, 0.0D, segmentLook.f_82479_);
        for (int widthIndex = -halfWidth; widthIndex <= halfWidth; widthIndex++) {
            Vec3 lanePos = segmentCenter.m_82549_(right.m_82490_(widthIndex * this.wallPieceWidth));
            BlockPos center = BlockPos.m_274561_(segmentCenter.f_82479_, segmentCenter.f_82480_, segmentCenter.f_82481_);
            // Each lane searches from the segment centre's block height, 3 up then 3 down, so
            // lanes follow slopes in that band; a lane without ground is skipped and leaves a gap.
            BlockPos ground = findGroundAt(player.m_9236_(), BlockPos.m_274561_(lanePos.f_82479_, center.m_123342_(), lanePos.f_82481_), 3, 3);
            if (ground == null)
                continue;
            BlockState sampledState = getRenderableGroundState(player.m_9236_(), ground);
            if (debrisState == null)
                debrisState = sampledState;
            // Stops below the first ground block overhead; e.g. a block 3 above the ground leaves
            // a height of 2.
            int height = getAvailableHeight(player.m_9236_(), ground, this.wallHeight);
            for (int layer = 0; layer < height; layer++) {
                // The constructor gets ground + layer + 1 while the spawn Y is ground + layer - 4,
                // five lower; e.g. layer 0 on ground 64 passes 65 and spawns at 60.
                EarthWallEntity wallPiece = new EarthWallEntity((EntityType)AnimeEntities.EARTH_WALL.get(), serverLevel, ground.m_123342_() + layer + 1);
                wallPiece.m_6034_(lanePos.f_82479_, ground.m_123342_() + layer - 4.0D, lanePos.f_82481_);
                wallPiece.m_146922_(yawFromDirection(segmentLook));
                wallPiece.m_146926_(0.0F);
                wallPiece.setOwner(player);
                wallPiece.setBlockState(sampledState);
                wallPiece.setRisingSpeed(0.8D);
                wallPiece.setTerrainOffset(layer + 1);
                // The limits grow with the layer; e.g. layer 2 passes 1 and 3 + 1 = 4.
                wallPiece.configureTerrainTraversal(this.maxTerrainStep, layer + 1 + this.maxTerrainStep, launched);
                // Launched pieces despawn after 100 ticks and standing ones after 200; only
                // launched pieces get configureLaunch with smashDamage along the segment facing.
                wallPiece.setDespawnTicks(launched ? 100 : 200);

                if (launched) wallPiece.configureLaunch(segmentLook, 1.9D, 8, -1, this.smashDamage, 2.0F);
                serverLevel.m_7967_(wallPiece);
            }
        }

        return debrisState;
    }

    /**
     * Only the X key is checked, relying on rememberWallCenter writing all three keys together; if
     * it is absent, the method aims again from the current view.
     */
    private BlockPos getWallCenter(LivingEntity player) {
        if (!player.getPersistentData().m_128441_(EARTH_WALL_TARGET_X))
            return getTargetedWallCenter(player);
        return new BlockPos(player.getPersistentData().m_128451_(EARTH_WALL_TARGET_X), player.getPersistentData().m_128451_(EARTH_WALL_TARGET_Y), player.getPersistentData().m_128451_(EARTH_WALL_TARGET_Z));
    }

    /**
     * Casts a ray from the eyes over range blocks, against block outlines and ignoring fluids,
     * then searches for ground from the resulting block, 3 up and 5 down.
     */
    private BlockPos getTargetedWallCenter(LivingEntity player) {
        Vec3 eyePos = player.m_20299_(1.0F);
        Vec3 view = player.m_20252_(1.0F).m_82490_(this.range);
        BlockHitResult result = player.m_9236_().m_45547_(new ClipContext(eyePos, eyePos.m_82549_(view), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        return findGroundAt(player.m_9236_(), result.m_82425_(), 3, 5);
    }

    /**
     * Upward positions, including the origin, are tried before downward ones. Ground at origin+2
     * therefore wins over ground at origin-1, and null means nothing was found in the band.
     */
    private BlockPos findGroundAt(Level level, BlockPos origin, int upSearch, int downSearch) {
        for (int up = 0; up <= upSearch; up++) {
            BlockPos pos = origin.m_6630_(up);
            if (AnimeEntityHelper.isGroundBlock(pos, level)) return pos;
        }
        for (int down = 1; down <= downSearch; down++) {
            BlockPos pos = origin.m_6625_(down);
            if (AnimeEntityHelper.isGroundBlock(pos, level)) return pos;
        }
        return null;
    }

    /**
     * Result runs from 0 to maxHeight; 0 gives the lane no pieces.
     */
    private int getAvailableHeight(Level level, BlockPos ground, int maxHeight) {
        int height = 0;
        for (int offset = 1; offset <= maxHeight; offset++) {
            if (AnimeEntityHelper.isGroundBlock(ground.m_6630_(offset), level))
                break;
            height++;
        }
        return height;
    }

    /**
     * If the position reports m_60795_, the block below is used. A state is kept only if its fluid
     * state passes m_76178_ and its m_60799_ value is named MODEL; otherwise the Blocks.f_50493_
     * default is returned.
     */
    private BlockState getRenderableGroundState(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) state = level.m_8055_(pos.m_7495_());
        if (!state.m_60795_() && state.m_60819_().m_76178_() && state.m_60799_().name().equals("MODEL")) return state;
        return Blocks.f_50493_.m_49966_();
    }

    /**
     * When the flat vector's squared length is under 1e-6, as when looking nearly straight up or
     * down, a direction from m_6080_ is used instead of normalising a near-zero vector.
     */
    private Vec3 getHorizontalLook(LivingEntity player) {
        Vec3 look = player.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        return (flat.m_82556_() < 1.0E-6D) ? Vec3.m_82498_(0.0F, player.m_6080_()) : flat.m_82541_();
    }

    private Vec3 getCastOrigin(LivingEntity player) {
        return player.m_20182_().m_82520_(0.0D, 0.1D, 0.0D);
    }

    /**
     * Only X and Z of the look are stored, since it is already flat; reading it back sets Y to 0.
     */
    private void rememberCastData(LivingEntity player, Vec3 origin, Vec3 look) {
        player.getPersistentData().m_128347_(EARTH_WALL_CAST_X, origin.f_82479_);
        player.getPersistentData().m_128347_(EARTH_WALL_CAST_Y, origin.f_82480_);
        player.getPersistentData().m_128347_(EARTH_WALL_CAST_Z, origin.f_82481_);
        player.getPersistentData().m_128347_(EARTH_WALL_LOOK_X, look.f_82479_);
        player.getPersistentData().m_128347_(EARTH_WALL_LOOK_Z, look.f_82481_);
    }

    private void rememberWallCenter(LivingEntity player, BlockPos center) {
        player.getPersistentData().m_128405_(EARTH_WALL_TARGET_X, center.m_123341_());
        player.getPersistentData().m_128405_(EARTH_WALL_TARGET_Y, center.m_123342_());
        player.getPersistentData().m_128405_(EARTH_WALL_TARGET_Z, center.m_123343_());
    }

    private void rememberExplosiveCast(LivingEntity player, boolean explosive) {
        player.getPersistentData().m_128379_(EARTH_WALL_EXPLOSIVE, explosive);
    }

    private boolean isExplosiveCast(LivingEntity player) {
        return player.getPersistentData().m_128471_(EARTH_WALL_EXPLOSIVE);
    }

    /**
     * Returns (s.z, 0, -s.x), which inverts the (-z, 0, x) right-vector rule, so the segment's
     * lanes lie along the span. E.g. span (-0.707,0,-0.707) gives facing (-0.707,0,0.707); a
     * near-zero span falls back to (0,0,1).
     */
    private Vec3 lookFromWallSpan(Vec3 wallSpan) {
        Vec3 span = new Vec3(wallSpan.f_82479_, 0.0D, wallSpan.f_82481_);
        if (span.m_82556_() < 1.0E-6D)
            return new Vec3(0.0D, 0.0D, 1.0D);
        span = span.m_82541_();
        return new Vec3(span.f_82481_, 0.0D, -span.f_82479_).m_82541_();
    }

    /**
     * Facing (0,0,1) gives 0, (1,0,0) gives -90 and (-1,0,0) gives 90.
     */
    private float yawFromDirection(Vec3 direction) {
        return (float)(Math.toDegrees(Math.atan2(direction.f_82481_, direction.f_82479_)) - 90.0D);
    }

    private Vec3 getStoredCastOrigin(LivingEntity player) {
        if (!player.getPersistentData().m_128441_(EARTH_WALL_CAST_X))
            return getCastOrigin(player);
        return new Vec3(player.getPersistentData().m_128459_(EARTH_WALL_CAST_X), player.getPersistentData().m_128459_(EARTH_WALL_CAST_Y), player.getPersistentData().m_128459_(EARTH_WALL_CAST_Z));
    }

    /**
     * Re-normalises the stored look, falling back to the live flat look when the key is missing or
     * the vector is near zero.
     */
    private Vec3 getStoredCastLook(LivingEntity player) {
        if (!player.getPersistentData().m_128441_(EARTH_WALL_LOOK_X))
            return getHorizontalLook(player);
        Vec3 stored = new Vec3(player.getPersistentData().m_128459_(EARTH_WALL_LOOK_X), 0.0D, player.getPersistentData().m_128459_(EARTH_WALL_LOOK_Z));
        return (stored.m_82556_() < 1.0E-6D) ? getHorizontalLook(player) : stored.m_82541_();
    }

    /**
     * Non-players and damage that is neither projectile nor physical pass through. Otherwise one
     * owned piece, matched by UUID, within the player's box grown by 3.5 is enough to cancel the
     * hit.
     */
    @Override
    public void onHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player))
            return;
        Player player = (Player)event.getEntity();
        if (!isActive(player)) return;

        DamageSource source = event.getSource();
        if (!LegendsDamageSource.isProjectile(source) && !LegendsDamageSource.isPhysical(source)) return;

        List<EarthWallEntity> nearbyWalls = player.m_9236_().m_6443_(EarthWallEntity.class, player.m_20191_().m_82400_(this.wallDefenseRadius), wall -> player.m_20148_().equals(wall.getOwnerUUID()));
        if (!nearbyWalls.isEmpty()) event.setCanceled(true);
    }
}
