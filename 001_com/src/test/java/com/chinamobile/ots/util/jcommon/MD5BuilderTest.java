/*
 * Checks MD5Builder.getMD5 on a file of several KB and on a missing path, which gives null.
 */
package com.chinamobile.ots.util.jcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The MD5 of a file, read in several chunks, and a file that is not there. */
public class MD5BuilderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void hashesAFileLongerThanOneChunk() throws Exception {
		File file = tmp.newFile("remove.log");
		// 3000 'x' characters per line. Three lines and two newlines make 9002 bytes, more than a
		// single chunk.
		String line = new String(new char[3000]).replace('\0', 'x');
		Files.write(file.toPath(), (line + "\n" + line + "\n" + line).getBytes(StandardCharsets.UTF_8));

		assertEquals("37aa2e656469c00a1a0976d1947519dc", MD5Builder.getMD5(file));
	}

	@Test
	public void missingFileGivesNull() throws Exception {
		assertNull(MD5Builder.getMD5(new File(tmp.getRoot(), "absent.log")));
	}
}
