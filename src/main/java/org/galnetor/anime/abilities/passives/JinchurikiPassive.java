/*
 * Gives a player a periodic emergency refill. When health or mana is 10 or less, it adds 50 mana,
 * calls m_5634_ with 25, sends a Kurama cue and plays a sound. It then starts a cooldown kept in
 * the player's persistent data, which the tick handler counts down one step per update.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.LegendsTextFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketKuramaCue;
import org.galnetor.anime.util.AnimeSounds;

public class JinchurikiPassive extends LegendsPassiveAbility {

    private static final String TAG_COOLDOWN_TICKS = "anime.jinchuriki_passive_cooldown_ticks";
    /**
     * 2400 ticks is two minutes at the standard 20 ticks per second.
     */
    private int cooldownDuration = 2400;

    public JinchurikiPassive(String name, MobEffectCategory type) {
        super(name, type);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237115_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237115_(" "));
        list.add(Component.m_237115_(ChatFormatting.WHITE + "Chakra Boost:" + LegendsTextFormat.gray + " When health is below 10 or chakra is below 10%, gain 25 health and 50 chakra every 2 minutes."));
        return list;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (event.getEntity() instanceof Player player) {
            // Skips entities without the ability and players for which f_46443_, m_7500_ or
            // m_5833_ is true. The cooldown does not count down while skipped.
            if (!EntityHelper.hasAbility(player, this) || player.m_9236_().f_46443_ || player.m_7500_() || player.m_5833_()) {
                return;
            }
            CompoundTag data = player.getPersistentData();
            int cooldownTicks = data.m_128451_(TAG_COOLDOWN_TICKS);
            // A stored 2400 takes 2400 updates to reach 0. After that the check runs every tick
            // until a threshold is met, and only a trigger restarts the cooldown.
            if (cooldownTicks > 0) {
                data.m_128405_(TAG_COOLDOWN_TICKS, cooldownTicks - 1);
                return;
            }
            float currentHealth = player.m_21223_();
            float currentMana = AttributeHelper.getMana(player);
            // Both thresholds are the raw value 10: health from m_21223_ and mana from
            // AttributeHelper.getMana.
            if (currentHealth <= 10F || currentMana <= 10F) {
                AttributeHelper.addMana(player, 50);
                player.m_5634_(25F);
                if (player instanceof ServerPlayer serverPlayer) {
                    AnimeNetworking.sendToPlayer(new ClientPacketKuramaCue("survival_chakra"), serverPlayer);
                }
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.KURAMA_HEAD, 1.0f, 1.0f);
                data.m_128405_(TAG_COOLDOWN_TICKS, cooldownDuration);
            }
        }
    }
}
