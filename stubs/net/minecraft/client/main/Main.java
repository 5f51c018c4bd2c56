package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.ConfigScreen;

import mod.lwhrvw.astrocraft.Astrocraft;

import net.fabricmc.loader.KnotClassLoader;
import net.minecraft.class_243;
import net.minecraft.class_638;

// Stand-in for Minecraft's client main. It starts the mods through the stand-in Fabric Loader, types each
// key=value argument into the Mod Menu config screens and saves them, then, for each time of day in ticks,
// asks a client world at that time what the game asks of it each frame.
public class Main {
    /**
     * Minecraft's main parses launch options, but this one takes key=value settings and tick
     * numbers.
     */
    public static void main(String[] args) throws Exception {
        KnotClassLoader.launch();
        ModMenuApi api = KnotClassLoader.getEntrypoints("modmenu", ModMenuApi.class).get(0);
        ConfigScreen screen = (ConfigScreen) api.getModConfigScreenFactory().create(null);
        for (String arg : args) {
            int split = arg.indexOf('=');
            if (split >= 0 && !screen.set(arg.substring(0, split), arg.substring(split + 1))) {
                System.out.println("Refused: " + arg);
            }
        }
        screen.save();
        for (String time : args) {
            if (time.contains("=")) {
                continue;
            }
            class_638 world = new class_638(Long.parseLong(time));
            class_243 sky = world.method_23777(new class_243(0, 64, 0), 0);
            class_243 clouds = world.method_23785(0);
            System.out.printf("tick %s: sky %.3f %.3f %.3f, clouds %.3f %.3f %.3f, stars %.3f, sky light %.3f%n", time,
                    sky.field_1352, sky.field_1351, sky.field_1350, clouds.field_1352, clouds.field_1351, clouds.field_1350,
                    world.method_23787(0), world.method_23783(0));
        }
        System.out.println(Astrocraft.LIST.getStars().size() + " catalogue stars, " + Astrocraft.LIST.getCustomStars().size() + " custom stars");
    }
}
