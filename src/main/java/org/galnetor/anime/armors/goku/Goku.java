/*
 * Defines a wearable anime suit whose rendering, stat passives and ability loadout all depend on
 * one tier read from the player's anime capability. getLoadoutForm turns the capability's UI flag
 * and Ki into a form from 0 to 4, and the other methods branch on that form or on the same Ki
 * thresholds of 100, 200 and 300. On the update and equip paths, the loadout for that form is
 * granted and recorded in the player's persistent data under loadoutFormTag. A later call
 * re-grants it only when the recorded form changes or a slot ability is gone. On the client, every
 * model fetch also records the last rendered form and the tick at which a higher form began.
 */
package org.galnetor.anime.armors.goku;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.ArmorModelChangeAbility;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.armors.Affiliate;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.armors.LegendsArmorMaterial;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.gui.bookoflegends.DossierEntry;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.items.LegendsItems;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsColor;
import com.tihyo.legends.utils.interfaces.FlightType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.AnimeSuit;
import org.galnetor.anime.client.models.suits.goku.GokuModel;
import org.galnetor.anime.client.models.suits.goku.GokuSuperSaiyanModel;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.interfaces.IKi;

/**
 * Suit definition that also implements IKi. A player with no anime capability is handled as form 0
 * with the base model and base passives.
 */
public class Goku extends AnimeSuit implements IKi {
	/**
	 * Persistent-data key holding the form whose ability loadout applyFormLoadout last granted; it
	 * is compared with the current form to decide whether to grant again.
	 */
	private String loadoutFormTag = "anime:goku_loadout_form";
	/**
	 * Client-side persistent-data key holding the form that trackHairMorph saw on the previous
	 * model fetch.
	 */
	private String clientRenderedFormTag = "anime:goku_client_rendered_form";
	/**
	 * Persistent-data key holding the player's f_19797_ value from when the rendered form last
	 * rose; it is removed when the form falls.
	 */
	private String hairMorphStartTickTag = "anime:goku_hair_morph_start_tick";

	public Goku(String name) {
		super(name);
	}

