/*
 * Specializes RasenganAbility with its own texture, a fixed 3.5 range, damage floored at 35 and a
 * 120-tick cooldown. On the client it registers two render listeners. While the ability is active,
 * they draw the model at the caster's arm, scale it with applyChargeScale and call
 * dispatchRasenganObjectAnimation, both inherited from RasenganAbility. The nested
 * RasenganDispatcher wraps start, idle and end commands for "base_controller", the only controller
 * the nested RasenganAnimator registers, and that animator loads the shared rasengan animation
 * file.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.NotNull;

public class VermillionRasenganAbility extends RasenganAbility {

	/**
	 * This class's own duration, used here for the cooldown and the description lines.
	 */
	private int duration = 20;


	/**
	 * Set to duration + 100, so 120 ticks. The description shows only the 100 ticks beyond the
	 * duration.
	 */
	private int cooldown;

	/**
	 * Created during field initialization, which calls the overridden createRendererConfig and,
	 * through it, getTextureLocation. Both read only constants, so they work before the
	 * constructor body runs.
	 */
	protected final AzAbilityRenderer azRenderer = this.createAbilityRenderer();

	protected static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/rasengan.geo.json");

	protected static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("anime", "textures/jutsu/vermillion_rasengan.png");

	protected static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/rasengan.animation.json");

	/**
	 * Each method runs the actions of one command on the client side against the ability's
	 * animator. All three target "base_controller", the controller RasenganAnimator registers.
	 */
	protected static class RasenganDispatcher {
		protected static final AzCommand START = AzCommand.create("base_controller", "start");
		protected static final AzCommand IDLE = AzCommand.create("base_controller", "idle");
		protected static final AzCommand END = AzCommand.create("base_controller", "end");


		public static void start(IAzAnimatedAbility ability) {
			START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
		}

		public static void idle(IAzAnimatedAbility ability) {
			IDLE.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
		}

		public static void end(IAzAnimatedAbility ability) {
			END.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
		}
	}
	/**
	 * Supplied to createRendererConfig as the animator provider.
	 */
	protected static class RasenganAnimator extends AzAnimator<String, IAzAnimatedAbility> {
		public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
			controllers.add(AzAnimationController.builder(this, "base_controller").build());
		}

		@Override
		@NotNull
		public ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
			return VermillionRasenganAbility.ANIMATION;
		}
	}
	public VermillionRasenganAbility(String name, MobEffectCategory type, AbilityCategory categoryType, AbilityType abilityType, int defaultCost) {
		super(name, type, categoryType, abilityType, defaultCost);
		this.cooldown = duration + 100;
		// Listeners are added only on a client distribution, where the client-only render methods
		// exist.
		if(FMLEnvironment.dist == Dist.CLIENT) {
			MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
			MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
		}
	}

	@Override
	public String getAbbreviatedName() {
		return "VRMLN Rasengan";
	}

	@Override
	protected ResourceLocation getTextureLocation() {
		// Returns the same path as DEFAULT_TEXTURE, as a new instance on each call.
		return new ResourceLocation("anime", "textures/jutsu/vermillion_rasengan.png");
	}

	@Override
	public List<Component> getDescription() {

		List<Component> list = new ArrayList<>();

		list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		// The damage range is fixed text, not computed from getDamage. The 35 matches the floor
		// applied in getDamage.
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "35-50"));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
		// Matches the 3.5 that getRange returns, so changing one means changing the other.
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + "3.5"));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_( ChatFormatting.GRAY + "Hold to charge a Tailed Beast Rasengan, then smash it into your opponent."));

		return list;

	}

	@Override
	public double getRange(LivingEntity entity) {
		// Fixed for every entity, ignoring the argument.
		return 3.5D;
	}

	@Override
	public float getDamage(LivingEntity entity) {
		// Never deals less than 35, whatever the base charge gives
		return Math.max(35.0F, super.getDamage(entity));
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
		super.renderArmorLayerPost(event);
		LivingEntity player = event.getLivingEntity();
		// Unlike the vanishing variant, there is no tick limit, so the model is drawn for the
		// whole active time.
		if (isActive(player) && event.getRenderer() instanceof PlayerRenderer playerRenderer) {
			PoseStack poseStack = event.getPoseStack();
			MultiBufferSource bufferSource = event.getMultiBufferSource();
			poseStack.m_85836_();

			PlayerModel<AbstractClientPlayer> wrapperModel = (PlayerModel<AbstractClientPlayer>)playerRenderer.m_7200_();
			wrapperModel.m_6002_(player.m_5737_(), poseStack);

			poseStack.m_85837_(-0.575, 0.2, -0.5);

			// Applied after the arm transform and offset, so whatever transform it adds acts in
			// the ball's local space.
			applyChargeScale(poseStack, player);

			azRenderer.render(this, poseStack, bufferSource, event.getPackedLight());
			dispatchRasenganObjectAnimation(player);
			poseStack.m_85849_();
		}
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
		super.renderPlayerHandPost(event);
		Player player = event.getPlayer();

		// Only the right-hand event draws the ball in first person, so it appears once rather than
		// on both hands.
		if (this.isActive((LivingEntity)player) && event.getSide() == HumanoidArm.RIGHT) {
			PoseStack poseStack = event.getPoseStack();
			MultiBufferSource bufferSource = event.getMultiBufferSource();
			poseStack.m_85836_();

			PlayerModel<AbstractClientPlayer> wrapperModel = (PlayerModel<AbstractClientPlayer>)event.getRenderer().m_7200_();
			wrapperModel.m_6002_(player.m_5737_(), poseStack);

			poseStack.m_85837_(-0.6F, 0.3D, -0.5D);
			applyChargeScale(poseStack, (LivingEntity)player);

			azRenderer.render(this, poseStack, bufferSource, event.getPackedLight());

			dispatchRasenganObjectAnimation((LivingEntity)player);
			poseStack.m_85849_();

		}
	}

	@Override
	public AzAbilityRendererConfig createRendererConfig() {
		// The builder takes getTextureLocation(), but the render type is fixed to DEFAULT_TEXTURE.
		// Both resolve to the same path here, so a new texture means changing both.
		return AzAbilityRendererConfig.builder(MODEL, getTextureLocation())
				.setRenderType(ability -> RenderType.m_110460_(DEFAULT_TEXTURE, true))
				.setAnimatorProvider(RasenganAnimator::new)
				.build();
	}

	@Override
	public String getAnimationTag() {
		// Built from the runtime class name, giving "VermillionRasenganAbility_object" here. A
		// subclass would get its own tag without overriding this.
		return getClass().getSimpleName() + "_object";
	}

	@Override
	public void setAnimator(AzAnimator<String, IAzAnimatedAbility> azAnimator) {}


}
