package org.galnetor.anime.abilities.mana;

import com.tihyo.legends.client.animation.AnimationHelper;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.entity.projectiles.TimeDistortionZoneEntity;
import org.junit.jupiter.api.Test;

class ScratchTest extends GameTest {
    @Test
    void scratch() {
        wear("arthur_leywin");
        LivingEntity zombie = zombieInFront(6);
        run("key 4");
        run("sneak on");
        for (int i = 0; i < 3; i++) {
            run("tick 1");
            var zone = TimeDistortionZoneEntity.getOwnedZone(player);
            System.out.println("DBG anim=" + AnimationHelper.isInAnimation(player) + " " + AnimationHelper.getActiveAnimation(player) + " shift=" + player.m_6144_() + " zone=" + zone + " " + (zone == null ? "" : zone.m_6084_() + " r=" + zone.getRadius() + " d2=" + zone.m_20280_(zombie)) + " los=" + player.m_142582_(zombie) + " inv=" + zombie.m_20145_() + " health " + zombie.m_21223_() + " pos " + player.m_20182_());
        }
    }
}
