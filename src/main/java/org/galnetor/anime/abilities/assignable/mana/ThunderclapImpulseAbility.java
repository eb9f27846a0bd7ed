/*
 * Grants a timed lightning state that cancels most hurt events on the wearer and answers each one
 * with either a counter-teleport strike or an evasive roll. onActivate registers the state with
 * cost, damage, cooldown and range values that are adjusted when a Realmheart ability is already
 * active. While the state is active, onHurt sends each cancelled hit to resolveLivingAttacker,
 * then to performCounterZip, and falls back to performDodge. update repeats contact shock damage
 * on each tick, and the two render hooks draw the lightning with the colour from getEffectColor.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.ILightningModifier;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.client.AnimeClientUtil;

public class ThunderclapImpulseAbility extends LegendsAssignableAbility
{
    /**
     * Length of the state in ticks, passed unchanged to setAbility in every branch of onActivate.
     */
    private int duration = 100;
    private int damage = 5;
    /**
     * Stored as duration plus the real cooldown, so 100 + 600 = 700. getDescription subtracts
     * duration again to show 600.
     */
    private int cooldown = duration + 600;
    /**
     * Reported by getRange and the description. Under Realmheart Unleashed it is passed to
     * setAbility as range + 5 = 15.
     */
    private float range = 10;
    /**
     * Tick count during which the render hooks still grow the lightning's reach instead of drawing
     * it at full size.
     */
    private int relativeMax = 5;

    public ThunderclapImpulseAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    /**
     * Builds the tooltip lines from the live field values, so editing a field also changes the
     * text shown. The prose line at the end is fixed text and does not follow the fields.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cover yourself in lightning, as you improve your reaction time and movement speed for 5 seconds. You will dodge all projectile and physical attacks, if the opponent is 15 blocks away or less you will zip to them."));
        return list;
    }

    @Override
    public double getRange(LivingEntity entity) {
        return range;
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return LegendsSounds.LIGHTNING_START;
    }

      /**
       * Checks the stronger buff first, so when both Realmheart abilities are active only the
       * Unleashed bonus applies. With the defaults, Unleashed gives damage 10, cooldown 660, range
       * 15 and cost minus 10. Realmheart gives damage 7, cooldown 690 and cost minus 5, with the
       * range unchanged.
       */
      @Override
    public void onActivate(Player player, Map<Integer, Boolean> map) {
        if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get())){
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 10, damage + 5, cooldown - 40, range + 5);
        }else if(EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART.get())){
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 5, damage + 2, cooldown - 10, range);
        }else{
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
        }
        
    }

    /**
     * Returns early unless the hurt entity is a Player with the state active, and lets through any
     * source tagged BYPASSES_DAMAGE_REDUCTION. Every other hit is cancelled before any counter
     * runs, so the player takes no damage even when the zip or the dodge does nothing.
     */
    @Override
    public void onHurt(LivingHurtEvent event) {
        super.onHurt(event);
        if (event.getEntity() instanceof Player player) {
            if(!isActive(player)) return;
            if (event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) return;
            event.setCanceled(true);
            LivingEntity attacker = resolveLivingAttacker(event);
            // The threshold here is the literal 15 and does not depend on the range field. A
            // failed zip, or an attacker that is missing or beyond the threshold, falls through to
            // the roll.
            if (attacker != null && player.m_20270_(attacker) <= 15) {
                if (!performCounterZip(player, attacker)){
                    performDodge(player);
                }
            } else {
                performDodge(player);
            }
        }
    }

    /**
     * Looks for the entity to counter in a fixed order. It takes the causing entity if it is
     * living, then the living owner of a projectile that hit directly, then the direct entity if
     * it is living. It returns null if none of these apply.
     */
    private LivingEntity resolveLivingAttacker(LivingHurtEvent event)
    {
        Entity causingEntity = event.getSource().m_7639_();
        if (causingEntity instanceof LivingEntity livingCause)
        {
            return livingCause;
        }

        Entity directEntity = event.getSource().m_7640_();
        if (directEntity instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity ownerLiving)
        {
            return ownerLiving;
        }

        return directEntity instanceof LivingEntity directLiving ? directLiving : null;
    }

    /**
     * The value returned decides whether onHurt still rolls: true suppresses performDodge. After a
     * successful teleport it returns true whether or not the strike below deals damage.
     */
    private boolean performCounterZip(Player player, LivingEntity attacker)
    {
        // For a non-server player, or when attacker.m_6084_() is false, the result is the level's
        // f_46443_ flag. When that flag is false the caller performs a dodge instead.
        if (!(player instanceof ServerPlayer serverPlayer) || !attacker.m_6084_())
        {
            return player.m_9236_().f_46443_;
        }

        Vec3 start = player.m_20182_();
        Vec3 awayFromTarget = player.m_20182_().m_82546_(attacker.m_20182_());
        awayFromTarget = new Vec3(awayFromTarget.f_82479_, 0, awayFromTarget.f_82481_);
        // When the two positions nearly coincide after flattening, the flattened vector has no
        // usable direction. The attacker's look vector, reversed and flattened, is used instead.
        if (awayFromTarget.m_82556_() < 1.0E-4)
        {
            Vec3 targetLook = attacker.m_20154_();
            awayFromTarget = new Vec3(targetLook.f_82479_, 0, targetLook.f_82481_).m_82490_(-1);
        }
        awayFromTarget = awayFromTarget.m_82541_();

        // Keeps a floor of 1.15. Two entities of width 0.6 give (0.6 + 0.6) × 0.65 = 0.78, so the
        // floor applies. Widths of 1.0 and 1.5 give 1.625 instead.
        double spacing = Math.max(1.15, (player.m_20205_() + attacker.m_20205_()) * 0.65);
        Vec3 destination = findOpenCounterPosition(player, attacker, awayFromTarget, spacing);
        if (destination == null)
        {
            return false;
        }

        // The position is set and the velocity cleared before the player is turned and animated,
        // so the strike comes from the new spot.
        serverPlayer.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        player.m_20256_(Vec3.f_82478_);
        faceTarget(player, attacker);
        AnimationHelper.playAnimation(player, AnimeAnimations.THUNDERCLAP_IMPULSE);

        if (player.m_9236_() instanceof ServerLevel level)
        {
            level.m_8767_(ParticleTypes.f_175830_, start.f_82479_, start.f_82480_ + player.m_20206_() * 0.5, start.f_82481_, 18, 0.25, 0.5, 0.25, 0.18);
            level.m_8767_(AnimeParticles.PURPLE_LIGHTNING.get(), destination.f_82479_, destination.f_82480_ + player.m_20206_() * 0.55, destination.f_82481_, 12, 0.25, 0.55, 0.25, 0.2);
        }

        // The bonus is added to whatever getDamage returns for the player. The particles, sound
        // and three 40-tick effects are applied only when the hurt call returns true.
        if (attacker.m_6469_(LegendsDamageSource.slashing(attacker.m_9236_(), attacker, player, 40, false, true), getDamage(player) + 10f))
        {
            RenderHelper.spawnParticleAtEntity(attacker, AnimeParticles.SLASHES.get(), 2, 0.5, 0.5f, 0.5f, 0.5f, 0.5, true);
            LegendsSounds.playSoundAtEntity(attacker, LegendsSounds.ELECTRIC_IMPACT, 1, 1);
            if (!attacker.m_9236_().f_46443_)
            {
                LegendsAbilities.addEffect(attacker, MobEffects.f_19613_, 40, 6);
                LegendsAbilities.addEffect(attacker, MobEffects.f_19597_, 40, 8);
                LegendsAbilities.addEffect(attacker, LegendsAbilities.STAGGERED.get(), 40, 1);
            }
        }
        return true;
    }

    /**
     * Tries four spots around the attacker in order and returns the first where the player's
     * bounding box, shifted there, passes the level check. It returns null when all four are
     * blocked. The first two spots lie straight out along awayFromTarget, at spacing and at
     * spacing + 0.65. The last two lie at spacing out and then spacing × 0.75 to either side.
     */
    private Vec3 findOpenCounterPosition(Player player, LivingEntity attacker, Vec3 awayFromTarget, double spacing)
    {
        // The vector (-z, 0, x) is perpendicular to awayFromTarget in the horizontal plane, which
        // gives the two side offsets.
        Vec3 side = new Vec3(-awayFromTarget.f_82481_, 0, awayFromTarget.f_82479_);
        Vec3[] offsets = {
            awayFromTarget.m_82490_(spacing),
            awayFromTarget.m_82490_(spacing + 0.65),
            awayFromTarget.m_82490_(spacing).m_82549_(side.m_82490_(spacing * 0.75)),
            awayFromTarget.m_82490_(spacing).m_82546_(side.m_82490_(spacing * 0.75))
        };

        for (Vec3 offset : offsets)
        {
            Vec3 candidate = attacker.m_20182_().m_82549_(offset);
            // The candidate is an entity position, so the box is moved by its difference from the
            // player's current position rather than placed at the candidate directly.
            if (player.m_9236_().m_45756_(player, player.m_20191_().m_82383_(candidate.m_82546_(player.m_20182_()))))
            {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Derives yaw from the horizontal eye-to-eye offset, shifted by 90, and pitch from the
     * vertical offset against the horizontal distance, negated. Both head and body yaw fields are
     * then copied from the new yaw so they match it.
     */
    private void faceTarget(Player player, LivingEntity target)
    {
        Vec3 direction = target.m_146892_().m_82546_(player.m_146892_());
        double horizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        player.m_146922_((float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * 57.2957763671875) - 90.0f);
        player.m_146926_((float) -(Mth.m_14136_(direction.f_82480_, horizontal) * 57.2957763671875));
        player.f_20885_ = player.m_146908_();
        player.f_20883_ = player.m_146908_();
    }

    /**
     * Checks isActive again, so the roll never runs once the state has ended, even if the caller
     * reaches this point.
     */
    private void performDodge(Player player)
    {
        if (!PlayerHelper.isGliding(player) && isActive(player))
        {
            Vec3 vec = player.m_20154_();
            // The impulse is stronger when m_20096_() is true (2) than when it is false (1.4).
            double boost = player.m_20096_() ? 2 : 1.4f;
            player.m_6210_();
            // The side rolls need both the matching draw and m_20096_() being true. Any other
            // case, including every draw while m_20096_() is false, takes the forward roll.
            int rand = player.m_9236_().f_46441_.m_188503_(3);
            if (rand == 1 && player.m_20096_())
            {// Roll Right
                AnimationHelper.playAnimation(player, LegendsAnimations.FLIP_RIGHT);
                // The sideways direction comes from vec combined with straight up, and the left
                // branch uses straight down to get the mirror direction. Both add 0.4 vertically,
                // while the forward roll adds only 0.1.
                Vec3 rightVec = vec.m_82537_(new Vec3(0, 1, 0)).m_82541_();
                PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + rightVec.f_82479_ * boost, player.m_20184_().f_82480_ + .4, player.m_20184_().f_82481_ + rightVec.f_82481_ * boost, true);
            }
            else if (rand == 2 && player.m_20096_())
            {// Roll Left
                AnimationHelper.playAnimation(player, LegendsAnimations.FLIP_LEFT);
                Vec3 leftVec = vec.m_82537_(new Vec3(0, -1, 0)).m_82541_();
                PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + leftVec.f_82479_ * boost, player.m_20184_().f_82480_ + .4, player.m_20184_().f_82481_ + leftVec.f_82481_ * boost, true);
            }
            else
            {// Roll Forward
                AnimationHelper.playAnimation(player, LegendsAnimations.ROLL);
                PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + vec.f_82479_ * boost, player.m_20184_().f_82480_ + .1, player.m_20184_().f_82481_ + vec.f_82481_ * boost, true);
            }
        }
    }

    /**
     * Skips the first five ticks of the state, then emits particles on server levels and shocks
     * living entities inside the player's box grown by 1. This repeats every tick the shock is
     * accepted, and each hit applies a 40-tick level-4 effect on the entity's server side.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (event.getEntity() instanceof Player player) {
            if(isActive(player) && getCurrentTick(player) > 5){
                if (player.m_9236_() instanceof ServerLevel level){
                    level.m_8767_(AnimeParticles.PURPLE_LIGHTNING.get(), player.m_20185_(), player.m_20186_() + (player.m_20206_() * 0.7f), player.m_20189_(), 5, 0, 0, 0, 0.5);
                }
                List<LivingEntity> nearby = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(1));
                for (LivingEntity entity : nearby) {
                    // Excludes the player, anything failing m_142582_, anything m_7307_ returns
                    // true for, and armor stands whose m_31677_ is true.
                    if(entity != player && player.m_142582_(entity) && !player.m_7307_(entity) && !(entity instanceof ArmorStand armorStand && armorStand.m_31677_())){
                        if(entity.m_6469_(LegendsDamageSource.shock(entity.m_9236_(), entity, player, 20, false, false), getDamage(player))){
                            LegendsSounds.playSoundAtEntity(player, LegendsSounds.ELECTRIC_IMPACT, 1, 1);
                            if(!entity.m_9236_().f_46443_){
                                LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 40, 4);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        if(isActive(event.getLivingEntity())){
            if(event.getLivingEntity() instanceof AbstractClientPlayer player){
                Color color = getEffectColor(event.getLivingEntity());
                float alpha = getAlpha(player, event.getPartialTicks());
                // Because tick × 2 is clamped to 2, the reach is 0 only on tick 0 and 2 from tick
                // 1 onward. relativeMax therefore only shortens the very first frame here.
                double distance = getCurrentTick(event.getLivingEntity()) < relativeMax ? Mth.m_14045_(getCurrentTick(event.getLivingEntity()) * 2, 0, 2) : 2;
                // The push and pop enclose the lightning draw, so no transform it applies leaks
                // into later armor rendering.
                event.getPoseStack().m_85836_();
                AnimeClientUtil.renderLightningAOE(event.getPoseStack(), event.getMultiBufferSource(), player, event.getPackedLight(), distance, .3f, 6, color, alpha);
                event.getPoseStack().m_85849_();
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderHand(RenderHandEvent event, Player player) {
        super.renderHand(event, player);
        if(isActive(player)) {
            Color color = getEffectColor(player);
            float alpha = getAlpha(player, event.getPartialTick());
            HitResult hitResult = EntityHelper.getPosLookingAt(player, getRange(player));
            // Grows at two blocks per tick but never past the looked-at point within getRange.
            // With that point 8 away, tick 3 gives 6. From tick 5 onward the full distance to the
            // point is used.
            double distance = getCurrentTick(player) < relativeMax ? Mth.m_14008_(getCurrentTick(player) * 2, 0, player.m_146892_().m_82554_(hitResult.m_82450_())) : player.m_146892_().m_82554_(hitResult.m_82450_());
            AnimeClientUtil.renderLightningAOE(event.getPoseStack(), event.getMultiBufferSource(), player, event.getPackedLight(), distance, .1f, 3, color, alpha);
        }
    }


    /**
     * Characters implementing ILightningModifier supply their own colour, and all others get
     * magenta.
     */
    public Color getEffectColor(LivingEntity entity){
        if(EntityHelper.getCharacter(entity, LegendsCharacter.class) instanceof ILightningModifier modifier){
            return modifier.getEffectColor();
        }else{
            return Color.MAGENTA;
        }
    }

}
