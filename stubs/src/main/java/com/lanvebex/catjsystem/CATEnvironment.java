/*
 * Stand-in for the ENOVIA web client framework (CATJSystem): the installation's environment,
 * read from the JVM's system properties and then from the process environment.
 */
package com.lanvebex.catjsystem;

public class CATEnvironment {

	public String getValue(String name, String defaultValue) {
		String value = System.getProperty(name);
		if (value == null)
			value = System.getenv(name);
		return value != null ? value : defaultValue;
	}
}
