// Stand-in for the host's API: the SNMP counter.
package com.veraxsystems.eNetworkManagementSystem.core.counter;

public class SnmpCounter {
}