	@Override
	public Affiliate getAffiliate() {
		return Affiliate.GOOD;
	}
	/**
	 * Returns the base GokuModel for any entity that is not an AbstractClientPlayer, and for a
	 * player without a capability. Otherwise it defers to getModel, which also updates the
	 * hair-morph tracking.
	 */
	@OnlyIn(Dist.CLIENT)
	public HumanoidModel<?> getArmorModel(LivingEntity entity, ItemStack itemStack, EquipmentSlot armorSlot, HumanoidModel<?> _default) {
		float appliedScale = this.getScale(armorSlot);
		if (entity instanceof AbstractClientPlayer player) {
			IAnime animeCap = AnimeCap.getCap(entity);
			// Without a capability there is no Ki to choose a tier from, so the base model is
			// bound straight away and getModel's tracking is skipped.
			if (animeCap == null)
				return bindEntity(this.getCachedHumanoidModel(entity, GokuModel.LAYER_LOCATION, appliedScale, GokuModel::new), entity);
			return getModel(player, appliedScale, animeCap);
		}
		return bindEntity(this.getCachedHumanoidModel(entity, GokuModel.LAYER_LOCATION, appliedScale, GokuModel::new), entity);
	}
	@OnlyIn(Dist.CLIENT)
	@Override
	public void renderFirstPersonArm(EntityModelSet models, PlayerRenderer renderer, PoseStack matrixStack, MultiBufferSource buffer, int combinedLight, AbstractClientPlayer player, HumanoidArm side, ItemStack itemStack, LegendsArmorItem item) {
		// When renderTransformedFirstPersonArm reports that it drew the arm (returns true), the
		// suit arm is not drawn at all.
		if (this.renderTransformedFirstPersonArm(models, renderer, matrixStack, buffer, combinedLight, player, side))
			return;

		float scale = getFirstPersonScale(EquipmentSlot.CHEST);
		IAnime cap = AnimeCap.getCap(player);
		// A null capability still goes through getModel, which treats null as form 0 and yields
		// the base GokuModel.
		if (cap == null) {
			LegendsHumanoidModel<AbstractClientPlayer> playerModel = (LegendsHumanoidModel<AbstractClientPlayer>) bindEntity(getModel(player, scale, cap), player);
			this.renderFirstPersonSuitArm(models, renderer, matrixStack, buffer, combinedLight, player, side, itemStack, item, playerModel);
			return;
		}

		LegendsHumanoidModel<AbstractClientPlayer> playerModel = (LegendsHumanoidModel<AbstractClientPlayer>) getModel(player, scale, cap);
		this.renderFirstPersonSuitArm(models, renderer, matrixStack, buffer, combinedLight, player, side, itemStack, item, playerModel);
	}
	/**
	 * Chooses the model class from the capability: UI or no capability gives GokuModel, Ki of 300
	 * or more gives GokuSuperSaiyanModel, 200 to 299 gives GokuModel, 100 to 199 gives
	 * GokuSuperSaiyanModel, and below 100 gives GokuModel. For example, Ki 150 selects the Super
	 * Saiyan model.
	 */
	@OnlyIn(Dist.CLIENT)
	private LegendsHumanoidModel<? extends AbstractClientPlayer> getModel(AbstractClientPlayer player, float scale, IAnime anime) {
		// Tracking runs before the model is chosen, so every first- and third-person model fetch
		// records the current form.
		trackHairMorph(player, getLoadoutForm(anime));

		LegendsHumanoidModel<? extends AbstractClientPlayer> model;
		if (anime == null || anime.getUI()) {
			model = this.getCachedHumanoidModel(player, GokuModel.LAYER_LOCATION, scale, GokuModel::new);
		}
		else if (anime.getKi() >= 300) {
			model = this.getCachedHumanoidModel(player, GokuSuperSaiyanModel.LAYER_LOCATION, scale, GokuSuperSaiyanModel::new);
		}
		else if (anime.getKi() >= 200) {
			model = this.getCachedHumanoidModel(player, GokuModel.LAYER_LOCATION, scale, GokuModel::new);
		}
		else if (anime.getKi() >= 100) {
			model = this.getCachedHumanoidModel(player, GokuSuperSaiyanModel.LAYER_LOCATION, scale, GokuSuperSaiyanModel::new);
		}
		else {
			model = this.getCachedHumanoidModel(player, GokuModel.LAYER_LOCATION, scale, GokuModel::new);
		}
		return bindEntity(model, player);
	}
	/**
	 * Returning false means the model is chosen again on each call instead of being cached, so a
	 * tier change shows up on the next render.
	 */
	@OnlyIn(Dist.CLIENT)
	public boolean cacheArmorModel() {
		return false;
	}
	/**
	 * Compares the form with the one stored under clientRenderedFormTag and records the change. A
	 * higher form stamps the start tick and a lower form clears it.
	 */
	@OnlyIn(Dist.CLIENT)
	private void trackHairMorph(AbstractClientPlayer player, int form) {
		CompoundTag playerData = player.getPersistentData();
		// First sighting: when the m_128441_ check on the key fails, the form is stored with no
		// start tick, so putting the suit on does not count as a rise.
		if (!playerData.m_128441_(clientRenderedFormTag)) {
			playerData.m_128405_(clientRenderedFormTag, form);
			return;
		}

		// Equal forms return here, so the start tick keeps the value from the moment of the rise
		// rather than being refreshed every frame.
		int previousForm = playerData.m_128451_(clientRenderedFormTag);
		if (previousForm == form)
			return;

		playerData.m_128405_(clientRenderedFormTag, form);
		// Example: moving from form 1 to form 3 stores 3 and stamps the current f_19797_. Moving
		// from 3 back to 0 stores 0 and removes the tick key.
		if (form > previousForm) {
			playerData.m_128405_(hairMorphStartTickTag, player.f_19797_);
		}
		else {
			playerData.m_128473_(hairMorphStartTickTag);
		}
	}
	/**
	 * Hands the entity to whichever of the two Goku model types the model is. Any other model type
	 * is returned unchanged. The same model instance comes back so calls can be chained.
	 */
	@OnlyIn(Dist.CLIENT)
	private <M extends LegendsHumanoidModel<?>> M bindEntity(M model, Entity entity) {
		if (model instanceof GokuModel<?> gokuModel) {
			gokuModel.setEntity(entity);
		}
		else if (model instanceof GokuSuperSaiyanModel<?> ssModel) {
			ssModel.setEntity(entity);
		}
		return model;
	}
	/**
	 * Builds the texture path. An active model-change or texture-change ability returns first;
	 * otherwise it returns the blank texture or the suit texture for the slot, tier and skin
	 * setting.
	 */
	@OnlyIn(Dist.CLIENT)
	@Override
	public String getSuitTexture(Entity entity, EquipmentSlot armorSlot) {
		boolean flagInvisible = false;

		if (entity instanceof LivingEntity livingEntity) {
			// The mannequin flag in persistent data means a display mannequin still shows the suit
			// even when m_20145_() is true.
			flagInvisible = livingEntity.m_20145_() && !livingEntity.getPersistentData().m_128471_("LegendsDisplayMannequin");

			// This loop runs before the invisibility check, so an active model or texture change
			// ability decides the texture even for an entity that would otherwise get the blank
			// one.
			for (LegendsAssignableAbility ability : LegendsAbilities.getActiveAssignableAbilities(livingEntity).values()) {
				if (ability instanceof ArmorModelChangeAbility modelAbility && modelAbility.isActive(livingEntity))
					return modelAbility.getModelTexture(entity, armorSlot);

				if (ability instanceof ArmorTextureChangeAbility textureAbility && textureAbility.isActive(livingEntity))
					return textureAbility.getModelTexture(entity, armorSlot, this);
			}
		}

		// The LEGS slot uses the second layer file and every other slot uses the first.
		String tex = armorSlot != EquipmentSlot.LEGS ? "layer_0" : "layer_1";
		// The empty postfix is used only when the configured skin type is not PLAYER and the
		// entity is a Player. Mobs and the PLAYER setting both get _skinless.
		String postfix = (!LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player) ? "" : "_skinless";

		String blank = "legendsmod:textures/suits/blank.png";
		String SSPostfix = "";

		// The tier suffix applies only to non-leg slots worn by a player with a capability.
		// Example: Ki 320 on the chest gives _super_saiyan_blue, and Ki 80 gives no suffix.
		if (entity instanceof Player player && armorSlot != EquipmentSlot.LEGS) {
			IAnime cap = AnimeCap.getCap(player);
			if (cap != null) {
				if (cap.getUI()) {
					SSPostfix = "_ui";
				}
				else if (cap.getKi() >= 300) {
					SSPostfix = "_super_saiyan_blue";
				}
				else if (cap.getKi() >= 200) {
					SSPostfix = "_super_saiyan_god";
				}
				else if (cap.getKi() >= 100) {
					SSPostfix = "_super_saiyan";
				}
			}
		}
		
		// Example: a player with Ki 320, wearing the chest piece with a non-PLAYER skin type, gets
		// <m_135827_>:textures/suits/<m_135815_>/layer_0_super_saiyan_blue.png.
		return flagInvisible ? blank : this.getRegistryName().m_135827_() + ":textures/suits/" + this.getRegistryName().m_135815_() + "/" + tex + SSPostfix + postfix + ".png";
	}

