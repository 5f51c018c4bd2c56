/*
 * Mixin into the client world class that swaps the sky color, cloud color, star brightness and sky
 * brightness math for values from the Astrocraft sun, moon, observer and Star models. The
 * injection at the head of getSkyColor records the solar altitude in skyAngle. The cloud color,
 * star brightness and sky brightness code then read that field, so they see whatever the latest
 * getSkyColor call stored, or 0 before the first call. The legacyMoon setting chooses between
 * altitude-driven cosine curves and the brightness values that Star supplies.
 */
package mod.lwhrvw.astrocraft.mixin;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.Star;
import mod.lwhrvw.astrocraft.config.AstrocraftConfig;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_638.class)
public class MixinClientWorld {
    @Unique
    private static final AstrocraftConfig CONFIG = Astrocraft.CONFIG;

    @Unique
    private float skyAngle;

    @Inject(at = @At("HEAD"), method = "getSkyColor")
    private void injectGetSkyColor(class_243 pos, float tickDelta, CallbackInfoReturnable<class_243> info) {
        this.skyAngle = Astrocraft.getSolarAltitude((class_638)(Object) this, tickDelta);
    }

    // Replaces the sky angle used for the cloud color.
    @ModifyVariable(at = @At("STORE"), method = "getCloudsColor", ordinal = 1)
    private float injectSkyAngleClouds(float oldSkyAngle) {
        return this.skyAngle;
    }

    // Replaces the sky angle used for the sky color; zero unless the legacy moon is enabled.
    @ModifyVariable(at = @At("STORE"), method = "getSkyColor", ordinal = 1)
    private float injectSkyAngleColor(float oldSkyAngle) {
        if (!CONFIG.legacyMoon) {
            // Returning 0 makes the vanilla time-of-day curve take a fixed value, so the sky tint
            // comes from injectSkyColor instead.
            return 0.0f;
        }
        return this.skyAngle;
    }

    @ModifyVariable(at = @At("STORE"), method = "getSkyColor", ordinal = 2)
    private float injectSkyColor(float skyLight) {
        class_310 client = class_310.method_1551();
        float playerY = client.field_1724 != null ? (float) client.field_1724.method_23318() : 0.0f;

        if (!CONFIG.legacyMoon) {
            // Replaces the vanilla light value completely, not by scaling it.
            skyLight = (float) Star.getSkyBrightness();
        }

        if (!Astrocraft.getObserver().hasNormalAtmosphere()) {
            // This factor and the one below stack, so an observer with neither kind of atmosphere
            // gets 0.01 of the light.
            skyLight *= 0.1f;
        }

        if (!Astrocraft.getObserver().hasThinAtmosphere()) {
            skyLight *= 0.1f;
        }

        // Altitude factor example: at y=64 it is 1 - 0.015625 + 0.015625 = 1.0; at y=2048 it is
        // about 0.516; it clamps to 0 above about y=4160.
        return skyLight *
                // Darker sky at higher player altitude
                class_3532.method_15363(1.0f - (playerY / 4096.0f) + (1.0f / 64.0f), 0.0f, 1.0f) *
                // Calculate how much of the sun is occluded by another planet
                Astrocraft.getSolarUneclipsed();
    }

    // Hooks on the sky color components; currently passed through unchanged.
    @ModifyVariable(at = @At("STORE"), method = "getSkyColor", ordinal = 3)
    private float modifySkyR(float r) {
        return r;
    }

    @ModifyVariable(at = @At("STORE"), method = "getSkyColor", ordinal = 4)
    private float modifySkyG(float g) {
        return g;
    }

    @ModifyVariable(at = @At("STORE"), method = "getSkyColor", ordinal = 5)
    private float modifySkyB(float b) {
        return b;
    }

