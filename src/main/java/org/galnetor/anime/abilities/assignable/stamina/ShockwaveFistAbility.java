/*
 * Gives a short-range punch ability. onActivate registers it through setAbility with duration 20,
 * damage 10, a cooldown of 160 and a range of 6, then plays the SHOCKWAVE_FIST animation. The
 * effect happens in update on the tick where getCurrentTick reports 11. On that tick the player's
 * velocity is zeroed, the client plays a look effect when SOARING_FIST is also active, and the
 * server spawns a zero-damage SonicShockwaveProjectile and hurts entities in a forward cone. The
 * IOffhandAbility methods let the client animate the off hand while the ability is active, with
 * swing progress limited to part of a 24-tick cycle.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.entities.projectiles.SonicShockwaveProjectile;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;

public class ShockwaveFistAbility extends LegendsAssignableAbility implements IOffhandAbility {

    private int duration = 20;
    private int damage = 10;
    /**
     * 20 + 140 = 160 ticks go to setAbility, while getDescription shows 160 - 20 = 140.
     */
    private int cooldown = duration + 140;
    private float range = 6.0f;
    /**
     * Resource id of the client look effect, which plays at the point returned by
     * getShockwaveOrigin.
     */
    private ResourceLocation shockwaveFx = ResourceLocation.fromNamespaceAndPath("anime", "soaring_fist");

    public ShockwaveFistAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        // Only the bonus of 10 is listed. The actual hit adds EntityHelper.getMeleeDamage, read at
        // the moment of the hit.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "Melee Damage + " + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "An attack where the fist is pumped with tremendous energy, releasing a shockwave."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> abilityKeys) {
        // No cost or state checks run before setAbility and the animation.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.SHOCKWAVE_FIST);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (this.isActive(event.getEntity()) && event.getEntity() instanceof Player player) {
            // All work happens on the single tick where getCurrentTick equals 11, so one
            // activation fires once. Velocity is zeroed on both sides before anything else.
            if (this.getCurrentTick(player) == 11) {
                Vec3 view;
                PlayerUtil.setVelocity(player, 0.0, 0.0, 0.0, true);
                // The effect plays only on the client and only when
                // EntityHelper.checkAbilityActive reports SOARING_FIST as active.
                if (player.m_9236_().f_46443_ && EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SOARING_FIST.get())) {
                    PhotonEffectHelper.playWorldLookEffect(player, this.shockwaveFx, this.getShockwaveOrigin(player));
                }
                if (!player.m_9236_().f_46443_) {
                    // view is assigned only on the server branch. It serves both as the
                    // projectile's direction and as the axis of the damage cone.
                    view = player.m_20252_(1.0f).m_82541_();
                    // The projectile starts 1.15 above the m_20186_ coordinate and travels along
                    // view. Its damage is set to 0, so only the loop below hurts anything.
                    SonicShockwaveProjectile shockwave = new SonicShockwaveProjectile(player.m_9236_(), player, player.m_20185_(), player.m_20186_() + 1.15, player.m_20189_(), view.f_82479_, view.f_82480_, view.f_82481_);
                    shockwave.setDamage(0.0f);
                    shockwave.m_5602_(null);
                    player.m_9236_().m_7967_(shockwave);
                    LegendsSounds.playSoundAtEntity(player, LegendsSounds.SHOCKWAVE, 1.2f, 1.0f);
                    // Damage visible, non-allied entities in a cone in front of the player
                    for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)))) {
                        // Both vectors are normalized, so their dot product is the cosine of the
                        // angle between them. Requiring more than 0.2 keeps targets within about
                        // 78 degrees of view.
                        Vec3 toTarget = living.m_146892_().m_82546_(player.m_146892_()).m_82541_();
                        // Short-circuiting skips the player itself, targets outside the cone,
                        // targets that fail m_142582_ or pass m_7307_, and armor stands with
                        // m_31677_ set, all before m_6469_ is called. The hurt amount is melee
                        // damage plus getDamage, for example 7 + 10 = 17. If m_6469_ returns
                        // false, knockback and effects are skipped too.
                        if (living == player || view.m_82526_(toTarget) <= 0.2 || !player.m_142582_(living) || player.m_7307_(living) || living instanceof ArmorStand && ((ArmorStand) living).m_31677_() || !living.m_6469_(player.m_9236_().m_269111_().m_269075_(player), (float) EntityHelper.getMeleeDamage(player) + this.getDamage(player))) continue;
                        // Only entities that took the hit get knockback of 3.0 and both effects
                        // for 40 ticks, at amplifiers 2 and 5.
                        DamageHelper.knockback(living, player, 3.0f);
                        LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 2);
                        LegendsAbilities.addEffect(living, LegendsAbilities.GROUNDED.get(), 40, 5);
                    }
                }
            }
        }
    }

    /**
     * Finds the effect's origin by starting at m_146892_ and moving 0.35 along the look direction,
     * 0.32 to the side and 0.42 down.
     */
    protected Vec3 getShockwaveOrigin(Player player) {
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 right = look.m_82537_(new Vec3(0.0, 1.0, 0.0));
        // When m_82556_ of the side vector falls below 1.0E-6, the fixed (1,0,0) axis replaces it.
        // m_82541_ is therefore applied only to a vector above that threshold.
        if (right.m_82556_() < 1.0E-6) {
            right = new Vec3(1.0, 0.0, 0.0);
        } else {
            right = right.m_82541_();
        }
        return player.m_146892_().m_82549_(look.m_82490_(0.35)).m_82549_(right.m_82490_(0.32)).m_82520_(0.0, -0.42, 0.0);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        Player player = event.getPlayer();
        // The model is requested only while the ability is active and f_20911_ is set.
        if (this.isActive(player) && player.f_20911_) {
            event.getPlayerModel();
        }
    }

    /**
     * Off-hand activity is the same as isActive.
     */
    public boolean isOffhandActive(LivingEntity entity) {
        return this.isActive(entity);
    }

    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTick) {
        // Progress passes through only when f_19797_ % 24 lies between 3 and 7. For example, 29
        // gives 5 and returns m_21324_, while 32 gives 8 and returns 0.
        return player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8 ? player.m_21324_(partialTick) : 0.0f;
    }
}
