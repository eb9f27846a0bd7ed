/*
 * Defines an ability that, once started, spawns three RASENGAN-type shadow clones near the caster
 * at ticks 5, 10 and 15. onActivate blocks the cast under CHAKRA_BURN; otherwise it records the
 * ability with setAbility and plays a hand sign. update calls spawnShadowCloneAt on those three
 * ticks. Each clone asks getPriorityTarget for a target: first the crosshair entity within 24,
 * else the nearest entity in a 16-scaled box around the player. Both lookups share the
 * isValidTarget rules.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;

public class SCRasenganBarrageAbility extends LegendsAssignableAbility implements IRestictiveAbility, ISharinganCopyable {
    private int duration;
    private int damage;
    private int cooldown;

    public SCRasenganBarrageAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory legendsCategory, AbilityType legendsType, int cost) {
        super(name, mobEffectCategory, legendsCategory, legendsType, cost);

        this.duration = 20;
        this.damage = 15;
        // 20 + 300 = 320 is what setAbility receives; the description shows 320 - 20 = 300.
        this.cooldown = this.duration + 300;
    }

    @Override
    public String getAbbreviatedName() {
        // Short label with a fixed spelling, used where the full name does not fit.
        return "SC RSNGN Barrage";
    }

    public List<Component> getDescription() {
        List<Component> components = new ArrayList<>();
        components.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        components.add(Component.m_237113_(" "));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Creates a barrage of shadow clones that each throw a Rasengan at the target in your crosshair. Each clone will Rasengan enemies in the face."));
        return components;
    }

    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isActive(entity);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.HAND_SIGN;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysById) {
        if (player.m_21023_((MobEffect)AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[]{
                    ChatFormatting.RED, ChatFormatting.ITALIC
                }));
            }
            return;
        }
        // The ability is recorded before the hand-sign animation starts, and update counts its
        // clone ticks from that point.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, 0.0F);
        AnimationHelper.playAnimation(player, AnimeAnimations.HAND_SIGN_ONE);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity living = event.getEntity();
        // Requires a Player, since each clone is built from the player's m_20148_ value and aimed
        // along its look vector.
        if (this.isActive(living) && living instanceof Player player) {
            // One clone is spawned at each of ticks 5, 10 and 15
            if (
                this.getCurrentTick((LivingEntity)player) != 5
                    && this.getCurrentTick((LivingEntity)player) != 10
                    && this.getCurrentTick((LivingEntity)player) != 15
            ) {
                return;
            }

            // One cast sound plays per clone, so three in total.
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);
            this.spawnShadowCloneAt(player, player.m_20182_());
        }
    }

    public void spawnShadowCloneAt(Player player, Vec3 playerPos) {
        // Math.random() - 0.5 lies in [-0.5, 0.5), so each offset lies in [-1.5, 1.5). For
        // example, 0.9 gives (0.9 - 0.5) * 3 = 1.2.
        double randomOffsetX = (Math.random() - 0.5) * 3.0;
        double randomOffsetZ = (Math.random() - 0.5) * 3.0;
        double yOffset = 0.0;
        // The target is looked up again for each clone, so the three clones can end up aimed at
        // different entities.
        LivingEntity target = this.getPriorityTarget(player);
        ShadowCloneEntity shadowClone = new ShadowCloneEntity(player.m_9236_(), player.m_20148_(), ShadowCloneEntity.Type.RASENGAN);
        shadowClone.m_6034_(player.m_20185_() + randomOffsetX, player.m_20186_() + yOffset, player.m_20189_() + randomOffsetZ);
        // The clone keeps the caster's m_20154_ vector as its dash direction, whether or not a
        // target is found.
        shadowClone.setStoredDashDirection(player.m_20154_());
        // When no valid target is found, the clone is spawned without one.
        if (target != null) {
            shadowClone.m_6710_(target);
        }

        player.m_9236_().m_7967_(shadowClone);
    }

    private LivingEntity getPriorityTarget(Player player) {
        LivingEntity targetEntity = this.getTargetedEntity(player);
        if (targetEntity != null) {
            return targetEntity;
        } else {
            // Fall back to the nearest valid target around the player
            double scanRange = 16.0;
            // The fallback box comes from the player's bounding box via m_82400_ with scanRange,
            // which is smaller than the 24 crosshair reach.
            AABB searchBox = player.m_20191_().m_82400_(scanRange);
            // Candidates are filtered by isValidTarget and sorted in ascending order of m_20280_,
            // so element 0 is the smallest value. An empty list yields null.
            List<LivingEntity> entities = player.m_9236_()
                .m_6443_(LivingEntity.class, searchBox, entity -> this.isValidTarget(player, entity))
                .stream()
                .sorted((a, b) -> Double.compare(player.m_20280_(a), player.m_20280_(b)))
                .toList();
            return entities.isEmpty() ? null : (LivingEntity)entities.get(0);
        }
    }

    private LivingEntity getTargetedEntity(Player player) {
        // A crosshair hit is re-checked with isValidTarget, so an owned clone or tamed pet under
        // the crosshair falls through to the area scan.
        double maxDistance = 24.0;
        // The look ray passes the caster's own clones. A miss or an invalid target yields null.
        LivingEntity target = AnimeEntityHelper.findLookTarget(player, maxDistance);
        return target != null && this.isValidTarget(player, target) ? target : null;
    }

    private boolean isValidTarget(Player player, LivingEntity target) {
        // A target must not be the caster, must pass m_6084_ and m_142582_, and must fail m_7307_.
        // It is excluded if it is an armor stand for which m_31677_ holds, an animal tamed by this
        // player, or one of this player's shadow clones.
        return target != player
            && target.m_6084_()
            && player.m_142582_(target)
            && !player.m_7307_((Entity)target)
            && (!(target instanceof ArmorStand armorStand) || !armorStand.m_31677_())
            && (!(target instanceof TamableAnimal tamed) || tamed.m_269323_() != player)
            && (!(target instanceof ShadowCloneEntity clone) || clone.getOwner() != player);
    }
}
