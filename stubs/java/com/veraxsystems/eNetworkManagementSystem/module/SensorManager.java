// Stand-in for the host's API: the sensor categories a plug-in registered, in order.
package com.veraxsystems.eNetworkManagementSystem.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SensorManager implements Serializable {
	private final List<String> categories = new ArrayList<String>();

	public void addDefaultSensors(String category) {
		categories.add(category);
	}

	public List<String> getCategories() {
		return categories;
	}
}
