/*
 * Kawaki's short dash: he shrinks to a tenth of his size and is carried in a chosen direction,
 * then regrows in a spot where his full-size body fits. onActivate requires Kokugan and mobility,
 * resolves the direction from the key map, and stores direction, origin and a last safe position
 * as doubles in the player's persistent NBT. update reads those tags every active tick and moves
 * the player in steps checked against the full-size hitbox. The shrink comes from onSizeEvent,
 * registered on the Forge event bus in the constructor, and renderPlayerPre scales the model while
 * isActive holds. resetTicks pushes the player out of any block that the full size would collide
 * with, then clears every tag, so each activation starts from fresh data.
 */
package org.galnetor.anime.abilities.clazz;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.assignable.utility.KokuganAbility;
import org.galnetor.anime.util.AnimeFxHelper;

public class SukunahikonaInstantAppearanceAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    private int duration = 20;
    /**
     * 20 + 60 = 80 ticks; the tooltip shows cooldown minus duration, which is 60 ticks.
     */
    private int cooldown = duration + (20 * 3);
    /**
     * Multiplier for both the collision size and the render scale; a standard 0.6 x 1.8 player
     * becomes 0.06 x 0.18.
     */
    private float shrunkScale = 0.10F;
    /**
     * Blocks per tick; over the 20-tick duration that is at most 45 blocks, the same figure passed
     * to setAbility as range.
     */
    private double speedPerTick = 2.25D;
    /**
     * Length of each sample when scanning a move for collisions; 2.25 / 0.1 rounds up to 23
     * samples per tick.
     */
    private double collisionSampleStep = 0.1D;
    /**
     * Tolerance applied to the full-size test box so boxes that only touch a surface are not
     * treated as blocked.
     */
    private double collisionEpsilon = 1.0E-4D;

    /**
     * These NBT keys carry the dash state between activation, ticks and reset; resetTicks removes
     * every one of them.
     */
    private final String directionXTag = "anime_sukunahikona_instant_appearance_direction_x";
    private final String directionYTag = "anime_sukunahikona_instant_appearance_direction_y";
    private final String directionZTag = "anime_sukunahikona_instant_appearance_direction_z";
    private final String originXTag = "anime_sukunahikona_instant_appearance_origin_x";
    private final String originYTag = "anime_sukunahikona_instant_appearance_origin_y";
    private final String originZTag = "anime_sukunahikona_instant_appearance_origin_z";
    private final String safeXTag = "anime_sukunahikona_instant_appearance_safe_x";
    private final String safeYTag = "anime_sukunahikona_instant_appearance_safe_y";
    private final String safeZTag = "anime_sukunahikona_instant_appearance_safe_z";
    private final String effectActiveTag = "anime_sukunahikona_instant_appearance_effect_active";
    private final ResourceLocation shrinkFx = ResourceLocation.fromNamespaceAndPath("anime", "sukunahikona_godhunter_shrink");
    private final ResourceLocation growFx = ResourceLocation.fromNamespaceAndPath("anime", "sukunahikona_godhunter_grow");

    public SukunahikonaInstantAppearanceAbility(String id, MobEffectCategory harmful, AbilityCategory category,
            AbilityType type, int defaultCost) {
        super(id, harmful, category, type, defaultCost);
        // The listener is added once per constructed instance, so it fires for every player's size
        // event and filters with isActive.
        MinecraftForge.EVENT_BUS.addListener(this::onSizeEvent);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE
                + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE
                + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237119_());
        list.add(Component.m_237113_(ChatFormatting.GRAY
                + "Instantly shrink with Sukunahikona for one second, slipping out of sight while rushing in the chosen direction."));
        list.add(Component.m_237113_(ChatFormatting.GRAY
                + "Hold W/A/S/D to choose a horizontal direction, Jump to rise, or Crouch to descend. Without an input, Kawaki moves forward."));
        list.add(Component.m_237113_(ChatFormatting.GRAY
                + "Physical attacks and projectiles cannot hit Kawaki while he is shrunken."));
        return list;
    }

    /**
     * Restriction state simply follows whether the ability is active.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isActive(entity);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> otherInfo) {
        // Kokugan is checked first, so an immobilized player without it only gets the Kokugan
        // message.
        if (!KokuganAbility.canUse(player, true)) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_240418_(Component.m_237113_("Must have Kokugan active to perform task.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC), false);
            }
            return;
        }

        if (EntityHelper.isMovementImpaired(player)) {
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("Cannot use while immobilized!").m_130940_(ChatFormatting.RED), true);
            }
            return;
        }

        // The direction is fixed at activation; keys pressed later do not steer the dash.
        Vec3 direction = this.resolveDirection(player, otherInfo);
        CompoundTag data = player.getPersistentData();
        data.m_128347_(this.directionXTag, direction.f_82479_);
        data.m_128347_(this.directionYTag, direction.f_82480_);
        data.m_128347_(this.directionZTag, direction.f_82481_);
        data.m_128347_(this.originXTag, player.m_20185_());
        data.m_128347_(this.originYTag, player.m_20186_());
        data.m_128347_(this.originZTag, player.m_20189_());
        // Seeds the safe position with the starting spot so resetTicks has a fallback even if no
        // tick finds a clear spot.
        this.rememberSafePosition(player);

        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), 0.0F, this.cooldown,
                (float) (this.speedPerTick * this.duration));
        // Records that the shrink effect was played so resetTicks plays the grow effect only after
        // a real activation.
        player.getPersistentData().m_128379_(this.effectActiveTag, true);
        AnimeFxHelper.playEntityEffect(player, this.shrinkFx);
        player.m_6210_();
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!(event.getEntity() instanceof Player player) || !this.isActive(player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        // Missing tags read as 0, so a tick with no stored direction sees a zero vector.
        Vec3 direction = new Vec3(data.m_128459_(this.directionXTag), data.m_128459_(this.directionYTag),
                data.m_128459_(this.directionZTag));
        // A zero or near-zero direction falls back to the flat facing, so the player always moves.
        if (direction.m_82556_() < 1.0E-6D) {
            direction = this.getFlatForward(player);
        }

        // Movement is limited to where the full-size hitbox still fits, so the shrunken player
        // cannot slip into a gap too small for regrowing.
        Vec3 safeMovement = this.getCollisionSafeMovement(player, direction.m_82541_().m_82490_(this.speedPerTick));
        // Tiny or zero moves are skipped when the very first sample is already blocked.
        if (safeMovement.m_82556_() > 1.0E-8D) {
            player.m_6478_(MoverType.SELF, safeMovement);
        }

        // A full-size-clear spot is recorded each tick, giving restoreSafePosition the most recent
        // fallback.
        if (this.hasFullSizeClearance(player, player.m_20182_())) {
            this.rememberSafePosition(player);
        }
        // Velocity is cleared after the move, so the dash is the only motion and no momentum
        // carries past the ability.
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
        player.m_183634_();

        // Particles run only client-side and on about 55% of ticks, which keeps the trail sparse.
        if (player.m_9236_().f_46443_ && player.m_9236_().f_46441_.m_188501_() < 0.55F) {
            player.m_9236_().m_7106_(ParticleTypes.f_123789_, player.m_20185_(),
                    player.m_20186_() + player.m_20206_() * 0.5D, player.m_20189_(), 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        super.resetTicks(entity, playSounds);
        if (!(entity instanceof Player player)) {
            return;
        }

        // Restoration runs before the tags are removed, because it reads the stored safe and
        // origin positions.
        this.restoreSafePosition(player);
        CompoundTag data = player.getPersistentData();
        // The grow effect plays only if onActivate set the flag, so a reset without an activation
        // shows nothing.
        if (data.m_128471_(this.effectActiveTag)) {
            AnimeFxHelper.playEntityEffect(player, this.growFx);
        }
        data.m_128473_(this.directionXTag);
        data.m_128473_(this.directionYTag);
        data.m_128473_(this.directionZTag);
        data.m_128473_(this.originXTag);
        data.m_128473_(this.originYTag);
        data.m_128473_(this.originZTag);
        data.m_128473_(this.safeXTag);
        data.m_128473_(this.safeYTag);
        data.m_128473_(this.safeZTag);
        data.m_128473_(this.effectActiveTag);
        player.m_20256_(Vec3.f_82478_);
        // Called after the tags are cleared and velocity zeroed, as in onActivate after the flag
        // is set.
        player.m_6210_();
    }

    private Vec3 resolveDirection(Player player, Map<Integer, Boolean> otherInfo) {
        // Key states 17-21 from the input map: forward/back, left/right and jump
        double forward = (otherInfo.getOrDefault(17, false) ? 1.0D : 0.0D)
                - (otherInfo.getOrDefault(18, false) ? 1.0D : 0.0D);
        double strafe = (otherInfo.getOrDefault(20, false) ? 1.0D : 0.0D)
                - (otherInfo.getOrDefault(19, false) ? 1.0D : 0.0D);
        // Jump adds +1 and crouching subtracts 1, so holding both gives no vertical part.
        double vertical = (otherInfo.getOrDefault(21, false) ? 1.0D : 0.0D)
                - (player.m_6047_() ? 1.0D : 0.0D);

        Vec3 flatForward = this.getFlatForward(player);
        // Rotates forward by 90 degrees on the horizontal plane; facing (0,0,1) gives right =
        // (-1,0,0).
        Vec3 flatRight = new Vec3(-flatForward.f_82481_, 0.0D, flatForward.f_82479_);
        // Example: facing (0,0,1) with forward and right held gives (-1,0,1), normalized to about
        // (-0.707,0,0.707).
        Vec3 direction = flatForward.m_82490_(forward).m_82549_(flatRight.m_82490_(strafe)).m_82520_(0.0D, vertical, 0.0D);
        // With no input the sum is zero and the flat forward is used, matching the tooltip's
        // default-forward behaviour.
        return direction.m_82556_() < 1.0E-6D ? flatForward : direction.m_82541_();
    }

    private Vec3 getCollisionSafeMovement(Player player, Vec3 desiredMovement) {
        // Math.max keeps at least one sample, so a zero-length move still runs one check and
        // returns zero.
        int steps = Math.max(1, Mth.m_14165_(desiredMovement.m_82553_() / this.collisionSampleStep));
        Vec3 start = player.m_20182_();
        Vec3 lastSafe = start;

        // Samples walk from the start toward the target and stop at the first blocked one, so
        // nothing past an obstacle is reached even if open space follows.
        for (int step = 1; step <= steps; step++) {
            Vec3 candidate = start.m_82549_(desiredMovement.m_82490_(step / (double) steps));
            if (!this.hasFullSizeClearance(player, candidate)) {
                break;
            }
            lastSafe = candidate;
        }

        // Returns an offset, not a position, because player.move in update takes a displacement.
        return lastSafe.m_82546_(start);
    }

    private void restoreSafePosition(Player player) {
        // If the current spot already fits full size, the player is left exactly where the dash
        // ended.
        if (this.hasFullSizeClearance(player, player.m_20182_())) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        Vec3 safe = this.findNearbyFullSizePosition(player, player.m_20182_());

        // Search order: around the current spot, then around the last safe spot if one was stored,
        // then around the origin.
        if (safe == null && data.m_128441_(this.safeXTag)) {
            Vec3 lastSafe = new Vec3(data.m_128459_(this.safeXTag), data.m_128459_(this.safeYTag),
                    data.m_128459_(this.safeZTag));
            safe = this.findNearbyFullSizePosition(player, lastSafe);
        }

        Vec3 origin = new Vec3(data.m_128459_(this.originXTag), data.m_128459_(this.originYTag),
                data.m_128459_(this.originZTag));
        if (safe == null) {
            safe = this.findNearbyFullSizePosition(player, origin);
        }

        // When all three searches fail the player is not moved.
        if (safe != null) {
            player.m_6021_(safe.f_82479_, safe.f_82480_, safe.f_82481_);
        }
    }

    private void rememberSafePosition(Player player) {
        CompoundTag data = player.getPersistentData();
        data.m_128347_(this.safeXTag, player.m_20185_());
        data.m_128347_(this.safeYTag, player.m_20186_());
        data.m_128347_(this.safeZTag, player.m_20189_());
    }

    private Vec3 findNearbyFullSizePosition(Player player, Vec3 center) {
        // Vertical offsets are the outer loop, so a candidate at the same height is always
        // preferred to one a block up or down.
        double[] verticalOffsets = new double[] { 0.0D, 1.0D, -1.0D, 2.0D, -2.0D };
        double[] horizontalOffsets = new double[] { 0.0D, 0.5D, 1.0D, 1.5D };

        for (double verticalOffset : verticalOffsets) {
            for (double horizontalOffset : horizontalOffsets) {
                // Eight directions at 45-degree steps per ring, 160 candidates in total; the 0
                // ring tests the center eight times.
                for (int directionStep = 0; directionStep < 8; directionStep++) {
                    double angle = directionStep * Math.PI / 4.0D;
                    Vec3 candidate = center.m_82520_(Math.cos(angle) * horizontalOffset, verticalOffset,
                            Math.sin(angle) * horizontalOffset);
                    if (this.hasFullSizeClearance(player, candidate)) {
                        return candidate;
                    }
                }
            }
        }

        return null;
    }

    private boolean hasFullSizeClearance(Player player, Vec3 feetPosition) {
        // Uses the entity type's size rather than the current one, so the test checks the
        // full-size body even while shrunken.
        EntityDimensions size = player.m_6095_().m_20680_();
        double halfWidth = size.f_20377_ * 0.5D;
        // The box is centered horizontally on the feet and extends the full height upward from
        // them.
        AABB fullSizeBox = new AABB(feetPosition.f_82479_ - halfWidth, feetPosition.f_82480_,
                feetPosition.f_82481_ - halfWidth, feetPosition.f_82479_ + halfWidth,
                feetPosition.f_82480_ + size.f_20378_, feetPosition.f_82481_ + halfWidth).m_82406_(this.collisionEpsilon);
        // A spot counts as clear only if the box is inside the world border and no collision shape
        // overlaps it.
        return player.m_9236_().m_6857_().m_61935_(fullSizeBox)
                && !player.m_9236_().m_186434_(player, fullSizeBox).iterator().hasNext();
    }

    public void onSizeEvent(EntityEvent.Size event) {
        // Besides isActive, the player must already be added to the world and return a non-null
        // value from m_21221_().
        if (event.getEntity() instanceof Player player && player.isAddedToWorld() && player.m_21221_() != null
                && this.isActive(player)) {
            // Scales the type's size, not the current size, so repeated events never shrink the
            // player further.
            EntityDimensions newSize = player.m_6095_().m_20680_().m_20388_(this.shrunkScale);
            event.setNewSize(newSize, true);
            // Eye height is set to 85% of the shrunken height; for 0.18 that gives 0.153.
            event.setNewEyeHeight(newSize.f_20378_ * 0.85F);
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerPre(RenderPlayerEvent.Pre event) {
        super.renderPlayerPre(event);
        if (this.isActive(event.getEntity())) {
            // Scales the model to match the shrunken hitbox so collision size and visual size
            // agree.
            event.getPoseStack().m_85841_(this.shrunkScale, this.shrunkScale, this.shrunkScale);
        }
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return SoundEvents.f_11852_;
    }

    private Vec3 getFlatForward(Player player) {
        // The look vector with its vertical part removed; looking straight up or down leaves
        // almost nothing.
        Vec3 flat = player.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        // In that case the vector is rebuilt from a zero pitch and the player's rotation, so a
        // horizontal direction always exists.
        return flat.m_82556_() < 1.0E-6D ? Vec3.m_82498_(0.0F, player.m_146908_()) : flat.m_82541_();
    }
}
