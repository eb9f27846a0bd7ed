/*
 * Grants a timed buff to a player and keeps its effects going each tick. Activation registers the
 * ability through LegendsAbilities.setAbility and plays a cast sound on the local client. While
 * the buff is active, onHurt scales incoming damage, and update refunds mana and stamina to the
 * caster and drains mana from nearby players. On the client, update and resetTicks both call
 * updateAura, which starts or stops a Photon aura shared with REALMHEART_UNLEASHED.
 * getModelTexture swaps the suit's layer_0 texture for a realmheart variant while the ability is
 * active.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.data.attributes.PlayerAttributeProvider;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.util.AnimeSounds;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class RealmheartAbility extends ArmorTextureChangeAbility {

    /**
     * Both values are in the units that setAbility and BookOfLegends.getTimeConverstion take:
     * duration is 200, and cooldown is 600 because it includes the duration.
     */
    private int duration = 4*50;
    private int cooldown = duration+(8*50);
    private static final String AURA_FX_KEY = "realmheart_aura";
    /**
     * Built from AURA_FX_KEY under the anime namespace; the start and stop calls in updateAura use
     * the same constant key, so a stop targets the effect a start created.
     */
    private static final ResourceLocation AURA_FX = ResourceLocation.fromNamespaceAndPath("anime", AURA_FX_KEY);

    public RealmheartAbility(String name, MobEffectCategory pCategory, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, pCategory,categoryType,type, cost);
    }

    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<>();
        desc.add(Component.m_237113_( ChatFormatting.GRAY+m_19482_().getString()));
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+getCategoryType().toString()));
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+getType().toString()));
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+getDefaultCost()));
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Duration: "+ ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(duration)));
        // Shows only the wait after the buff ends, 600 minus 200 = 400, because cooldown counts
        // the duration too.
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Cooldown: "+ ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(cooldown-duration)));
        desc.add(Component.m_237113_( " "));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+ "Unleash your Asura bloodline. Boosts all stats for 10 seconds. All Abilities do +2 damage while reducing cost by 5 and cooldowns by 0.25 seconds. See through illusions/invisibility, highlights enemies around him. This also disrupts mana flow to everyone around him, reducing living entities mana by 2 every second."));

        return desc;
    }

    public SoundEvent getCastSound(LivingEntity player) {
        return AnimeSounds.REALMHEART;
    }


    public SoundEvent getEndSound(LivingEntity player) {
        return AnimeSounds.REALMHEART_STOP;
    }

    @Override
    public double getRange(LivingEntity entity) {
        // This 50 is what onActivate hands to setAbility; the mana drain in update scans with its
        // own fixed 15.0 instead.
        return 50D;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> triggerInput) {
        // Passes getDamage(player) rather than a fixed value, together with the duration, default
        // cost and cooldown fields.
        LegendsAbilities.setAbility(player,this, duration, getDefaultCost(), getDamage(player), cooldown, (float) getRange(player));
        // The sound plays only when the level's f_46443_ flag is set and the player is a
        // LocalPlayer, since playClientSound needs a LocalPlayer and is client-only.
        if (player.m_9236_().f_46443_ && player instanceof LocalPlayer localPlayer) {
            playClientSound(localPlayer, 1F, false);
        }

    }

    @Override
    public void onHurt(LivingHurtEvent event) {
        // The parent handler runs first, so the scaling below applies to whatever amount it
        // leaves.
        super.onHurt(event);
        if(isActive(event.getEntity())) {
            if (event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
                return;
            }
            // Cuts damage by 15 percent: 20 becomes 17. Sources tagged BYPASSES_DAMAGE_REDUCTION
            // return before this and keep their full amount.
            event.setAmount(event.getAmount() * .85F);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        // Runs before the liveness and active checks below, so the client also re-evaluates
        // players for whom neither ability is active and stops their aura.
        if (event.getEntity() instanceof Player livingPlayer && livingPlayer.m_9236_().f_46443_) {
            updateAura(livingPlayer);
        }

        if(event.getEntity()==null||!event.getEntity().m_6084_()) return;

        if(!(event.getEntity() instanceof Player player)) return;

        if(!isActive(player)) return;

        //if activated.
        if(player.f_19797_%20==0){
            player.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES).ifPresent((attributes)-> attributes.addMana(3));
            player.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES).ifPresent((attributes)-> attributes.addStamina(1));
        }
        // Drain mana from nearby players once per second
        List<LivingEntity> entities = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(15.0D));
        for (LivingEntity ii : entities) {
            // The filters skip the caster, anything failing m_142582_ or passing m_7307_, armor
            // stands with m_31677_ set, and tamed animals whose m_269323_ is the caster.
            if (ii == player) continue;
            if (!player.m_142582_(ii)) continue;
            if (player.m_7307_(ii)) continue;
            if(ii instanceof ArmorStand standss){
                if(standss.m_31677_()) continue;
            }
            if(ii instanceof TamableAnimal tameable){
                if(tameable.m_269323_()==player) continue;
            }
            // Gated on the target's own f_19797_ counter, not the caster's, so each target loses
            // mana on its own one-in-twenty schedule. Non-player entities pass the filters but
            // nothing is done to them.
            if(ii.f_19797_%20==0){
                if (ii instanceof Player player1) {
                    // Only a player with mana above zero is drained, and the amount passed is
                    // always 4, whatever remains.
                    if(AttributeHelper.getMana(player1)>0) {
                        ii.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES).ifPresent((attributes) -> attributes.consumeMana(4));
                    }
                }

            }
        }

    }

    @Override
    public void resetTicks(LivingEntity player, boolean full) {
        super.resetTicks(player, full);
        // Re-evaluates the aura right after the reset, so the client does not wait for the next
        // tick to start or stop it.
        if (player instanceof Player livingPlayer && livingPlayer.m_9236_().f_46443_) {
            updateAura(livingPlayer);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static void updateAura(Player player) {
        Minecraft client = Minecraft.m_91087_();

        // True only when the client's m_91288_ entity is this player and m_92176_().m_90612_()
        // holds; in that case the aura is stopped rather than drawn.
        boolean firstPerson = client.m_91288_() == player
                && client.f_91066_.m_92176_().m_90612_();

        // Either REALMHEART or REALMHEART_UNLEASHED being active draws the same aura under the
        // same key.
        boolean hasEffect = !firstPerson && player.m_6084_() && (EntityHelper.checkAbilityActive(player,
                (LegendsAssignableAbility) AnimeAbilities.REALMHEART.get()) || EntityHelper.checkAbilityActive(player,(LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get()));

        if (hasEffect) {
            // && binds tighter than ||, so this reads (isFlying and m_20142_) or m_21255_;
            // m_21255_ alone is enough to take the flying branch.
            boolean isFlying = PlayerHelper.isFlying(player) && player.m_20142_() || player.m_21255_();

            if (!isFlying) {
                // No rotation; the vertical offset is -0.125 while m_6047_ is true and 0
                // otherwise.
                PhotonEffectHelper.startEntityEffect(player, AURA_FX_KEY, AURA_FX,0,0,player.m_6047_()? -0.125:0,0,0,0,0);
            } else {
                // Turns the +Y axis onto the look vector from m_20154_, so the aura tilts toward
                // where the player looks.
                Quaternionf rotation = new Quaternionf().rotationTo(new Vector3f(0, 1, 0),player.m_20154_().m_252839_());

                // Rotate the center along the look direction
                Vector3f rotatedCenter = rotation.transform(new Vector3f(0, 0.75f, 0));
                // The Euler angles come out in radians and are converted to degrees in the call
                // below.
                Vector3f angles = rotation.getEulerAnglesXYZ(new Vector3f());


                PhotonEffectHelper.startEntityEffect(player, AURA_FX_KEY, AURA_FX,0,-rotatedCenter.x(),0.75-rotatedCenter.y(),-rotatedCenter.z(),Math.toDegrees(angles.x),Math.toDegrees(angles.y),Math.toDegrees(angles.z));
            }
        }
        else {
            PhotonEffectHelper.stopEntityEffect(player, AURA_FX_KEY);
        }
    }


    @OnlyIn(Dist.CLIENT)
    @Override
    public void playClientSound(LocalPlayer livingPlayer, float pitch, boolean isEndingSound) {
        // Both branches build a ClientSoundInstance attached to the player with 0.5F, the caller's
        // pitch and 100; only the sound event differs.
        if(isEndingSound){
            Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(getEndSound(livingPlayer), livingPlayer, 0.5F, pitch, 100));

        }else{
            Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(getCastSound(livingPlayer), livingPlayer, 0.5F, pitch, 100));
        }
    }


    @Override
    public String getModelTexture(Entity entity, EquipmentSlot equipmentSlot, LegendsSuit suit) {
        boolean invis = false;
        String layer0;
        // Starts from the slot alone, which is the value a non-living entity keeps.
        String mode = equipmentSlot == EquipmentSlot.LEGS ? "layer_1" : "layer_0";

        // Gives an empty suffix only when the skin-type config is not PLAYER and the entity is a
        // Player; a PLAYER config, or any non-player, gives _skinless.
        String skin = (!(LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) || !(entity instanceof Player)) ? "" : "_skinless");
        if (entity instanceof LivingEntity living) {
            // A living entity is hidden only when m_20145_ is true and the persistent-data flag
            // LegendsDisplayMannequin, read through m_128471_, is false.
            invis = living.m_20145_() && !((LivingEntity)entity).getPersistentData().m_128471_("LegendsDisplayMannequin");
            // Legs always use layer_1; other slots use layer_0_realmheart while this ability is
            // active.
            mode = equipmentSlot == EquipmentSlot.LEGS ? "layer_1" : isActive(living)?"layer_0_realmheart":"layer_0";
        }

        // A hidden living entity gets the shared blank texture, whatever the suit, mode or skin.
        if (invis) {
            layer0 = "legendsmod:textures/suits/blank.png";
        }else{
            // For an active chest piece with the _skinless suffix, this yields
            // <m_135827_>:textures/suits/<m_135815_>/layer_0_realmheart_skinless.png, both parts
            // taken from the suit's registry name.
            layer0 = suit.getRegistryName().m_135827_() + ":textures/suits/" + suit.getRegistryName().m_135815_() + "/" + mode + skin + ".png";

        }

        return layer0;
    }


}
