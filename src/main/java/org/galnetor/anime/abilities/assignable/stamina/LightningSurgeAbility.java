/*
 * A lightning dash that needs a specific held item. Its cost, damage, cooldown and range are
 * scaled by whichever Realmheart ability is active. On activation it may lock onto an aimed
 * entity, storing that entity's UUID in the player's persistent data. While active, each tick
 * after tick 5 it damages nearby valid targets and zeroes their motion. From tick 4 to 14 it
 * either steers the player toward the locked target or, with no lock, launches the player along
 * the look direction for ticks 4 to 7. Incoming damage is cut by a quarter, and client rendering
 * draws a growing lightning shell colored by the character.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.interfaces.ILightningModifier;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.client.AnimeClientUtil;

public class LightningSurgeAbility extends LegendsAssignableAbility {
    /**
     * Persistent-data key holding the locked target's UUID. It stays on the player between ticks
     * and is removed whenever the lock is dropped or the ability is inactive.
     */
    private static final String LOCKED_TARGET_TAG = "anime_lightning_surge_target";
    /**
     * Base lock-on radius; Realmheart Unleashed raises it to 30. Later lookups search out to 32,
     * so a target may drift slightly past the lock radius and stay locked.
     */
    private static final double LOCK_ON_RANGE = 24.0D;
    private int duration = 25;
    private int damage = 15;
    /**
     * 25 + 120 = 145 ticks total; the description shows the 120 after the duration.
     */
    private int cooldown = duration + 120;
    /**
     * Passed to setAbility as the hit radius: 3 normally, 8 with Realmheart Unleashed.
     */
    private float range = 3.0f;
    /**
     * Tick count below which the rendered radius still grows.
     */
    private int relativeMax = 5;

    public LightningSurgeAbility(String name, MobEffectCategory effectType, AbilityCategory categoryType,
            AbilityType type, int initialCost) {
        super(name, effectType, categoryType, type, initialCost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + m_19482_().getString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Rush forward in a blue lightning barrage. Aim at a visible enemy to lock on and surge straight to striking distance without passing through blocks. The lightning aura grants 25% damage reduction."));
        return list;
    }

    @Override
    public double getRange(LivingEntity entity) {
        return super.getRange(entity);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return LegendsSounds.LIGHTNING_START;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> data) {
        // Fails when the main hand is empty or holds any item other than the required weapon.
        if (player.m_21205_().m_41619_() || player.m_21205_().m_41720_() != AnimeItems.DAWNS_BALLAD.get()) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Must have weapon equipped to perform task.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        // Unleashed is checked first, so its bonuses win when both Realmheart abilities are
        // active: cost minus 10, damage 20, cooldown 105, range 8.
        if (EntityHelper.checkAbilityActive(player, AnimeAbilities.REALMHEART_UNLEASHED.get())) {
            LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost() - 10, this.damage + 5, this.cooldown - 40,
                    this.range + 5.0f);
        } else if (EntityHelper.checkAbilityActive(player, AnimeAbilities.REALMHEART.get())) {
            // Plain Realmheart: cost minus 5, damage 17, cooldown 135, range unchanged at 3.
            LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost() - 5, this.damage + 2, this.cooldown - 10,
                    this.range);
        } else {
            LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        }

        // Clears any leftover lock first, so a failed search below leaves the surge with no lock.
        player.getPersistentData().m_128473_(LOCKED_TARGET_TAG);

        double lockRange = EntityHelper.checkAbilityActive(player, AnimeAbilities.REALMHEART_UNLEASHED.get())
                ? LOCK_ON_RANGE + 6.0D
                : LOCK_ON_RANGE;
        // The target must also pass m_142582_ before its UUID is stored. Without a lock, update
        // falls back to the straight look-direction dash.
        LivingEntity target = AnimeEntityHelper.findAssistedLookTarget(player, lockRange, 7.0D);
        if (target != null && player.m_142582_(target)) {
            player.getPersistentData().m_128362_(LOCKED_TARGET_TAG, target.m_20148_());
        }

        AnimationHelper.playAnimation(player, AnimeAnimations.LIGHTNING_SURGE);
    }

    @Override
    public void onHurt(LivingHurtEvent event) {
        super.onHurt(event);
        if (!this.isActive(event.getEntity())) {
            return;
        }

        // Sources tagged to bypass damage reduction keep their full amount.
        if (event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
            return;
        }

        // A quarter off while active, for example 8 damage becomes 6.
        event.setAmount(event.getAmount() * 0.75f);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (this.isActive(player)) {
            // The damage pass starts at tick 6, after the launch has begun.
            if (this.getCurrentTick(player) > 5) {
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(LegendsParticles.LIGHTNING.get(),
                            player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.7f, player.m_20189_(),
                            5, 0, 0, 0, 0.5);
                }

                // Every living entity in the player's box inflated by the per-cast range is
                // considered, and isValidTarget filters them.
                for (LivingEntity entity : player.m_9236_().m_45976_(LivingEntity.class,
                        player.m_20191_().m_82400_(this.getRange(player)))) {
                    if (!this.isValidTarget(player, entity)) {
                        continue;
                    }

                    // The sounds and the effect run only when the hurt call returns true. The
                    // effect is applied for 40 ticks at amplifier 2, and only on the server.
                    if (entity.m_6469_(LegendsDamageSource.shock(entity.m_9236_(), entity, player, 40, false, false),
                            this.getDamage(player))) {
                        LegendsSounds.playSoundAtEntity(entity, LegendsSounds.ELECTRIC_IMPACT, 1.0f, 1.0f);
                        LegendsSounds.playSoundAtEntity(entity, AnimeSounds.QUICK_SLASH, 1.0f, 1.0f);
                        if (!entity.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 40, 2);
                        }
                    }

                    // Runs for every valid target whether or not damage landed, so both the target
                    // and the player stop each tick they are in range.
                    entity.m_20256_(Vec3.f_82478_);
                    player.m_20256_(Vec3.f_82478_);
                }
            }

            // Steering happens only on ticks 4 through 14, and not at all while movement is
            // impaired.
            if (this.getCurrentTick(player) <= 3 || this.getCurrentTick(player) >= 15
                    || EntityHelper.isMovementImpaired(player)) {
                return;
            }

            // The lock is re-resolved and revalidated every tick, so a target that dies or breaks
            // the checks ends the lock at once.
            LivingEntity target = this.getLockedTarget(player);
            if (target != null) {
                this.tickLockedSurge(player, target);
            } else if (this.getCurrentTick(player) < 8) {
                Vec3 lookDirection = player.m_20154_().m_82541_();
                player.m_20334_(lookDirection.f_82479_ * 3.0D, lookDirection.f_82480_ * 0.35D, lookDirection.f_82481_ * 3.0D);
                player.f_19864_ = true;
            }
        } else {
            // While inactive the tag is cleared every tick, so a lock never carries over into the
            // next cast.
            player.getPersistentData().m_128473_(LOCKED_TARGET_TAG);
        }
    }

    /**
     * Looks the UUID up among living entities within 32 of the player. If the entity is missing,
     * out of that box or invalid, the tag is removed and null is returned.
     */
    private LivingEntity getLockedTarget(Player player) {
        if (!player.getPersistentData().m_128403_(LOCKED_TARGET_TAG)) {
            return null;
        }

        UUID targetUuid = player.getPersistentData().m_128342_(LOCKED_TARGET_TAG);
        LivingEntity target = player.m_9236_().m_6443_(LivingEntity.class,
                        player.m_20191_().m_82400_(LOCK_ON_RANGE + 8.0D),
                        entity -> entity.m_20148_().equals(targetUuid))
                .stream()
                .findFirst()
                .orElse(null);

        if (target != null && this.isValidTarget(player, target)) {
            return target;
        }

        player.getPersistentData().m_128473_(LOCKED_TARGET_TAG);
        return null;
    }

    /**
     * Sets one tick of velocity toward the target's box center and turns the player to face it.
     * The lock is dropped on arrival, on a near-zero direction, or on a block in the path.
     */
    private void tickLockedSurge(Player player, LivingEntity target) {
        Vec3 playerCenter = player.m_20191_().m_82399_();
        Vec3 targetCenter = target.m_20191_().m_82399_();
        Vec3 direction = targetCenter.m_82546_(playerCenter);
        // A near-zero offset cannot be normalized, so the player stops and the lock is dropped.
        if (direction.m_82556_() < 1.0E-5D) {
            player.m_20256_(Vec3.f_82478_);
            player.getPersistentData().m_128473_(LOCKED_TARGET_TAG);
            return;
        }

        // Stop at striking distance instead of running into the target
        double stopDistance = Math.max(1.15D, (player.m_20205_() + target.m_20205_()) * 0.70D);
        double remainingDistance = direction.m_82553_() - stopDistance;
        // Within 0.2 of the stop distance counts as arrived: the player stops, the lock is
        // dropped, and the player turns to face the target.
        if (remainingDistance <= 0.20D) {
            player.m_20256_(Vec3.f_82478_);
            player.getPersistentData().m_128473_(LOCKED_TARGET_TAG);
            this.faceTarget(player, targetCenter);
            return;
        }

        Vec3 unitDirection = direction.m_82541_();
        // Speed scales with the remaining gap and is clamped to 0.85 to 3.20. A gap of 10 gives
        // 7.2, clamped to 3.20; a gap of 2 gives 1.44.
        double speed = Mth.m_14008_(remainingDistance * 0.72D, 0.85D, 3.20D);
        Vec3 velocity = unitDirection.m_82490_(speed);

        // Shorten the step and drop the lock if a block lies in the way
        BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(
                playerCenter,
                playerCenter.m_82549_(velocity).m_82549_(unitDirection.m_82490_(player.m_20205_() * 0.60D)),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player));
        // The ray runs one step ahead plus 0.6 of the player's width. On a hit, the step becomes
        // the distance to the hit minus 0.75 width, floored at 0 and never above the speed. Later
        // ticks lose the lock and only dash freely if the tick is still below 8.
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            double blockedDistance = Math.max(0.0D, playerCenter.m_82554_(blockHit.m_82450_()) - player.m_20205_() * 0.75D);
            velocity = unitDirection.m_82490_(Math.min(speed, blockedDistance));
            player.getPersistentData().m_128473_(LOCKED_TARGET_TAG);
        }

        // Velocity is replaced rather than added, so earlier motion does not build up across
        // ticks.
        player.m_20256_(velocity);
        player.f_19864_ = true;
        this.faceTarget(player, targetCenter);
    }

    /**
     * Yaw is m_14136_ of the horizontal z and x offsets, converted by degrees per radian, minus
     * 90. Pitch is the negated angle of the vertical offset over the horizontal distance. Head and
     * body yaw copy the result so all three stay aligned.
     */
    private void faceTarget(Player player, Vec3 targetCenter) {
        Vec3 direction = targetCenter.m_82546_(player.m_146892_());
        double horizontalDistance = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        player.m_146922_((float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * 57.2957763671875D) - 90.0F);
        player.m_146926_((float) -(Mth.m_14136_(direction.f_82480_, horizontalDistance) * 57.2957763671875D));
        player.f_20885_ = player.m_146908_();
        player.f_20883_ = player.m_146908_();
    }

    /**
     * Excludes the player itself and entities failing m_6084_ or m_142582_. Also excludes those
     * where m_7307_ holds, armor stands where m_31677_ holds, and tamables whose m_269323_ is this
     * player.
     */
    private boolean isValidTarget(Player player, LivingEntity entity) {
        return entity != player
                && entity.m_6084_()
                && player.m_142582_(entity)
                && !player.m_7307_(entity)
                && !(entity instanceof ArmorStand armorStand && armorStand.m_31677_())
                && !(entity instanceof TamableAnimal tamable && tamable.m_269323_() == player);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        if (!this.isActive(event.getLivingEntity()) || !(event.getLivingEntity() instanceof AbstractClientPlayer player)) {
            return;
        }

        Color color = this.getEffectColor(event.getLivingEntity());
        float alpha = this.getAlpha(player, event.getPartialTicks());
        // The radius is tick * 2 clamped to 0 to 3 while the tick is below 5, then 3. So tick 1
        // gives 2, and tick 2 onward gives 3.
        double renderRadius = this.getCurrentTick(event.getLivingEntity()) < this.relativeMax
                ? Mth.m_14045_(this.getCurrentTick(event.getLivingEntity()) * 2, 0, 3)
                : 3.0;

        // The pose stack is pushed and popped around the draw, so the shell's transforms do not
        // leak into later armor rendering.
        event.getPoseStack().m_85836_();
        AnimeClientUtil.renderLightningAOE(event.getPoseStack(), event.getMultiBufferSource(), player,
                event.getPackedLight(), renderRadius, 0.30f, 6, color, alpha);
        event.getPoseStack().m_85849_();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderHand(RenderHandEvent event, Player player) {
        super.renderHand(event, player);
        if (!this.isActive(player)) {
            return;
        }

        Color color = this.getEffectColor(player);
        float alpha = this.getAlpha(player, event.getPartialTick());
        HitResult rayTraceResult = EntityHelper.getPosLookingAt(player, this.getRange(player));
        // Grows 2 per tick, capped by the eye's distance to the point hit within range. From tick
        // 5 onward it uses that distance directly.
        double renderRadius = this.getCurrentTick(player) < this.relativeMax
                ? Mth.m_14008_(this.getCurrentTick(player) * 2, 0.0, player.m_146892_().m_82554_(rayTraceResult.m_82450_()))
                : player.m_146892_().m_82554_(rayTraceResult.m_82450_());

        AnimeClientUtil.renderLightningAOE(event.getPoseStack(), event.getMultiBufferSource(), player,
                event.getPackedLight(), renderRadius, 0.10f, 3, color, alpha);
    }

    /**
     * Characters implementing ILightningModifier supply their own color; all others draw blue.
     */
    public Color getEffectColor(LivingEntity entity) {
        if (EntityHelper.getCharacter(entity, LegendsCharacter.class) instanceof ILightningModifier lightingCharacter) {
            return lightingCharacter.getEffectColor();
        }
        return Color.BLUE;
    }
}
