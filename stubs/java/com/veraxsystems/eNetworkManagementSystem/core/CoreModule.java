// Stand-in for the host's core: its database type and JDBC connections, from system properties.
package com.veraxsystems.eNetworkManagementSystem.core;

import com.veraxsystems.eNetworkManagementSystem.module.ICoreModule;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class CoreModule implements ICoreModule {
	private static final Logger logger = Logger.getLogger(CoreModule.class);
	public static final String DEFAULT_URL = "jdbc:mariadb://127.0.0.1:3306/test";

	@Override
	public String getCoreDatabaseType() {
		return System.getProperty("db.type", "MySQL");
	}

	// A new connection on each call, which the caller closes; null when none can be opened.
	@Override
	public Connection getCoreDatabaseConnection() {
		try {
			return DriverManager.getConnection(System.getProperty("db.url", DEFAULT_URL), System.getProperty("db.user", "root"), System.getProperty("db.password", ""));
		} catch (SQLException e) {
			logger.error("No connection to the core database: " + e.getMessage());
			return null;
		}
	}
}
