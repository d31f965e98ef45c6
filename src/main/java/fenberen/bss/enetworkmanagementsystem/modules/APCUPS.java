/*
 * Acts as a plugin for the network management core that describes a family of SNMP devices, sets
 * up its default sensors, counters and a module table, and reads device properties over SNMP for
 * the frontend. loadDevicePropertiesData hands the device to getPropertiesViaSNMP. That method
 * reads scalar groups through parallel name and OID arrays, then walks five SNMP tables through
 * prepareOidsForTable and getSnmpTableIntoStructures. Each result is a String array appended to
 * one shared list, whose first element names its group: "general", "inputParameters",
 * "outputParameters", "tables", "flags" or "error". The counter templates and the property reader
 * scale the same raw values by dividing by 10.
 */
package fenberen.bss.enetworkmanagementsystem.modules;

import com.veraxsystems.eNetworkManagementSystem.core.counter.SnmpCounter;
import com.veraxsystems.eNetworkManagementSystem.core.counter.common.CounterHelper;
import com.veraxsystems.eNetworkManagementSystem.core.discovery.engine.SNMPClient;
import com.veraxsystems.eNetworkManagementSystem.core.discovery.engine.SNMPCredentialData;
import com.veraxsystems.eNetworkManagementSystem.core.dto.CounterTemplateDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.CredentialDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ManagedObjectSpecificDataDTO;
import com.veraxsystems.eNetworkManagementSystem.enums.CounterCategoryEnum;
import com.veraxsystems.eNetworkManagementSystem.enums.CounterTypeEnum;
import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;
import com.veraxsystems.eNetworkManagementSystem.enums.SensorCategoryEnum;
import com.veraxsystems.eNetworkManagementSystem.module.CounterTemplateProvider;
import com.veraxsystems.eNetworkManagementSystem.module.ICoreModule;
import com.veraxsystems.eNetworkManagementSystem.module.IPluginDevice;
import com.veraxsystems.eNetworkManagementSystem.module.MoSpecificDataAware;
import com.veraxsystems.eNetworkManagementSystem.module.OIDMapperAware;
import com.veraxsystems.eNetworkManagementSystem.module.Plugin;
import com.veraxsystems.eNetworkManagementSystem.utils.RawSqlSupport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Declares raw SQL support for MySQL and Oracle, the same two database types that initializeSchema
 * handles with separate branches.
 */
@RawSqlSupport(MySQL = true, Oracle = true)
public class APCUPS extends Plugin implements OIDMapperAware, MoSpecificDataAware, CounterTemplateProvider, IPluginDevice {
	private static final long serialVersionUID = 0;
	private static final Logger logger = Logger.getLogger(APCUPS.class);

	/* Constants related to this APCUPS module */
	public static final String MODULE_CLASS = APCUPS.class.getName();
	/**
	 * The simple class name is returned by getDeviceType and is the prefix for every frontend
	 * resource file name built in the three-argument constructor.
	 */
	public static final String MODULE_CLASS_NAME = APCUPS.class.getSimpleName();
	public static final String MODULE_FILE = "apc-ups-module.jar";
	public static final String MODULE_NAME = "APC UPS";
	public static final String MODULE_DESCRIPTION = "APC UPS Device";

