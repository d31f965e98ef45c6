/*
 * Checks, against a local SNMP agent reached on port 1161, the rows that
 * APCUPS.discoverDevice(...).loadDevicePropertiesData returns for a device. Each row is a String
 * array joined with "|" so a test can compare whole rows as text; its first field names a section
 * such as general, flags or tables. With the right community, the tests check a sample of rows,
 * their count and one ordering. A wrong community or a non-DeviceDTO argument must give a single
 * connection error row. The last test reads sysObjectID and matches it against the plug-in's OID
 * mapping.
 */
package fenberen.bss.enetworkmanagementsystem.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veraxsystems.eNetworkManagementSystem.HostExample;
import com.veraxsystems.eNetworkManagementSystem.core.discovery.engine.SNMPClient;
import com.veraxsystems.eNetworkManagementSystem.core.discovery.engine.SNMPCredentialData;
import com.veraxsystems.eNetworkManagementSystem.core.dto.CredentialDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Reads the stand-in UPS (stubs/start-ups) on 127.0.0.1:1161, community apcups.
 */
public class APCUPSPropertiesTest {
	private static final String ADDRESS = "127.0.0.1";

	private static CredentialDTO credential(String community) {
		// ADDRESS carries no port, so every test reaches the agent on 1161 only through this
		// credential.
		return new CredentialDTO(CredentialType.SNMP, community, 1161);
	}

	private static List<String> rows(Object device) {
		List<String> rows = new ArrayList<String>();
		// A new APCUPS built with three nulls serves only to discover the device. The cast assumes
		// every returned row is a String[], and a row of any other type would throw
		// ClassCastException.
		for (Object row : new APCUPS(null, null, null).discoverDevice(ADDRESS).loadDevicePropertiesData(device))
			rows.add(String.join("|", (String[]) row));
		return rows;
	}

	// A row of the stand-in's output phase table, where column c of row 1.r holds 100 * c + r.
	private static String outputPhaseRow(int r, int columns) {
		// For r = 2 and columns = 17 this gives tables|N/A|outputPhases|102|202|...|1702|N/A, with
		// the eighteenth column filled as N/A.
		String row = "tables|N/A|outputPhases";
		for (int c = 1; c <= 18; c++)
			row += "|" + (c <= columns ? String.valueOf(100 * c + r) : "N/A");
		return row;
	}

	@Test
	public void readsEveryStepOfTheUpsState() {
		List<String> rows = rows(new DeviceDTO(ADDRESS, credential("apcups")));
		// containsAll ignores order and extra rows, so this checks a sample only, and the message
		// prints every row when one is missing. A row with an empty value, as totalDCCurrent, must
		// still be present. The flags section can give several rows under one name, as outputState
		// with 4 and 13.
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("general||name|ups-rack-1", "general||batteryNumOfBattPacks|1",
				"general||batteryTemperature|23.5", "general||totalDCCurrent|", "flags||outputState|4", "flags||outputState|13",
				"flags||abnormalConditions|31", "inputParameters||inputLineVoltage|230.1", "tables|N/A|inputs|1|1|1|500|0|1",
				"outputParameters||outputStatus|2", "outputParameters||outputLoad|45.0", outputPhaseRow(1, 18), outputPhaseRow(2, 17),
				"tables|N/A|alarms|1|1.3.6.1.2.1.33.1.6.3.3|0:00:42.00")));
		// 21 general, 3 flags, 5 input, 6 output and 7 table rows, the input tables before the output values
		assertEquals(42, rows.size());
		// The containsAll check above already proved both rows present, so neither indexOf can be
		// -1 here.
		assertTrue(rows.indexOf("tables|N/A|inputs|1|1|1|500|0|1") < rows.indexOf("outputParameters||outputStatus|2"));
	}

	@Test
	public void failuresBecomeOneConnectionErrorRow() {
		// The result must be exactly this one fixed row, not partial data followed by an error.
		assertEquals(Arrays.asList("error||connection|***ERROR=CONNECTION***"), rows(new DeviceDTO(ADDRESS, credential("wrong"))));
		// A String in place of a DeviceDTO also yields a single error row; only its prefix is
		// checked exactly, and its text must name DeviceDTO.
		List<String> rows = rows("not a device");
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("error||connection|") && rows.get(0).contains("DeviceDTO"));
	}

	@Test
	public void theUpsIsRecognisedByItsSysObjectId() {
		String[] sysObjectId = SNMPClient.getValues("udp:" + ADDRESS + "/1161", new SNMPCredentialData(credential("apcups")), new String[] {"1.3.6.1.2.1.1.2.0"}, null);
		// SNMP4J prints OIDs without a leading dot, so one is added before the prefix match
		// against the mapping's OID column.
		assertEquals("APC Smart UPS", HostExample.recognise("." + sysObjectId[0], new APCUPS(null, null, null).getOidMapping()));
	}
}
