package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * All per-player state sits in three persistent tags: cooldown ticks, takeover ticks, and a flag
 * that limits the roll to once per drop to low health.
 */
public class OtutsukiManifestationPassive extends LegendsPassiveAbility {

    private static final String TAG_CHECKED_LOW_HEALTH = "anime.otutsuki_manifestation_checked_low_health";
    private static final String TAG_TAKEOVER_TICKS = "anime.otutsuki_manifestation_takeover_ticks";
    private static final String TAG_COOLDOWN_TICKS = "anime.otutsuki_manifestation_cooldown_ticks";

    private float triggerHealth = 2.0f;

    // percent chances, rolled once each time health drops to the trigger threshold
    private int takeoverChance = 15;
    private int regainControlChance = 10;
    /**
     * Both are in ticks: 100 is 5 seconds and 600 is 30 seconds at 20 ticks per second.
     */
    private int takeoverDuration = 100;
    private int cooldownDuration = 600;

    public OtutsukiManifestationPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(this.m_19482_().getString())
                .m_130940_(ChatFormatting.GRAY));

        list.add(Component.m_237113_("Category: " + getCategoryType())
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.BLUE));

        list.add(Component.m_237119_());
        // The 15% and 10% here are fixed text and must match takeoverChance and
        // regainControlChance.
        list.add(Component.m_237113_("When you are about to die, there is a 15% chance Momoshiki manifests. There is also a 10% chance you resist the takeover and remain in control.")
                .m_130940_(ChatFormatting.WHITE));
        return list;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (!EntityHelper.hasAbility(player, this)) {
            return;
        }
        if (player.m_9236_().m_5776_()) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        int cooldownTicks = data.m_128451_(TAG_COOLDOWN_TICKS);
        int takeoverTicks = data.m_128451_(TAG_TAKEOVER_TICKS);
        boolean checkedLowHealth = data.m_128471_(TAG_CHECKED_LOW_HEALTH);

        // The cooldown counts down before the takeover branch, so it also runs during a takeover:
        // after a full 100 tick takeover, 500 of its 600 ticks remain.
        if (cooldownTicks > 0) {
            data.m_128405_(TAG_COOLDOWN_TICKS, cooldownTicks - 1);
        }

        if (takeoverTicks > 0) {
            data.m_128405_(TAG_TAKEOVER_TICKS, takeoverTicks - 1);
            handleMomoshikiControl(player);
            // Uses the value before the decrement, so endTakeover runs on the tick the counter
            // reaches zero. A takeover of 100 calls handleMomoshikiControl 100 times.
            if (takeoverTicks - 1 <= 0) {
                endTakeover(player);
            }
            // Low health is never checked during a takeover.
            return;
        }

        boolean lowHealth = player.m_21223_() <= triggerHealth;
        // The flag is only set while off cooldown. A player who stays low until the cooldown ends
        // still gets one roll then. The flag clears only once health is above triggerHealth again.
        if (lowHealth && !checkedLowHealth && cooldownTicks <= 0) {
            data.m_128379_(TAG_CHECKED_LOW_HEALTH, true);
            tryTriggerManifestation(player);
        } else if (!lowHealth && checkedLowHealth) {
            data.m_128379_(TAG_CHECKED_LOW_HEALTH, false);
        }
    }

    private void tryTriggerManifestation(Player player) {
        int roll = player.m_217043_().m_188503_(100);
        // A draw of 0 to 14 passes, which is 15%. Of those, 10% resist, so about 1.5% resist and
        // 13.5% are taken over. A failed first roll starts no cooldown.
        if (roll >= takeoverChance) {
            return;
        }

        int resistRoll = player.m_217043_().m_188503_(100);
        if (resistRoll < regainControlChance) {
            player.m_213846_(Component.m_237113_("You resisted Momoshiki's takeover!")
                    .m_130940_(ChatFormatting.GREEN));
            player.getPersistentData().m_128405_(TAG_COOLDOWN_TICKS, cooldownDuration);
            return;
        }

        startTakeover(player);
    }

    private void startTakeover(Player player) {
        CompoundTag data = player.getPersistentData();
        data.m_128405_(TAG_TAKEOVER_TICKS, takeoverDuration);
        data.m_128405_(TAG_COOLDOWN_TICKS, cooldownDuration);
        player.setForcedPose(Pose.STANDING);
        player.m_213846_(Component.m_237113_("Momoshiki has taken over!")
                .m_130940_(ChatFormatting.RED));
    }

    private void endTakeover(Player player) {
        player.setForcedPose(null);
        player.m_213846_(Component.m_237113_("You regained control.")
                .m_130940_(ChatFormatting.GREEN));
    }

    private void handleMomoshikiControl(Player player) {
        // Set again on every takeover tick so the standing pose is kept until endTakeover clears
        // it.
        player.setForcedPose(Pose.STANDING);
        List<LivingEntity> nearbyEntities = player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(15.0),
                entity -> entity != player && entity.m_6084_() && entity.m_6097_()
        );

        if (!nearbyEntities.isEmpty()) {
            LivingEntity target = nearbyEntities.stream()
                    .min(Comparator.comparingDouble(entity -> entity.m_20280_(player)))
                    .orElse(null);
            if (target != null) {
                double dx = target.m_20185_() - player.m_20185_();
                double dz = target.m_20189_() - player.m_20189_();
                // Only horizontal distance is used. Height differences never stop the chase or the
                // attack.
                double distance = Math.sqrt(dx * dx + dz * dz);

                if (distance > 2.5) {
                    double speed = 0.35;
                    // Moves at 0.35 toward the target and keeps the vertical speed. With dx 3 and
                    // dz 4 the distance is 5, giving 0.21 and 0.28.
                    player.m_20334_(dx / distance * speed, player.m_20184_().f_82480_, dz / distance * speed);
                } else {
                    player.m_20334_(0, player.m_20184_().f_82480_, 0);
                    // Within 2.5 blocks it swings and deals 15 damage once every 10 ticks, using
                    // the off hand hand value only when the main hand stack is empty.
                    if (player.f_19797_ % 10 == 0) {
                        player.m_6674_(player.m_21205_().m_41619_()
                                ? player.m_7655_()
                                : InteractionHand.MAIN_HAND);
                        target.m_6469_(player.m_269291_().m_269075_(player), 15.0f);
                    }
                }
                player.f_19864_ = true;
                player.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
                return;
            }
        }

        // With no target in the 15 block box, it drifts every 20 ticks with each horizontal part
        // between -0.2 and 0.2.
        if (player.f_19797_ % 20 == 0) {
            double x = (player.m_217043_().m_188500_() - 0.5) * 0.4;
            double z = (player.m_217043_().m_188500_() - 0.5) * 0.4;
            player.m_20334_(x, player.m_20184_().f_82480_, z);
            player.f_19864_ = true;
        }
    }
}
