/*
 * Checks, against a fresh AppSettings from newProcess, the rules the app's jobs rest on. A user
 * code is kept once set and survives a new process. The request accuracy has a default until one
 * is stored. Transactions are held in a capped, newest-first list. Server times are shown in the
 * device's local zone.
 */
package com.mirerix.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.Test;

/** The rules that the jobs rest on: stored settings, the home list, times. */
public class AppSettingsTest extends AppTestCase {

	/**
	 * Builds a transaction that carries only an ID, which is all the list tests need to check
	 * order and lookup.
	 */
	private static TransactionItem transaction(int id) {
		TransactionItem transaction = new TransactionItem();
		transaction.ID = id;
		return transaction;
	}

	@Test
	public void theFirstUserCodeIsKeptAndStoredAndAnEmptyOneCountsAsUnset() throws Exception {
		assertNull(AppSettings.getUserCode());
		AppSettings.setUserCode("first");
		// A second set is ignored while a non-empty code is stored, and newProcess then clears the
		// statics, so reading "first" afterwards proves the code came back from storage rather
		// than from memory.
		AppSettings.setUserCode("second");
		newProcess();
		assertEquals("first", AppSettings.getUserCode());
		// An empty code counts as unset, so the next set takes effect again.
		AppSettings.setUserCode("");
		AppSettings.setUserCode("third");
		assertEquals("third", AppSettings.getUserCode());
	}

	@Test
	public void theRequestAccuracyDefaultsUntilOneIsStored() throws Exception {
		// With nothing stored the getter falls back to 20; after newProcess the 35 is read back
		// from storage.
		assertEquals(20, AppSettings.getRequestAccuracy());
		AppSettings.setRequestAccuracy(35);
		newProcess();
		assertEquals(35, AppSettings.getRequestAccuracy());
	}

	@Test
	public void theHomeListKeepsTheNewestFirstAndDropsTheOldestAtItsLimit() {
		// Adding while no list is loaded leaves the new-transaction flag down.
		AppSettings.addTransaction(transaction(0));
		assertFalse(AppSettings.hasNewTransaction);

		AppSettings.setTransactions(new ArrayList<TransactionItem>());
		// Eleven adds into a list capped at ten: newest first puts 11 at index 0 and pushes 1 off
		// the end, which leaves 2 at index 9.
		for (int id = 1; id <= 11; id++) {
			AppSettings.addTransaction(transaction(id));
		}
		assertTrue(AppSettings.hasNewTransaction);
		assertEquals(10, AppSettings.getTransactions().size());
		assertEquals(Integer.valueOf(11), AppSettings.getTransactions().get(0).ID);
		assertEquals(Integer.valueOf(2), AppSettings.getTransactions().get(9).ID);

		// Adding ID 7 again puts that item at the front, where lookup by ID finds it; ID 1,
		// dropped earlier, is no longer found.
		AppSettings.addTransaction(transaction(7));
		assertSame(AppSettings.getTransactions().get(0), AppSettings.getTransactionByID(7));
		assertNull(AppSettings.getTransactionByID(1));
	}

	@Test
	public void serverTimesShowInLocalTimeOrNA() {
		// The default zone is saved and restored in finally, so later tests keep their own zone.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// 09:05:30 UTC in December is 04:05 in New York (UTC-5), and the seconds are dropped.
			// Text not in this ISO form gives NA, and a transaction with no response time gives an
			// empty string.
			assertEquals("12/17/26 4:05AM", Helper.UTCToLocalTimeString("2026-12-17T09:05:30"));
			assertEquals("NA", Helper.UTCToLocalTimeString("17 Dec 2026"));
			assertEquals("", new TransactionItem().getTimeResponseShortString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
