/*
 * Toggles a Kokugan eye state stored in the player's anime capability. Each instance is set by a
 * spoke count (clamped to 1–8), a flag for whether Karma must stay active, and a chakra upkeep
 * amount. onActivate switches the stored spoke state on or off and syncs it. Each tick, update
 * enforces the Karma rule, grants enhanced vision and drains chakra every 200 ticks, clearing the
 * state when a requirement fails. Instances with different spoke counts share one capability
 * field, so only the instance whose spokes match the stored count acts on it. The client overlay
 * and the static helpers read that same field.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.client.LegendsRenderTypes;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.ICustomEyeShape;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;

/**
 * Activates an incomplete or complete Kokugan.
 *
 * The incomplete Kokugan requires Karma to be active and is deactivated when Karma ends.
 * The complete eye does not require active Karma. While active, the eye drains chakra
 * periodically and grants enhanced vision.
 */
public class KokuganAbility extends LegendsAssignableAbility {

    /**
     * Duration handed to setAbility on every toggle: 20 ticks.
     */
    private int duration = 20;
    /**
     * 20 + 20 = 40 ticks.
     */
    private int cooldown = duration + (1 * 20);
    /**
     * Upkeep period in ticks. At the 20 ticks per second implied by the 1 * 20 constants, 200
     * ticks is the 10 seconds the tooltip states.
     */
    private int chakraDrainInterval = 200;

    private final int chakraDrainAmount;
    private final int spokes;
    private final boolean karmaRequired;

    public KokuganAbility(String registryname, MobEffectCategory category, AbilityCategory abilityCategory, AbilityType type, int cost) {
        // Default form: two spokes, Karma required, and an upkeep of 10 chakra.
        this(registryname, category, abilityCategory, type, cost, 2, true, 10);
    }

