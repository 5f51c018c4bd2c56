package me.shedaniel.autoconfig.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stand-in for Cloth Config's AutoConfig ConfigEntry annotations, as the config screen reads them.
public interface ConfigEntry {
    /**
     * Not kept at run time here, unlike Cloth Config, whose screen reads these bounds.
     */
    @interface BoundedDiscrete {
        long min() default 0;

        long max();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface Category {
        String value();
    }

    interface Gui {
        @Retention(RetentionPolicy.RUNTIME)
        @interface CollapsibleObject {}

        @interface EnumHandler {}

        @Retention(RetentionPolicy.RUNTIME)
        @interface Excluded {}

        @interface PrefixText {}

        @interface RequiresRestart {}

        @interface Tooltip {
            int count() default 1;
        }

        @Retention(RetentionPolicy.RUNTIME)
        @interface TransitiveObject {}
    }
}
