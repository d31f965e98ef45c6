// Stand-in for the host's API: a plug-in's device identity.
package com.veraxsystems.eNetworkManagementSystem.module;

public interface IPluginDevice {
	String getDeviceClass();

	String getDeviceType();

	String getJarFile();
}
