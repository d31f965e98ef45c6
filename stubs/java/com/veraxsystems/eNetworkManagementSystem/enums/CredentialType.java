// Stand-in for the host's API: credential types.
package com.veraxsystems.eNetworkManagementSystem.enums;

public enum CredentialType {
	SNMP
}
