/*
 * Turns great ape actions into animation commands on one controller. Each public method maps an
 * action to a clip name and hands it to one of two helpers: loop for movement states and once for
 * single actions. Each helper builds a fresh AzCommand and sends it for the entity held since
 * construction.
 */
package org.galnetor.anime.client.animation.entities;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import org.galnetor.anime.entity.GreatApeEntity;

/**
 * Диспетчер анимаций для GreatApeEntity.
 * Отправляет AzCommand на базовый контроллер.
 */
public class GreatApeDispatcher {

    /**
     * Public so GreatApeAnimator registers its controller under the same name.
     */
    public static final String BASE_CONTROLLER = "base_controller";
    private final GreatApeEntity entity;

    public GreatApeDispatcher(GreatApeEntity entity) {
        this.entity = entity;
    }

    // ====== ВСПОМОГАТЕЛЬНЫЕ МЕТОДЫ ======
    private void loop(String animName) {
        // A new command object is built on each call rather than cached, so any clip name can be
        // passed in. The name must match a clip in the file that GreatApeAnimator loads.
        AzCommand.create(BASE_CONTROLLER, animName, AzPlayBehaviors.LOOP)
                .sendForEntity(this.entity);
    }

    private void once(String animName) {
        AzCommand.create(BASE_CONTROLLER, animName, AzPlayBehaviors.PLAY_ONCE)
                .sendForEntity(this.entity);
    }

    // ====== ПЕРЕДВИЖЕНИЕ (LOOP) ======

    public void idle() {
        // Idle sends the clip named "idle_pose", not "idle".
        loop("idle_pose");
    }

    public void walk() {
        loop("walk");
    }

    public void run() {
        loop("run");
    }

    public void fall() {
        loop("fall");
    }

    // ====== ОДНОРАЗОВЫЕ АНИМАЦИИ (PLAY_ONCE) ======

    public void jumpFromGround() {
        once("jump_from_ground");
    }

    public void swipeLeft() {
        once("swipe_left");
    }

    public void swipeRight() {
        // The right swipe sends the clip named "swipe"; only the left swipe carries a side suffix.
        once("swipe");
    }

    public void impactPunch() {
        once("impact_punch");
    }

    public void groundSlam() {
        once("ground_slam");
    }

    public void smashAir() {
        once("smash_air");
    }

    public void boulderThrow() {
        once("boulder_throw");
    }

    public void roar() {
        once("roar");
    }

    public void hurt() {
        once("hurt");
    }

    public void death() {
        once("death");
    }
}
