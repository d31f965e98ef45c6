// Stand-in for the host's API: the base class of every plug-in.
package com.veraxsystems.eNetworkManagementSystem.module;

import java.io.Serializable;
import java.util.Collection;

public abstract class Plugin implements Serializable {
	private static ICoreModule hostCore;
	private final String pluginName;
	private final ICoreModule coreReference;
	protected SensorManager sensorManager = new SensorManager();
	protected CounterManager counterManager = new CounterManager();

	// The host sets its core before it loads plug-ins with their no-argument constructor.
	public static void setHostCore(ICoreModule core) {
		hostCore = core;
	}

	public Plugin() {
		this(null, hostCore);
	}

	public Plugin(String name, String description, String swf, String localeSwf, String icon, String smallIcon, ICoreModule core) {
		this(name, core);
	}

	private Plugin(String name, ICoreModule core) {
		pluginName = name;
		coreReference = core;
	}

	public ICoreModule getCoreReference() {
		return coreReference;
	}

	public String getPluginName() {
		return pluginName;
	}

	public SensorManager getSensorManager() {
		return sensorManager;
	}

	public CounterManager getCounterManager() {
		return counterManager;
	}

	public abstract void initializeSensors();

	public abstract void initializeCounters();

	public abstract void initializeSchema();

	public abstract Collection<Object> loadDevicePropertiesData(Object device);
}
