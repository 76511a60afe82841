package com.gi.adslibrary.data;

/**
 * The publishers used for countries that the config does not list, and as the default publisher.
 */
public class DefaultConfig extends CountryConfig {
}