	/* Mapping OIDs */
	protected static String[][] defaultOidMapping = new String[][] {
		{"1", "APC AP7830 Rack PDU",  ".1.3.6.1.4.1.318.1.3.4.5", "Device"},
		{"1", "APC EMS",  ".1.3.6.1.4.1.318.1.1.10.2.3.2.1.1", "Device"},
		{"1", "APC EMS",  ".1.3.6.1.4.1.318.1.1.10.3", "Device"},
		{"1", "APC EMS",  ".1.3.6.1.4.1.318.1.1.10.2.3.2.1.3", "Device"},
		{"1", "APC EMS",  ".1.3.6.1.4.1.318.1.1.10.2.3.4", "Device"},
		{"1", "APC EMS",  ".1.3.6.1.4.1.318.1.1.10.2.3.2.1.2", "Device"},
		{"1", "APC EMS",  ".1.3.6.1.4.1.318.1.3.8.1", "Device"},
		{"1", "APC EMS",  ".1.3.6.1.4.1.318.1.1.10.2.3.2.1.4", "Device"},
		{"1", "APC PDU",  ".1.3.6.1.4.1.318.1.1.4.5", "Device"},
		{"1", "APC Smart-GenericUPS 2200",  ".1.3.6.1.4.1.318.1.3.2.11", "Device"},
		{"1", "APC Back UPS",  ".1.3.6.1.4.1.318.1.3.1", "Device"},
		{"1", "APC DC Power",  ".1.3.6.1.4.1.318.1.3.10", "Device"},
		{"1", "APC Symmetra 3 Phase UPS",  ".1.3.6.1.4.1.318.1.3.13", "Device"},
		{"1", "APC AIS 5000 UPS",  ".1.3.6.1.4.1.318.1.3.16", "Device"},
		{"1", "APC Smart UPS 3 Phase",  ".1.3.6.1.4.1.318.1.3.17", "Device"},
		{"1", "APC Smart UPS",  ".1.3.6.1.4.1.318.1.3.2", "Device"},
		{"1", "APC Symmetra PX",  ".1.3.6.1.4.1.318.1.3.23", "Device"},
		{"1", "APC Smart UPS 2",  ".1.3.6.1.4.1.318.1.3.27", "Device"},
		{"1", "APC Matrix UPS",  ".1.3.6.1.4.1.318.1.3.3", "Device"},
		{"1", "APC Symmetra UPS",  ".1.3.6.1.4.1.318.1.3.5", "Device"},
		{"1", "APC GenericUPS",  ".1.3.6.1.4.1.318.6", "Device"},
		{"1", "APC GenericUPS",  ".1.3.6.1.4.1.318.", "Device"}
		};

	/* Device OIDs */
	protected static final String[] TABLE_PARAMS = new String[]{"inputs", "inputPhases", "outputs", "outputPhases", "alarms"};
	/**
	 * Parallel by index with TABLE_PARAMS and TABLE_OIDS: entry i gives how many column OIDs
	 * prepareOidsForTable derives from TABLE_OIDS[i], so index 0 yields 6 columns for the "inputs"
	 * table.
	 */
	protected static final int[] TABLE_COLUMNS_NUMBER = new int[] {6, 11, 4, 18, 3};
	/**
	 * These entry OIDs are used as string prefixes, so each returned cell key is matched to a
	 * column by startsWith in getSnmpTableIntoStructures.
	 */
	protected static final String[] TABLE_OIDS = new String[] {"1.3.6.1.4.1.318.1.1.1.9.2.2.1", "1.3.6.1.4.1.318.1.1.1.9.2.3.1", "1.3.6.1.4.1.318.1.1.1.9.3.2.1", "1.3.6.1.4.1.318.1.1.1.9.3.3.1", "1.3.6.1.2.1.33.1.6.2.1"};
	/**
	 * INPUT_PARAMS[i] labels the value read for INPUT_OIDS[i], so the two arrays must keep the
	 * same order and length.
	 */
	protected static final String[] INPUT_PARAMS = new String[]{"inputLineFailCause", "inputLineVoltage", "inputMaxLineVoltage", "inputMinLineVoltage", "inputFrequency"};
	protected static final String[] INPUT_OIDS = new String[] {".1.3.6.1.4.1.318.1.1.1.3.2.5.0", ".1.3.6.1.4.1.318.1.1.1.3.3.1.0", ".1.3.6.1.4.1.318.1.1.1.3.3.2.0", ".1.3.6.1.4.1.318.1.1.1.3.3.3.0", ".1.3.6.1.4.1.318.1.1.1.3.3.4.0"};
	/**
	 * OUTPUT_PARAMS[i] labels the value read for OUTPUT_OIDS[i]; reordering one array without the
	 * other mislabels the output rows.
	 */
	protected static final String[] OUTPUT_PARAMS = new String[]{"outputStatus", "outputPhase", "outputVoltage", "outputFrequency", "outputLoad", "outputCurrent"};
	protected static final String[] OUTPUT_OIDS = new String[] {".1.3.6.1.4.1.318.1.1.1.4.1.1.0", ".1.3.6.1.4.1.318.1.1.1.4.1.2.0", ".1.3.6.1.4.1.318.1.1.1.4.3.1.0", ".1.3.6.1.4.1.318.1.1.1.4.3.2.0", ".1.3.6.1.4.1.318.1.1.1.4.3.3.0", ".1.3.6.1.4.1.318.1.1.1.4.3.4.0"};
	/**
	 * PARAMS and GENERAL_OIDS both hold 23 entries. The general loop runs over PARAMS.length and
	 * indexes the reply array, so GENERAL_OIDS must never be shorter than PARAMS.
	 */
	protected static final String[] PARAMS = new String[]{"name", "description", "location", "uptime", "identModel", "identFirmwareRevision", "identDateOfManufacture", "identSerialNumber", "batteryRunTimeRemaining", "batteryReplaceIndicator", "batteryNumOfBattPacks", "batteryNumOfBadBattPacks", "batteryCapacity", "batteryTemperature", "batteryNominalVoltage", "batteryActualVoltage", "batteryCurrent", "totalDCCurrent", "outputState", "batteryStatus", "batteryTimeOnBattery", "batteryLastReplaceDate", "abnormalConditions"};
	protected static final String[] GENERAL_OIDS = new String[] {".1.3.6.1.2.1.1.5.0",  ".1.3.6.1.2.1.1.1.0", ".1.3.6.1.2.1.1.6.0", ".1.3.6.1.2.1.1.3.0", ".1.3.6.1.4.1.318.1.1.1.1.1.1.0", ".1.3.6.1.4.1.318.1.1.1.1.2.1.0", ".1.3.6.1.4.1.318.1.1.1.1.2.2.0", ".1.3.6.1.4.1.318.1.1.1.1.2.3.0", ".1.3.6.1.4.1.318.1.1.1.2.2.3.0", ".1.3.6.1.4.1.318.1.1.1.2.2.4.0", ".1.3.6.1.4.1.318.1.1.1.2.2.5.0", ".1.3.6.1.4.1.318.1.1.1.2.2.6.0", ".1.3.6.1.4.1.318.1.1.1.2.3.1.0", ".1.3.6.1.4.1.318.1.1.1.2.3.2.0", ".1.3.6.1.4.1.318.1.1.1.2.3.3.0", ".1.3.6.1.4.1.318.1.1.1.2.3.4.0", ".1.3.6.1.4.1.318.1.1.1.2.3.5.0", ".1.3.6.1.4.1.318.1.1.1.2.3.6.0", ".1.3.6.1.4.1.318.1.1.1.11.1.1.0", ".1.3.6.1.4.1.318.1.1.1.2.1.1.0", ".1.3.6.1.4.1.318.1.1.1.2.1.2.0", ".1.3.6.1.4.1.318.1.1.1.2.1.3.0", ".1.3.6.1.4.1.318.1.1.1.11.2.1.0"};

