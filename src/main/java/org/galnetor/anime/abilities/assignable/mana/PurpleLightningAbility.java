/*
 * Implements an assignable ability that, while active for 20 ticks, either dashes the caster
 * forward and shocks nearby living entities, or runs a two-phase slash sequence when
 * SwordOfKusanagiBorutoItem.hasItem holds. onActivate picks the variant, stores its numbers
 * through LegendsAbilities.setAbility and starts a player animation. update then runs on every
 * living tick, branching on caster kind, playing animation and getCurrentTick to time sounds,
 * movement, particles and damage. Non-player casters take a separate path that dashes toward the
 * mob's target and strikes once. On the client, two render listeners draw a magenta chidori and an
 * AzureLib model on the right hand after tick 5.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.items.weapons.SwordOfKusanagiBorutoItem;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.ParticleHelper;
import org.galnetor.anime.util.VectorUtils;
import org.galnetor.anime.util.client.AnimeClientUtil;
import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * Also implements ISharinganCopyable and IAzAnimatedAbility; the latter supplies the animator that
 * the nested dispatcher drives while the hand effect is rendered.
 */
public class PurpleLightningAbility extends LegendsAssignableAbility implements ISharinganCopyable, IAzAnimatedAbility {

    /*----------------------------------------------------*\
     |                        fields                      |
     \*----------------------------------------------------*/

    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/purple_lightning.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/purple_lightning.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/purple_lightning.animation.json");
    /**
     * Photon effect id played on the client when either sword slash variant is activated in
     * onActivate.
     */
    private static final ResourceLocation PARTICLE = ResourceLocation.fromNamespaceAndPath("anime", "boruto_purple_lightningslashes");
    /**
     * Active length in ticks; every tick window in update (10 to 19, 15 and up, 17 and up) sits
     * inside these 20 ticks.
     */
    private int duration = 20;
    private int damage = 25;
    /**
     * Field initializers run before the constructor body, so this starts at 20 and the constructor
     * adds 300, giving 320 ticks in total.
     */
    private int cooldown = duration;
    /**
     * Radius, in blocks, by which the caster's bounding box is grown to find targets, and the
     * reach of the mob strike (squared to 9 there).
     */
    private float range = 3;
    /**
     * Built once per instance and shared by the third-person and first-person render listeners
     * below.
     */
    private final AzAbilityRenderer azRenderer = this.createAbilityRenderer();
    /**
     * Fixed player id; a caster with this id who also holds the sword gets the cheaper, stronger,
     * shorter-cooldown slash setup.
     */
    private static final UUID BORUTO = UUID.fromString("db5d6843-c143-4267-ad66-e0026eae8ce3");


    /*----------------------------------------------------*\
     |                     constructor                    |
     \*----------------------------------------------------*/

    public PurpleLightningAbility(String name, MobEffectCategory isBeneficial, AbilityCategory category, AbilityType type, int cost) {
        super(name, isBeneficial, category, type, cost);
        // 20 from the field initializer plus 300 gives 320; getDescription subtracts duration
        // again to show 300.
        this.cooldown += 300;
        // The listeners are @OnlyIn(Dist.CLIENT) and take client render events, so they are only
        // registered when running on the client distribution.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }

    }


    /*----------------------------------------------------*\
     |                      overrides                     |
     \*----------------------------------------------------*/
    @Override
    public String getAbbreviatedName() {
        return "Purple LTNG";
    }

