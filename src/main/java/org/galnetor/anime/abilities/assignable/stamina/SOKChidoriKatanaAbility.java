/*
 * Runs a timed lightning buff for the Sword of Kusanagi: activation checks the player and the held
 * item, then hands duration, cost, bonus damage, cooldown and reach to
 * LegendsAbilities.setAbility. On each living tick, update starts or stops a cyan lightning aura
 * keyed by a fixed string, plays hand-sign and cast sounds on the first ticks, and sends lightning
 * particles from the server. getDamage and getRange return the same constants that activation
 * registers, so the tooltip, the stored ability data and the per-tick queries all use the same
 * numbers.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.items.weapons.SwordOfKusanagiSasukeItem;
import org.galnetor.anime.util.AnimeSounds;

public class SOKChidoriKatanaAbility extends LegendsAssignableAbility {
    /**
     * Photon effect resource and the key it runs under; startEffect and stopEffect must use the
     * same key so the stop call ends the aura that the start call began.
     */
    private static final ResourceLocation BLUE_LIGHTNING_AURA = ResourceLocation.fromNamespaceAndPath("legendsmod", "cyanlightningaura");
    private static final String LIGHTNING_AURA_EFFECT_KEY = "sok_chidori_katana_blue_aura";
    private int duration = 200;
    public static final float bonusDamage = 8.0F;
    public static final double reach = 7.0;
    /**
     * Field initialisers run in textual order, so this reads duration after it is set and becomes
     * 200 + 300 = 500 ticks; moved above duration, it would read 0 and become 300.
     */
    private int cooldown = duration + 300;

    public SOKChidoriKatanaAbility(String name, MobEffectCategory effect, AbilityCategory type, AbilityType executionType, int defaultCost) {
        super(name, effect, type, executionType, defaultCost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Bonus Damage: " + ChatFormatting.BLUE + 8));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        // Subtracting duration shows only the wait after the buff ends: 500 - 200 = 300 ticks.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Reach: " + ChatFormatting.BLUE + reach));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Empowers the Sword of Kusanagi with lightning, enhancing strikes, piercer, and quick draw follow-ups."));
        return list;
    }

    @Override
    public float getDamage(LivingEntity entity) {
        return bonusDamage;
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.CHIDORI;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyPressed) {
        // Chakra Burn is checked before the weapon, so a burned player gets only the Chakra Burn
        // message even with the wrong item in hand.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            // Warnings are sent only to ServerPlayer instances, so any other Player returns
            // silently.
            if (player instanceof ServerPlayer) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
            return;
        }

        ItemStack stack = player.m_21205_();
        // Compares item identity with the registered sword, so any other item fails here,
        // including other swords.
        if (stack.m_41619_() || stack.m_41720_() != AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get()) {
            if (player instanceof ServerPlayer) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                serverPlayer.m_213846_(Component.m_237113_("Must have weapon equipped to perform task.")
                        .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
            return;
        }

        // The cast cannot fail, because the check above has already matched the registered sword
        // item.
        SwordOfKusanagiSasukeItem item = (SwordOfKusanagiSasukeItem) stack.m_41720_();
        item.chidoriActive(player);
        // Reached only after both guards pass, so a refused activation never registers duration,
        // cost or cooldown.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), bonusDamage, this.cooldown,
                (float) reach);
    }

    @Override
    public boolean onActivateEntity(LivingEntity caster) {
        // Unlike onActivate, this entity path skips the Chakra Burn and weapon checks and always
        // reports success.
        LegendsAbilities.setAbility(caster, this, this.duration, this.getDefaultCost(), bonusDamage, this.cooldown,
                (float) reach);
        return true;
    }

    @Override
    public double getRange(LivingEntity entity) {
        return reach;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity entity = event.getEntity();

        // Runs before the isActive early return below, so the stop branch still fires on ticks
        // after the buff ends and removes the aura.
        if (entity instanceof Player player && player.m_9236_().f_46443_) {
            if (this.isActive(player)) {
                PhotonEffectHelper.startEffect(player, LIGHTNING_AURA_EFFECT_KEY, BLUE_LIGHTNING_AURA, 2);
            } else {
                PhotonEffectHelper.stopEffect(player, LIGHTNING_AURA_EFFECT_KEY);
            }
        }

        if (!this.isActive(entity)) {
            return;
        }

        // Tick numbers below count from the start of the active period: hand-sign sounds on ticks
        // 1 and 3, cast and swing sounds together on tick 5.
        int currentTick = this.getCurrentTick(entity);
        if (currentTick == 1 || currentTick == 3) {
            LegendsSounds.playSoundAtEntity(entity, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
        }
        if (currentTick == 5) {
            LegendsSounds.playSoundAtEntity(entity, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);
            LegendsSounds.playSoundAtEntity(entity, LegendsSounds.SWING, 1.0F, 1.0F);
        }

        // The modulo limits particles to every 20th tick (20, 40, …, 200), and the ServerLevel
        // check confines them to the server, which sends three particles at 0.7 × m_20206_ above
        // the entity's base.
        if (entity.m_9236_() instanceof ServerLevel serverLevel && currentTick % 20 == 0) {
            serverLevel.m_8767_(
                    (SimpleParticleType) LegendsParticles.LIGHTNING.get(),
                    entity.m_20185_(),
                    entity.m_20186_() + (double) (entity.m_20206_() * 0.7F),
                    entity.m_20189_(),
                    3,
                    0.18,
                    0.26,
                    0.18,
                    0.15);
        }
    }
}