	/**
	 * Only this no-argument form also runs initializeSchema, which relies on getCoreReference()
	 * for the database type and connection.
	 */
	public APCUPS() {
		initializeSensors();
		initializeCounters();
		initializeSchema();
	}

	/**
	 * Base constructor.
	 * @param coreReference Reference to Core interface
	 * @param localActionResponseDTO Reference to Action Response data transfer object class
	 * @param deviceDTO Reference to local device DTO class
	 */
	public APCUPS(ICoreModule coreReference, Class localActionResponseDTO, Class deviceDTO) {
		// With the simple name "APCUPS", the resources passed to the core are "APCUPSPlugin.swf",
		// "APCUPSPluginLocale.swf", "APCUPS.png" and "APCUPS-small.png".
		super(MODULE_NAME, MODULE_DESCRIPTION, MODULE_CLASS_NAME + "Plugin.swf", MODULE_CLASS_NAME + "PluginLocale.swf", MODULE_CLASS_NAME + ".png", MODULE_CLASS_NAME + "-small.png", coreReference);
		initializeSensors();
		initializeCounters();
	}

	/**
	 * Function will be called when the plugin is loaded. Useful for
	 * initialization of supported additional objects.
	 */
	public static boolean pluginInitialize() {
        /* Nothing to do */
		return true;
	}

	/**
	 * Function will be called when the plugin is unloaded. Useful for
	 * finalization of additional supported objects.
	 */
	public static boolean pluginFinalize() {
        /* Nothing to do */
		return true;
	}

	/**
	 * Used to provide information about plugin class. Used with IPluginDevice interface.
	 * @return Plugin class name
	 */
	@Override
	public String getDeviceClass() {
		return MODULE_CLASS;
	}

