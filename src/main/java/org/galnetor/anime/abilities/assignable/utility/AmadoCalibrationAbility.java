/*
 * Lets a player whose character is KawakiTBV choose an AmadoCalibration mode, stored in the
 * AnimeCap capability, which then scales that player's other abilities and the damage they take.
 * On the server, onActivate checks the cooldown-end tick in the capability and sends a packet that
 * opens the client selection screen. selectCalibration then validates the choice, stores it, sets
 * a new cooldown end, syncs and starts this ability's own cooldown. onActivateAbility, registered
 * on the Forge event bus, adjusts damage and charges extra energy after other abilities activate.
 * onHurt scales incoming damage by the stored mode.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ActivateLegendsAbilityEvent;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.armors.kawaki.KawakiTBV;
import org.galnetor.anime.data.player.AmadoCalibration;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketOpenAmadoCalibrationScreen;

public class AmadoCalibrationAbility extends LegendsAssignableAbility {
    private int duration = 20;
    /**
     * Both the display cooldown and the offset added to the current game time when a new mode is
     * chosen.
     */
    private int switchingCooldown = 300;
    /**
     * Copies switchingCooldown at field initialization. It must stay declared after
     * switchingCooldown, or it would read 0.
     */
    private int cooldown = switchingCooldown;

    public AmadoCalibrationAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, category, categoryType, type, cost);
        // Each constructed instance adds its own listener, so the post-activation hook runs once
        // per instance.
        MinecraftForge.EVENT_BUS.addListener(this::onActivateAbility);
    }

    /**
     * The percentages listed here are fixed text. The values actually applied come from
     * AmadoCalibration's multiplier getters, so the two must be kept in step by hand.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY+m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+getCategoryType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+getType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Cooldown: "+ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(switchingCooldown)));
        list.add(Component.m_237119_());
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Amado remotely redistributes Kawaki's modified body's output between offense and defense."));
        list.add(Component.m_237113_(ChatFormatting.AQUA+"Balanced: "+ChatFormatting.GRAY+"No bonuses or penalties."));
        list.add(Component.m_237113_(ChatFormatting.GOLD+"Offensive: "+ChatFormatting.GRAY+"+12% ability damage, +15% incoming damage, and +10% Karma/Reverse Scale strain."));
        list.add(Component.m_237113_(ChatFormatting.RED+"Maximum Output: "+ChatFormatting.GRAY+"+25% ability damage, increased Strength, Speed, and Flight, +35% incoming damage, +25% energy cost, +30% Karma/Reverse Scale strain, and decreased Fortitude and Regeneration."));
        list.add(Component.m_237113_(ChatFormatting.GREEN+"Defensive: "+ChatFormatting.GRAY+"+15% damage reduction, -20% ability damage, and -2 Speed and Flight."));
        list.add(Component.m_237113_(ChatFormatting.BLUE+"Maximum Guard: "+ChatFormatting.GRAY+"+30% damage reduction, increased Fortitude and Regeneration, -40% ability damage, Speed and Flight set to 5, and decreased Strength."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyPresses) {
        // Server-side KawakiTBV players only; the client learns the mode through the packet and
        // capability sync.
        if(!(player instanceof ServerPlayer serverPlayer) || !isKawakiTBV(player)) {
            return;
        }

        IAnime cap = AnimeCap.getCap(player);
        if(cap == null) {
            return;
        }

        // Remaining ticks until the stored end, floored at 0.
        long cooldownRemaining = Math.max(0, cap.getAmadoCalibrationCooldownEnd() - player.m_9236_().m_46467_());
        if(cooldownRemaining > 0) {
            // Rounds up to whole seconds: 21 ticks gives (21 + 19) / 20 = 2s, and 20 ticks gives
            // 1s.
            player.m_5661_(Component.m_237113_("Amado's calibration link is ready in "+((cooldownRemaining + 19) / 20)+"s.").m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        // Sends the current mode's ordinal and the remaining cooldown, clamped to int. Past the
        // check above, cooldownRemaining is always 0 here.
        AnimeNetworking.sendToPlayer(new ClientPacketOpenAmadoCalibrationScreen(
                cap.getAmadoCalibration().ordinal(),
                (int) Math.min(Integer.MAX_VALUE, cooldownRemaining)
        ), serverPlayer);
    }

    /**
     * Applies a chosen mode. It requires the KawakiTBV character, possession of this ability, a
     * capability, a non-null choice, an elapsed cooldown and a mode different from the current
     * one.
     */
    public void selectCalibration(ServerPlayer player, AmadoCalibration calibration) {
        if(!isKawakiTBV(player) || !EntityHelper.hasAbility(player, this)) {
            return;
        }

        IAnime cap = AnimeCap.getCap(player);
        if(cap == null || calibration == null) {
            return;
        }

        long now = player.m_9236_().m_46467_();
        // Not floored here; only its sign and the rounded-up seconds are used.
        long cooldownRemaining = cap.getAmadoCalibrationCooldownEnd() - now;
        if(cooldownRemaining > 0) {
            player.m_5661_(Component.m_237113_("Amado's calibration link is ready in "+((cooldownRemaining + 19) / 20)+"s.").m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        // Re-selecting the active mode is rejected without starting a cooldown.
        if(cap.getAmadoCalibration() == calibration) {
            player.m_5661_(Component.m_237113_(calibration.getDisplayName()+" calibration is already active.").m_130940_(ChatFormatting.GRAY), true);
            return;
        }

        // Order: store the mode, set the end to now + 300 (e.g. now 1000 gives 1300), sync to all,
        // then register this ability with duration 20, damage 0 and cooldown 300.
        cap.setAmadoCalibration(calibration);
        cap.setAmadoCalibrationCooldownEnd(now + switchingCooldown);
        cap.syncToAll();
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), 0, cooldown, 0);
        player.m_5661_(Component.m_237113_("Amado calibration: "+calibration.getDisplayName()).m_130940_(ChatFormatting.AQUA), true);
    }

    /**
     * Reacts after any other ability activates for a server-side KawakiTBV player. The self check
     * keeps this ability's own activation from being rescaled.
     */
    public void onActivateAbility(ActivateLegendsAbilityEvent.Post event) {
        Player player = event.getPlayer();
        if(player.m_9236_().f_46443_ || event.getAbility() == this || !isKawakiTBV(player)) {
            return;
        }

        IAnime cap = AnimeCap.getCap(player);
        if(cap == null) {
            return;
        }

        AmadoCalibration calibration = cap.getAmadoCalibration();
        LegendsAssignableAbility ability = event.getAbility();
        // HOLD abilities count as activated while held; others only if they now have a cooldown
        // above 0, so a Post event that did not start one is ignored.
        boolean activated = ability.getType() == AbilityType.HOLD ? ability.isHolding(player) : ability.getCooldown(player) > 0;
        if(!activated) {
            return;
        }

        float damageMultiplier = calibration.getAbilityDamageMultiplier();
        // Scales only positive damage and only when the multiplier is not 1; a multiplier of 1.25
        // turns 100 into 125.
        if(damageMultiplier != 1 && ability.getDamage(player) > 0) {
            ability.setDamage(player, ability.getDamage(player) * damageMultiplier, true);
        }

        // Only multipliers above 1 cost extra; lower ones refund nothing.
        if(calibration.getEnergyCostMultiplier() <= 1) {
            return;
        }

        int baseCost = Math.max(0, ability.getAttributeCost(player));
        // Example: base cost 30 with multiplier 1.25 gives ceil(30 × 0.25) = ceil(7.5) = 8. A
        // negative base cost is treated as 0.
        int extraCost = (int) Math.ceil(baseCost * (calibration.getEnergyCostMultiplier() - 1));
        if(extraCost <= 0) {
            return;
        }

        // Only MANA and STAMINA abilities are charged; any other category pays nothing extra.
        if(ability.getCategoryType() == AbilityCategory.MANA) {
            AttributeHelper.consumeManaAndSync(player, extraCost);
        } else if(ability.getCategoryType() == AbilityCategory.STAMINA) {
            AttributeHelper.consumeStaminaAndSync(player, extraCost);
        }
    }

    /**
     * super.onHurt runs first. The amount is then multiplied by the mode's incoming multiplier,
     * e.g. 10 × 1.35 = 13.5.
     */
    @Override
    public void onHurt(LivingHurtEvent event) {
        super.onHurt(event);
        if(!(event.getEntity() instanceof Player player) || !isKawakiTBV(player)) {
            return;
        }

        IAnime cap = AnimeCap.getCap(player);
        if(cap == null) {
            return;
        }

        float incomingMultiplier = cap.getAmadoCalibration().getIncomingDamageMultiplier();
        // Reductions (multiplier below 1) are skipped for sources tagged
        // BYPASSES_DAMAGE_REDUCTION, but increases still apply to them.
        if(incomingMultiplier < 1 && event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
            return;
        }

        event.setAmount(event.getAmount() * incomingMultiplier);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return SoundEvents.f_11762_;
    }

    /**
     * The gate shared by onActivate, selectCalibration, onActivateAbility and onHurt.
     */
    private boolean isKawakiTBV(Player player) {
        return PlayerHelper.getPlayerCharacter(player) instanceof KawakiTBV;
    }
}
