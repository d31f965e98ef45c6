// Stand-in for the host's API: managed object specific data.
package com.veraxsystems.eNetworkManagementSystem.core.dto;

public class ManagedObjectSpecificDataDTO {
}
