/*
 * Round-trips the plan folder from ZipTestFiles through Zip4jUtils. A plain zip is extracted
 * whole, whole by streams, and one entry at a time. A password-protected AES zip is built under a
 * root folder and extracted with a wrong and a right password. Missing sources and an entry that
 * leaves its target are refused. Each extraction is compared with assertSameFiles.
 */
package com.chinamobile.ots.util.jcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Zip4jUtils (zip4j 1.3): the round trips the case files rest on, with and without a password, and its refusals. */
public class Zip4jUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipsAFolderAndExtractsItBothWays() throws Exception {
		File folder = ZipTestFiles.planFolder(tmp.newFolder("src"), false);

		String zip = Zip4jUtils.doZipFolder(folder.getAbsolutePath(), tmp.newFolder("out").getAbsolutePath(), true);
		File all = tmp.newFolder("all");
		// Extracted files are compared with the target itself, so entries sit at the archive root
		// without the plan folder.
		assertTrue(Zip4jUtils.extractAllFile(zip, all.getAbsolutePath(), null));
		ZipTestFiles.assertSameFiles(folder, all);
		File byIo = tmp.newFolder("io");
		assertTrue(Zip4jUtils.extractAllFileByIO(zip, byIo.getAbsolutePath(), null));
		ZipTestFiles.assertSameFiles(folder, byIo);
		File single = tmp.newFolder("single");
		// Extracts by entry name, which works because case.json is a root entry.
		assertTrue(Zip4jUtils.extractSingleFile(zip, "case.json", single.getAbsolutePath(), null));
		assertEquals(ZipTestFiles.read(new File(folder, "case.json")), ZipTestFiles.read(new File(single, "case.json")));
	}

	@Test
	public void encryptsWithAPasswordUnderARootFolder() throws Exception {
		File folder = ZipTestFiles.planFolder(tmp.newFolder("src"), false);
		String zip = new File(tmp.getRoot(), "secret.zip").getAbsolutePath();
		ArrayList<File> files = new ArrayList<File>(Arrays.asList(folder.listFiles()));

		// An empty password with AES is refused. With "pw" and root folder "root" the zip is
		// built.
		assertFalse(Zip4jUtils.compress(files, zip, Zip4jUtils.ENC_METHOD.ENC_METHOD_AES, "", null, false));
		assertTrue(Zip4jUtils.compress(files, zip, Zip4jUtils.ENC_METHOD.ENC_METHOD_AES, "pw", "root", false));
		assertFalse(Zip4jUtils.compress(files, zip, Zip4jUtils.ENC_METHOD.ENC_METHOD_NULL, "", null, false));

		// A wrong password makes extraction return false instead of throwing.
		assertFalse(Zip4jUtils.extractAllFile(zip, tmp.newFolder("wrong").getAbsolutePath(), "bad"));
		File out = tmp.newFolder("right");
		assertTrue(Zip4jUtils.extractAllFile(zip, out.getAbsolutePath(), "pw"));
		// The files come back under "root", the folder named in compress.
		ZipTestFiles.assertSameFiles(folder, new File(out, "root"));
	}

	@Test
	public void refusesMissingSourcesAndEntriesOutsideTheTarget() throws Exception {
		File out = tmp.newFolder("out");
		// A missing file and an empty folder both give null instead of a zip path.
		assertNull(Zip4jUtils.doZipFile(new File(tmp.getRoot(), "absent.csv").getAbsolutePath(), out.getAbsolutePath()));
		assertNull(Zip4jUtils.doZipFolder(tmp.newFolder("empty").getAbsolutePath(), out.getAbsolutePath(), true));

		String evil = ZipTestFiles.escapingArchive(tmp.getRoot()).getAbsolutePath();
		File target = tmp.newFolder("target");
		assertFalse(Zip4jUtils.extractAllFile(evil, target.getAbsolutePath(), null));
		assertFalse(Zip4jUtils.extractAllFileByIO(evil, target.getAbsolutePath(), null));
		// All three extraction paths refuse the "../escaped.txt" entry, and nothing appears one
		// level above the target.
		assertFalse(Zip4jUtils.extractSingleFile(evil, "../escaped.txt", target.getAbsolutePath(), null));
		assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
	}
}
