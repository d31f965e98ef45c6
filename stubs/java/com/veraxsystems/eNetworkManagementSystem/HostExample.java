// Stand-in for the host: loads the APC UPS plug-in and runs each of its jobs once, printing what they give.
package com.veraxsystems.eNetworkManagementSystem;

import com.veraxsystems.eNetworkManagementSystem.core.CoreModule;
import com.veraxsystems.eNetworkManagementSystem.core.discovery.engine.SNMPClient;
import com.veraxsystems.eNetworkManagementSystem.core.discovery.engine.SNMPCredentialData;
import com.veraxsystems.eNetworkManagementSystem.core.dto.CounterTemplateDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.CredentialDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ManagedObjectSpecificDataDTO;
import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;
import com.veraxsystems.eNetworkManagementSystem.module.Plugin;

import fenberen.bss.enetworkmanagementsystem.modules.APCUPS;

import java.util.Collection;

import org.apache.log4j.BasicConfigurator;

public class HostExample {
	public static void main(String[] args) {
		String address = System.getProperty("ups.address", "127.0.0.1");
		CredentialDTO credential = new CredentialDTO(CredentialType.SNMP, System.getProperty("ups.community", "apcups"), Integer.parseInt(System.getProperty("ups.port", "1161")));

		BasicConfigurator.configure();
		Plugin.setHostCore(new CoreModule());
		APCUPS.pluginInitialize();

		APCUPS plugin = new APCUPS();
		System.out.println("Device class: " + plugin.getDeviceClass() + ", type: " + plugin.getDeviceType() + ", jar: " + plugin.getJarFile());
		System.out.println("Sensor categories: " + plugin.getSensorManager().getCategories());
		for (Object[] counter : plugin.getCounterManager().getCounters())
			System.out.println("Counter: " + counter[0] + " of type " + counter[2]);

		String target = "udp:" + address + "/" + credential.getSnmpPort();
		String[] sysObjectId = SNMPClient.getValues(target, new SNMPCredentialData(credential), new String[] {"1.3.6.1.2.1.1.2.0"}, null);
		System.out.println("Recognised as: " + (sysObjectId == null ? "no answer" : recognise("." + sysObjectId[0], plugin.getOidMapping())));

		APCUPS device = plugin.discoverDevice(address);
		for (Object row : device.loadDevicePropertiesData(new DeviceDTO(address, credential)))
			System.out.println(String.join(" | ", (String[]) row));

		for (CounterTemplateDTO template : plugin.getDeviceCounterTemplatesV2())
			System.out.println("Counter template: " + template.getName() + " [" + template.getUnit() + "] " + template.getExpression());
		Collection<CounterTemplateDTO> commonTemplates = plugin.getCommonCounterTemplatesV2();
		System.out.println("Common counter templates: " + (commonTemplates == null ? "none" : commonTemplates.size()));
		Collection<ManagedObjectSpecificDataDTO> moData = plugin.getMoSpecificData();
		System.out.println("Managed object data: " + (moData == null ? "none" : moData.size()));

		APCUPS.pluginFinalize();
	}

	// The model name of the mapping row whose OID is the longest prefix of sysObjectId, or null.
	public static String recognise(String sysObjectId, String[][] oidMapping) {
		String[] best = null;
		for (String[] row : oidMapping)
			if (sysObjectId.startsWith(row[2]) && (best == null || row[2].length() > best[2].length()))
				best = row;
		return best == null ? null : best[1];
	}
}
