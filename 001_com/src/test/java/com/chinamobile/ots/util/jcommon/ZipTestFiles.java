package com.chinamobile.ots.util.jcommon;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Files for the zip tests: a small folder tree, and an archive whose entry leaves its folder. */
final class ZipTestFiles {

	private ZipTestFiles() {
	}

	/**
	 * plan/ with case.json and script.txt, and with sub/task.conf when nested. ZipUtil cuts entry
	 * names at the folder's name, so no other part of the path holds it.
	 */
	static File planFolder(File parent, boolean nested) throws Exception {
		File folder = new File(parent, "plan");
		folder.mkdirs();
		write(new File(folder, "case.json"), "{\"taskitemname\":\"traceroute\"}");
		write(new File(folder, "script.txt"), "line 1\nline 2\n");
		if (nested) {
			new File(folder, "sub").mkdirs();
			write(new File(folder, "sub/task.conf"), "{\"priority\":\"1\"}");
		}
		return folder;
	}

	static void assertSameFiles(File expected, File actual) throws Exception {
		for (String name : new String[] { "case.json", "script.txt", "sub/task.conf" }) {
			if (new File(expected, name).exists()) {
				assertEquals(name, read(new File(expected, name)), read(new File(actual, name)));
			}
		}
	}

	static File escapingArchive(File parent) throws Exception {
		File zip = new File(parent, "evil.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("../escaped.txt"));
			out.write("x".getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		return zip;
	}

	static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
