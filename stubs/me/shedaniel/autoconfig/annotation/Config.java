package me.shedaniel.autoconfig.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stand-in for Cloth Config's AutoConfig @Config: the name of the config's file.
@Retention(RetentionPolicy.RUNTIME)
public @interface Config {
    String name();
}