    /**
     * Builds tooltip lines from the live field values, so changing damage, duration, cooldown or
     * range also changes the text shown.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Shows cooldown minus duration, e.g. 320 - 20 = 300 ticks, converted by
        // BookOfLegends.getTimeConverstion.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Intensify your lightning, creating Purple Lightning. While not being quite as fast as the Chidori, it is more powerful and doesn't have the drawback of needing the Sharingan. Can be used with the Sword of Kusanagi to perform a series of Purple Lightning Slashes instead of a dash."));
        return list;
    }

    public SoundEvent getCastSound(LivingEntity caster) {
        return AnimeSounds.CHIDORI;
    }

    /**
     * Chooses one of three setups; all three call setAbility with duration 20 and range 3, but
     * cost, damage and cooldown differ by branch.
     */
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> overrides) {

        // Chakra Burn blocks activation entirely; the message goes only to a ServerPlayer, so a
        // client-side call sends nothing.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer player1) {
                player1.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
        } else {
            // The id check comes first, so the BORUTO caster with the sword never falls through to
            // the plain sword branch.
            if (player.m_20148_().equals(BORUTO) && SwordOfKusanagiBorutoItem.hasItem(player)) {
                // Cost is lowered by 20, damage becomes 20 and cooldown becomes 320 - 140 = 180
                // ticks.
                LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost() - 20,  20.0F, this.cooldown - 140, this.range);
                AnimationHelper.playAnimation(player, AnimeAnimations.PURPLE_LIGHTNING_SLASHES);
                // purpleLightningActive is called on the item of the main-hand stack, cast to
                // SwordOfKusanagiBorutoItem.
                final ItemStack weaponItem = player.m_21205_();
                ((SwordOfKusanagiBorutoItem) weaponItem.m_41720_()).purpleLightningActive(player);
                // The photon effect is client-only, so it is started only where the level reports
                // client side.
                if (player.m_9236_().f_46443_) {
                    PhotonEffectHelper.playEntityEffect(player, PARTICLE, 2);
                }
            } else if (SwordOfKusanagiBorutoItem.hasItem(player)) {
                // Any other sword holder uses the full cost, 15 damage and the full 320-tick
                // cooldown.
                LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(),  15.0F, this.cooldown, this.range);
                AnimationHelper.playAnimation(player, AnimeAnimations.PURPLE_LIGHTNING_SLASHES);
                final ItemStack weaponItem = player.m_21205_();
                ((SwordOfKusanagiBorutoItem) weaponItem.m_41720_()).purpleLightningActive(player);
                if (player.m_9236_().f_46443_) {
                    PhotonEffectHelper.playEntityEffect(player, PARTICLE, 2);
                }
            } else {
                // Without the sword the standard dash uses damage 25 and cooldown 320 and plays
                // the PURPLE_LIGHTNING animation.
                LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
                AnimationHelper.playAnimation(player, AnimeAnimations.PURPLE_LIGHTNING);
            }
        }
    }

    /**
     * Activation for non-player casters always uses the standard numbers and reports success;
     * there is no Chakra Burn or sword check here.
     */
    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        LegendsAbilities.setAbility(entity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        return true;
    }

    @Override
    public double getRange(LivingEntity caster) {
        return this.range;
    }


    /**
     * Runs every living tick; the superclass update is called first, then only active casters do
     * anything here.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity livingEntity = event.getEntity();

        // Non-player path: it returns at its end, so none of the player logic below ever runs for
        // mobs.
        if (isActive(livingEntity) && !(livingEntity instanceof Player)) {
            int at = getCurrentTick(livingEntity);
            // Hand-sign sounds on ticks 1, 3 and 5 and the cast sound on tick 7, mirroring the
            // player's no-sword timing.
            if (at == 1 || at == 3 || at == 5) LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
            if (at == 7) LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);

            // Only a Mob has a target to aim at; any other non-player caster gets null and only
            // plays the sounds.
            LivingEntity hit = livingEntity instanceof Mob mob ? mob.m_5448_() : null;
            if (hit != null && hit.m_6084_()) {
                Vec3 direction = hit.m_20182_().m_82546_(livingEntity.m_20182_());
                // Dashes on ticks 10 to 13 while the squared distance exceeds 4 (more than 2
                // blocks); e.g. a target 6 blocks away gives speed min(2.4, 6) = 2.4 along the
                // direction.
                if (at > 9 && at < 14 && direction.m_82556_() > 4.0 && !EntityHelper.isMovementImpaired(livingEntity)) {
                    livingEntity.m_20256_(direction.m_82541_().m_82490_(Math.min(2.4, direction.m_82553_())));
                    livingEntity.f_19864_ = true;
                }
                // One strike on tick 14, only if the target is within getRange squared (3 * 3 = 9)
                // and in line of sight.
                if (at == 14 && livingEntity.m_20280_(hit) <= getRange(livingEntity) * getRange(livingEntity) && livingEntity.m_142582_(hit)) {
                    // Bleeding, the level-3 effect, particles and impact sound follow only when
                    // the damage call returns true.
                    if (hit.m_6469_(AnimeDamageSources.shockJutsu(hit.m_9236_(), hit, livingEntity, 40, false, false), getDamage(livingEntity))) {
                        EntityHelper.setBleeding(hit, 40);
                        LegendsAbilities.addEffect(hit, MobEffects.f_19597_, 40, 3);
                        RenderHelper.spawnParticleAtEntity(hit, AnimeParticles.PURPLE_LIGHTNING.get(), 15, 1.0, 0.4F, 0.4F, 0.4F, 0.8, false);
                        LegendsSounds.playSoundAtEntity(hit, LegendsSounds.ELECTRIC_IMPACT, 1.0F, 1.0F);
                    }
                }
            }
            return;
        }

        // Player path; the animation that is playing decides between the standard dash and the
        // slash sequence.
        if (isActive(livingEntity) && livingEntity instanceof Player player) {


            // Marks this as the player's used ability on every active tick.
            setUsedAbility(player, this);

            String animation = AnimationHelper.getActiveAnimation(player);
            // Both the plain and the blade animation ids count as the standard dash variant.
            boolean standardVariant = "animation.player.purple_lightning".equals(animation)
                    || "animation.player.purple_lightning_blade".equals(animation);
            boolean slashVariant = "animation.player.purple_lightning_slashes".equals(animation);

            // If neither variant animation is currently playing, fall back on item check as a safety net
            if (!standardVariant && !slashVariant) {
                // E.g. on tick 1 with no matching animation and the sword held, slashVariant
                // becomes true and the slash animation is started.
                slashVariant = SwordOfKusanagiBorutoItem.hasItem(player);
                // Re-trigger the correct animation while it is still within its warm-up window
                if (getCurrentTick(player) <= 2) {
                    AnimationHelper.playAnimation(player, slashVariant ? AnimeAnimations.PURPLE_LIGHTNING_SLASHES : AnimeAnimations.PURPLE_LIGHTNING);
                }
            }

            // Dash variant; it can still run with the sword when the standard or blade animation
            // is playing, which is why the sword is checked again below.
            if (!slashVariant) {
                if (!SwordOfKusanagiBorutoItem.hasItem(player)) {
                    if (getCurrentTick(livingEntity) == 1) LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
                    if (getCurrentTick(livingEntity) == 3) LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
                    if (getCurrentTick(livingEntity) == 5) LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
                    if (getCurrentTick(livingEntity) == 7) LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);
                } else {
                    if (getCurrentTick(livingEntity) == 1) LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
                    if (getCurrentTick(livingEntity) == 3) LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
                    // With the sword, the cast sound moves from tick 7 to tick 5 and is joined by
                    // a swing sound and an arm swing.
                    if (getCurrentTick(livingEntity) == 5) {
                        LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);

                        LegendsSounds.playSoundAtEntity(livingEntity, LegendsSounds.SWING, 1.0F, 1.0F);
                        if (SwordOfKusanagiBorutoItem.hasItem(player)) {
                            player.m_6674_(player.m_7655_());
                        }
                    }
                }

                // Each of ticks 10 to 19 overwrites velocity with the look vector scaled by 3, or
                // 3.5 with the sword, unless movement is impaired.
                if (getCurrentTick(player) > 9 && getCurrentTick(player) < 20 && !EntityHelper.isMovementImpaired(player)) {
                    double dashBoost = SwordOfKusanagiBorutoItem.hasItem(player) ? 3.5D : 3D;
                    Vec3 velocity = player.m_20154_().m_82490_(dashBoost);
                    player.m_20256_(velocity);
                    player.f_19864_ = true;
                }

                // Sword dash damage window: ticks 10 to 19, checked again per entity by the
                // less-than-20 test inside the loop.
                if (getCurrentTick(livingEntity) >= 10 && SwordOfKusanagiBorutoItem.hasItem(player)) {
                    if (player.m_9236_() instanceof ServerLevel level)
                        level.m_8767_(AnimeParticles.PURPLE_LIGHTNING.get(), player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.7f, player.m_20189_(), 5, 0, 0, 0, 0.5D);

                    // Targets are living entities inside the caster's box grown by getRange, 3
                    // blocks on each side.
                    for (LivingEntity hit : livingEntity.m_9236_().m_45976_(LivingEntity.class, livingEntity.m_20191_().m_82400_(getRange(livingEntity)))) {
                        // Excludes the caster, anything out of line of sight and allies; the
                        // checks repeat for each entity on every tick of the window.
                        if (getCurrentTick(livingEntity) < 20 && hit != livingEntity && livingEntity.m_142582_(hit)
                                && !livingEntity.m_7307_(hit)) {
                            // Skip marker armor stands and the caster's own tamed animals
                            if (hit instanceof ArmorStand stand && stand.m_31677_()) continue;
                            if (hit instanceof TamableAnimal pet && pet.m_269323_() == livingEntity) continue;
                            // Karma stage 2 or higher adds longer bleeding (60 instead of 40) and
                            // a level-4 effect applied only on the server side.
                            if (KarmaSealAbility.getKarmaStage(livingEntity) >= 2) {
                                if (hit.m_6469_(AnimeDamageSources.shockJutsu(hit.m_9236_(), hit, livingEntity, 40, false, false), getDamage(livingEntity))) {
                                    if (EntityHelper.hasBlood(hit)) EntityHelper.setBleeding(hit, 60);
                                    if (!hit.m_9236_().f_46443_)
                                        LegendsAbilities.addEffect(hit, MobEffects.f_19597_, 40, 4);
                                }
                            } else {
                                if (hit.m_6469_(AnimeDamageSources.shockJutsu(hit.m_9236_(), hit, livingEntity, 40, false, false), getDamage(livingEntity)) && EntityHelper.hasBlood(hit))
                                    EntityHelper.setBleeding(hit, 40);
                            }
                            // Particles and sounds play for every entity that passed the checks,
                            // whether or not the damage call returned true.
                            RenderHelper.spawnParticleAtEntity(hit, AnimeParticles.PURPLE_LIGHTNING.get(), 15, 1.0, 0.4F, 0.4F, 0.4F, 0.8, false);
                            LegendsSounds.playSoundAtEntity(hit, AnimeSounds.PIERCING_THRUST, 1.0F, 1.0F);
                            LegendsSounds.playSoundAtEntity(hit, LegendsSounds.ELECTRIC_IMPACT, 1.0F, 1.0F);
                            LegendsSounds.playSoundAtEntity(hit, LegendsSounds.ELECTROCUTED, 1.0F, 1.0F);
                        }
                    }
                } else if (getCurrentTick(livingEntity) >= 10) {
                    // Sword-less dash: particles from tick 10, but the inner check limits damage
                    // to ticks 11 to 19.
                    if (livingEntity.m_9236_() instanceof ServerLevel level)
                        level.m_8767_(AnimeParticles.PURPLE_LIGHTNING.get(), livingEntity.m_20185_(), livingEntity.m_20186_() + livingEntity.m_20206_() * 0.7f, livingEntity.m_20189_(), 5, 0, 0, 0, 0.5D);

                    for (LivingEntity hit : livingEntity.m_9236_().m_45976_(LivingEntity.class, livingEntity.m_20191_().m_82400_(getRange(livingEntity)))) {
                        // Same filters as the sword branch, but with the player used directly for
                        // the line-of-sight and ally checks.
                        if (getCurrentTick(livingEntity) > 10 && getCurrentTick(livingEntity) < 20 && hit != player
                                && player.m_142582_(hit) && !player.m_7307_(hit)) {
                            // Skip marker armor stands and the caster's own tamed animals
                            if (hit instanceof ArmorStand stand && stand.m_31677_()) continue;
                            if (hit instanceof TamableAnimal pet && pet.m_269323_() == livingEntity) continue;
                            // Karma stage 2 or higher gives bleeding 40 and a level-2 effect;
                            // otherwise bleeding is 20, both lighter than the sword values.
                            if (KarmaSealAbility.getKarmaStage(livingEntity) >= 2) {
                                if (hit.m_6469_(AnimeDamageSources.shockJutsu(hit.m_9236_(), hit, livingEntity, 40, false, false), getDamage(livingEntity))) {
                                    if (EntityHelper.hasBlood(hit)) EntityHelper.setBleeding(hit, 40);
                                    if (!hit.m_9236_().f_46443_)
                                        LegendsAbilities.addEffect(hit, MobEffects.f_19597_, 40, 2);
                                }
                            } else {
                                if (hit.m_6469_(AnimeDamageSources.shockJutsu(hit.m_9236_(), hit, livingEntity, 40, false, false), getDamage(livingEntity)) && EntityHelper.hasBlood(hit))
                                    EntityHelper.setBleeding(hit, 20);
                            }
                            RenderHelper.spawnParticleAtEntity(hit, AnimeParticles.PURPLE_LIGHTNING.get(), 15, 1.0, 0.4F, 0.4F, 0.4F, 0.8, false);
                            LegendsSounds.playSoundAtEntity(hit, AnimeSounds.PIERCING_THRUST, 1.0F, 1.0F);
                            LegendsSounds.playSoundAtEntity(hit, LegendsSounds.ELECTRIC_IMPACT, 0.5F, 1.0F);
                        }
                    }
                }

            } else {
                // Slash sequence: x and z are the current horizontal velocity plus look times
                // 1.45; e.g. standing still facing +x gives x = 1.45, z = 0.
                Vec3 look = player.m_20154_();
                double speed = 1.45f;
                double x = look.f_82479_ * speed;
                double z = look.f_82481_ * speed;
                x = player.m_20184_().f_82479_ + x;
                z = player.m_20184_().f_82481_ + z;
                if (!EntityHelper.isMovementImpaired(player)) {
                    // This local holds the current tick, not a cooldown; it selects the movement
                    // phase below.
                    int cooldown = getCurrentTick(player);
                    // Phases by tick: up to 5 lift (0.5 or 1 on Y depending on m_20096_), 6 full
                    // stop, 7-8 forward dash, 13-14 lift again, 16-17 second dash; ticks 9-12, 15
                    // and 18 and up leave velocity alone.
                    if (cooldown <= 5 && !player.m_20096_())
                        PlayerUtil.setVelocity(player, player.m_20184_().f_82479_, 0.5, player.m_20184_().f_82481_, true);
                    else if (cooldown <= 5)
                        PlayerUtil.setVelocity(player, player.m_20184_().f_82479_, 1, player.m_20184_().f_82481_, true);
                    else if (cooldown == 6)
                        PlayerUtil.setVelocity(player, 0, 0, 0, true);
                    else if (cooldown <= 8) {
                        // Applies the forward dash, then lowers the vertical velocity by 2 so the
                        // dash also pulls downward.
                        PlayerUtil.setVelocity(player, x, player.m_20184_().f_82480_, z, true);
                        player.m_20256_(player.m_20184_().m_82492_(0, 2, 0));
                    } else if (cooldown > 12 && cooldown < 15)
                        PlayerUtil.setVelocity(player, player.m_20184_().f_82479_, 1, player.m_20184_().f_82481_, true);
                    else if (cooldown > 15 && cooldown < 18) {
                        PlayerUtil.setVelocity(player, x, player.m_20184_().f_82480_, z, true);
                        player.m_20256_(player.m_20184_().m_82492_(0, 2, 0));
                    }
                }

                // Ticks 6 and 16 mark the two slashes with swing and slash sounds and an arm
                // swing.
                if (getCurrentTick(player) == 6 || getCurrentTick(player) == 16) {
                    LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1.0F, 1.0F);
                    LegendsSounds.playSoundAtEntity(player, AnimeSounds.SLASH, 1.0F, 1.0F);
                    player.m_6674_(player.m_7655_());
                }

                // Sweep particles need a ServerLevel, so they are spawned only for a ServerPlayer,
                // on ticks 6-8 and 16-18.
                if (getCurrentTick(player) >= 6 && getCurrentTick(player) <= 8 && player instanceof ServerPlayer player1) {
                    sweepParticle(player1);
                }

                if (getCurrentTick(player) >= 16 && getCurrentTick(player) <= 18 && player instanceof ServerPlayer player1) {
                    sweepParticleUp(player1);
                }

                // First slash damage window, ticks 7 to 14, over the caster's box grown by 7
                // blocks rather than getRange.
                if (getCurrentTick(player) > 6 && getCurrentTick(player) < 15) {
                    if (livingEntity.m_9236_() instanceof ServerLevel level)
                        level.m_8767_(AnimeParticles.PURPLE_LIGHTNING.get(), livingEntity.m_20185_(), livingEntity.m_20186_() + livingEntity.m_20206_() * 0.7f, livingEntity.m_20189_(), 2, 0, 0, 0, 0.5D);
                    for (LivingEntity hit : livingEntity.m_9236_().m_45976_(LivingEntity.class, livingEntity.m_20191_().m_82400_(7))) {
                        if (hit != player && player.m_142582_(hit) && !player.m_7307_(hit)) {
                            // Skip marker armor stands and the caster's own tamed animals
                            if (hit instanceof ArmorStand stand && stand.m_31677_()) continue;
                            if (hit instanceof TamableAnimal pet && pet.m_269323_() == livingEntity) continue;
                            // Karma stage 2 or higher adds bleeding 40 and a level-2 effect;
                            // otherwise bleeding is 20.
                            if (KarmaSealAbility.getKarmaStage(livingEntity) >= 2) {
                                if (hit.m_6469_(AnimeDamageSources.shockJutsu(hit.m_9236_(), hit, livingEntity, 40, false, true), getDamage(player))) {
                                    RenderHelper.spawnParticleAtEntity(hit, (ParticleOptions) AnimeParticles.PURPLE_SWEEP.get(), 2, 1.0, 0.4F, 0.4F, 0.4F, 0.8, false);
                                    if (EntityHelper.hasBlood(hit)) EntityHelper.setBleeding(hit, 40);
                                    if (!hit.m_9236_().f_46443_)
                                        LegendsAbilities.addEffect(hit, MobEffects.f_19597_, 40, 2);
                                }
                            } else {
                                if (hit.m_6469_(AnimeDamageSources.shockJutsu(hit.m_9236_(), hit, livingEntity, 40, false, true), getDamage(player))) {
                                    RenderHelper.spawnParticleAtEntity(hit, (ParticleOptions) AnimeParticles.PURPLE_SWEEP.get(), 2, 1.0, 0.4F, 0.4F, 0.4F, 0.8, false);
                                    if (EntityHelper.hasBlood(hit)) EntityHelper.setBleeding(hit, 20);
                                }
                            }
                            // Lightning particles and sounds play for every filtered entity, even
                            // when the damage call returned false.
                            RenderHelper.spawnParticleAtEntity(hit, AnimeParticles.PURPLE_LIGHTNING.get(), 4, 1.0, 0.4F, 0.4F, 0.4F, 0.8, false);
                            LegendsSounds.playSoundAtEntity(hit, AnimeSounds.PIERCING_THRUST, 1.0F, 1.0F);
                            LegendsSounds.playSoundAtEntity(hit, LegendsSounds.ELECTRIC_IMPACT, 0.5F, 1.0F);
                        }
                    }
                }
                // From tick 15 on, the finishing slash reaches ahead of the caster and deals
                // getDamage plus 5 as slashing damage.
                if (getCurrentTick(player) >= 15) {
                    double range = 9;
                    Vec3 pos = player.m_20252_(1);
                    // Grows the caster's box toward the vector from m_20252_(1) scaled by 9, so
                    // facing +x stretches it 9 blocks forward.
                    AABB box = player.m_20191_().m_82369_(pos.m_82542_(range, range, range));
                    for (LivingEntity hit : player.m_9236_().m_45976_(LivingEntity.class, box)) {
                        // Only marker armor stands are skipped here; unlike the earlier loops,
                        // tamed pets are not excluded.
                        if (hit != player && player.m_142582_(hit)
                                && !player.m_7307_(hit)) {
                            // Skip marker armor stands
                            if (hit instanceof ArmorStand stand && stand.m_31677_()) continue;
                            // Slash hits add a level-4 effect and STAGGERED level 1, both for 40
                            // ticks and only on the server side.
                            if (hit.m_6469_(AnimeDamageSources.slashingJutsu(hit.m_9236_(), hit, player, 40, false, false), getDamage(player)+5)) {
                                LegendsSounds.playSoundAtEntity(hit, AnimeSounds.SPECIAL_SLASH, 5.0F, 1.0F);
                                RenderHelper.spawnParticleAtEntity(hit, AnimeParticles.SLASHES.get(), 4, 0.5D, 0.5F, 0.5F, 0.5F, 0.5D, true);
                                if (!hit.m_9236_().f_46443_) {
                                    LegendsAbilities.addEffect(hit, MobEffects.f_19597_, 40, 4);
                                    LegendsAbilities.addEffect(hit, LegendsAbilities.STAGGERED.get(), 40, 1);
                                }
                                RenderHelper.spawnParticleAtEntity(hit, (ParticleOptions) AnimeParticles.PURPLE_SWEEP_UP.get(), 2, 1.0, 0.4F, 0.4F, 0.4F, 0.8, false);
                            }
                            RenderHelper.spawnParticleAtEntity(hit, AnimeParticles.PURPLE_LIGHTNING.get(), 4, 1.0, 0.4F, 0.4F, 0.4F, 0.8, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Spawns one PURPLE_SWEEP particle at a random point: 1.5 to 7.5 blocks ahead of the eye,
     * offset up to 3 blocks from that line.
     */
    private void sweepParticle(ServerPlayer player) {
        ServerLevel world = player.m_284548_();
        double angle = Math.random() * Math.PI * 2;
        double radius = Math.random() * 3;
        double forward = Math.random() * 6;
        Vec3 look = player.m_20299_(1);
        Vec3 fixedPos = look.m_82549_(player.m_20154_().m_82490_(1.5 + forward));
        // Random point on a flat disc of radius up to 3, before rotation.
        Vec3 vecPos = new Vec3(radius * Math.cos(angle), 0, radius * Math.sin(angle));
        // Rotates the disc upright, then turns it by the negated yaw so the offset follows the
        // caster's facing.
        vecPos = VectorUtils.rotateVector(vecPos, 0, 90);
        vecPos = VectorUtils.rotateVector(vecPos, -player.m_146908_(), 0);
        vecPos = fixedPos.m_82549_(vecPos);
        world.m_8767_((SimpleParticleType) AnimeParticles.PURPLE_SWEEP.get(), vecPos.f_82479_, vecPos.f_82480_, vecPos.f_82481_, 1, 0, 0, 0, 0);
        // Extra vanilla particle at the same point, sent through ParticleHelper.particleSpawnAll.
        ParticleHelper.particleSpawnAll(world, vecPos, new Vector3f(0, 0, 0), ParticleTypes.f_123797_, 0.2f, 1);
    }
    /**
     * Same random placement as sweepParticle, but spawns PURPLE_SWEEP_UP; it is used for the
     * second slash.
     */
    private void sweepParticleUp(ServerPlayer player) {
        ServerLevel world = player.m_284548_();
        double angle = Math.random() * Math.PI * 2;
        double radius = Math.random() * 3;
        double forward = Math.random() * 6;
        Vec3 look = player.m_20299_(1);
        Vec3 fixedPos = look.m_82549_(player.m_20154_().m_82490_(1.5 + forward));
        Vec3 vecPos = new Vec3(radius * Math.cos(angle), 0, radius * Math.sin(angle));
        vecPos = VectorUtils.rotateVector(vecPos, 0, 90);
        vecPos = VectorUtils.rotateVector(vecPos, -player.m_146908_(), 0);
        vecPos = fixedPos.m_82549_(vecPos);
        world.m_8767_((SimpleParticleType) AnimeParticles.PURPLE_SWEEP_UP.get(), vecPos.f_82479_, vecPos.f_82480_, vecPos.f_82481_, 1, 0, 0, 0, 0);
        ParticleHelper.particleSpawnAll(world, vecPos, new Vector3f(0, 0, 0), ParticleTypes.f_123797_, 0.2f, 1);
    }
    /**
     * Third-person hand effect, drawn after the armor layer of a player renderer.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);

        LivingEntity entity = event.getLivingEntity();
        // Only player renderers have the arm model used to place the effect on the right hand.
        if (isActive(entity) && (Object) event.getRenderer() instanceof PlayerRenderer playerRenderer) {

            // Nothing is drawn during ticks up to 5, which covers the hand-sign phase.
            if (this.getCurrentTick(entity) > 5) {
                PoseStack poseStack = event.getPoseStack();
                MultiBufferSource bufferSource = event.getMultiBufferSource();

                // Center the chidori (plus animation) on the palm
                poseStack.m_85836_();
                playerRenderer.m_7200_().m_6002_(HumanoidArm.RIGHT, poseStack);
                // Offset from the right-hand transform to the palm; the first-person listener uses
                // its own offset (-0.5, 0.3, -0.5).
                poseStack.m_85837_(-0.5D,0.1D,-0.4D);

                AnimeClientUtil.renderChidori(poseStack, bufferSource, playerRenderer, (AbstractClientPlayer) entity, LightTexture.f_94143_, 2, 0.4f, 3, Color.MAGENTA, 1.0f);
                // The AzureLib model is drawn in the same hand space, after the chidori.
                azRenderer.render(this,poseStack,bufferSource,LightTexture.f_94143_);

                // Switch to the end animation near the end of the ability
                if (this.getCurrentTick(entity) > 17) {
                    // Animation commands are sent on every rendered frame, idle up to tick 17 and
                    // end after it.
                    PurpleLightningDispatcher.end(this);
                } else {
                    PurpleLightningDispatcher.idle(this);
                }

                // Pops the pose pushed before the hand transform, so later layers are drawn
                // without the palm offset.
                poseStack.m_85849_();
            }
        }

    }

    /**
     * First-person counterpart, run after the player's hand is drawn; only the right arm gets the
     * effect.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);

        if (isActive(event.getPlayer()) && event.getSide() == HumanoidArm.RIGHT) {
            if (this.getCurrentTick(event.getPlayer()) > 5) {
                Player player = event.getPlayer();
                PoseStack poseStack = event.getPoseStack();
                PlayerRenderer playerRenderer = event.getRenderer();
                MultiBufferSource bufferSource = event.getMultiBufferSource();

                poseStack.m_85836_();
                playerRenderer.m_7200_().m_6002_(HumanoidArm.RIGHT, poseStack);
                poseStack.m_85837_(-0.5D, 0.3D, -0.5D);

                // Smaller first-person chidori (0.3 and 2 instead of 0.4 and 3) at full
                // brightness.
                AnimeClientUtil.renderChidoriFirstPerson(poseStack, bufferSource, player, LightTexture.f_94143_, 2.0, 0.3f, 2, Color.MAGENTA, 1.0f);
                azRenderer.render(this, poseStack, bufferSource, LightTexture.f_94143_);

                // Same idle and end switch at tick 17 as the third-person path.
                if (this.getCurrentTick(player) > 17) {
                    PurpleLightningDispatcher.end(this);
                } else {
                    PurpleLightningDispatcher.idle(this);
                }

                poseStack.m_85849_();
            }
        }
    }

    /*----------------------------------------------------*\
     |                   az renderer config               |
     \*----------------------------------------------------*/

    public AzAbilityRendererConfig createRendererConfig() {
        // Renders the model with TEXTURE through a render type built from it, and gives each
        // renderer a new PurpleLightningAnimator.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE).setRenderType((Function<IAzAnimatedAbility, RenderType>) ability -> RenderType.m_110460_(TEXTURE, true)).setAnimatorProvider(PurpleLightningAnimator::new).build();
    }

    public String getAnimationTag() {
        return "purple_lightning_object";
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {}


    /*----------------------------------------------------*\
     |                         render                     |
     \*----------------------------------------------------*/

    private static class PurpleLightningDispatcher {

        /**
         * Each command targets base_controller, the only controller PurpleLightningAnimator
         * registers, so renaming either side breaks the link.
         */
        private static final AzCommand START = AzCommand.create("base_controller", "start");
        private static final AzCommand IDLE = AzCommand.create("base_controller", "idle");
        private static final AzCommand END = AzCommand.create("base_controller", "end");

        public static void start(IAzAnimatedAbility animatable) {
            // Runs every action of the command on the client side against the ability's current
            // animator.
            START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, animatable.getAnimatorOrNull()));
        }

        public static void idle(IAzAnimatedAbility animatable) {
            IDLE.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, animatable.getAnimatorOrNull()));
        }

        public static void end(IAzAnimatedAbility animatable) {
            END.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, animatable.getAnimatorOrNull()));
        }
    }

    /**
     * Animator for the hand model: registers one controller and loads every animation from
     * ANIMATION.
     */
    private static class PurpleLightningAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            // The name given here must match the controller name in the dispatcher's AzCommand
            // definitions.
            controllers.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @NotNull
        @Override
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
            return ANIMATION;
        }
    }

}