	public String getDisplayName() {
		return "Son Goku";
	}
	public ArmorMaterial getSuitMaterial() {
		return LegendsArmorMaterial.CLOTH;
	}

	public List<Component> getDescription(ItemStack stack) {
		List<Component> list = Lists.newArrayList();
		list.add(Component.m_237115_("tooltip.anime.category.manga"));
		list.add(Component.m_237115_("tooltip.legendsmod.bookoflegends.psa"));

		return list;
	}

	@Override
	public int getMaxKi() {
		return 399;
	}
	@Override
	public Color getShinyColor() {
		return LegendsColor.WHITE;
	}

	public ChatFormatting getShinyTextColor() {
		return LegendsColor.getClosestChatFormatting(LegendsColor.WHITE);
	}

	/**
	 * The marker is the loadout form from 0 to 4 for an entity with a capability, and null for an
	 * entity without one.
	 */
	public Function<LivingEntity, Object> getCustomMarker() {
		return entity -> {
			IAnime cap = AnimeCap.getCap(entity);
			if (cap == null)
				return null;

			return getLoadoutForm(cap);
		};
	}
	/**
	 * Runs only while the full suit is worn. It grants the fixed passives, re-grants the form
	 * loadout when needed, and then the speed and resistance passives for the current tier.
	 */
	public void onUpdate(Player player, EquipmentSlot slot) {
		if (this.hasArmorOn(player)) {
			this.setup(player, slot);

			IAnime cap = AnimeCap.getCap(player);

			// Health rises from 19 to 34 only in UI; Ki alone does not change it.
			LegendsAbilities.addPassive(player, LegendsAbilities.HEALTH.get(), cap != null && cap.getUI() ? 34 : 19);
			LegendsAbilities.addPassive(player, LegendsAbilities.STRENGTH.get(), 13);
			LegendsAbilities.addPassive(player, LegendsAbilities.ACROBATICS.get(), 10);
			LegendsAbilities.addPassive(player, LegendsAbilities.FLIGHT.get(), 10, FlightType.BASE.getValue());

			// The loadout is checked here only when the f_46443_ flag of m_9236_() is false and a
			// capability exists. A player without a capability keeps whatever onEquip granted.
			if (!player.m_9236_().f_46443_ && cap != null) {
				int form = getLoadoutForm(cap);
				// Grants again in three cases: nothing recorded yet, a recorded form that differs
				// from the current one (for example, Ki rising from 190 to 210 moves form 1 to 2),
				// or a slot ability that hasFormLoadout no longer finds.
				if (!player.getPersistentData().m_128441_(loadoutFormTag) || player.getPersistentData().m_128451_(loadoutFormTag) != form || !hasFormLoadout(player, form)) {
					applyFormLoadout(player, cap);
				}
			}
			
			// UI shares the top tier with Ki of 300 or more; no capability and Ki below 100 get
			// the same base values.
			if (cap == null) { // Normal
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 13);
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 5);
				LegendsAbilities.addPassive(player, LegendsAbilities.FIRE_RESISTANCE.get(), 1);
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 2);
			}
			else if (cap.getUI() || cap.getKi() >= 300) { // UI / SS Blue
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 16);
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 7);
				LegendsAbilities.addPassive(player, LegendsAbilities.FIRE_RESISTANCE.get(), 2);
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 3);
			}
			else if (cap.getKi() >= 200) { // SS God
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 15);
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 6);
				LegendsAbilities.addPassive(player, LegendsAbilities.FIRE_RESISTANCE.get(), 1);
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 3);
			}
			else if (cap.getKi() >= 100) { // SS
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 14);
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 6);
				LegendsAbilities.addPassive(player, LegendsAbilities.FIRE_RESISTANCE.get(), 1);
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 3);
			}
			else { // Base
				LegendsAbilities.addPassive(player, LegendsAbilities.SPEED.get(), 13);
				LegendsAbilities.addPassive(player, LegendsAbilities.FORTITUDE.get(), 5);
				LegendsAbilities.addPassive(player, LegendsAbilities.FIRE_RESISTANCE.get(), 1);
				LegendsAbilities.addPassive(player, LegendsAbilities.PIERCING_RESISTANCE.get(), 2);
			}

			// These passives do not depend on the tier and are granted on every update while the
			// suit is worn.
			LegendsAbilities.addPassive(player, LegendsAbilities.MENTAL_DEFENSE.get(), 2);
			LegendsAbilities.addPassive(player, LegendsAbilities.REGENERATION.get(), 2);
			LegendsAbilities.addPassive(player, LegendsAbilities.SELF_SUSTENANCE.get(), 1);
			LegendsAbilities.addPassive(player, LegendsAbilities.ENHANCED_VISION.get(), 1);

			LegendsAbilities.addPassive(player, AnimeAbilities.KI_PASSIVE.get(), 1);
		}
	}
	/**
	 * On equip, the slot 1, utility and class abilities are granted once, each only if the player
	 * lacks it. The form loadout is then checked as in onUpdate, but here a null capability is
	 * applied as form 0.
	 */
	public void onEquip(Player player, EquipmentSlot slot) {
		if (this.hasArmorOn(player)) {
			IAnime cap = AnimeCap.getCap(player);

			// Slot 1 counts as present if either half of the Kamehameha and Ki Blast pair is held,
			// so a swapped-in Ki Blast is not replaced.
			if (!EntityHelper.hasAbility(player, AnimeAbilities.KAMEHAMEHA.get()) && !EntityHelper.hasAbility(player, AnimeAbilities.KI_BLAST.get()))
				LegendsAbilities.addSwappableAbility(player, AnimeAbilities.KAMEHAMEHA.get(), AnimeAbilities.KI_BLAST.get(), 1);

			if (!EntityHelper.hasAbility(player, AnimeAbilities.SAIYAN_CAPABILITIES.get()))
				LegendsAbilities.addAbility(player, AnimeAbilities.SAIYAN_CAPABILITIES.get(), 8);

			if (!EntityHelper.hasAbility(player, AnimeAbilities.INSTANT_TRANSMISSION.get()))
				LegendsAbilities.addAbility(player, AnimeAbilities.INSTANT_TRANSMISSION.get(), 7);

			// Unlike onUpdate, this check has no m_9236_() test and no capability test.
			int form = getLoadoutForm(cap);
			if (!player.getPersistentData().m_128441_(loadoutFormTag) || player.getPersistentData().m_128451_(loadoutFormTag) != form || !hasFormLoadout(player, form)) {
				applyFormLoadout(player, cap);
			}
		}
	}

	/**
	 * Reports whether every slot from 2 to the ultimate holds one of the abilities
	 * applyFormLoadout would grant for this form. The choices mirror that method branch for
	 * branch, so the two must change together.
	 */
	private boolean hasFormLoadout(Player player, int form) {
		boolean ability2 = form == 4
				? hasEitherAbility(player, AnimeAbilities.SOARING_FIST.get(), AnimeAbilities.ULTRA_INSTINCT.get())
				: hasEitherAbility(player, AnimeAbilities.SHOCKWAVE_FIST.get(), AnimeAbilities.SUPER_GOD_FIST.get());
		// Example: form 3 expects Meteor Blast or Cosmic Rush in slot 3, and form 2 expects Meteor
		// Blast or Gravity Bash.
		LegendsAssignableAbility ability3Swap = form >= 3 ? AnimeAbilities.COSMIC_RUSH.get() : AnimeAbilities.GRAVITY_BASH.get();
		boolean ability3 = hasEitherAbility(player, AnimeAbilities.METEOR_BLAST.get(), ability3Swap);
		LegendsAssignableAbility ability4Primary = form >= 1 ? AnimeAbilities.DRAGON_SOUL.get() : AnimeAbilities.SPIRIT_SHOT.get();
		boolean ability4 = hasEitherAbility(player, ability4Primary, AnimeAbilities.DESTRUCTO_DISC_HEXA_BLADE.get());
		// Below form 2, slot 5 is a plain Dragon Burst with no swap partner, so only that ability
		// satisfies it.
		boolean ability5 = form >= 2
				? hasEitherAbility(player, AnimeAbilities.DRAGON_BURST.get(), AnimeAbilities.GOD_BIND.get())
				: EntityHelper.hasAbility(player, AnimeAbilities.DRAGON_BURST.get());
		// Form 4 is the only form whose ultimate is Supreme Kamehameha; forms 0 to 3 use Spirit
		// Bomb.
		boolean ultimate = EntityHelper.hasAbility(player, form == 4 ? AnimeAbilities.SUPREME_KAMEHAMEHA.get() : AnimeAbilities.SPIRIT_BOMB.get());
		return ability2 && ability3 && ability4 && ability5 && ultimate;
	}

	/**
	 * A swappable slot is satisfied by either of its two abilities, whichever one is currently
	 * swapped in.
	 */
	private boolean hasEitherAbility(Player player, LegendsAssignableAbility first, LegendsAssignableAbility second) {
		return EntityHelper.hasAbility(player, first) || EntityHelper.hasAbility(player, second);
	}

	/**
	 * Grants slots 2 to 6 for the current form and then records that form under loadoutFormTag.
	 * Recording it last is what stops onUpdate from granting again every tick.
	 */
	private void applyFormLoadout(Player player, IAnime cap) {
		int form = getLoadoutForm(cap);

		// UI (form 4) replaces slot 2 with the Soaring Fist and Ultra Instinct pair and the
		// ultimate with Supreme Kamehameha. Its slots 3 to 5 match form 3.
		if (form == 4) {
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SOARING_FIST.get(), AnimeAbilities.ULTRA_INSTINCT.get(), 2);
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.METEOR_BLAST.get(), AnimeAbilities.COSMIC_RUSH.get(), 3);
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.DRAGON_SOUL.get(), AnimeAbilities.DESTRUCTO_DISC_HEXA_BLADE.get(), 4);
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.DRAGON_BURST.get(), AnimeAbilities.GOD_BIND.get(), 5);
			LegendsAbilities.addAbility(player, AnimeAbilities.SUPREME_KAMEHAMEHA.get(), 6);
		}
		else {
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.SHOCKWAVE_FIST.get(), AnimeAbilities.SUPER_GOD_FIST.get(), 2);
			// Example: Ki 250 (form 2) pairs Meteor Blast with Gravity Bash and uses Dragon Soul
			// in slot 4, because the form is at least 1.
			LegendsAbilities.addSwappableAbility(player, AnimeAbilities.METEOR_BLAST.get(), form >= 3 ? AnimeAbilities.COSMIC_RUSH.get() : AnimeAbilities.GRAVITY_BASH.get(), 3);
			LegendsAbilities.addSwappableAbility(player, form >= 1 ? AnimeAbilities.DRAGON_SOUL.get() : AnimeAbilities.SPIRIT_SHOT.get(), AnimeAbilities.DESTRUCTO_DISC_HEXA_BLADE.get(), 4);

			if (form >= 2)
				LegendsAbilities.addSwappableAbility(player, AnimeAbilities.DRAGON_BURST.get(), AnimeAbilities.GOD_BIND.get(), 5);
			else
				LegendsAbilities.addAbility(player, AnimeAbilities.DRAGON_BURST.get(), 5);

			LegendsAbilities.addAbility(player, AnimeAbilities.SPIRIT_BOMB.get(), 6);
		}

		player.getPersistentData().m_128405_(loadoutFormTag, form);
	}

	/**
	 * Maps the capability to a form: null gives 0, UI gives 4 whatever the Ki, Ki of 300 or more
	 * gives 3, 200 or more gives 2, 100 or more gives 1, and less gives 0. Example: Ki 299 without
	 * UI gives 2.
	 */
	private int getLoadoutForm(IAnime cap) {
		if (cap == null)
			return 0;

		if (cap.getUI())
			return 4;
		if (cap.getKi() >= 300)
			return 3;
		if (cap.getKi() >= 200)
			return 2;
		if (cap.getKi() >= 100)
			return 1;
		return 0;
	}
	public int getMaxMana(Player player) {
		return 185;
	}
	public int getMaxStamina(Player player) {
		return 165;
	}
	/**
	 * Builds all 32 entries and then returns the requested page of up to 18. The stat values
	 * listed are the base-form figures from onUpdate and the mana and stamina maxima.
	 */
	public ArrayList<DossierEntry> getDossierContents(int page) {
		ArrayList<DossierEntry> list = new ArrayList<>();

		list.add(new DossierEntry(LegendsAbilities.HEALTH.get(), getDossierHealth(19)));
		list.add(new DossierEntry(LegendsAbilities.MANA.get(), 185));
		list.add(new DossierEntry(LegendsAbilities.STAMINA.get(), 165));
		list.add(new DossierEntry(LegendsAbilities.STRENGTH.get(), 13));
		list.add(new DossierEntry(LegendsAbilities.SPEED.get(), 13));
		list.add(new DossierEntry(LegendsAbilities.FLIGHT.get(), 10));
		list.add(new DossierEntry(LegendsAbilities.ACROBATICS.get(), 10));
		list.add(new DossierEntry(LegendsAbilities.FORTITUDE.get(), 5));
		list.add(new DossierEntry(LegendsAbilities.REGENERATION.get(), 2));
		list.add(new DossierEntry(LegendsAbilities.MENTAL_DEFENSE.get(), 2));
		list.add(new DossierEntry(LegendsAbilities.PIERCING_RESISTANCE.get(), 2));
		list.add(new DossierEntry(LegendsAbilities.SELF_SUSTENANCE.get(), 1));
		list.add(new DossierEntry(LegendsAbilities.FIRE_RESISTANCE.get(), 1));
		list.add(new DossierEntry(LegendsAbilities.ENHANCED_VISION.get(), 1));
		list.add(new DossierEntry("Ability 1", AnimeAbilities.KAMEHAMEHA.get()));
		list.add(new DossierEntry("-", AnimeAbilities.KI_BLAST.get()));
		list.add(new DossierEntry("Ability 2", AnimeAbilities.SHOCKWAVE_FIST.get()));
		list.add(new DossierEntry("-", AnimeAbilities.SUPER_GOD_FIST.get()));
		list.add(new DossierEntry("Ability 3", AnimeAbilities.METEOR_BLAST.get()));
		list.add(new DossierEntry("-", AnimeAbilities.GRAVITY_BASH.get()));
		list.add(new DossierEntry("Ability 4", AnimeAbilities.SPIRIT_SHOT.get()));
		list.add(new DossierEntry("-", AnimeAbilities.DESTRUCTO_DISC_HEXA_BLADE.get()));
		list.add(new DossierEntry("Ability 5", AnimeAbilities.DRAGON_BURST.get()));
		list.add(new DossierEntry("-", AnimeAbilities.GOD_BIND.get()));
		list.add(new DossierEntry("Ultimate", AnimeAbilities.SPIRIT_BOMB.get()));
		list.add(new DossierEntry("UI Ultimate", AnimeAbilities.SUPREME_KAMEHAMEHA.get()));
		list.add(new DossierEntry("SS Ability 4", AnimeAbilities.DRAGON_SOUL.get()));
		list.add(new DossierEntry("SS Blue Ability 3", AnimeAbilities.COSMIC_RUSH.get()));
		list.add(new DossierEntry("UI Ability 2", AnimeAbilities.SOARING_FIST.get()));
		list.add(new DossierEntry("-", AnimeAbilities.ULTRA_INSTINCT.get()));
		list.add(new DossierEntry("Class", AnimeAbilities.INSTANT_TRANSMISSION.get()));
		list.add(new DossierEntry("Utility", AnimeAbilities.SAIYAN_CAPABILITIES.get()));

		// Page numbers start at 1; zero or a negative page yields an empty list instead of a
		// negative subList index.
		if (page < 1)
			return new ArrayList<>();

		// Clamping both bounds to the list size keeps subList in range. Page 1 covers entries 0 to
		// 17, page 2 covers 18 to 31 (14 entries), and page 3 starts and ends at 32, giving an
		// empty list.
		int first = Math.min((page - 1) * 18, list.size());
		return new ArrayList<>(list.subList(first, Math.min(first + 18, list.size())));
	}
	/**
	 * Two pages are enough to hold the 32 dossier entries at 18 per page.
	 */
	public int getDossierSize() {
		return 2;
	}
	/**
	 * Each optional ingredient is added only if its registry entry is present. The dragon ball
	 * slot is always added, so the list always has at least one item.
	 */
	public ArrayList<ItemStack> getRecipe(Player player, boolean isTransmuting) {
		ArrayList<ItemStack> list = new ArrayList<>();

		if (AnimeItems.SAIYAN_ETHEREAN.isPresent()) list.add(new ItemStack(AnimeItems.SAIYAN_ETHEREAN.get(), 1));
		if (AnimeItems.SAIYAN_DNA.isPresent()) list.add(new ItemStack(AnimeItems.SAIYAN_DNA.get(), 1));
		// With a player, this uses a dragon ball the player carries; with a null player it uses
		// the first ball.
		list.add(getDragonBallIngredient(player));
		if (AnimeItems.MARTIAL_ARTS_MASTERY_EMBLEM.isPresent()) list.add(new ItemStack(AnimeItems.MARTIAL_ARTS_MASTERY_EMBLEM.get(), 1));
		if (LegendsItems.FABRIC_ORANGE.isPresent()) list.add(new ItemStack(LegendsItems.FABRIC_ORANGE.get(), 16));
		if (LegendsItems.FABRIC_BLUE.isPresent()) list.add(new ItemStack(LegendsItems.FABRIC_BLUE.get(), 12));
		if (LegendsItems.STAINED_LEATHER_ORANGE.isPresent()) list.add(new ItemStack(LegendsItems.STAINED_LEATHER_ORANGE.get(), 6));

		return list;
	}

	/**
	 * Scans f_35974_ of the player's m_150109_() in order and returns m_255036_(1) of the first
	 * stack that is a dragon ball of any number. Without a player, or when none is found, it falls
	 * back to one Dragon Ball 1.
	 */
	private ItemStack getDragonBallIngredient(Player player) {
		if (player != null) {
			for (ItemStack stack : player.m_150109_().f_35974_) {
				if (isDragonBall(stack))
					return stack.m_255036_(1);
			}
		}

		return new ItemStack(AnimeItems.DRAGON_BALL_1.get(), 1);
	}

	/**
	 * A stack qualifies if m_150930_ matches any of the seven dragon ball items.
	 */
	private boolean isDragonBall(ItemStack stack) {
		return stack.m_150930_(AnimeItems.DRAGON_BALL_1.get()) ||
				stack.m_150930_(AnimeItems.DRAGON_BALL_2.get()) ||
				stack.m_150930_(AnimeItems.DRAGON_BALL_3.get()) ||
				stack.m_150930_(AnimeItems.DRAGON_BALL_4.get()) ||
				stack.m_150930_(AnimeItems.DRAGON_BALL_5.get()) ||
				stack.m_150930_(AnimeItems.DRAGON_BALL_6.get()) ||
				stack.m_150930_(AnimeItems.DRAGON_BALL_7.get());
	}
	/**
	 * Returns a new empty list on each call, so this suit offers no alternates.
	 */
	public List<LegendsSuit> alts() {
		List<LegendsSuit> list = new ArrayList<>();
		return list;
	}
}
