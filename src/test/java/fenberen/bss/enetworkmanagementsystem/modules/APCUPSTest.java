/*
 * Loads APCUPS as the host would, against a local database, and checks what loading registers and
 * which schema statements run. The @Before step sets the core through Plugin.setHostCore, collects
 * every ERROR logged under the APCUPS logger into errors, and drops OSS_MODULE_TEMPLATE so each
 * test starts without the table. The @After step removes the appender and the db.type property so
 * that neither leaks into the next test. Tests judge schema work by whether the table exists and
 * by the error messages logged.
 */
package fenberen.bss.enetworkmanagementsystem.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veraxsystems.eNetworkManagementSystem.core.CoreModule;
import com.veraxsystems.eNetworkManagementSystem.core.counter.SnmpCounter;
import com.veraxsystems.eNetworkManagementSystem.core.dto.CounterTemplateDTO;
import com.veraxsystems.eNetworkManagementSystem.module.Plugin;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Loads the plug-in as the host does, on the MariaDB database at 127.0.0.1:3306.
 */
public class APCUPSTest {
	/**
	 * Filled by the appender added in loadAsTheHost. JUnit 4 makes a new test instance for each
	 * test method, so the list starts empty every time.
	 */
	private final List<String> errors = new ArrayList<String>();

	@Before
	public void loadAsTheHost() throws SQLException {
		// The no-argument APCUPS constructor used in the tests takes its core from what is set
		// here, so this call must run first.
		Plugin.setHostCore(new CoreModule());
		Logger.getLogger(APCUPS.class).addAppender(new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				// Only ERROR events are kept. Tests compare this list with an empty one, so a
				// logged warning does not fail them.
				if (event.getLevel() == Level.ERROR)
					errors.add(event.getRenderedMessage());
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		});
		// Dropping the table means tableExists reports only what the test's own constructor calls
		// created.
		try (Connection connection = new CoreModule().getCoreDatabaseConnection(); Statement statement = connection.createStatement()) {
			statement.execute("DROP TABLE IF EXISTS OSS_MODULE_TEMPLATE");
		}
	}

	@After
	public void clear() {
		Logger.getLogger(APCUPS.class).removeAllAppenders();
		// Tests set db.type to pick a schema branch, and clearing it here returns the core to its
		// default type.
		System.clearProperty("db.type");
	}

	private static boolean tableExists() throws SQLException {
		// True as soon as the metadata lists one table under that name.
		try (Connection connection = new CoreModule().getCoreDatabaseConnection(); ResultSet tables = connection.getMetaData().getTables(null, null, "OSS_MODULE_TEMPLATE", null)) {
			return tables.next();
		}
	}

	@Test
	public void loadingRegistersDefaultsAndCreatesTheTable() throws SQLException {
		// pluginInitialize runs before any instance is made and must report true.
		assertTrue(APCUPS.pluginInitialize());
		APCUPS plugin = new APCUPS();
		assertTrue(tableExists());
		assertEquals(Arrays.asList("BASIC_SENSORS", "SNMP_SENSORS", "NETWORK_SERVICES_SENSORS", "RESOURCE_SENSORS", "EMAIL_SENSORS"), plugin.getSensorManager().getCategories());
		assertEquals(1, plugin.getCounterManager().getCounters().size());
		Object[] counter = plugin.getCounterManager().getCounters().get(0);
		assertEquals("BASIC_COUNTERS", counter[0]);
		assertTrue(counter[1] instanceof SnmpCounter);
		assertEquals("SNMP", counter[2]);
		assertEquals(Arrays.asList(APCUPS.class.getName(), "APCUPS", "apc-ups-module.jar"), Arrays.asList(plugin.getDeviceClass(), plugin.getDeviceType(), plugin.getJarFile()));

		// A second instance, made while the table already exists, must neither fail nor log an
		// error, so building the schema can be repeated.
		new APCUPS();
		assertTrue(tableExists());
		// Arrays.asList() with no arguments is an empty list, so this asserts that nothing was
		// logged at ERROR.
		assertEquals(Arrays.asList(), errors);
		assertTrue(APCUPS.pluginFinalize());
	}

	@Test
	public void schemaRunsOnlyWhatTheDatabaseTakes() throws SQLException {
		System.setProperty("db.type", "PostgreSQL");
		// With a PostgreSQL type, the MariaDB database is left without the table and no error is
		// logged.
		new APCUPS();
		assertFalse(tableExists());
		assertEquals(Arrays.asList(), errors);

		// MariaDB has no ALL_ALL_TABLES, so the Oracle branch's first query fails
		System.setProperty("db.type", "Oracle");
		new APCUPS();
		assertFalse(tableExists());
		assertEquals(1, errors.size());
		assertTrue(errors.get(0), errors.get(0).startsWith("Tables managed by APCUPS module already exists: "));
	}

	@Test
	public void deviceCounterTemplatesScaleRawOids() {
		Collection<CounterTemplateDTO> templates = new APCUPS(null, null, null).getDeviceCounterTemplatesV2();
		assertEquals(11, templates.size());
		for (CounterTemplateDTO template : templates)
			assertTrue(template.getExpression(), template.getExpression().matches("\\((\\d+\\.)+0/10\\)"));
	}
}