	/**
	 * Used to provide information about plugin object type. Used with IPluginDevice interface.
	 * @return Plugin type
	 */
	@Override
	public String getDeviceType() {
		return MODULE_CLASS_NAME;
	}

	/**
	 * Used to provide information about plugin jar file name. Used with IPluginDevice interface.
	 * @return jar file name
	 */
	@Override
	public String getJarFile() {
		return MODULE_FILE;
	}

	/**
	 * Function to get OID mapping object for Plugin.
	 * @return Plugin OID mapping object specific for this Plugin
	 */
	@Override
	public String[][] getOidMapping() {
		return defaultOidMapping;
	}

	/**
	 * Function to discover Plugin object based on it's parameters
	 * @param ipAddress IP Address of the discovered host
	 * @return Discovered APCUPS object
	 */
	public APCUPS discoverDevice(String ipAddress) {
		// Builds a fresh instance bound to this plugin's core reference; its constructor loads the
		// default sensors and counters but does not touch the schema.
		return new APCUPS(getCoreReference(), null, null);
	}

	/**
	 * Function to initialize default sensors for this module.
	 * Attached to particular instance of this module object.
	 */
	@Override
	public void initializeSensors() {
		// Registers the default sensors of five categories, passing each category's token to
		// sensorManager.
		logger.info("Sensor initialization for: " + getPluginName());

		// load default sensors
		sensorManager.addDefaultSensors(SensorCategoryEnum.BASIC_SENSORS.getToken());
		sensorManager.addDefaultSensors(SensorCategoryEnum.SNMP_SENSORS.getToken());
		sensorManager.addDefaultSensors(SensorCategoryEnum.NETWORK_SERVICES_SENSORS.getToken());
		sensorManager.addDefaultSensors(SensorCategoryEnum.RESOURCE_SENSORS.getToken());
		sensorManager.addDefaultSensors(SensorCategoryEnum.EMAIL_SENSORS.getToken());

		logger.info("Sensor initialization for: " + getPluginName() + " done.");
	}

	/**
	 * Function to initialize default counters for this module.
	 * Attached to particular instance of this module object.
	 */
	@Override
	public void initializeCounters() {
		// Registers a single SnmpCounter under the basic counter category with the SNMP counter
		// type token.
		logger.info("Counter initialization for: " + getPluginName());

		// load default SNMP counters
		counterManager.add(CounterCategoryEnum.BASIC_COUNTERS.getToken(), new SnmpCounter(), CounterTypeEnum.SNMP.getToken());

		logger.info("Counter initialization for: " + getPluginName() + " done.");
	}

	/**
	 * Method for initializing module specific schema in database
	 */
	@Override
	public void initializeSchema() {
		logger.info("Schema initialization for: " + getPluginName());

		// The type is upper-cased before comparing, so "mysql" and "MySQL" both match; any other
		// value leaves create_sql empty and no SQL runs.
		String database_type = getCoreReference().getCoreDatabaseType();
		Connection connection = getCoreReference().getCoreDatabaseConnection();

		try {
			// A null connection skips all schema work, yet the method still logs completion below.
			if(connection != null) {
				Statement statement = connection.createStatement();
				try {
					String create_sql = "";
					// The Oracle branch first counts tables named OSS_MODULE_TEMPLATE that the
					// current user owns. Only a count of 0 builds the PL/SQL block that creates
					// the table and its primary key through EXECUTE IMMEDIATE.
					if (database_type.toUpperCase().compareTo("ORACLE") == 0)
					{
						String ifTableExistsSql = "select count(*) cnt from ALL_ALL_TABLES where TABLE_NAME = 'OSS_MODULE_TEMPLATE' AND OWNER = USER";
						ResultSet rs = statement.executeQuery(ifTableExistsSql);
						try {
							if(rs.next()) {
								int cnt = rs.getInt("cnt");
								if (cnt == 0) {
									create_sql = "BEGIN "
											+ "EXECUTE IMMEDIATE 'CREATE TABLE OSS_MODULE_TEMPLATE (ID NUMBER NOT NULL)'; "
											+ "EXECUTE IMMEDIATE 'ALTER TABLE OSS_MODULE_TEMPLATE ADD CONSTRAINT OSS_MODULE_TEMPLATE_PK PRIMARY KEY (ID)';"
											+ "END;";
								}
							}
						} finally {
							// The result set is closed even when reading the count fails, before
							// the statement itself is closed.
							if(rs != null)
								rs.close();
						}
					}
					else if (database_type.toUpperCase().compareTo("MYSQL") == 0)
					{
						// IF NOT EXISTS makes a repeated run a no-op on MySQL, so no separate
						// existence query is needed there.
						create_sql = "CREATE TABLE IF NOT EXISTS OSS_MODULE_TEMPLATE (ID INT NOT NULL auto_increment, PRIMARY KEY (ID));";
					}
					// An empty string means either the Oracle table already exists or the database
					// type matched neither branch.
					if(create_sql.length() > 0)
						statement.execute(create_sql);
				} finally {
					statement.close();
				}
			}
		} catch(Throwable e) {
			// Every Throwable raised inside the try is logged at error level and swallowed, so a
			// schema failure never escapes the constructor that calls this method.
			logger.error("Tables managed by APCUPS module already exists: " + e.getMessage());
		} finally {
			// Whatever the outcome, the method closes the connection it took from the core; a
			// failure to close is only logged at info level.
			if(connection != null)
				try {
					connection.close();
				} catch (SQLException e) {
					logger.info("The connection could not be closed: " + e.getMessage());
				}
		}

		logger.info("Schema initialization for: " + getPluginName() + " done.");
	}

