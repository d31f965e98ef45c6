// Stand-in for the host's API: counter categories.
package com.veraxsystems.eNetworkManagementSystem.enums;

public enum CounterCategoryEnum {
	BASIC_COUNTERS;

	public String getToken() {
		return name();
	}
}
