/*
 * Specializes SuperGodFistAbility into a hand strike by changing its numbers, hand offsets and
 * effect resources, and by overriding the parent's protected impact hooks. onActivate registers
 * the activation with LegendsAbilities, plays the shared SUPER_GOD_FIST animation and starts the
 * rush sound. The overrides supply the hand effect key and resource, an impact effect played on
 * the target, disabled impact particles and a pale color. resetTicks stops the hand effect under
 * the same key before deferring to the parent.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimeFxHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.joml.Vector3f;

public class UltraInstinctAbility extends SuperGodFistAbility {

    /**
     * getHandEffectKey returns this key and resetTicks stops the effect by it, so both must use
     * the same value.
     */
    private String effectKey;
    private ResourceLocation handFx;
    private ResourceLocation impactFx;
    private int duration;
    private int damage;
    private int cooldown;
    private float range;

    public UltraInstinctAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
        effectKey = "ultra_instinct_strike";
        handFx = ResourceLocation.fromNamespaceAndPath("anime", "ultra_instinct_hand_move");
        impactFx = ResourceLocation.fromNamespaceAndPath("anime", "ultra_instinct_impact");
        duration = 20;
        damage = 10;
        // Cooldown includes the 20 duration: 20 + 140 = 160, and the description shows the full
        // 160.
        cooldown = duration + 140;
        range = 4.5F;

        // Assigns the parent's hand offset fields for the third-person and first-person views;
        // both views share Y 0.68.
        thirdPersonHandX = 0.075D;
        thirdPersonHandY = 0.68D;
        thirdPersonHandZ = 0.0D;
        firstPersonHandX = 0.58D;
        firstPersonHandY = 0.68D;
        firstPersonHandZ = -0.5D;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // Registration comes first, passing the int damage 10 and range 4.5F.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
        AnimationHelper.playAnimation(player, AnimeAnimations.SUPER_GOD_FIST);
        // The sound plays only where f_46443_ is false, while the animation call runs on both
        // sides.
        if (!player.m_9236_().f_46443_) {
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.RUSH_START, 1F, 1.2F);
        }
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "Melee Damage + " + damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "An Ultra Instinct hand strike with its own silver shockwave, distinct from Cosmic Rush."));
        return list;
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean resetOneTicks) {
        // The hand effect is stopped by effectKey only where f_46443_ is true, before the parent
        // resets ticks.
        if (entity.m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(entity, effectKey);
        }
        super.resetTicks(entity, resetOneTicks);
    }

    @Override
    protected String getHandEffectKey() {
        return effectKey;
    }

    @Override
    protected ResourceLocation getHandEffect() {
        return handFx;
    }

    @Override
    protected void onSuccessfulImpact(Player player, LivingEntity target) {
        // The effect plays on the struck target rather than on the player, with 0 as the last
        // argument.
        AnimeFxHelper.playEntityEffect(target, impactFx, 0);
    }

    @Override
    protected boolean shouldSpawnImpactParticles() {
        // Returning false turns off the parent's impact particles for this strike.
        return false;
    }

    @Override
    protected Vector3f getImpactColor() {
        // RGB components on a 0 to 1 scale: 0.82, 0.90, 1.0, a near-white blue.
        return new Vector3f(0.82F, 0.90F, 1.0F);
    }
}