	/**
	 * Function to load module specific properties of selected object.
	 * @param device Device
	 * @return Collection with properties for frontend
	 */
	@Override
	public Collection<Object> loadDevicePropertiesData(Object device) {
	    // Any failure, including a device that is not a DeviceDTO, appends one ["error", "",
	    // "connection", message] row after whatever rows were already collected. The returned list
	    // is therefore never null.
	    logger.info("Load APCUPS module properties Data");
	    List<Object> pluginProperties = new ArrayList<Object>();

		try {
			getPropertiesViaSNMP((DeviceDTO)device, pluginProperties);
		} catch(Throwable t) {
			logger.error("Load APCUPS properties error: " + t.getMessage());
			saveAttribute("error", "connection", t.getMessage(), pluginProperties);
		}
	    logger.info("Load APCUPS module properties - DONE");
	    return pluginProperties;
	}

	/*
	 * Supportive function for getting APCUPS device properties with SNMP
	 */
	protected void getPropertiesViaSNMP(final DeviceDTO device, final List<Object> deviceProperties)
	{
        // The port comes from the device's default SNMP credential, giving a target such as
        // "udp:<address>/<port>".
        String ipAddress = device.getAddress();
        CredentialDTO deviceCredential = device.getDefaultCredentialByType(CredentialType.SNMP);
        SNMPCredentialData cd = new SNMPCredentialData(deviceCredential);
        String snmpTarget = "udp:" + ipAddress + "/" + (cd.snmpPort);
        logger.info("Reading Device parameters via SNMP for: " + snmpTarget);
        String[] values;
        int i;

        values = SNMPClient.getValues(snmpTarget, cd, GENERAL_OIDS, null);
        // A null reply to the first request is treated as a connection failure: a marker row is
        // written and the input, output and table steps are all skipped.
        if (values == null) {
            logger.info("Reading parameters via SNMP - STOPPED (ERROR)");
            saveAttribute("error", "connection", "***ERROR=CONNECTION***", deviceProperties);
            return;
        }

        // 1st step - single values
        for (i = 0; i < PARAMS.length; i++) {
		    String col0 = "general";
		    String col1 = PARAMS[i];
		    String col2 = "";
		    // Null, "noSuchInstance" and "noSuchObject" all become an empty value, so a missing
		    // object still produces a row with a blank value.
		    if (values[i] != null && !values[i].equals("noSuchInstance") && !values[i].equals("noSuchObject")) {
		    	col2 = values[i];
		    	// conversion
		    	if (col1.equals("batteryTemperature") || col1.equals("batteryCapacity") || col1.equals("batteryNominalVoltage") || col1.equals("batteryActualVoltage") || col1.equals("batteryCurrent") || col1.equals("totalDCCurrent")) {
		    		// These readings are divided by 10, so a raw "245" becomes "24.5"; a
		    		// non-numeric reply becomes "".
		    		col2 = convertUnits(col2);
		    	}
		    }

		    // These two values are bit strings, expanded into one "flags" row per '1' instead of a
		    // general row. For example, "0101" gives flag rows "2" and "4", and an empty value
		    // gives no rows.
		    if (col1.equals("outputState") || col1.equals("abnormalConditions")) {
		    	decodeFlags(col2, col1, deviceProperties);
		    } else {
		    	// The general row layout is [group, "", name, value], the same four-slot shape
		    	// that saveAttribute produces.
		    	String [] obj = new String[]{col0, "", col1, col2};
		    	deviceProperties.add(obj);
		    }
		}


        // 2nd step - Prepare input parameters
        values = SNMPClient.getValues(snmpTarget, cd, INPUT_OIDS, null);

        for (i = 0; i < INPUT_PARAMS.length; i++) {
            String col0 = "inputParameters";
            String col1 = INPUT_PARAMS[i];
            String col2 = "";
		    // Unlike the general step, a null reply here does not abort; every input parameter is
		    // still listed with an empty value.
		    if (values != null && values[i] != null && !values[i].equals("noSuchInstance") && !values[i].equals("noSuchObject")) {
		    	col2 = values[i];
		    	// conversion
		    	if (col1.equals("inputLineVoltage") || col1.equals("inputMaxLineVoltage") || col1.equals("inputMinLineVoltage") || col1.equals("inputFrequency")) {
		    		col2 = convertUnits(col2);
		    	}
		    }
		    String [] obj = new String[]{col0, "", col1, col2};
            deviceProperties.add(obj);
	    }

        // 3rd step - prepare tables
        String[] oids = prepareOidsForTable(TABLE_OIDS[0], TABLE_COLUMNS_NUMBER[0]);
        // Reads the "inputs" and "inputPhases" tables. The boolean result is ignored, so an empty
        // or failed table simply adds no rows.
        String paramName = TABLE_PARAMS[0];
        getSnmpTableIntoStructures(paramName, snmpTarget, cd, ipAddress, oids, deviceProperties);

        oids = prepareOidsForTable(TABLE_OIDS[1], TABLE_COLUMNS_NUMBER[1]);
        paramName = TABLE_PARAMS[1];
        getSnmpTableIntoStructures(paramName, snmpTarget, cd, ipAddress, oids, deviceProperties);

        // 4th step - Prepare output parameters
        values = SNMPClient.getValues(snmpTarget, cd, OUTPUT_OIDS, null);

        // Output scalars follow the input pattern: a null reply leaves all six names with empty
        // values, and voltage, frequency, load and current are scaled down by 10.
        for (i = 0; i < OUTPUT_PARAMS.length; i++) {
            String col0 = "outputParameters";
            String col1 = OUTPUT_PARAMS[i];
            String col2 = "";
		    if (values != null && values[i] != null && !values[i].equals("noSuchInstance") && !values[i].equals("noSuchObject")) {
		    	col2 = values[i];
		    	// conversion
		    	if (col1.equals("outputVoltage") || col1.equals("outputFrequency") || col1.equals("outputLoad") || col1.equals("outputCurrent")) {
		    		col2 = convertUnits(col2);
		    	}
		    }
		    String [] obj = new String[]{col0, "", col1, col2};
            deviceProperties.add(obj);
	    }

        // 5th step - prepare tables
        oids = prepareOidsForTable(TABLE_OIDS[2], TABLE_COLUMNS_NUMBER[2]);
        // Reads the "outputs" and "outputPhases" tables in the same way as the two input tables.
        paramName = TABLE_PARAMS[2];
        getSnmpTableIntoStructures(paramName, snmpTarget, cd, ipAddress, oids, deviceProperties);

        oids = prepareOidsForTable(TABLE_OIDS[3], TABLE_COLUMNS_NUMBER[3]);
        paramName = TABLE_PARAMS[3];
        getSnmpTableIntoStructures(paramName, snmpTarget, cd, ipAddress, oids, deviceProperties);

        // 6th step - prepare alarms
        oids = prepareOidsForTable(TABLE_OIDS[4], TABLE_COLUMNS_NUMBER[4]);
        // The alarms table is read last, with 3 columns under its entry OID.
        paramName = TABLE_PARAMS[4];
        getSnmpTableIntoStructures(paramName, snmpTarget, cd, ipAddress, oids, deviceProperties);
	}

