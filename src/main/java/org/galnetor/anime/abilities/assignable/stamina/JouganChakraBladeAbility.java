/*
 * Implements a sword dash ability. Activation checks that the user is not under CHAKRA_BURN and is
 * holding SWORD_OF_KUSANAGI_BORUTO. It then registers the active state through
 * LegendsAbilities.setAbility, plays an animation and sound, and sets an eye overlay. While the
 * ability is active, the per-tick update pushes the player along the look vector during a fixed
 * window of ticks and tries to damage each eligible living entity near the player's bounding box;
 * a successful hit adds mana drain on players, particles and two effects. While the ability is
 * active, client rendering draws a jougan texture over the head of character suits.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.EyeOverlays;
import com.tihyo.legends.utils.client.LegendsRenderTypes;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.ICustomEyeShape;
import com.tihyo.legends.utils.interfaces.IEyeModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

/**
 * Duration, damage, cooldown and range are instance fields read by both onActivate and
 * getDescription, so editing one changes both what is applied and what the tooltip shows.
 */
public class JouganChakraBladeAbility extends LegendsAssignableAbility {
    /**
     * Active length handed to setAbility; the tick window in update (3 to 15) has to fit inside
     * this value of 20 to ever run fully.
     */
    private int duration = 20;
    private int damage = 25;
    /**
     * Cooldown includes the active duration: 20 + 200 = 220, which is why the tooltip subtracts
     * duration and shows 200.
     */
    private int cooldown = this.duration + 200;
    /**
     * Range handed to setAbility and shown in the tooltip; update grows its hit box by
     * getRange(player) rather than reading this field directly.
     */
    private float range = 4f;


