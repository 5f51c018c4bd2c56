package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

// Stand-in for Fabric Loader (its Knot class loader), set as the JVM's system class loader. It defines the
// game's (net.minecraft) and the mods' classes (this mod, Mod Menu and Cloth Config) through the
// Mixin transformer, applying the mixin configs that each fabric.mod.json names, and hands out the entrypoints
// that fabric.mod.json lists.
public class KnotClassLoader extends ClassLoader {
    private static final List<String> GAME = List.of("net.minecraft.", "mod.lwhrvw.", "com.terraformersmc.", "me.shedaniel.");
    private IMixinTransformer transformer;

    public KnotClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (GAME.stream().noneMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                try {
                    byte[] bytes = getTransformer().transformClassBytes(name, name, getBytes(name));
                    loaded = defineClass(name, bytes, 0, bytes.length);
                } catch (Exception e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
            return loaded;
        }
    }

    static byte[] getBytes(String name) throws IOException, ClassNotFoundException {
        try (InputStream stream = getSystemResourceAsStream(name.replace('.', '/') + ".class")) {
            if (stream == null) {
                throw new ClassNotFoundException(name);
            }
            return stream.readAllBytes();
        }
    }

    private IMixinTransformer getTransformer() throws Exception {
        if (transformer == null) {
            MixinBootstrap.init();
            for (JsonObject mod : getMods()) {
                // Each fabric.mod.json needs a mixins array of plain names here, while Fabric
                // Loader treats the field as optional and also accepts objects that name an
                // environment.
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = MixinServiceKnot.factory.createTransformer();
        }
        return transformer;
    }

    private static List<JsonObject> getMods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream())) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return mods;
    }

    public static <T> List<T> getEntrypoints(String key, Class<T> type) throws Exception {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : getMods()) {
            // Here the entrypoints object must exist and each entry must name a class with a
            // no-argument constructor; Fabric Loader also accepts objects and static members named
            // with ::.
            JsonArray names = mod.getAsJsonObject("entrypoints").getAsJsonArray(key);
            for (JsonElement name : names == null ? new JsonArray() : names) {
                entrypoints.add(type.cast(Class.forName(name.getAsString(), true, getSystemClassLoader()).getConstructor().newInstance()));
            }
        }
        return entrypoints;
    }

    // Starts the game's mods: each "client" entrypoint
    public static void launch() throws Exception {
        for (ClientModInitializer mod : getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
    }
}