	protected String[] prepareOidsForTable(String tableEntryOid, int columnCount)
	{
        String[] oids = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            oids[i] = tableEntryOid + "."+(i+1);
        }
		return oids;
	}

	/**
	 * SNMPClient.getTable yields a map from row key to a map of cell OID to value, and each row
	 * key becomes one array. That array has 3 + oids.length slots: "tables", "N/A", the table
	 * name, then one slot per column in column order. Returns true only when at least one row came
	 * back.
	 */
	protected boolean getSnmpTableIntoStructures(String paramName, String target, SNMPCredentialData cd, String ipAddress, String[] oids, List<Object> deviceProperties)
	{
		boolean result = false;
        Map values = SNMPClient.getTable(target, cd, oids, null, null, false);
        if (values != null && values.size() > 0)
        {
            for (Iterator itor = values.keySet().iterator(); itor.hasNext();)
            {
            	String key = (String)itor.next();
                Map valueEntry = (Map)values.get(key);

                String [] obj = new String[3 + oids.length];
                // Pre-filling with "N/A" marks columns the device did not return and leaves slot 1
                // as "N/A".
                for (int i = 0; i < obj.length; i++) obj[i] = "N/A";
                obj[0] = "tables";
                obj[2] = paramName;

                for (Iterator entryItor = valueEntry.keySet().iterator(); entryItor.hasNext();)
    		    {
                	String entryKey = (String)entryItor.next();
                    String oidValue = (String) valueEntry.get(entryKey);

                    // a key can start with several column OIDs (e.g. ".1" and ".10");
                    // only the last matching column keeps the value, earlier ones are restored
                    int matchedOidId = -1;
                    String previousValue = "N/A";
                    for (int i = 0; i < oids.length; i++)
                    {
                    	// With 11 columns, a cell key ending ".10.1" also starts with the ".1"
                    	// column. At i=0 slot 3 takes the value; at i=9 slot 3 is restored and
                    	// slot 12 takes it instead.
                    	if(entryKey.startsWith(oids[i])) {
                    		if(matchedOidId != -1)
                        		obj[ matchedOidId + 3 ] = previousValue;
                    		matchedOidId = i;
                    		// The slot's value is saved before it is overwritten, so that a later,
                    		// longer prefix match can put it back.
                    		previousValue = obj[i + 3];
	                        obj[i + 3] = oidValue;
                    	}
                    }
    		    }
                // The row is added even when no cell matched any column, in which case every
                // column shows "N/A".
                deviceProperties.add(obj);
            }
            result = true;
        }
		return result;
	}

	/**
	 * Each '1' at zero-based position i is stored as flag number i + 1 under the given parameter.
	 * Any other character is ignored, and an empty string adds nothing.
	 */
	private void decodeFlags(String flags, String parameter, List<Object> deviceProperties) {
		for (int i=0; i < flags.length(); i++) {
			if (flags.charAt(i) == '1') {
				saveAttribute("flags", parameter, Integer.toString(i + 1), deviceProperties);
			}
		}
	}

	/**
	 * Divides by 10 and formats with Double.toString, so "2300" becomes "230.0". Text that does
	 * not parse as a number yields "" rather than an exception.
	 */
	private String convertUnits(String value) {
		double convertedValue = 0;
		try {
			convertedValue = Double.parseDouble(value) / 10;
		} catch (NumberFormatException e) {
			return "";
		}
		return Double.toString(convertedValue);
	}

	/**
	 * Common counter templates are not provided by this module.
	 *
	 * @return null
	 */
	@Override
	public Collection<CounterTemplateDTO> getCommonCounterTemplatesV2() {
		// Callers receive null here, not an empty collection.
		return null;
	}

	/**
	 * Managed object specific data is not provided by this module.
	 *
	 * @return null
	 */
	@Override
	public Collection<ManagedObjectSpecificDataDTO> getMoSpecificData() {
		// Callers receive null here, not an empty collection.
		return null;
	}

	/**
	 * Get collection of device specific CounterTemplateDTO objects for populating the
	 * parameter lists in GUI dialogs used for adding new counter or transaction.
	 *
	 * @return Collection of elements of CounterTemplateDTO class
	 */
	@Override
	public Collection<CounterTemplateDTO> getDeviceCounterTemplatesV2() {
		// Each expression divides the raw OID value by 10, matching the scaling that convertUnits
		// applies when properties are loaded. The positional numeric arguments are interpreted by
		// CounterHelper.makeSNMPCounterTemplate.
		Collection<CounterTemplateDTO> result = new ArrayList<CounterTemplateDTO>();
		result.add(CounterHelper.makeSNMPCounterTemplate("Battery Remaining Capacity", 2, 4, -1, -1, 10, 30, 0, 0, 1, 1, "15", "%", 180000, "(1.3.6.1.4.1.318.1.1.1.2.3.1.0/10)", "oid", true, true));
		result.add(CounterHelper.makeSNMPCounterTemplate("Battery Current", -1, -1, -1, -1, 0, 0, 0, 0, 0, 1, "15", "A", 180000, "(1.3.6.1.4.1.318.1.1.1.2.3.5.0/10)", "oid", false, true));
		result.add(CounterHelper.makeSNMPCounterTemplate("Battery Actual Voltage", -1, -1, -1, -1, 0, 0, 0, 0, 0, 1, "15", "V", 180000, "(1.3.6.1.4.1.318.1.1.1.2.3.4.0/10)", "oid", false, true));
		result.add(CounterHelper.makeSNMPCounterTemplate("Battery Temperature", -1, -1, -1, -1, 0, 0, 0, 0, 0, 1, "15", "C", 180000, "(1.3.6.1.4.1.318.1.1.1.2.3.2.0/10)", "oid", false, true));
		result.add(CounterHelper.makeSNMPCounterTemplate("Total DC Current", -1, -1, -1, -1, 0, 0, 0, 0, 0, 1, "15", "A", 180000, "(1.3.6.1.4.1.318.1.1.1.2.3.6.0/10)", "oid", false, true));
		result.add(CounterHelper.makeSNMPCounterTemplate("Input Frequency", -1, -1, -1, -1, 0, 0, 0, 0, 0, 1, "15", "Hz", 180000, "(1.3.6.1.4.1.318.1.1.1.3.3.4.0/10)", "oid", false, false));
		result.add(CounterHelper.makeSNMPCounterTemplate("Input Line Voltage", 2, 4, 4, 2, 0, 0, 0, 0, 0, 1, "15", "VAC", 180000, "(1.3.6.1.4.1.318.1.1.1.3.3.1.0/10)", "oid", false, true));
		result.add(CounterHelper.makeSNMPCounterTemplate("Output Current", -1, -1, -1, -1, 0, 0, 0, 0, 0, 1, "15", "A", 180000, "(1.3.6.1.4.1.318.1.1.1.4.3.4.0/10)", "oid", false, true));
		result.add(CounterHelper.makeSNMPCounterTemplate("Output Frequency", -1, -1, -1, -1, 0, 0, 0, 0, 0, 1, "15", "Hz", 180000, "(1.3.6.1.4.1.318.1.1.1.4.3.2.0/10)", "oid", false, false));
		result.add(CounterHelper.makeSNMPCounterTemplate("Output Load", -1, -1, 4, 2, 0, 0, 0, 0, 0, 1, "15", "%", 180000, "(1.3.6.1.4.1.318.1.1.1.4.3.3.0/10)", "oid", false, true));
		result.add(CounterHelper.makeSNMPCounterTemplate("Output Voltage", 2, 4, 4, 2, 0, 0, 0, 0, 0, 1, "15", "VAC", 180000, "(1.3.6.1.4.1.318.1.1.1.4.3.1.0/10)", "oid", false, true));
		return result;
	}

    private static void saveAttribute(String paramType, String paramName, String paramValue, Collection<Object> pluginProperties) {
    	// Fills the subtype slot with "", producing rows such as ["error", "", "connection",
    	// message].
    	saveAttribute(paramType, "", paramName, paramValue, pluginProperties);
    }

    private static void saveAttribute(String paramType, String paramSubType, String paramName, String paramValue, Collection<Object> pluginProperties) {
    	// Writes the same four-slot [type, subtype, name, value] layout that the general and input
    	// rows use.
    	String [] data = {paramType, paramSubType, paramName, paramValue};
    	pluginProperties.add(data);
    }
}
