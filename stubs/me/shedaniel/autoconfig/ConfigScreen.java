package me.shedaniel.autoconfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;

import me.shedaniel.autoconfig.annotation.ConfigEntry;
import net.minecraft.class_437;

// Stand-in for the screen that Cloth Config builds for AutoConfig: the config's entries by category, named by
// their path ("earthGlobe.blocks90", "planets.2.orbit.period"), set by a user and applied on save.
public class ConfigScreen extends class_437 {
    private static final Gson GSON = new GsonBuilder().setStrictness(Strictness.STRICT).create();
    public final Map<String, List<String>> categories = new LinkedHashMap<>();
    private final Map<String, Object[]> entries = new HashMap<>();
    private final Map<Object[], Object> changes = new LinkedHashMap<>();
    private final ConfigHolder<?> holder;

    ConfigScreen(ConfigHolder<?> holder) {
        this.holder = holder;
        try {
            collect(null, "", holder.getConfig());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void collect(String category, String prefix, Object owner) throws IllegalAccessException {
        for (Field field : owner.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(ConfigEntry.Gui.Excluded.class)) {
                continue;
            }
            ConfigEntry.Category group = field.getAnnotation(ConfigEntry.Category.class);
            String cat = group == null ? category : group.value();
            String name = prefix + field.getName();
            Object value = field.get(owner);
            if (field.isAnnotationPresent(ConfigEntry.Gui.TransitiveObject.class)) {
                collect(cat, prefix, value);
            } else if (field.isAnnotationPresent(ConfigEntry.Gui.CollapsibleObject.class)) {
                collect(cat, name + ".", value);
            } else {
                categories.computeIfAbsent(cat, k -> new ArrayList<>()).add(name);
                entries.put(name, new Object[]{owner, field});
                if (value instanceof List<?> list) {
                    for (int i = 0; i < list.size(); i++) {
                        collect(cat, name + "." + i + ".", list.get(i));
                    }
                }
            }
        }
    }

    // Takes the text typed into an entry, refused unless it parses for the entry's type (JSON for lists)
    public boolean set(String name, String value) {
        Object[] entry = entries.get(name);
        if (entry == null) {
            return false;
        }
        Field field = (Field) entry[1];
        Class<?> type = field.getType();
        try {
            // Any value that parses is taken; BoundedDiscrete ranges are not checked here, unlike
            // Cloth Config, whose slider keeps the value within min and max.
            Object parsed = type == String.class ? value : type.isEnum() ? Enum.valueOf(type.asSubclass(Enum.class), value)
                    : GSON.fromJson(value, field.getGenericType());
            changes.put(entry, Objects.requireNonNull(parsed));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void save() throws IllegalAccessException {
        for (Map.Entry<Object[], Object> change : changes.entrySet()) {
            ((Field) change.getKey()[1]).set(change.getKey()[0], change.getValue());
        }
        changes.clear();
        holder.save();
        categories.clear();
        entries.clear();
        collect(null, "", holder.getConfig());
    }
}
