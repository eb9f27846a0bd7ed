/*
 * Holds the caster in place while active, binds one nearby target, and damages that target over a
 * fixed window of ticks. onActivate registers the ability through LegendsAbilities.setAbility,
 * with damage and range chosen from the caster's form. update then runs on every living tick but
 * acts only for a Player whose ability is active. It picks a target in the opening ticks and
 * stores that target's id in the player's persistent data under targetTag, so later ticks and
 * resetTicks can look the target up again. The form is read from the AnimeCap capability, checking
 * the UI flag first and then ki thresholds, and it sets the damage, range and visual effect.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.AnimeSounds;

public class GodBindAbility extends LegendsAssignableAbility implements IRestictiveAbility {

    private String effectKey = "god_bind";
    private String targetTag = "anime:god_bind_target";
    private ResourceLocation redFx = ResourceLocation.fromNamespaceAndPath("anime", "god_bind_red");
    private ResourceLocation blueFx = ResourceLocation.fromNamespaceAndPath("anime", "god_bind_blue");
    private ResourceLocation muiFx = ResourceLocation.fromNamespaceAndPath("anime", "god_bind_mui");
    private ResourceLocation muiPlayerFx = ResourceLocation.fromNamespaceAndPath("anime", "goku_player_god_bind_mui_fx");
    private int duration = 60;
    private int damage = 10;
    /**
     * The cooldown counts the duration as well, 60 + 400 = 460 ticks; getDescription subtracts the
     * duration so the book shows 400.
     */
    private int cooldown = duration + 400;
    private float range = 15;
    private float muiRange = 50;

    public GodBindAbility(String name, MobEffectCategory effect, AbilityCategory category, AbilityType type, int cost) {
        super(name, effect, category, type, cost);
    }

    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<>();
        desc.add(Component.m_237113_(ChatFormatting.GRAY+this.m_19482_().getString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+this.getCategoryType()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+this.getType()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+this.getDefaultCost()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Damage: "+ChatFormatting.BLUE+"9 God / 12 Blue / 15 UI (x2)"));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Duration: "+ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(this.duration)));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Cooldown: "+ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Range: "+ChatFormatting.BLUE+this.range+" / "+this.muiRange+" UI"));
        desc.add(Component.m_237113_(" "));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+"Pins the user and a target in place with form-colored divine ki, gives them 35% Vulnerable."));
        return desc;
    }

    /**
     * The restriction lasts exactly as long as isActive reports the ability as running for that
     * entity.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isActive(entity);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyPressed) {
        // Damage and range are evaluated once here from the caster's current form; later changes
        // of form during the bind do not alter these registered values.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(),
                (float) this.getFormDamage(player), this.cooldown, this.getEffectiveRange(player));
        AnimationHelper.playAnimation(player, AnimeAnimations.GOD_BIND);
        // resetTicks makes the same m_128473_ call on targetTag, and this one runs before the
        // first update reads the entry through resolveTarget.
        player.getPersistentData().m_128473_(this.targetTag);
        // The sound is played only when the level's f_46443_ flag is false.
        if (!player.m_9236_().f_46443_) {
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.RUSH_START, 1f, 0.85f);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        // The superclass update runs for every living entity, before the Player and active filter
        // below.
        super.update(event);

        if (!(event.getEntity() instanceof Player player) || !this.isActive(player)) return;

        // Keep the caster frozen in place while the bind is active
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
        player.m_183634_();
        player.m_6858_(false);

        int tick = this.getCurrentTick(player);
        LivingEntity target = this.resolveTarget(player);
        // A target can only be acquired during the first ticks of the ability
        if (target == null && tick <= 12) {
            target = this.findTarget(player);
            if (target != null) {
                // Only the target's m_19879_ value is kept, and resolveTarget finds the entity
                // again by that value with m_6815_, so the binding survives across ticks without a
                // field on this shared ability instance.
                player.getPersistentData().m_128405_(this.targetTag, target.m_19879_());
            }
        }
        // With no target found by tick 12, every later tick stops here and only the caster's hold
        // above keeps applying.
        if (target == null) return;

        target.m_20256_(Vec3.f_82478_);
        target.f_19864_ = true;
        target.m_183634_();
        target.m_6858_(false);

        // The effects start only on tick 8, so a target first acquired on ticks 9 to 12 is damaged
        // but gets no effect started.
        if (tick == 8) {
            PhotonEffectHelper.startEntityEffect(player, this.effectKey, this.getPlayerEffect(player), 0);
            PhotonEffectHelper.startEntityEffect(target, this.effectKey, this.getEffect(player), 0);
        }

        // Damage is attempted on every tick from 9 to 27, 19 attempts in all, and only when both
        // the caster's and the target's level have f_46443_ false.
        if (tick > 8 && tick < 28 && !player.m_9236_().f_46443_ && !target.m_9236_().f_46443_) {
            // The sound and effects below are applied only on ticks where m_6469_ accepts the hit.
            if (target.m_6469_(AnimeDamageSources.ki(target.m_9236_(), target, player, 60, true, false), (float) this.getDamage(player))) {
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.LIGHTNING_LOOP, 1.1f, 0.75f);
                // The first effect lasts duration + 20 = 80 ticks and the other two last 60, and
                // the VULNERABLE strength of 35 matches the 35% in the description.
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, this.duration + 20, 10);
                LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), this.duration, 10);
                LegendsAbilities.addEffect(target, LegendsAbilities.VULNERABLE.get(), this.duration, 35);
            }
        }
    }

    /**
     * The search box is the caster's bounding box stretched along the look vector by the effective
     * range and grown by 1.5. The candidates are filtered and the one with the smallest m_20280_
     * is chosen, or null if none remain.
     */
    private LivingEntity findTarget(Player player) {
        Vec3 look = player.m_20154_().m_82541_();
        float effectiveRange = this.getEffectiveRange(player);
        AABB box = player.m_20191_().m_82369_(look.m_82490_(effectiveRange)).m_82400_(1.5D);

        // Nearest visible, non-allied entity within range and roughly in front of the player
        return player.m_9236_().m_6443_(LivingEntity.class, box, e -> e != player
                        && player.m_142582_(e)
                        && !player.m_7307_(e)
                        && !(e instanceof ArmorStand as && as.m_31677_())
                        && player.m_20280_(e) <= effectiveRange * effectiveRange
                        && e.m_146892_().m_82546_(player.m_146892_()).m_82541_().m_82526_(look) > 0.35)
                .stream()
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);
    }

    @Override
    public double getRange(LivingEntity entity) {
        // Non-player entities have no capability to read, so they always get the base range of 15.
        return entity instanceof Player player ? this.getEffectiveRange(player) : this.range;
    }

    /**
     * The UI flag gives 50; a missing capability or no UI gives 15.
     */
    private float getEffectiveRange(Player player) {
        IAnime cap = AnimeCap.getCap(player);
        return cap != null && cap.getUI() ? this.muiRange : this.range;
    }

    private LivingEntity resolveTarget(Player player) {
        // Returns null when there is no entry, when the stored id no longer finds an entity, or
        // when the entity found is not a LivingEntity passing m_6084_.
        if (!player.getPersistentData().m_128441_(this.targetTag)) return null;
        Entity entity = player.m_9236_().m_6815_(player.getPersistentData().m_128451_(this.targetTag));
        return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    /**
     * The UI check comes before ki, so a UI caster always gets muiFx whatever its ki; otherwise ki
     * 300 or more gives blue and anything lower, such as 250, gives red.
     */
    private ResourceLocation getEffect(Player player) {
        IAnime cap = AnimeCap.getCap(player);
        if (cap != null && cap.getUI()) return this.muiFx;
        if (cap != null && cap.getKi() >= 300) return this.blueFx;
        return this.redFx;
    }

    /**
     * Only UI gives the caster a separate effect; in every other case the caster and the target
     * show the same one.
     */
    private ResourceLocation getPlayerEffect(Player player) {
        IAnime cap = AnimeCap.getCap(player);
        return cap != null && cap.getUI() ? this.muiPlayerFx : this.getEffect(player);
    }

    /**
     * The tiers run UI 15, ki ≥ 300 gives 12, ≥ 200 gives 9 and ≥ 100 gives 7. Below 100, or with
     * no capability, the damage field of 10 is used, so ki 150 (7) deals less than ki 50 (10).
     */
    private float getFormDamage(Player player) {
        IAnime cap = AnimeCap.getCap(player);
        if (cap == null) return this.damage;
        if (cap.getUI()) return 15f;
        if (cap.getKi() >= 300) return 12f;
        if (cap.getKi() >= 200) return 9f;
        if (cap.getKi() >= 100) return 7f;
        return this.damage;
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean bool) {
        if (entity instanceof Player player) {
            PhotonEffectHelper.stopEntityEffect(player, this.effectKey);
            LivingEntity target = this.resolveTarget(player);
            if (target != null) {
                PhotonEffectHelper.stopEntityEffect(target, this.effectKey);
            }
            player.getPersistentData().m_128473_(this.targetTag);
        }
        super.resetTicks(entity, bool);
    }

}
