// Stand-in for the host's API: a device credential.
package com.veraxsystems.eNetworkManagementSystem.core.dto;

import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;

public class CredentialDTO {
	private final CredentialType type;
	private final String snmpCommunity;
	private final int snmpPort;

	public CredentialDTO(CredentialType type, String snmpCommunity, int snmpPort) {
		this.type = type;
		this.snmpCommunity = snmpCommunity;
		this.snmpPort = snmpPort;
	}

	public CredentialType getType() {
		return type;
	}

	public String getSnmpCommunity() {
		return snmpCommunity;
	}

	public int getSnmpPort() {
		return snmpPort;
	}
}
