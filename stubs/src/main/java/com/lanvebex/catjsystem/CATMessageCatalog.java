/*
 * Stand-in for the ENOVIA web client framework (CATJSystem): the NLS message catalogs.
 * A catalog NAME is the resource msgcatalog/NAME.CATNls (properties syntax) that ships with the code.
 * A key that the catalog does not hold gives null.
 */
package com.lanvebex.catjsystem;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

public class CATMessageCatalog {

	private final HashMap catalogs = new HashMap();

	public synchronized String get(String catalog, String key) {
		Properties texts = (Properties) catalogs.get(catalog);
		if (texts == null) {
			texts = new Properties();
			InputStream in = CATMessageCatalog.class.getClassLoader()
					.getResourceAsStream("msgcatalog/" + catalog + ".CATNls");
			if (in != null) {
				try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
					texts.load(reader);
				} catch (java.io.IOException e) {
					throw new IllegalStateException("unreadable catalog " + catalog, e);
				}
			}
			catalogs.put(catalog, texts);
		}
		return texts.getProperty(key);
	}
}
