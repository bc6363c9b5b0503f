package com.ixdarex.android.apps.utils;

/**
 * The mobile-key code's name for the app's preferences: the same file and keys as
 * nativemobilevalet.utils.Prefs, whose static methods it inherits.
 */
public class Prefs extends com.ixdarex.android.apps.nativemobilevalet.utils.Prefs {
}
