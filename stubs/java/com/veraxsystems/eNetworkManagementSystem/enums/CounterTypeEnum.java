// Stand-in for the host's API: counter types.
package com.veraxsystems.eNetworkManagementSystem.enums;

public enum CounterTypeEnum {
	SNMP;

	public String getToken() {
		return name();
	}
}