    public float getStarBrightness(float tickDelta) {
        if (!Astrocraft.getObserver().hasNormalAtmosphere()) {
            // Without a normal atmosphere the stars stay at this fixed level, skipping the
            // altitude, eclipse and thick-atmosphere handling below.
            return 0.5f;
        }

        class_310 client = class_310.method_1551();
        float playerY = client.field_1724 != null ? (float) client.field_1724.method_23318() : 0.0f;

        float starsSkyAngle = this.skyAngle - 6.0f;
        float starBrightness = 1.0f - (class_3532.method_15362(starsSkyAngle * ((float) Math.PI * 2)) * 2.0f + 0.125f) *
                // Sky glow fades with player altitude
                class_3532.method_15363(1.0f - (playerY / 2048.0f), 0.0f, 1.0f) *
                // Calculate how much sunlight the Observer saw
                Astrocraft.getSolarUneclipsed();

        if (!CONFIG.legacyMoon) {
            // Overrides the cosine result above, so only the altitude fade from that formula
            // carries over; the fade reaches 0 at y=2048.
            starBrightness = 1.0f - (float) Star.getSkyBrightness() * class_3532.method_15363(1.0f - (playerY / 2048.0f), 0.0f, 1.0f);
        }

        starBrightness = class_3532.method_15363(starBrightness, 0.0f, 1.0f);

        // darker stars on thick atmosphere planets
        if (Astrocraft.getObserver().hasThickAtmosphere()) {
            starBrightness *= 0.85;
        }

        // Squaring sharpens the fade, and the result tops out at 0.5. For example, 1.0 gives 0.5,
        // and 0.85 after the thick-atmosphere dimming gives about 0.361.
        return starBrightness * starBrightness * 0.5f;
    }

    // Intermediary names of the vanilla methods.

    // For getStarBrightness()
    public float method_23787(float tickDelta) {
        // Public method with the vanilla name, so calls to it run the custom star brightness.
        return this.getStarBrightness(tickDelta);
    }

    // For getSkyBrightness()
    @Overwrite
    public float method_23783(float tickDelta) {
        float moonAlt = Astrocraft.getLunarAltitude((class_638)(Object) this, tickDelta);
        float moonLight = class_3532.method_15363(class_3532.method_15362(moonAlt * ((float) Math.PI * 2)) * 2.0f + 0.2f, 0.0f, 1.0f);
        // The phase factor is 1 at a phase angle of 0, 0.5 at 90 and 0 at 180.
        moonLight = (float) (moonLight * ((Math.cos(Math.toRadians(Astrocraft.getPhaseAngle())) + 1.0) / 2.0));

        // Moon brightness varies with its apsis angle.
        moonLight = (float) (moonLight * (1.0 + 0.15 * Math.sin(Math.toRadians(Astrocraft.getApsisAngle()))));

        // Planetary eclipses of the Moon.
        moonLight *= Astrocraft.getLunarUneclipsed();

        // Configured moon light percentage
        moonLight *= 0.01f * CONFIG.moonLight;

        float sunAlt = this.skyAngle;
        float sunLight = class_3532.method_15363(class_3532.method_15362(sunAlt * ((float) Math.PI * 2)) * 2.0f + 0.2f, 0.0f, 1.0f);
        sunLight *= Astrocraft.getSolarUneclipsed();
        sunLight *= 0.01f * CONFIG.sunLight;

        // Use whichever of sun and moon is brighter.
        float light = Math.max(sunLight, moonLight);

        if (!CONFIG.legacyMoon) {
            // Discards both the sun and moon results; only the weather and ambient steps below
            // still apply.
            light = (float) Star.getSurfaceBrightness();
        }

        float ambientLight = 0.01f * CONFIG.ambientLight;

        // Each gradient at full strength removes 5/16 of the light, so both at 1 leave (11/16)² ≈
        // 0.47.
        light *= 1.0f - (((class_638)(Object) this).method_8430(tickDelta) * 5.0f / 16.0f);
        light *= 1.0f - (((class_638)(Object) this).method_8478(tickDelta) * 5.0f / 16.0f);
        // Raises the floor to the ambient level. With ambientLight at 10, a light of 0 becomes 0.1
        // while 1 stays 1.
        light = light * (1.0f - ambientLight) + ambientLight;

        return light;
    }
}
