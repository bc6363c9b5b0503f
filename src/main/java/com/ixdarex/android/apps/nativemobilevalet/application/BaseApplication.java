package com.ixdarex.android.apps.nativemobilevalet.application;

import androidx.multidex.MultiDexApplication;

/**
 *	Application
 */

public class BaseApplication extends MultiDexApplication {}
