package me.shedaniel.autoconfig;

// Stand-in for Cloth Config's AutoConfig ConfigData: the type of a registered config.
public interface ConfigData {
}
