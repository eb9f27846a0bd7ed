/*
 * Provides a timed ability that fires a volley of KiBlastThrown projectiles from alternating sides
 * of the player. onActivate passes the duration, cost, damage and cooldown fields to
 * LegendsAbilities.setAbility. After that, update runs on each living tick, reads isActive and
 * getCurrentTick, and spawns at most one projectile per tick on a fixed schedule. getDescription
 * builds its tooltip from the same fields, so the damage and cooldown it shows follow them.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.entity.projectiles.KiBlastThrown;
import org.galnetor.anime.util.AnimeSounds;

public class KiBlastAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * 34 ticks leaves room past tick 30, the last tick on which update fires a blast.
     */
    private int duration = 34;
    /**
     * Passed to setAbility and to every KiBlastThrown, so each of the nine blasts carries the full
     * 9.
     */
    private int damage = 9;
    private int cooldown = 40;

    public KiBlastAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Rapidly fires nine alternating ki blasts from the user's hands in a controlled forward spread."));
        return list;
    }

    public boolean getRestrictiveState(LivingEntity entity) {
        return isActive(entity);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // The last argument is 0.0f; each blast is aimed in update from the look vector instead.
        LegendsAbilities.setAbility(player, this, this.duration, getDefaultCost(), this.damage, this.cooldown, 0.0f);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        LivingEntity entity = event.getEntity();

        if (isActive(entity)) {
            int currentTick = getCurrentTick(entity);
            // Projectiles spawn only when the level flag f_46443_ is false and the entity is a
            // Player, which also binds player for the aim math.
            if (!entity.m_9236_().f_46443_ && entity instanceof Player player) {
                // One blast every 3 ticks between tick 6 and 30, alternating hands
                if (currentTick >= 6 && currentTick <= 30 && (currentTick - 6) % 3 == 0) {
                    // Runs from 0 to 8 over ticks 6, 9, ..., 30; for example, tick 18 gives (18 -
                    // 6) / 3 = 4.
                    int blastIndex = (currentTick - 6) / 3;
                    Vec3 look = player.m_20154_().m_82541_();
                    Vec3 side = look.m_82537_(new Vec3(0.0, 1.0, 0.0));
                    // If side, computed from look and the vertical axis, comes out near zero, the
                    // fixed vector (1, 0, 0) replaces it so the hand offset still has a direction.
                    if (side.m_82556_() < 1.0E-6) {
                        side = new Vec3(1.0, 0.0, 0.0);
                    } else {
                        side = side.m_82541_();
                    }

                    // Even indices use +0.32 along side and odd ones -0.32, so consecutive blasts
                    // leave from opposite hands.
                    double handOffset = blastIndex % 2 == 0 ? 0.32 : -0.32;
                    // Cycles -0.025, 0, +0.025 by index modulo 3; for example, index 5 gives (2 -
                    // 1) * 0.025 = 0.025.
                    double lateral = (blastIndex % 3 - 1) * 0.025;
                    double vertical = blastIndex % 2 == 0 ? 0.012 : -0.012;
                    Vec3 spawn = player.m_146892_()
                            .m_82549_(look.m_82490_(0.72))
                            .m_82549_(side.m_82490_(handOffset))
                            .m_82520_(0.0, -0.38, 0.0);
                    Vec3 shotDirection = look.m_82549_(side.m_82490_(lateral)).m_82520_(0.0, vertical, 0.0).m_82541_();

                    KiBlastThrown kiBlast = new KiBlastThrown(player.m_9236_(), player, this.damage);
                    kiBlast.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
                    kiBlast.m_6686_(shotDirection.f_82479_, shotDirection.f_82480_, shotDirection.f_82481_, 3.2F, 0.08F);
                    player.m_9236_().m_7967_(kiBlast);
                    // Pitch rises by 0.015 per blast, from 1.08 on the first to 1.08 + 8 * 0.015 =
                    // 1.2 on the ninth.
                    LegendsSounds.playSoundAtEntity(player, AnimeSounds.WOOSH, 0.8F, 1.08F + blastIndex * 0.015F);
                }
            }
        }
    }
}
