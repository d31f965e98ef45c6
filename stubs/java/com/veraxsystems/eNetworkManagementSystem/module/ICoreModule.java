// Stand-in for the host's API: the core that a plug-in reaches for its database.
package com.veraxsystems.eNetworkManagementSystem.module;

import java.sql.Connection;

public interface ICoreModule {
	String getCoreDatabaseType();

	Connection getCoreDatabaseConnection();
}
