// Stand-in for the host's API: a plug-in that maps sysObjectIDs to devices.
package com.veraxsystems.eNetworkManagementSystem.module;

public interface OIDMapperAware {
	String[][] getOidMapping();
}
