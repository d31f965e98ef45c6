// Stand-in for the host's API: sensor categories.
package com.veraxsystems.eNetworkManagementSystem.enums;

public enum SensorCategoryEnum {
	BASIC_SENSORS, SNMP_SENSORS, NETWORK_SERVICES_SENSORS, RESOURCE_SENSORS, EMAIL_SENSORS;

	public String getToken() {
		return name();
	}
}
