/*
 * Runs a two-step close-range ability. Activation is refused while the player has CHAKRA_BURN;
 * otherwise it registers the ability and plays a hand sign. On each tick where f_46443_ is false,
 * execute spawns a launch clone on tick 1, then damages and staggers each valid target around the
 * player, lifting it 7 blocks when the path is open. Once any target is hit, a second clone is
 * spawned at the last target's position and resetTicks ends the ability; createShadowClone places
 * both clones two blocks in front of the owner.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sekclib.util.PlayerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipBlockStateContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.util.AnimeSounds;

public class Uzumaki2kBarrage extends LegendsAssignableAbility {

    private float damage = 90;
    private float range = 6f;
    private int duration = 100;
    /**
     * The stored cooldown includes the duration, 100 + 1200 = 1300 ticks; getDescription subtracts
     * duration again, so the description shows 1200.
     */
    private int cooldown = duration + 20 * 60;

    public Uzumaki2kBarrage(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
        super(name, category, type, executionType, 0);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Create a shadow clone to launch your foes in the air then barrage them with a 2k barrage."));
        return list;
    }

    @Override
    public String getAbbreviatedName() {
        return "2K Barrage";
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.HERE_GOES;
    }

    public SoundEvent getEndSound(LivingEntity entity) {
        return AnimeSounds.UZUMAKI_2K_BARRAGE;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> parameters) {
        // While CHAKRA_BURN is present, setAbility is never reached and no animation plays; the
        // warning is sent only when the player is a ServerPlayer.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        LegendsAbilities.setAbility(player, this, duration, this.getDefaultCost(), damage, cooldown, range);
        AnimationHelper.playAnimation(player, AnimeAnimations.HAND_SIGN_ONE);
    }

    @Override
    public void execute(LivingEntity entity) {
        // super.execute runs on every call, even for non-players or inactive runs, before this
        // method's own checks.
        super.execute(entity);
        if (!(entity instanceof Player player) || !this.isActive(player) || player.m_9236_().f_46443_) {
            return;
        }

        // The equality check spawns the launch clone on the single tick where the counter reads 1.
        if (getCurrentTick(player) == 1) {
            player.m_9236_().m_7967_(createShadowClone(player, ShadowCloneEntity.Type.LAUNCH));
        }

        // newPos is only read after a hit sets it; with several hits in one tick it holds the last
        // target's position, which is where the barrage clone appears.
        Vec3 newPos = Vec3.f_82478_;
        boolean hit = false;
        // The search area is the player's box inflated by the range (6), so it is a box rather
        // than a sphere. Allies, hidden entities, armor stands matching m_31677_ and
        // TamableAnimals whose m_269323_ is the player are skipped. Damage of 15 is tried last, so
        // only entities that take it are staggered and launched.
        for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)))) {
            if (living != player && player.m_142582_(living) && !player.m_7307_(living)
                    && !(living instanceof ArmorStand armorStand && armorStand.m_31677_())
                    && !(living instanceof TamableAnimal tamable && tamable.m_269323_() == player)
                    && living.m_6469_(AnimeDamageSources.shadowClone(living.m_9236_(), living, player, 100, false, true), 15)) {
                if (!living.m_9236_().f_46443_) {
                    LegendsAbilities.addEffect(living, LegendsAbilities.STAGGERED.get(), 20, 1);
                }
                // Launch the target upward unless a solid block lies between the player and the launch point.
                newPos = new Vec3(living.m_20185_(), living.m_20186_() + 7, living.m_20189_());
                // The clip runs from the player's point to the launch point and stops only on
                // blocks failing m_60795_ and matching m_280555_. Any such hit keeps the target at
                // its own position, though its upward velocity of 0.5 is still set.
                if (player.m_9236_().m_151353_(new ClipBlockStateContext(
                        player.m_146892_(), newPos, state -> !state.m_60795_() && state.m_280555_())).m_6662_() != HitResult.Type.MISS) {
                    newPos = new Vec3(living.m_20185_(), living.m_20186_(), living.m_20189_());
                }
                PlayerUtil.setVelocity(living, 0, .5, 0, true);
                living.m_146884_(newPos);
                hit = true;
            }
        }
        // One hit is enough: the barrage clone spawns with m_20242_(true) at newPos and
        // resetTicks(player, true) ends the run at once. With no hit, the scan repeats on each
        // tick while the ability stays active.
        if (hit) {
            ShadowCloneEntity shadowClone = createShadowClone(player, ShadowCloneEntity.Type.UZUMAKI_2K_BARRAGE);
            shadowClone.m_20242_(true);
            shadowClone.m_146884_(newPos);
            player.m_9236_().m_7967_(shadowClone);

            this.resetTicks(player, true);
        }
    }

    /**
     * Returns null where f_46443_ is true, so callers must use it only on the other side, as
     * execute does. The clone is placed 2 blocks along the owner's look vector and raised by 1.5
     * when that vector points down, so looking straight down puts it 0.5 below the owner's
     * position instead of 2.
     */
    public static ShadowCloneEntity createShadowClone(Player owner, ShadowCloneEntity.Type type) {
        if (owner.m_9236_().f_46443_) {
            return null;
        }

        ShadowCloneEntity shadowClone = new ShadowCloneEntity(owner.m_9236_(), owner.m_20148_(), type);

        Vec3 lookDirection = owner.m_20154_();
        double spawnDistance = 2.0;
        Vec3 spawnPosition = owner.m_20182_().m_82549_(lookDirection.m_82490_(spawnDistance));

        if (lookDirection.f_82480_ < 0) {
            spawnPosition = spawnPosition.m_82520_(0, 1.5, 0);
        }

        shadowClone.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);

        shadowClone.m_146922_(owner.m_146908_());
        shadowClone.m_146926_(owner.m_146909_());

        return shadowClone;
    }
}
