/*
 * Round-trips folders and single files through ZipUtil. A folder is zipped with its root folder
 * name and without it, a single file is zipped, and unZip is checked to refuse a non-zip and an
 * entry outside the target. Contents are compared through ZipTestFiles.
 */
package com.chinamobile.ots.util.jcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ZipUtil (Ant's zip classes): the round trips the task download rests on, and its refusals. */
public class ZipUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipsAFolderWithAndWithoutItsRootAndUnzipsIt() throws Exception {
		File folder = ZipTestFiles.planFolder(tmp.newFolder("src"), true);
		// a case's reports are named after their folder
		ZipTestFiles.write(new File(folder, "plan.summary.csv"), "a,b\n");
		File out = tmp.newFolder("out");

		// true keeps the root folder: the zip is out/plan.zip and unzips into plan/.
		String zip = ZipUtil.doZipFolder(folder.getAbsolutePath(), out.getAbsolutePath() + File.separator, true);
		assertEquals(new File(out, "plan.zip").getAbsolutePath(), zip);
		File unzipped = tmp.newFolder("unzipped");
		assertTrue(ZipUtil.unZip(zip, unzipped.getAbsolutePath()));
		ZipTestFiles.assertSameFiles(folder, new File(unzipped, "plan"));
		assertEquals("a,b\n", ZipTestFiles.read(new File(unzipped, "plan/plan.summary.csv")));

		File flat = tmp.newFolder("flat");
		// false puts the files at the root, so they unzip straight into flat, beside the zip
		// itself.
		String flatZip = ZipUtil.doZipFolder(folder.getAbsolutePath(), flat.getAbsolutePath() + File.separator, false);
		assertTrue(ZipUtil.unZip(flatZip, flat.getAbsolutePath()));
		ZipTestFiles.assertSameFiles(folder, flat);
	}

	@Test
	public void zipsOneFile() throws Exception {
		File file = new File(tmp.getRoot(), "report.csv");
		ZipTestFiles.write(file, "a,b\n1,2\n");

		String zip = ZipUtil.doZipFile(file.getAbsolutePath(), tmp.newFolder("out").getAbsolutePath());
		File unzipped = tmp.newFolder("unzipped");
		assertTrue(ZipUtil.unZip(zip, unzipped.getAbsolutePath()));
		assertEquals("a,b\n1,2\n", ZipTestFiles.read(new File(unzipped, "report.csv")));
		// A missing source gives null.
		assertNull(ZipUtil.doZipFile(new File(tmp.getRoot(), "absent.csv").getAbsolutePath(), unzipped.getAbsolutePath()));
	}

	@Test
	public void refusesABrokenArchiveAndAnEntryOutsideTheTarget() throws Exception {
		File notZip = new File(tmp.getRoot(), "task.zip");
		ZipTestFiles.write(notZip, "not a zip");
		File target = tmp.newFolder("target");

		// Both a non-zip and an escaping entry make unZip return false, and nothing is written
		// above the target.
		assertFalse(ZipUtil.unZip(notZip.getAbsolutePath(), target.getAbsolutePath()));
		assertFalse(ZipUtil.unZip(ZipTestFiles.escapingArchive(tmp.getRoot()).getAbsolutePath(), target.getAbsolutePath()));
		assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
	}
}
