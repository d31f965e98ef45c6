// Stand-in for the host's API: the counters a plug-in registered, in order, each {category, counter, type}.
package com.veraxsystems.eNetworkManagementSystem.module;

import com.veraxsystems.eNetworkManagementSystem.core.counter.SnmpCounter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CounterManager implements Serializable {
	private final List<Object[]> counters = new ArrayList<Object[]>();

	public void add(String category, SnmpCounter counter, String type) {
		counters.add(new Object[] {category, counter, type});
	}

	public List<Object[]> getCounters() {
		return counters;
	}
}