    public JouganChakraBladeAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType, AbilityType type, int defaultCost) {
        super(name, mobEffectCategory, categoryType, type, defaultCost);
    }

    @Override
    public String getAbbreviatedName() {
        return "Chakra Blade";
    }

    /**
     * Builds the tooltip in a fixed order: name, category, type, cost, damage, duration, cooldown,
     * range, a blank spacer line, then the flavor text.
     */
    public List<Component> getDescription() {
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        tooltip.add(Component.m_237113_(" "));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "You see the target's chakra points, as you dash forward dealing chakra burn. Reducing there Mana by 20, while also" +
                " dealing damage and weakness in the process"));
        
        return tooltip;
    }

    /**
     * The generic swing is the cast sound; the jougan activate and deactivate sounds go through
     * playClientSound instead.
     */
    public SoundEvent getCastSound(LivingEntity user) {
        return LegendsSounds.SWING;
    }

    /**
     * Activation order is: reject if chakra-burned, reject without the required sword, then commit
     * state, animate, play sound and set the eye overlay. Both rejections return before
     * setAbility, which receives cost and cooldown, is reached.
     */
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // The user's own CHAKRA_BURN, the same effect this ability puts on the targets it hits,
        // blocks casting; only a ServerPlayer gets the chat notice, and other instances just
        // return.
        if(player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())){
            if(player instanceof ServerPlayer serverPlayer){
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }

            return;
        }

        // Both an empty stack from m_21205_ and any item other than SWORD_OF_KUSANAGI_BORUTO fail
        // this check.
        if(player.m_21205_().m_41619_() || player.m_21205_().m_41720_() != AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get()) {

            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Must have weapon equipped to perform task.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        // Registers this instance's duration, cost, damage, cooldown and range; update does
        // nothing until isActive reports true.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);

        AnimationHelper.playAnimation(player, AnimeAnimations.UCHIHA_SHADOW_SWEEP);
        // Sound plays only for a LocalPlayer in a level where f_46443_ is set; isEndingSound is
        // !isActive(player), so the activate sound plays if the ability already reads as active
        // after setAbility, and the deactivate sound plays otherwise.
        if(player.m_9236_().f_46443_ && player instanceof LocalPlayer localPlayer)
            this.playClientSound(localPlayer, 1.0f, !this.isActive(player));

        // A character that implements IEyeModifier supplies its own overlay, and any other case
        // falls back to EyeOverlays.RED_SINGLE; with no capability present, ifPresent skips the
        // update silently.
        if(EntityHelper.getCharacter(player, LegendsCharacter.class) instanceof IEyeModifier modifier) {
            player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(data -> data.setEyeOverlay(
                    modifier.getEyeOverlay(), true
            ));

        }
        else{
            player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(data -> data.setEyeOverlay(
                    EyeOverlays.RED_SINGLE, true
            ));

        }


    }

    /**
     * Client-only: chooses JOUGAN_DEACTIVATE when ending and JOUGAN_ACTIVATE otherwise, with
     * identical 0.6f and 100 arguments and the caller's pitch.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void playClientSound(LocalPlayer localPlayer, float pitch, boolean isEndingSound){
        if(isEndingSound){

            Minecraft.m_91087_().m_91106_().m_120367_(
                    new ClientSoundInstance(AnimeSounds.JOUGAN_DEACTIVATE, localPlayer, 0.6f, pitch, 100)
            );
        }
        else{

            Minecraft.m_91087_().m_91106_().m_120367_(
                    new ClientSoundInstance(AnimeSounds.JOUGAN_ACTIVATE, localPlayer, 0.6f, pitch, 100)
            );
        }
    }

    /**
     * super.update runs first, so the base tick handling happens before this ability's own checks.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event){
        super.update(event);

        if(event.getEntity() instanceof Player player){

            // Only active players between tick 3 and tick 15 inclusive get past this line; tick 2
            // and tick 16 both return, so the dash and hits run for 13 ticks.
            if(!this.isActive(player) || !(this.getCurrentTick(player) >= 3)  || this.getCurrentTick(player) > 15) return;

            // Get the player's look vector
            if(!EntityHelper.isMobilityImpaired(player) && !EntityHelper.isMovementImpaired(player)){
                Vec3 lookVec = player.m_20154_();

                // Calculate dash distance and set player's motion to dash forward
                double dashDistance = 5.0; // Adjust this value to control the distance of the dash
                Vec3 dashVec = lookVec.m_82490_(dashDistance);
                // The look vector scaled by dashDistance is passed to m_20256_ on every tick of
                // the window; impaired players skip only the dash and still hit targets below.
                player.m_20256_(dashVec);

                // Update player's velocity on the client side
                player.f_19864_ = true;
            }

            // Only tick 5 triggers this, so the swing sound and the m_6674_ call fire once,
            // partway through the dash.
            if(this.getCurrentTick(player) == 5){
                LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1, 1);
                player.m_6674_(player.m_7655_());
            }

            // Define the range for the attack

            AABB range = player.m_20191_().m_82400_(this.getRange(player));

            // Get the entities within the range
            for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, range)) {
                // Skip the player, hidden, allied, marker and owned targets
                if (target != player && player.m_142582_(target) && !player.m_7307_(target)
                    && !(target instanceof ArmorStand armorStand && armorStand.m_31677_()) &&
                    !(target instanceof TamableAnimal tamableAnimal && tamableAnimal.m_269323_() == player)) {
                    // Apply the attack to the target
                    DamageSource damageSource = AnimeDamageSources.slashingJutsu(target.m_9236_(), target, player, 40, false, false);

                    // Damage is attempted on every tick of the window for each target still in the
                    // box, so one target can be tried up to 13 times; the follow-ups run only when
                    // m_6469_ returns true.
                    if(target.m_6469_(damageSource, this.damage)){
                        // Drain the target's mana if it is a player
                        if(target instanceof Player targetPlayer){
                            // Only Player targets lose mana, 30 per successful hit.
                            AttributeHelper.consumeMana(targetPlayer, 30);
                        }
                        // Particles are spawned on each successful hit, with no side check.
                        RenderHelper.spawnParticleAtEntity(target, AnimeParticles.SLASHES.get(), 2, 0.5, 0.5f, 0.5f, 0.5f, 0.5, true);

                        // Effects are added only when the target's level is not flagged f_46443_,
                        // so a copy of this loop running there spawns particles only.
                        if(!target.m_9236_().f_46443_){
                            // Adds f_19613_ with 40 and 5, then CHAKRA_BURN with 100 and 1; that
                            // burn is what makes a hit player's onActivate return early in both
                            // Jougan abilities.
                            LegendsAbilities.addEffect(target, MobEffects.f_19613_, 40, 5);
                            LegendsAbilities.addEffect(target, AnimeAbilities.CHAKRA_BURN.get(), 100, 1);

                        }

                    }
                }
            }


        }
    }

    /**
     * Client-only hook that draws the jougan eye texture over the head after armor, for active
     * players who are characters and have a HumanoidModel.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        // super runs first, so the base layer still renders when this ability is inactive.
        if(!this.isActive(event.getLivingEntity()) || !(event.getLivingEntity() instanceof Player player)) return;

        // This push and the pop at the end bracket all drawing, and stay balanced even when the
        // model check below fails.
        event.getPoseStack().m_85836_();

        if(event.getRenderer().m_7200_() instanceof HumanoidModel<?> model && ArmorHelper.isPlayerACharacter(player)){
            // Texture path comes from the suit name and is resolved in the suit's registry
            // namespace; a suit named foo gives textures/suits/foo/jougan.png.
            String texturePath = "textures/suits/" + ArmorHelper.getCharacter(player).getSuit().getName() + "/jougan.png";
            ResourceLocation eyes = new ResourceLocation(
                    ArmorHelper.getCharacter(player).getSuit().getRegistryName().m_135827_(), texturePath);

            HumanoidModel<?> suitModel =
                    LegendsClientProxy.getArmorModel(player, ArmorHelper.getCharacter(player).getSuit(), EquipmentSlot.HEAD,
                            model);

            // The depth offset is -0.001 for suit models implementing ICustomEyeShape and -0.008
            // otherwise, with all four color arguments at 1.
            RenderHelper.renderHeadOverlay(
                    suitModel.f_102808_,
                    model.f_102808_,
                    suitModel instanceof ICustomEyeShape ? -0.001f : -0.008f,
                    event.getPoseStack(),
                    event.getMultiBufferSource().m_6299_(LegendsRenderTypes.getTransparentLight(eyes)),
                    event.getPackedLight(),
                    OverlayTexture.f_118083_,
                    1f, 1f, 1f, 1f
            );
        }

        // Matches the push above; leaving it out would leak a pose level into later rendering.
        event.getPoseStack().m_85849_();
    }


}
