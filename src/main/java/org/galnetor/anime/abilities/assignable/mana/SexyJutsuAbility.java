/*
 * Turns its user into a suit-model transformation that stuns nearby enemies for a short jutsu.
 * onActivate checks for CHAKRA_BURN, then registers the ability with LegendsAbilities and plays
 * the animation. While the ability is active, update applies effects to eligible entities on the
 * server each tick, fires one HeartProjectile at tick 60, and emits particles on both sides. On
 * the client, a listener added in the constructor swaps the player's skin to the suit texture
 * during ticks 1 to 75 and restores the profile's skin model afterwards. getModelTexture is shared
 * by that skin swap and by first-person arm rendering.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorModelChangeAbility;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.SkinChangeEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.client.models.suits.sexy_jutsu.SexyJutsuModel;
import org.galnetor.anime.entity.projectiles.HeartProjectile;
import org.galnetor.anime.util.AnimeSounds;

public class SexyJutsuAbility extends ArmorModelChangeAbility implements IRestictiveAbility {
    /**
     * Active time in ticks, passed to setAbility and shown in the description.
     */
    private int duration = 80;
    /**
     * Stored cooldown includes the active time, so it is 380; the description subtracts duration
     * again and shows the remaining 300 ticks.
     */
    private int cooldown = duration + 300;
    /**
     * Read only by getDescription; getRange returns its own literal, so changing this field alone
     * changes only the tooltip.
     */
    private float range = 15.0f;

    public SexyJutsuAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
        // onSkinChange uses client-only classes, so the listener is added only on the client; each
        // constructed instance adds its own listener.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::onSkinChange);
        }
    }

    /**
     * Builds the tooltip lines; for example, Cooldown is formatted from 380 - 80 = 300 ticks.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + 
            BookOfLegends.getTimeConverstion(duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + 
            BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + 
            "The user performs a sexy jutsu, confusing, grounding, and slowing down all enemies in range. Also sends a Heart based projectile at the opponent causing nose bleed and slowness."));
        return list;
    }

    /**
     * The ability counts as restrictive exactly while it is active on the entity.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isActive(entity);
    }

    @Override
    public double getRange(LivingEntity entity) {
        // This value sizes the effect box in update and is also passed to setAbility as the range.
        return 15.0D;
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.SEXY_JUTSU;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public LegendsHumanoidModel<?> getNewModel(LivingEntity livingEntity, float size) {
        return new SexyJutsuModel<>(livingEntity, size);
    }

    @Override
    public String getModelTexture(Entity entity, EquipmentSlot slot) {
        // The blank texture is used only when m_20145_ is true and the LegendsDisplayMannequin
        // persistent flag is not set, so mannequins keep the suit texture.
        boolean flagInvisible = false;
        if (entity instanceof LivingEntity living) {
            flagInvisible = living.m_20145_()
                    && !living.getPersistentData().m_128471_("LegendsDisplayMannequin");
        }

        // The LEGS slot uses layer_1 and every other slot uses layer_0.
        String tex = slot != EquipmentSlot.LEGS
                ? "layer_0"
                : "layer_1";
        // The suffix is empty only for a Player when the SKIN_TYPE config is not PLAYER; otherwise
        // it is "_skinless", e.g. CHEST with PLAYER gives
        // "anime:textures/suits/sexy_jutsu/layer_0_skinless.png".
        String skinMode = !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player
                ? ""
                : "_skinless";
        String blank = "legendsmod:textures/suits/blank.png";

        return flagInvisible
                ? blank
                : "anime:textures/suits/sexy_jutsu/" + tex + skinMode + ".png";
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> map) {
        // Checked before setAbility, so a blocked cast applies no cost, duration or cooldown; the
        // warning is only sent where the player is a ServerPlayer.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        // The range is cast to float because setAbility takes it that way.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), getDamage(player), cooldown, 
                (float) this.getRange(player));
        AnimationHelper.playAnimation(player, AnimeAnimations.SEXY_JUTSU);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderFirstPersonArm(EntityModelSet modelSet, PlayerRenderer renderer, PoseStack poseStack, 
            MultiBufferSource bufferIn, int packedLightIn, AbstractClientPlayer player, HumanoidArm side, 
            ItemStack stack, LegendsArmorItem suitItem) {
        // A fresh model is created on every call, scaled by the suit's first-person chest scale.
        // The texture comes from getModelTexture with the slot returned by suitItem.m_40402_().
        LegendsHumanoidModel<AbstractClientPlayer> model = (LegendsHumanoidModel<AbstractClientPlayer>) this.getNewModel(player, suitItem.getSuit().getFirstPersonScale(EquipmentSlot.CHEST));
        AnimeSuit.renderFirstPersonArmModel(model, modelSet, renderer, poseStack, bufferIn, packedLightIn, side,
                ResourceLocation.parse(this.getModelTexture(player, suitItem.m_40402_())),
                LegendsArmorItem.isShiny(stack), suitItem.getSuit().getShinyColor());
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        // The parent update runs first, before this ability's own per-tick work.
        super.update(event);
        LivingEntity entity = event.getEntity();

        // The effect and projectile logic runs only when the level's f_46443_ is false and the
        // player has this ability active.
        if (!entity.m_9236_().f_46443_ && entity instanceof Player player && this.isActive(player)) {
            // The player's box is grown by getRange (15) around it, so the search covers roughly
            // 15 blocks in every direction.
            AABB bb = player.m_20191_().m_82400_(this.getRange(player));
            for (LivingEntity living : entity.m_9236_().m_45976_(LivingEntity.class, bb)) {
                // Skips the user, anything failing m_142582_, anything m_7307_ reports as allied,
                // armor stands where m_31677_ is true, and tamable animals whose m_269323_ is this
                // player.
                if (living != entity 
                        && entity.m_142582_(living)
                        && !entity.m_7307_(living)
                        && (!(living instanceof ArmorStand) || !((ArmorStand) living).m_31677_()) 
                        && !(living instanceof TamableAnimal && ((TamableAnimal) living).m_269323_() == player)) {
                    if (living.m_9236_().f_46443_)
                        continue;
                    // Disorientation effects for enemies
                    LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 8);
                    LegendsAbilities.addEffect(living, MobEffects.f_19613_, 40, 8);
                    LegendsAbilities.addEffect(living, MobEffects.f_19604_, 40, 6);
                    LegendsAbilities.addEffect(living, LegendsAbilities.GROUNDED.get(), 40, 5);
                }
            }

            // Emit heart projectile at tick 60
            if (this.getCurrentTick(player) == 60 && !player.m_9236_().f_46443_) {
                // Tick 60 falls inside the 80-tick duration, so a single heart is fired per
                // activation, aimed from the player's m_146909_ and m_146908_ with 2.5f as the
                // velocity argument.
                HeartProjectile entity1 = new HeartProjectile(player.m_9236_(), player, 5.0D, false);
                entity1.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.5f, 0.0f);
                player.m_9236_().m_7967_(entity1);
            }
        }

        // This block sits outside the server check, so particles are spawned on whichever side
        // runs the tick while the ability is active.
        if (entity instanceof Player player && this.isActive(player)) {
            // Twelve of the first particle and two smoke particles use -0.1D as the last argument;
            // the final four use 1.0D.
            RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123796_, 12, 2.0D, 0.4F, 0.4F, 0.4F, 0.8D, -0.1D);
            RenderHelper.spawnParticleAtEntity(player, LegendsParticles.LARGE_CAMP_SMOKE.get(), 2, 2.0D, 0.4F, 0.4F, 0.4F, 0.8D, -0.1D);
            RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123796_, 4, 2.0D, 0.4F, 0.4F, 0.4F, 0.8D, 1.0D);
        }
    }

    /**
     * Resolves the player from the event's profile id in the current client level and returns
     * quietly if either the level or the player is missing.
     */
    @OnlyIn(Dist.CLIENT)
    private void onSkinChange(SkinChangeEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null)
            return;

        Player player = mc.f_91073_.m_46003_(event.getGameProfile().getId());
        if (player == null)
            return;

        int currentTick = this.getCurrentTick(player);
        // Tick 0 leaves the skin alone. Ticks 1 to 75 force the slim model and the suit chest
        // texture; from tick 76 to the end of the 80 ticks, the profile's own model is put back.
        if (currentTick > 0 && currentTick <= 75) {
            event.setSkinModel("slim");
            // The chest slot selects layer_0, and the texture string is turned into a
            // ResourceLocation with m_135820_.
            event.setSkin(ResourceLocation.m_135820_(getModelTexture(player, EquipmentSlot.CHEST)));
        } else if (currentTick > 75) {
            // The profile's SKIN texture metadata "model" decides the restored model, falling back
            // to "default" when there is no skin texture or no metadata entry.
            Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> map =
                mc.m_91109_().m_118815_(event.getGameProfile());
            MinecraftProfileTexture skinTexture = map.get(MinecraftProfileTexture.Type.SKIN);
            String model = "default";
            if (skinTexture != null) {
                String metadataModel = skinTexture.getMetadata("model");
                if (metadataModel != null) {
                    model = metadataModel;
                }
            }

            event.setSkinModel(model);
        }
    }
}
