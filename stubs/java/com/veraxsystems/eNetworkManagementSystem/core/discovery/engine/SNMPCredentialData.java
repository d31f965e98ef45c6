// Stand-in for the host's API: the SNMP part of a credential.
package com.veraxsystems.eNetworkManagementSystem.core.discovery.engine;

import com.veraxsystems.eNetworkManagementSystem.core.dto.CredentialDTO;

public class SNMPCredentialData {
	public int snmpPort;
	public String snmpCommunity;

	public SNMPCredentialData(CredentialDTO credential) {
		snmpPort = credential.getSnmpPort();
		snmpCommunity = credential.getSnmpCommunity();
	}
}
