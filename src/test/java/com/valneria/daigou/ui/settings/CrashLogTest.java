/*
 * Checks that CrashHandler, once initialised, turns an exception left uncaught on another thread
 * into a log entry and prunes the oldest dated logs. The log directory is filled with 62 dated
 * files, ordered by modification time, plus one file that is not a log. A security manager then
 * turns System.exit into an exception while a worker thread dies, and the directory is removed at
 * the end.
 */
package com.valneria.daigou.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.business.crash.CrashHandler;
import com.valneria.daigou.comm.constants.StoragePaths;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class CrashLogTest extends AppTestBase {

	/** Stops the handler's System.exit, which would end the test run, and lets everything else through. */
	private static class NoExit extends SecurityManager {
		/**
		 * Set on the dying worker thread, read by the test after join.
		 */
		volatile boolean exited;

		/**
		 * Empty, so every permission is allowed instead of being checked against the access
		 * controller.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			exited = true;
			// Throwing makes System.exit end abruptly instead of stopping the JVM.
			throw new SecurityException("exit " + status);
		}
	}

	@SuppressWarnings("removal")
	@Test
	public void anUncaughtExceptionIsWrittenToTheLogAndOldLogsArePruned() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File logDir = new File(StoragePaths.logDir);
		delete(logDir);
		logDir.mkdirs();
		// 62 daily logs, the oldest first, and a file that is no log.
		for (int day = 1; day <= 62; day++) {
			// Day 1 gives month part 1 and day part 2, and day 28 rolls over to month part 2, 1;
			// the names stay unique over 62 days.
			File old = new File(logDir, "2020-" + (1 + day / 28) + "-" + (1 + day % 28) + ".log");
			old.createNewFile();
			// Each file is one day (86400000 ms) newer than the one before, so day 1 is the
			// oldest.
			old.setLastModified(1580000000000L + day * 86400000L);
		}
		File other = new File(logDir, "notes.txt");
		other.createNewFile();

		CrashHandler.getInstance().init(context());
		NoExit noExit = new NoExit();
		System.setSecurityManager(noExit);
		try {
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("cart is empty", new ArithmeticException("divide by zero"));
			}, "worker");
			worker.start();
			worker.join();
		} finally {
			// Removed in finally, so later tests run without the manager.
			System.setSecurityManager(null);
		}

		assertTrue(noExit.exited);
		String log = new String(Files.readAllBytes(new File(StoragePaths.logFile).toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("[cart is empty]"));
		assertTrue(log.contains("[class java.lang.IllegalStateException]"));
		assertTrue(log.contains("java.lang.ArithmeticException: divide by zero"));
		// Days 1 and 2, the two oldest, are gone and day 3 is kept. The 60 daily logs, the new log
		// and notes.txt make 62 files.
		assertFalse(new File(logDir, "2020-1-2.log").exists());
		assertFalse(new File(logDir, "2020-1-3.log").exists());
		assertTrue(new File(logDir, "2020-1-4.log").exists());
		assertEquals(62, logDir.list().length);
		assertTrue(other.exists());
		delete(logDir);
	}

	/**
	 * Depth-first, because File.delete fails on a non-empty directory. listFiles is null for a
	 * plain or missing file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}
}
