/*
 * Runs a lightning AOE for the forty ticks the ability is active. onActivate stores per-cast
 * values through setAbility, which are raised if a Realmheart ability is active, and starts the
 * animation. update plays sounds every fifth tick. On ticks 6–39 it damages and slows entities in
 * a box around the player, and where f_46443_ is true it starts or stops the aura effect. The hand
 * effect is attached by the two render hooks after tick 5, and resetTicks and update stop both
 * effects, found by their key strings.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.client.AnimePhotonEffectHelper;

public class BlackLightningAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * The key names a running effect so it can be stopped later. The resource location is the
     * effect asset the helper plays under that key.
     */
    public static final String HAND_FX_KEY = "black_lightning_hand";
    public static final ResourceLocation HAND_FX = ResourceLocation.fromNamespaceAndPath("anime", "black_lightning_hand");
    private static final String AURA_FX_KEY = "black_lightning_player_aura";
    private static final ResourceLocation AURA_FX = ResourceLocation.fromNamespaceAndPath("anime", "black_lightning_player_aura");
    public int duration = 40;
    private float damage = 10;
    private int cooldown;
    private float range = 10;

    public BlackLightningAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, category, categoryType, type, cost);
        // Set here from duration, giving 340. getDescription shows the 300-tick difference as the
        // cooldown.
        this.cooldown = duration + 300;
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Condense lightning magic to create a much faster and destructive form of lightning that is black and destroys absolutely everything it touches. Unleash Black Lightning as an AOE."));
        return list;
    }

    /**
     * Restrictive for every active tick, unlike abilities that release the player partway through.
     */
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        return isActive(livingEntity);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return LegendsSounds.LIGHTNING_START;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysPressed) {
        {
            // Unleashed is checked first and wins when both are active. Unleashed gives damage 15,
            // cooldown 300 and range 15. Plain Realmheart gives damage 12 and cooldown 330.
            if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get()))
                LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 10, damage + 5, cooldown - 40, range + 5);
            else if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART.get()))
                LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 5, damage + 2, cooldown - 10, range);
            else
                LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
        }
        AnimationHelper.playAnimation(player, AnimeAnimations.BLACK_LIGHTNING);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!(event.getEntity() instanceof Player player)) return;
        // Where f_46443_ is true, the aura stays on only while the player passes m_6084_, is
        // active and is past tick 5. Any other tick stops both the aura and the hand effect.
        if (player.m_9236_().f_46443_) {
            if (player.m_6084_() && isActive(player) && getCurrentTick(player) > 5) {
                PhotonEffectHelper.startEntityEffect(player, AURA_FX_KEY, AURA_FX, 0);
            } else {
                PhotonEffectHelper.stopEntityEffect(player, AURA_FX_KEY);
                PhotonEffectHelper.stopEntityEffect(player, HAND_FX_KEY);
            }
        }
        if (isActive(player)) {
            // Sounds fire on each active tick divisible by 5.
            if (getCurrentTick(player) % 5 == 0) {
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12089_, 0.5f, 1f);
                LegendsSounds.playSoundAtEntity(player, LegendsSounds.LIGHTNING_END, 1.5f, 1f);
                LegendsSounds.playSoundAtEntity(player, LegendsSounds.ELECTRIC_IMPACT, 0.5f, 1f);
            }
            // Damage runs on ticks 6 through 39, matching the tick-5 threshold used for the aura
            // and hand effects.
            if (getCurrentTick(player) > 5 && getCurrentTick(player) < 40) {
                // Uses the range field, so the box is the player's box grown by 10 on every side.
                AABB boundingBox = player.m_20191_().m_82400_(range);
                for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, boundingBox)) {
                    // Skips the caster, entities that fail m_142582_, and those for which m_7307_
                    // is true. Armor stands whose m_31677_ is true are skipped next.
                    if ((living != player && player.m_142582_(living))
                            && !player.m_7307_(living)) {
                        if (living instanceof ArmorStand stand)
                            if (stand.m_31677_()) {
                                continue;
                            }
                        // Particles, sound and slowness follow only a hurt call that returns true.
                        // A target can be hit on each of the 34 damage ticks.
                        if (living.m_6469_(LegendsDamageSource.shock(living.m_9236_(), living, player, 40, false, true), getDamage(player))) {
                            RenderHelper.spawnParticleAtEntity(living, AnimeParticles.BLACK_LIGHTNING.get(), 10, 1, 0.4f, 0.4f, 0.4f, 0.8, false);
                            LegendsSounds.playSoundAtEntity(living, LegendsSounds.ELECTROCUTED, 5f, 1);
                            // The effect is added only where f_46443_ is false, so it is applied
                            // once and not on both sides.
                            if (!living.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 4);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        // Stopping both effects here keeps them from lingering when the ability's ticks are reset
        // before update next sees it inactive.
        super.resetTicks(entity, playSounds);
        if (entity.m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(entity, HAND_FX_KEY);
            PhotonEffectHelper.stopEntityEffect(entity, AURA_FX_KEY);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void renderPlayerLayer(RenderLayerEvent.Player event) {
            // Attaches the hand effect to the rendered right arm with the same past-tick-5 rule as
            // damage and aura, using the frame's partial ticks.
            if (isActive(event.getPlayer()) && getCurrentTick(event.getPlayer()) > 5) {
                AnimePhotonEffectHelper.attachEffectToRenderedHand(
                        event.getPlayer(),
                        event.getRenderer().m_7200_(),
                        event.getPoseStack(),
                        HumanoidArm.RIGHT,
                        0.075,
                        0.68,
                        0.0,
                        1,
                        event.getPartialTicks(),
                        HAND_FX_KEY,
                        HAND_FX,
                        0,
                        0.0
                );
                return;
            }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        // Only the right-arm first-person pass attaches the effect. It uses its own offsets and
        // the client's partial tick instead of an event value.
        if ((event.getSide() == HumanoidArm.RIGHT)) {
            if (isActive(event.getPlayer()) && getCurrentTick(event.getPlayer()) > 5) {
                AnimePhotonEffectHelper.attachEffectToFirstPersonHand(
                        event.getPlayer(),
                        event.getRenderer().m_7200_(),
                        event.getPoseStack(),
                        HumanoidArm.RIGHT,
                        1.3,
                        1.3,
                        -0.5,
                        1,
                        Minecraft.m_91087_().m_91296_(),
                        HAND_FX_KEY,
                        HAND_FX,
                        0,
                        0.0,
                        1.25,
                        0.45
                );
                return;
            }
        }
    }
}
