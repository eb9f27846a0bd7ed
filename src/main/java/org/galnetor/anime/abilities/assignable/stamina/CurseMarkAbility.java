/*
 * Implements a two-stage transformation whose stage, remaining ticks and meter are kept in the
 * player's ANIME_DATA capability. Activation picks V2 when the meter is at 90 or more and V1
 * otherwise, records the stage and its length in the capability, grants resources, then syncs the
 * capability. While a curse mark is active, update regenerates mana and stamina on a fixed tick
 * interval. While isCurseMarkV1Active holds, onHurt fills the meter, limited by a hit timer, and
 * getModelTexture swaps the non-leg suit layer for a V1 variant.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IDontProne;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.data.attributes.PlayerAttributeProvider;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class CurseMarkAbility extends ArmorTextureChangeAbility implements IDontProne {

    /**
     * Ticks passed to setAbility as the ability's own duration; the stage lengths below are stored
     * separately in the capability.
     */
    private int activationDuration = 20;

    /**
     * Stage values written to the capability: 1 for V1, 2 for V2.
     */
    private int v1Stage = 1;
    public static final int v2Stage = 2;

    private int v1Duration = 400;
    private int v2Duration = 600;

    private int v1RecoveryCooldown = 200;
    private int v2RecoveryCooldown = 600;

    /**
     * Full cooldown counted from activation: 20 + 400 + 200 = 620 ticks for V1 and 20 + 600 + 600
     * = 1220 for V2.
     */
    private int v1TotalCooldown = activationDuration + v1Duration + v1RecoveryCooldown;
    private int v2TotalCooldown = activationDuration + v2Duration + v2RecoveryCooldown;

    public CurseMarkAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Activation: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(activationDuration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Curse Mark Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(v1Duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Curse Mark V2 Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(v2Duration)));
        list.add(Component.m_237113_(" "));

        list.add(Component.m_237113_(ChatFormatting.GRAY + "Curse Mark V1 lasts 20 seconds, restores 25 chakra, improves combat stats and chakra control, "
                + "regenerates 2 chakra and stamina every 1.25 seconds, and empowers compatible jutsu such as Onyx Chidori. "
                + "Fighting while transformed builds the Curse Mark Meter."));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "At 90% meter or higher, activation consumes the meter and enters V2 for 30 seconds. "
                + "V2 restores 60 chakra and stamina, regenerates 3 of each every 1.25 seconds, and grants flight, stronger stats, regeneration, "
                + "piercing resistance, and stronger jutsu. Neither form has an upkeep drain."));

        return list;
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.CURSE_MARK_V1;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysState) {
        // Without the capability, the method returns before setAbility, so the ability does not
        // start.
        IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);

        if (cap == null) {
            return;
        }

        // A meter of 90% or more triggers V2 instead of V1
        boolean v2 = cap.getCurseMarkPercent() >= 90;

        int stateDuration = v2 ? v2Duration : v1Duration;
        int cooldown = v2 ? v2TotalCooldown : v1TotalCooldown;
        // V2 activation costs nothing; its price is the meter, which is reset to 0 below.
        int cost = v2 ? 0 : getDefaultCost();

        // Damage and range are 0; this call only times the activation and sets the cost and
        // cooldown.
        LegendsAbilities.setAbility(player, this, activationDuration, cost, 0.0F, cooldown, 0.0F);

        cap.setCurseMarkStage(v2 ? v2Stage : v1Stage);
        // Stores the stage length, 400 ticks for V1 or 600 for V2.
        cap.setCurseMarkTicksRemaining(stateDuration);

        if (v2) {
            cap.setCurseMarkPercent(0);

            AttributeHelper.addMana(player, 60);
            AttributeHelper.addStamina(player, 60);

            // Flight lasts exactly as long as the V2 stage, 600 ticks, at amplifier 5.
            LegendsAbilities.addEffect(player,
                    LegendsAbilities.FLIGHT.get(),
                    stateDuration,
                    5);
        } else {
            AttributeHelper.addMana(player, 25);
        }

        // The sync comes last so that stage, remaining ticks and the reset meter are sent
        // together.
        cap.syncToAll();
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if (event.getEntity() instanceof Player player) {
            if (AnimePlayerUtil.isCurseMarkActive(player)) {
                // Every 25 ticks of f_19797_ (1.25 seconds at 20 ticks per second), adds 3 mana
                // and 3 stamina when V2 is active and 2 of each otherwise.
                if (player.f_19797_ % 25 == 0) {
                    int regenAmount = AnimePlayerUtil.isCurseMarkV2Active(player) ? 3 : 2;

                    player.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES)
                            .ifPresent(attributes -> attributes.addMana(regenAmount));

                    player.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES)
                            .ifPresent(attributes -> attributes.addStamina(regenAmount));
                }
            }
        }
    }

    @Override
    public void onHurt(LivingHurtEvent event) {
        super.onHurt(event);

        // Damage builds the meter only while isCurseMarkV1Active holds.
        if (!AnimePlayerUtil.isCurseMarkV1Active((LivingEntity) event.getEntity())) {
            return;
        }

        if (event.getEntity() instanceof Player player) {
            // Damage tagged BYPASSES_DAMAGE_REDUCTION does not feed the meter.
            if (event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
                return;
            }

            player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data -> {
                IAnime cap = (IAnime) data;

                // A hit adds 6 only when the hit timer is 0 and then sets the timer to 10, so hits
                // inside that window add nothing; from an empty meter, 15 counted hits reach the
                // V2 threshold of 90.
                if (cap.getCurseMarkMeterHitTime() == 0) {
                    cap.addCurseMarkPercent(6);
                    cap.setCurseMarkMeterHitTimer(10);
                }
            });
        }
    }

    @Override
    public String getModelTexture(Entity entity, EquipmentSlot slot, LegendsSuit suit) {
        boolean flagInvisible = false;
        String tex = slot != EquipmentSlot.LEGS ? "layer_0" : "layer_1";
        // The suffix is empty when the client skin type is not PLAYER and the entity is a player;
        // every other case uses "_skinless".
        String skinMode = !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player ? "" : "_skinless";
        String blank = "legendsmod:textures/suits/blank.png";

        if (entity instanceof LivingEntity living) {
            // Invisible entities get the blank texture unless their persistent data carries the
            // LegendsDisplayMannequin flag.
            flagInvisible = living.m_20145_() && !living.getPersistentData().m_128471_("LegendsDisplayMannequin");
            // Non-leg slots switch to layer_0_cursemarkv1 while V1 is active; the leg slot always
            // uses layer_1.
            tex = slot != EquipmentSlot.LEGS
                    ? AnimePlayerUtil.isCurseMarkV1Active(living)
                    ? "layer_0_cursemarkv1"
                    : "layer_0"
                    : "layer_1";
        }

        if (flagInvisible) {
            return blank;
        }

        // Example: registry name mod:suit, chest slot, V1 active and the "_skinless" suffix give
        // mod:textures/suits/suit/layer_0_cursemarkv1_skinless.png.
        return suit.getRegistryName().m_135827_() + ":textures/suits/" + suit.getRegistryName().m_135815_() + "/" + tex + skinMode + ".png";
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        super.resetTicks(entity, playSounds);

        if (entity instanceof Player player) {
            ArmorHelper.getCharacter(player);
        }
    }

    @Override
    public void tick(TickEvent.PlayerTickEvent event) {
        super.tick(event);
    }
}
