// Stand-in for the host's API: SNMP v2c reads through SNMP4J on a target "udp:<address>/<port>".
package com.veraxsystems.eNetworkManagementSystem.core.discovery.engine;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class SNMPClient {
	private static final Logger logger = Logger.getLogger(SNMPClient.class);

	// One GET for all oids: their values in the order asked, or null when the device does not answer.
	public static String[] getValues(String target, SNMPCredentialData cd, String[] oids, String context) {
		try (Snmp snmp = open()) {
			PDU pdu = new PDU();
			for (String oid : oids)
				pdu.add(new VariableBinding(new OID(oid)));
			PDU response = snmp.send(pdu, communityTarget(target, cd)).getResponse();
			if (response == null)
				return null;
			String[] values = new String[oids.length];
			for (int i = 0; i < values.length; i++)
				values[i] = response.get(i).getVariable().toString();
			return values;
		} catch (IOException e) {
			logger.error("SNMP GET on " + target + " failed: " + e.getMessage());
			return null;
		}
	}

	// Row index to {returned OID to value} for the given columns; empty when nothing answers.
	public static Map<String, Map<String, String>> getTable(String target, SNMPCredentialData cd, String[] columnOids, String lowerBound, String upperBound, boolean option) {
		Map<String, Map<String, String>> rows = new LinkedHashMap<String, Map<String, String>>();
		try (Snmp snmp = open()) {
			OID[] columns = new OID[columnOids.length];
			for (int i = 0; i < columns.length; i++)
				columns[i] = new OID(columnOids[i]);
			List<TableEvent> events = new TableUtils(snmp, new DefaultPDUFactory(PDU.GETBULK)).getTable(communityTarget(target, cd), columns, null, null);
			for (TableEvent event : events) {
				if (event.isError() || event.getColumns() == null)
					continue;
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (VariableBinding column : event.getColumns())
					if (column != null)
						row.put(column.getOid().toString(), column.getVariable().toString());
				rows.put(event.getIndex().toString(), row);
			}
		} catch (IOException e) {
			logger.error("SNMP table read on " + target + " failed: " + e.getMessage());
		}
		return rows;
	}

	private static Snmp open() throws IOException {
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
		snmp.listen();
		return snmp;
	}

	private static CommunityTarget<Address> communityTarget(String target, SNMPCredentialData cd) {
		CommunityTarget<Address> communityTarget = new CommunityTarget<Address>(GenericAddress.parse(target), new OctetString(cd.snmpCommunity));
		communityTarget.setVersion(SnmpConstants.version2c);
		communityTarget.setTimeout(1000);
		communityTarget.setRetries(1);
		return communityTarget;
	}
}
