// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities;

import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Base of every Legends ability: a MobEffect whose holders get the hooks below from Legends' event listeners. */
public abstract class LegendsAbility extends MobEffect {
    protected final String name;

    protected LegendsAbility(String name, MobEffectCategory category) {
        super(category, 0xFFFFFF);
        this.name = name;
    }

    public String getAbilityID() { return name; }
    public AbilityCategory getCategoryType() { return AbilityCategory.PASSIVE; }
    public String getAbbreviatedName() { return m_19482_().getString(); }
    public List<Component> getDescription() { return new ArrayList<>(); }

    /** Active = the entity's state for this ability is running (shared by the server and client copy of a player). */
    public boolean isActive(LivingEntity entity) {
        AbilityState s = LegendsAbilities.peekState(entity, this);
        return s != null && s.active;
    }

    /** Called by Legends every tick for each living entity that holds this ability (or runs it). */
    public void update(LivingEvent.LivingTickEvent event) {}

    public void tick(TickEvent.PlayerTickEvent event) {}
    public void onHurt(LivingHurtEvent event) {}
    public void onJump(LivingEvent.LivingJumpEvent event) {}
    public void onFall(LivingFallEvent event) {}
    public void onPlayerAttack(AttackEntityEvent event) {}
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity entity) {}
    public void onKeyInput(Player player, Map<Integer, Boolean> keys) {}
    public int getKey(LivingEntity entity) { return -1; }
    public SoundEvent getCastSound(LivingEntity entity) { return null; }
    public void spawnParticles(LivingEntity entity) {}

    // Client hooks: called by the client stand-in where it renders; draw nothing here.
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {}
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {}
    public void renderHand(RenderHandEvent event, Player player) {}
    public void renderPlayerPre(RenderPlayerEvent.Pre event) {}
    public void renderPlayerPost(RenderPlayerEvent.Post event) {}
    public void setupAnimation(SetupAnimationEvent event) {}
    public void playClientSound(LocalPlayer player, float pitch, boolean ending) {}
    public boolean shouldRenderIcon() { return true; }

    public String toString() { return name; }
}
