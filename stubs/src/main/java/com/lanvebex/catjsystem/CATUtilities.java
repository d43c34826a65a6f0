/*
 * Stand-in for the ENOVIA web client framework (CATJSystem): file look-up below an installation path.
 */
package com.lanvebex.catjsystem;

import java.io.File;

public class CATUtilities {

	public static File searchFile(String baseDir, String relativePath) {
		File file = new File(baseDir, relativePath);
		return file.isFile() ? file : null;
	}
}