    protected KokuganAbility(String registryname, MobEffectCategory category, AbilityCategory abilityCategory, AbilityType type, int cost, int spokes, boolean karmaRequired, int chakraDrainAmount) {
        super(registryname, category, abilityCategory, type, cost);
        // Spokes are clamped to 1..8, so 0 becomes 1 and 12 becomes 8. The texture choice and
        // canUse treat 8 as the top value. A negative upkeep becomes 0.
        this.spokes = Math.max(1, Math.min(8, spokes));
        this.karmaRequired = karmaRequired;
        this.chakraDrainAmount = Math.max(0, chakraDrainAmount);
    }

    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<>();
        desc.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Upkeep: " + ChatFormatting.BLUE + chakraDrainAmount + " chakra every 10 seconds"));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        desc.add(Component.m_237113_(" "));
        // This line changes with karmaRequired, but the extra line below depends on spokes == 2,
        // not on karmaRequired.
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Activates Kawaki's " + spokes + "-spoke Kokugan." + (karmaRequired ? " Karma must remain active." : " This complete eye does not require active Karma.")));
        if (spokes == 2)
            desc.add(Component.m_237113_(ChatFormatting.GRAY + "The incomplete eye can only be toggled while Karma is active."));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "While active, Sukunahikona and Daikokuten techniques can be used."));
        return desc;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> data) {
        IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
        if (cap == null) return;

        // The call works as a toggle. enabled means this exact spoke variant is already on, so the
        // call turns it off. If a different variant is on, enabled is false and the call switches
        // the stored spokes to this one.
        boolean enabled = cap.isKokuganActive() && cap.getKokuganSpokes() == spokes;
        // The Karma and chakra checks apply only when turning the eye on, so it can always be
        // turned off.
        if (!enabled && karmaRequired && !hasKarma(player, true)) {
            return;
        }

        // Activation only requires mana of at least one upkeep payment, for example 10 for the
        // default form. No upkeep is drained here.
        if (!enabled && AttributeHelper.getMana(player) < chakraDrainAmount) {
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("At least " + chakraDrainAmount + " chakra is required to activate Kokugan.").m_130940_(ChatFormatting.RED), true);
            }
            return;
        }

        // setAbility runs for both the on and the off toggle, before the capability is changed.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), 0f, cooldown, 0f);
        if (enabled) {
            cap.clearKokuganState();
        } else {
            cap.setKokuganSpokes(spokes);
        }
        // syncToAll is called after either branch, so both turning on and turning off are
        // propagated.
        cap.syncToAll();

        // Particles appear only on activation and only when the level is a ServerLevel: 18
        // particles with small spreads around the player's position.
        if (!enabled && player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123789_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 18, 0.2, 0.12, 0.2, 0.01);
        }
    }

    public SoundEvent getCastSound(LivingEntity player) {
        return SoundEvents.f_11859_;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        // Only the instance whose spokes match the stored count goes on, so each variant enforces
        // only its own rules.
        if (event.getEntity() instanceof Player player && isKokuganActive(player)) {
            IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
            if (cap == null || cap.getKokuganSpokes() != spokes) return;

            if (karmaRequired && !KarmaSealAbility.isKarmaActive(player)) {
                // The state is cleared only where f_46443_ is false. On the other side the method
                // just returns and relies on the sync.
                if (!player.m_9236_().f_46443_) {
                    player.m_5661_(Component.m_237113_("Kokugan deactivated because Karma is no longer active.").m_130940_(ChatFormatting.RED), true);
                    cap.clearKokuganState();
                    cap.syncToAll();
                }
                return;
            }

            // The passive is re-added on every tick while the eye is active.
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility) LegendsAbilities.ENHANCED_VISION.get(), 1);

            // The drain fires when the player's f_19797_ counter is a multiple of 200, for example
            // at 400 or 600. If the player cannot afford the payment, the eye is cleared; there is
            // no partial drain.
            if (!player.m_9236_().f_46443_ && player.f_19797_ % chakraDrainInterval == 0) {
                if (AttributeHelper.getMana(player) < chakraDrainAmount) {
                    player.m_5661_(Component.m_237113_("Kokugan deactivated: not enough chakra.").m_130940_(ChatFormatting.RED), true);
                    cap.clearKokuganState();
                    cap.syncToAll();
                } else {
                    AttributeHelper.consumeManaAndSync(player, chakraDrainAmount);
                }
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        if (event.getLivingEntity() instanceof Player player && ArmorHelper.isPlayerACharacter(player)
                && event.getRenderer().m_7200_() instanceof HumanoidModel<?> def) {
            player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data -> {
                IAnime cap = (IAnime) data;
                if (!cap.isKokuganActive() || cap.getKokuganSpokes() != spokes) return;
                // Since spokes is clamped to at most 8, >= 8 means exactly 8. Every other count
                // uses the two-spoke texture.
                String texturePath = spokes >= 8 ? "textures/suits/kawaki_tbv/kokugan_eight_spokes.png" : "textures/suits/kawaki/kokugan_two_spokes.png";
                ResourceLocation eyes = ResourceLocation.fromNamespaceAndPath("anime", texturePath);
                HumanoidModel<?> model = LegendsClientProxy.getArmorModel(player, ArmorHelper.getCharacter(player).getSuit(), EquipmentSlot.HEAD, (HumanoidModel<?>) def);
                PoseStack ms = event.getPoseStack();
                ms.m_85836_();

                // The depth offset is -0.001 for models implementing ICustomEyeShape and -0.008
                // for all others.
                RenderHelper.renderHeadOverlay(model.f_102808_, def.f_102808_, (model instanceof ICustomEyeShape) ? -0.001f : -0.008f, ms, event.getMultiBufferSource()
                        .m_6299_(LegendsRenderTypes.getTransparentLight(eyes)), event.getPackedLight(), OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

                ms.m_85849_();
            });
        }
    }

    /**
     * Static gate for techniques. It first requires an active eye. Below 8 stored spokes, Karma
     * must also be active; at 8 it need not be. For example, 2 spokes without Karma returns false.
     * Spokes are read from the capability, not from any instance.
     */
    public static boolean canUse(Player player, boolean sendMessage) {
        if (!isKokuganActive(player)) {
            if (sendMessage && !player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("Activate Kokugan to use this technique.").m_130940_(ChatFormatting.RED), true);
            }
            return false;
        }
        if (getSpokes(player) < 8)
            return hasKarma(player, sendMessage);
        else return true;
    }

    /**
     * Non-players, and players without the capability, count as inactive.
     */
    public static boolean isKokuganActive(LivingEntity entity) {
        return entity instanceof Player player && player.getCapability(AnimeCapabilityHandler.ANIME_DATA).map(data -> data.isKokuganActive()).orElse(false);
    }

    /**
     * Returns 0 for non-players or when the capability is missing.
     */
    public static int getSpokes(LivingEntity entity) {
        return entity instanceof Player player ? player.getCapability(AnimeCapabilityHandler.ANIME_DATA).map(data -> data.getKokuganSpokes()).orElse(0) : 0;
    }

    public boolean requiresKarma() {
        return karmaRequired;
    }

    /**
     * The message is sent only when requested and f_46443_ is false, so calls from the other side
     * stay silent.
     */
    private static boolean hasKarma(Player player, boolean sendMessage) {
        if (KarmaSealAbility.isKarmaActive(player)) return true;
        if (sendMessage && !player.m_9236_().f_46443_) {
            player.m_5661_(Component.m_237113_("Karma must be active to use Kokugan techniques.").m_130940_(ChatFormatting.RED), true);
        }
        return false;
    }
}
