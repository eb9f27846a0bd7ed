/*
 * Defines a thrown rasengan ability. Activation plays the caster animation and records the ability
 * with duration 20, damage 25 and an 80-tick cooldown, unless the CHAKRA_BURN check refuses it.
 * Each living tick, update spawns a VanishingRasenganEntity on the server once the ability's tick
 * counter reaches 5. On the client, two registered render listeners draw the rasengan model at the
 * caster's arm, in third and first person, only up to tick 5. Each frame they also fire the
 * "player_vanishing" command through the nested dispatcher, and the nested animator supplies the
 * one "base_controller" that command targets.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.VanishingRasenganEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class VanishingRasenganAbility extends LegendsAssignableAbility implements IRestictiveAbility, IAzAnimatedAbility {

	/**
	 * Ability length in ticks. It also feeds the cooldown, the duration line of the description
	 * and the value stored by setAbility.
	 */
	private int duration = 20;
	private int damage = 25;

	/**
	 * Set in the constructor to duration + 60, so 80 ticks with the defaults. The description
	 * subtracts duration again and shows 60.
	 */
	private int cooldown;
	/**
	 * Built during field initialization, before the constructor body runs. This works because
	 * createRendererConfig reads only static constants.
	 */
	private final AzAbilityRenderer azRenderer = createAbilityRenderer();
	public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/rasengan.geo.json");
	public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/vanishing_rasengan.png");
	public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/rasengan.animation.json");


	public VanishingRasenganAbility(String name, MobEffectCategory type, AbilityCategory categoryType, AbilityType abilityType, int defaultCost) {
		super(name, type, categoryType, abilityType, defaultCost);
		this.cooldown = duration + 60;
		// The render listeners are registered only on a client distribution, where the client-only
		// render methods can run.
		if(FMLEnvironment.dist == Dist.CLIENT) {
			MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
			MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
		}
	}

	@Override
	public List<Component> getDescription() {

		List<Component> list = new ArrayList<>();

		list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_( ChatFormatting.GRAY + "Create a Lightning nature Rasengan and throw it at your opponent. Becomes Invisible in the air."));

		return list;

	}

	@Override
	public boolean getRestrictiveState(LivingEntity livingEntity) {
		return isActive(livingEntity);
	}

	@Override
	public SoundEvent getCastSound(LivingEntity entity) {
		return AnimeSounds.RASENGAN;
	}

	@Override
	public AzAbilityRendererConfig createRendererConfig() {
		return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
				.setRenderType(ability -> RenderType.m_110460_(TEXTURE, true))
				.setAnimatorProvider(VanishingRasenganAnimator::new)
				.build();
	}

	@Override
	public String getAnimationTag() {
		return AnimeAnimations.VANISHING_RASENGAN.getName();
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> keyData) {
		// A player under CHAKRA_BURN cannot cast. Only a ServerPlayer gets the red italic notice;
		// on the client side the call simply returns before any animation or state change.
		if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
			if (player instanceof ServerPlayer sp) {
				sp.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
						.m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
			}
			return;
		}
		AnimationHelper.playAnimation(player, AnimeAnimations.VANISHING_RASENGAN);
		// Stores the duration, cost, damage and cooldown for this player, with a trailing 0.
		// update and both render methods read this back through isActive and getCurrentTick.
		LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, 0);


	}

	@Override
	public void update(LivingEvent.LivingTickEvent event) {
		super.update(event);
		LivingEntity livingEntity = event.getEntity();
		// The projectile is thrown server-side on the fifth tick of the ability
		if (this.isActive(livingEntity) && !livingEntity.m_9236_().f_46443_ && this.getCurrentTick(livingEntity) == 5) {
			// getDamage is read per entity rather than using the damage field directly, then
			// rounded to the int the entity takes. For example, 25.4 becomes 25 and 25.5 becomes
			// 26.
			int damage = Math.round(this.getDamage(livingEntity));
			VanishingRasenganEntity rasengan = new VanishingRasenganEntity(livingEntity.m_9236_(), livingEntity, damage);
			// The launch takes the caster's two rotation values and the factors 0, 3.5 and 0.
			rasengan.m_37251_(livingEntity, livingEntity.m_146909_(), livingEntity.m_146908_(), 0.0F, 3.5F, 0.0F);
			livingEntity.m_9236_().m_7967_(rasengan);
		}
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
		super.renderArmorLayerPost(event);
		LivingEntity entity = event.getLivingEntity();
		// The held model is drawn only through tick 5, the same tick the projectile spawns. From
		// tick 6 on, only the thrown entity is visible.
		if (isActive(entity) && event.getRenderer() instanceof PlayerRenderer playerRenderer && this.getCurrentTick(entity) <= 5) {
			PoseStack poseStack = event.getPoseStack();
			MultiBufferSource bufferSource = event.getMultiBufferSource();
			// Push here and pop below so the arm transform and offset stay local to this model and
			// do not shift later armor-layer drawing.
			poseStack.m_85836_();

			PlayerModel<AbstractClientPlayer> wrapperModel = (PlayerModel<AbstractClientPlayer>)((PlayerRenderer)playerRenderer).m_7200_();
			// Applies the model's arm transform for the arm side the entity reports, so the fixed
			// offset below is measured from that arm.
			wrapperModel.m_6002_(entity.m_5737_(), poseStack);

			poseStack.m_85837_(-0.575, 0.2, -0.5);
			azRenderer.render(this, poseStack, bufferSource, event.getPackedLight());
			// Runs on every frame the model is drawn, so the same command is re-sent to the
			// animator each frame.
			VanishingRasenganDispatcher.start((IAzAnimatedAbility)this);

			poseStack.m_85849_();

		}
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
		super.renderPlayerHandPost(event);
		Player player = event.getPlayer();

		// Same tick limit as the third-person layer. There is no arm-side check here, so the ball
		// is drawn for every hand event that fires while the ability is active.
		if (this.isActive((LivingEntity)player) && this.getCurrentTick((LivingEntity)player) <= 5) {
			PoseStack poseStack = event.getPoseStack();
			MultiBufferSource bufferSource = event.getMultiBufferSource();
			poseStack.m_85836_();

			PlayerModel<AbstractClientPlayer> wrapperModel = (PlayerModel<AbstractClientPlayer>)event.getRenderer().m_7200_();
			wrapperModel.m_6002_(player.m_5737_(), poseStack);

			// Slightly different offset from the third-person one (-0.6, 0.3 against -0.575, 0.2),
			// because it applies in the first-person hand view.
			poseStack.m_252880_(-0.6F, 0.3F, -0.5F);

			azRenderer.render(this, poseStack, bufferSource, event.getPackedLight());

			VanishingRasenganDispatcher.start((IAzAnimatedAbility)this);
			poseStack.m_85849_();

		}
	}

	/**
	 * Discards whatever animator is passed; this class keeps no animator field of its own.
	 */
	@SuppressWarnings("unused")
	public void setAnimator(AzAnimator<String, IAzAnimatedAbility> azAnimator) {}

	private static class VanishingRasenganDispatcher {
		/**
		 * "base_controller" must match the controller name VanishingRasenganAnimator registers, or
		 * the command has nothing to drive.
		 */
		private static final AzCommand START = AzCommand.create("base_controller", "player_vanishing");

		public static void start(IAzAnimatedAbility ability) {
			// Runs every action of the command on the client side against the value from
			// getAnimatorOrNull, passed as is.
			START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
		}
	}

	private static class VanishingRasenganAnimator
			extends AzAnimator<String, IAzAnimatedAbility> {

		public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
			// Registers the single controller that the dispatcher's command names.
			controllers.add(AzAnimationController.builder(this, "base_controller").build());
		}

		@Override
		@NotNull
		public ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
			// Same animation file path as the one VermillionRasenganAbility's animator loads.
			return VanishingRasenganAbility.ANIMATION;
		}
	}
}
