/*
 * Runs a timed ultimate during which the wearer's upper armor layer switches to an alternate
 * texture and hits land as heavy punches with knockback, a shockwave, sound, animation and three
 * effects. onActivate refuses while the CASUAL_CLOTHES ability is active; otherwise it registers
 * this ability with LegendsAbilities.setAbility, and isActive then gates everything else. update,
 * called each living tick, scans nearby entities and punches them while player.f_20911_ is set.
 * onPlayerAttack punches the attacked target directly. Both paths end in resetTicks(player, true),
 * which ties the active state to landed hits.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IDontProne;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.AnimeSounds;

public class ZeroPunchAbility extends ArmorTextureChangeAbility implements IDontProne {
    /**
     * Length of the active window, passed to setAbility and shown in the description; the
     * description text's "2 seconds" matches 40 at 20 ticks per second.
     */
    private int duration = 40;
    private float damage = 125f;
    private int cooldown;
    private float range;
    public int soundCooldown = 0;

    public ZeroPunchAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type) {
        super(name, category, categoryType, type, 0);
        // The stored cooldown includes the active window, so 40 + 1200 = 1240; getDescription
        // subtracts duration again to show 1200.
        this.cooldown = duration+1200;
        // Used both to grow the player's bounding box in update and as the range argument to
        // setAbility.
        this.range = 1.5f;
    }

    /**
     * Builds the tooltip. Damage, duration and cooldown come from the fields, so editing them
     * updates the text, but the closing sentence is fixed and will not follow a changed duration.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY+m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+ getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Damage: "+ChatFormatting.BLUE+damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Duration: "+ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(duration)));
        // Shows only the wait after the active window: 1240 - 40 = 1200.
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Cooldown: "+ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(cooldown-duration)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Enter Super Serious State, as you Punch Your Opponent back in time with an Almighty punch. You have 2 seconds to tag your opponent."));
        return list;
    }

    /**
     * Picks the armor texture path for a slot. Legs always use layer_1; other slots use
     * layer_0_zero while the ability is active and layer_0 otherwise. When the entity reports
     * m_20145_ and lacks the LegendsDisplayMannequin persistent flag, the blank suit texture is
     * returned instead, so mannequins still render the suit.
     */
    @Override
    public String getModelTexture(Entity entity, EquipmentSlot slot, LegendsSuit suit) {
        boolean forceRemove = false;
        // Default for entities that are not LivingEntity; those never get the layer_0_zero texture
        // because isActive needs a LivingEntity.
        String type = slot == EquipmentSlot.LEGS ? "layer_1" : "layer_0";
        // The suffix is empty only for a Player when the configured skin type is not PLAYER; every
        // other case, including non-players, gets "_skinless".
        String playermodel = !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player ? "" : "_skinless";
        String blankTexture = "legendsmod:textures/suits/blank.png";

        if(entity instanceof LivingEntity livingEntity) {
            boolean isFakePlayer = entity.m_20145_() && !livingEntity.getPersistentData().m_128471_("LegendsDisplayMannequin");
            if(isFakePlayer) {
                forceRemove = true;
            }

            // Recomputed for living entities so the active state can select the alternate upper
            // layer.
            type = slot == EquipmentSlot.LEGS ? "layer_1" : isActive(livingEntity) ? "layer_0_zero" : "layer_0";
        }

        // Example: an active player in the chest slot with a non-PLAYER skin config yields
        // "<namespace>:textures/suits/<path>/layer_0_zero.png".
        return forceRemove ? blankTexture : suit.getRegistryName().m_135827_()+":textures/suits/"+ suit.getRegistryName().m_135815_()+ "/"+type+playermodel+".png";
    }

    /**
     * Activation is blocked while the CASUAL_CLOTHES ability is active. The refusal message is
     * sent only when the level's f_46443_ flag is false, but the early return happens on both
     * sides, so setAbility is never reached.
     */
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyPresses) {
        if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.CASUAL_CLOTHES.get())) {
            if(!player.m_9236_().f_46443_)
            player.m_5661_(Component.m_237113_("Must change into Hero Clothes.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
            return;
        }
        // Registers the active state with duration 40, the default cost, damage 125, cooldown 1240
        // and range 1.5.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage,cooldown,range);
    }

    /**
     * super.update runs first so the base texture-change handling still happens. The punch scan
     * only runs for an active player whose f_20911_ flag is set, and it checks every living entity
     * inside the bounding box grown by range.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (event.getEntity() instanceof Player player) {
            if (isActive(player)) {
                if(player.f_20911_){
                    List<LivingEntity> list = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(range));
                    for (LivingEntity hit : list) {
                        // Skips the player, any target failing m_142582_, targets for which
                        // m_7307_ is true, armor stands where m_31677_ is true, and tamed animals
                        // owned by this player.
                        if (hit == player || !player.m_142582_(hit)) continue;
                        if (player.m_7307_(hit)) {
                            continue;
                        }
                        if (hit instanceof ArmorStand armorStand && (armorStand.m_31677_())) {
                            continue;
                        }
                        if (hit instanceof TamableAnimal tam && tam.m_269323_() == player) {
                            continue;
                        }
                        RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123747_, 2, 0.2D, 0.2f, 0.2f, 0.2f, 2D, false);
                        RenderHelper.shootParticleFromEntity(player, (ParticleOptions) AnimeParticles.SERIOUS_PARTICLES.get(), 2, 2, -0.2f);
                        LegendsSounds.playSoundAtEntity(player, AnimeSounds.ZERO_PUNCH, 5F, 1);
                        // Skips the animation if one is already playing, so a burst of targets in
                        // one tick does not restart it.
                        if(!AnimationHelper.isInAnimation(player)) AnimationHelper.playAnimation(player, AnimeAnimations.ZERO_PUNCH);
                        // Uses the bludgeoning source with 80 here, against 100 in onPlayerAttack.
                        // Knockback, shockwave, the second sound and the effects happen only when
                        // this call returns true, so a landed hit plays ZERO_PUNCH twice.
                        if (hit.m_6469_(LegendsDamageSource.bludgeoning(hit.m_9236_(), hit, player, 80, false, false), getDamage(player))) {
                            DamageHelper.knockback(hit, player, 2.5f);
                            AnimePlayerHelper.createImpactShockwave(player, hit.m_20191_().m_82399_(), 12.0, 3.4, 0.8, 30, hit, true);
                            LegendsSounds.playSoundAtEntity(player, AnimeSounds.ZERO_PUNCH, 5F, 1);
                            // Effects are added only when the target level's f_46443_ flag is
                            // false, with (40, 5), (80, 1) and (80, 5) as the duration and
                            // amplifier arguments.
                            if (!hit.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(hit, MobEffects.f_19597_, 40, 5);
                                LegendsAbilities.addEffect(hit, MobEffects.f_19610_, 80, 1);
                                LegendsAbilities.addEffect(hit, MobEffects.f_19613_, 80, 5);
                            }
                        }
                        // Inside the loop, so it runs once per qualifying target, whether or not
                        // the damage call succeeded.
                        resetTicks(player, true);
                    }
                }
            }
        }
    }

    /**
     * super.onPlayerAttack runs first. A direct attack on a living target while active calls
     * setAttack and then deals the punch. Unlike update, it plays the animation unconditionally
     * and applies stronger effect arguments.
     */
    @Override
    public void onPlayerAttack(AttackEntityEvent event) {
        super.onPlayerAttack(event);
        Player player = event.getEntity();
        if (isActive(event.getEntity())) {
            if(event.getTarget() instanceof LivingEntity) {
                LivingEntity entity = (LivingEntity) event.getTarget();
                setAttack(event.getEntity(), true, true);
                // The same target is passed twice: as the entity being damaged and as the damage
                // source's victim. getDamage(player) supplies the amount.
                if (((LivingEntity) event.getTarget()).m_6469_(LegendsDamageSource.bludgeoning(((LivingEntity) event.getTarget()).m_9236_(), entity, event.getEntity(), 100, false, false), getDamage(event.getEntity()))) {
                    DamageHelper.knockback(event.getTarget(), player, 2.5f);
                    AnimePlayerHelper.createImpactShockwave(player, entity.m_20191_().m_82399_(), 12.0, 3.4, 0.8, 30, entity, true);
                    AnimationHelper.playAnimation(player, AnimeAnimations.ZERO_PUNCH);
                    LegendsSounds.playSoundAtEntity(event.getEntity(), AnimeSounds.ZERO_PUNCH, 5F, 1);
                    // Applied only when the target level's f_46443_ flag is false: (60, 10), (60,
                    // 1) and (60, 5).
                    if (!entity.m_9236_().f_46443_) {
                        LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 60, 10);
                        LegendsAbilities.addEffect(entity, MobEffects.f_19610_, 60, 1);
                        LegendsAbilities.addEffect(entity, MobEffects.f_19613_, 60, 5);
                    }
                }
            }
        }
        // isActive is checked again after setAttack and the damage call, so particles reflect the
        // state left by those calls.
        if(isActive(event.getEntity())) {
            RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123747_, 2, 0.2D, 0.2f, 0.2f, 0.2f, 2D, false);
            RenderHelper.shootParticleFromEntity(player, (ParticleOptions) AnimeParticles.SERIOUS_PARTICLES.get(), 2, 2, -0.2f);
        }
        // Runs for every attack event, even when the ability is not active or the target is not
        // living.
        resetTicks(player, true);
    }

}
