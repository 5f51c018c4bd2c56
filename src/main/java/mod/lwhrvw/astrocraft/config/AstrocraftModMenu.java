/*
 * Supplies Mod Menu, on the client only, with a factory that builds the AutoConfig-generated
 * settings screen for AstrocraftConfig.
 */
package mod.lwhrvw.astrocraft.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

/**
 * Hook into Mod Menu for config screen
 */
@Environment(EnvType.CLIENT)
public class AstrocraftModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<class_437> getModConfigScreenFactory() {
        // Each call builds a new screen, with the screen Mod Menu passes in as its parent.
        return screen -> AutoConfig.getConfigScreen(AstrocraftConfig.class, screen).get();
    }

}
