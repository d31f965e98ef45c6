// Stand-in for the host's API: a managed device.
package com.veraxsystems.eNetworkManagementSystem.core.dto;

import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;

public class DeviceDTO {
	private final String address;
	private final CredentialDTO[] credentials;

	public DeviceDTO(String address, CredentialDTO... credentials) {
		this.address = address;
		this.credentials = credentials;
	}

	public String getAddress() {
		return address;
	}

	// The first credential of that type, or null.
	public CredentialDTO getDefaultCredentialByType(CredentialType type) {
		for (CredentialDTO credential : credentials)
			if (credential.getType() == type)
				return credential;
		return null;
	}
}
