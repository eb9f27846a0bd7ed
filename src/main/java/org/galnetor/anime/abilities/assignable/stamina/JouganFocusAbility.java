/*
 * Implements a focus stance ability. It uses the same CHAKRA_BURN gate as the chakra blade, then
 * registers active state with setAbility, using lower cost and cooldown for the BORUTO UUID, plays
 * the jougan sound and sets an eye overlay. On each server tick while active, a reach distance
 * grows toward the range and is stored through setDistance. The same distance shapes a box along
 * the view vector whose eligible occupants receive three effects. onAttackAttempt moves the player
 * behind a given target late in the activation, getRestrictiveState reports an early tick window,
 * and head rendering mirrors the blade ability.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.IVoidMoves;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.EyeOverlays;
import com.tihyo.legends.utils.client.LegendsRenderTypes;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.ICustomEyeShape;
import com.tihyo.legends.utils.interfaces.IEyeModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;

public class JouganFocusAbility extends LegendsAssignableAbility implements IRestictiveAbility, IVoidMoves {
    /**
     * The three TELEPORT arrays are the candidates handed to
     * TeleportHelper.teleportNearbyGrounded: 5 vertical offsets, 3 radii and 4 angles at 0, 90,
     * 180 and 270 degrees.
     */
    private static final double[] TELEPORT_Y_OFFSETS = {0.0, 0.5, -0.5, 1.0, -1.0};
    private static final double[] TELEPORT_RADII = {0.0, 0.6, 1.0};
    private static final double[] TELEPORT_ANGLES = {0.0, Math.PI / 2.0, Math.PI, Math.PI * 1.5};
    /**
     * Cooldown includes the duration: 60 + 500 = 560, and the tooltip shows 560 - 60 = 500.
     */
    private int duration = 60;
    private int cooldown = this.duration + 500;
    /**
     * getRange returns this field, so 30 both caps the reach in update and is the range passed to
     * setAbility.
     */
    private float range = 30f;

    /**
     * A player with exactly this UUID activates with cost minus 30 and cooldown 560 - 300 = 260.
     */
    private static final UUID BORUTO = UUID.fromString("00000000-0000-4000-8000-000000000001");


    public JouganFocusAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType, AbilityType type, int defaultCost) {
        super(name, mobEffectCategory, categoryType, type, defaultCost);
    }

    /**
     * Same tooltip layout as the blade ability but without a damage line.
     */
    public List<Component> getDescription() {
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        tooltip.add(Component.m_237113_(" "));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Concentrate your Jougan to focus on your target," +
                " slowing them down and weakening them in a cone in front of you for the first 2 seconds." +
                " While focused, if anyone attacks you on the 2nd second, you will teleport behind them and avoid damage." +
                " You can't use any other moves while this is active."));

        return tooltip;
    }

    /**
     * True only while active and before tick 15: tick 14 restricts and tick 15 does not, so the
     * remaining ticks of the 60-tick duration report false.
     */
    public boolean getRestrictiveState(LivingEntity entity){
        return this.isActive(entity) && this.getCurrentTick(entity) < 15;
    }

    @Override
    public double getRange(LivingEntity entity) {
        return this.range;
    }

    /**
     * Unlike the blade, the cast sound here is the jougan activation sound itself.
     */
    public SoundEvent getCastSound(LivingEntity user) {
        return AnimeSounds.JOUGAN_ACTIVATE;
    }

    /**
     * Client-only: JOUGAN_DEACTIVATE when ending, JOUGAN_ACTIVATE otherwise, with identical 0.6f
     * and 100 arguments.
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
     * Order: CHAKRA_BURN gate, setAbility, sound, then eye overlay; no held-item check applies
     * here.
     */
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // A chakra-burned user cannot cast; only a ServerPlayer receives the red notice before the
        // return.
        if(player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())){
            if(player instanceof ServerPlayer serverPlayer){
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }

            return;
        }

        // Damage comes from getDamage(player), and range from the overridden getRange, which casts
        // 30.0 back to 30f.
        if(player.m_20148_().equals(BORUTO)){
            LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost() - 30, this.getDamage(player), this.cooldown - 300, (float) this.getRange(player));
        }
        else {
            LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.getDamage(player), this.cooldown, (float) this.getRange(player));
        }

        // isEndingSound is !isActive(player), so the activate sound plays if the ability reads as
        // active after setAbility.
        if(player.m_9236_().f_46443_ && player instanceof LocalPlayer localPlayer)
            this.playClientSound(localPlayer, 1.0f, !this.isActive(player));


        // IEyeModifier characters supply their own overlay, and everyone else gets
        // EyeOverlays.RED_SINGLE; ifPresent skips players without the capability.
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
     * Per-tick driver for players in levels not flagged f_46443_; super.update runs first.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event){
        super.update(event);
        LivingEntity entity = event.getEntity();

        if(!entity.m_9236_().f_46443_ && entity instanceof Player player ){

            if(!this.isActive(player)) return;

            // Reach grows linearly as (tick - 1) * range / 10 clamped to [0, range]; with range
            // 30, tick 1 gives 0, tick 5 gives 12 and tick 11 reaches 30, and past tick 30 the
            // range is used directly.
            double distance = (this.getCurrentTick(player) <= 30) ? Mth.m_14008_((this.getCurrentTick(player) - 1) * (this.getRange(player)/10), 0, this.getRange(player)) : this.getRange(player);
            // Stored every tick before the box below is built from the same value.
            this.setDistance(player, distance, false);

            Vec3 viewVector = player.m_20252_(1.0f);

            // Effects apply only through tick 40; ticks 41 to 60 still update the distance but
            // affect no one.
            if(!player.m_9236_().f_46443_ && this.getCurrentTick(player) <= 40){

                // The cone is approximated by an axis-aligned box derived from the player's
                // bounding box and viewVector scaled by distance, so its reach follows the growth
                // computed above.
                AABB coneAABB = player.m_20191_().m_82369_(viewVector
                                                                              .m_82490_(distance));

                for (LivingEntity target : player.m_9236_()
                        .m_45976_(LivingEntity.class, coneAABB)) {
                    // Skip the player, hidden, allied and marker targets
                    if (target != player && player.m_142582_(target) && !player.m_7307_(target)
                        && !(target instanceof ArmorStand armorStand && armorStand.m_31677_())) {
                        // Slow, weaken and ground the target

                        if(!target.m_9236_().f_46443_){
                            // Adds f_19597_ with 80 and 5, f_19613_ with 80 and 4, and GROUNDED
                            // with 80 and 1; these calls repeat every tick a target stays in the
                            // box.
                            LegendsAbilities.addEffect(target, MobEffects.f_19597_, 80, 5);
                            LegendsAbilities.addEffect(target, MobEffects.f_19613_, 80, 4);
                            LegendsAbilities.addEffect(target, LegendsAbilities.GROUNDED.get(), 80, 1);
                        }

                    }
                }

            }

        }

    }

    /**
     * Acts only while active, with a non-null target, after tick 10. The spot keeps the target's Y
     * and shifts its X and Z by the target's flat look direction times -2, placing it behind the
     * target. SUNDER plays at the player's position only when teleportNearbyGrounded reports
     * success.
     */
    public void onAttackAttempt(Player player, LivingEntity target) {
        if(this.isActive(player) && target != null && this.getCurrentTick(player) > 10){
            Vec3 behind = TeleportHelper.getFlatLookDirection(target).m_82490_(-2);

            Vec3 spot = new Vec3(target.m_20185_() + behind.f_82479_, target.m_20186_(), target.m_20189_() + behind.f_82481_);
            if(TeleportHelper.teleportNearbyGrounded(player, spot, TELEPORT_Y_OFFSETS, TELEPORT_RADII, TELEPORT_ANGLES, true)){
                player.m_9236_().m_5594_(null, player.m_20183_(), LegendsSounds.SUNDER, player.m_5720_(), 1F,
                        1F);
            }
        }
    }

    /**
     * Same head-overlay rendering as the blade ability: jougan texture from the suit's namespace,
     * offset -0.001 or -0.008, inside a balanced push and pop.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        // Inactive entities and non-players return before the push, so the pop below always has a
        // matching push.
        if(!this.isActive(event.getLivingEntity()) || !(event.getLivingEntity() instanceof Player player)) return;

        event.getPoseStack().m_85836_();

        if(event.getRenderer().m_7200_() instanceof HumanoidModel<?> model && ArmorHelper.isPlayerACharacter(player)){
            String texturePath = "textures/suits/" + ArmorHelper.getCharacter(player).getSuit().getName() + "/jougan.png";
            ResourceLocation eyes = new ResourceLocation(
                    ArmorHelper.getCharacter(player).getSuit().getRegistryName().m_135827_(), texturePath);

            HumanoidModel<?> suitModel =
                    LegendsClientProxy.getArmorModel(player, ArmorHelper.getCharacter(player).getSuit(), EquipmentSlot.HEAD,
                            model);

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

        event.getPoseStack().m_85849_();
    }


}
