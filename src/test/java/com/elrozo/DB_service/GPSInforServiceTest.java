/*
 * Tests the record service directly against its database. It checks how today's records are
 * labelled in list rows, which columns a keyword search covers, that update and delete on an
 * unknown id report zero rows, and that clearing the table leaves it ready for new saves. Each
 * test starts from the fresh singletons that AppTest resets, so rows do not carry over between
 * tests.
 */
package com.elrozo.DB_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrozo.AppTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GPSInforServiceTest extends AppTest {

	@Test
	public void todayShowsAsTodayAndOtherDaysAsDate() {
		saveRecord("2026-01-02", "07:00:00", "天安门", 116.398, 39.905);
		// This record gets the current date, so its row shows the today label instead of the date.
		// It is also the newest, so it comes first and is what getLastInfor returns.
		saveRecord(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "08:30:00", "王府井", 116.411, 39.915);
		List<HashMap<String, String>> rows = service().getInfors4ListView();
		assertEquals("    今天   08:30:00", rows.get(0).get("time"));
		assertEquals("2026-01-02 07:00:00", rows.get(1).get("time"));
		assertEquals("    今天   08:30:00", service().getLastInfor().get("time"));
	}

	@Test
	public void keywordSearchesAddressDateAndTime() {
		saveRecord("2026-01-02", "07:00:00", "天安门", 116.398, 39.905);
		saveRecord("2026-03-04", "08:30:00", "王府井", 116.411, 39.915);
		assertEquals("天安门", service().getInforsByKeyword("安").get(0).get("address"));
		assertEquals("王府井", service().getInforsByKeyword("03-04").get(0).get("address"));
		assertEquals("天安门", service().getInforsByKeyword("07:00").get(0).get("address"));
		assertEquals(2, service().getInforsByKeyword("2026").size());
		// A keyword made of a quote and SQL comment marks has to match no row instead of changing
		// the query.
		assertTrue(service().getInforsByKeyword("' or 1=1 --").isEmpty());
	}

	@Test
	public void updateAndDeleteOfAMissingIdChangeNothing() {
		saveRecord("2026-01-02", "07:00:00", "天安门", 116.398, 39.905);
		// Only one record exists, so id 99 matches nothing; each call returns its affected-row
		// count, here 0, and the record keeps status "0".
		assertEquals(0, service().update("99", "1"));
		assertEquals(0, service().updateLastInfor("99", "2026-1-3", "8:0"));
		assertEquals(0, service().delete("99"));
		assertEquals("0", service().getLastInfor().get("status"));
		assertEquals(1, service().getInfors().size());
	}

	@Test
	public void deleteAllLeavesAnEmptyUsableTable() throws Throwable {
		saveRecord("2026-01-02", "07:00:00", "天安门", 116.398, 39.905);
		service().deleteAll();
		// With no row left, getLastInfor returns null rather than an empty map.
		assertEquals(null, service().getLastInfor());
		assertTrue(saveRecord("2026-03-04", "08:30:00", "王府井", 116.411, 39.915) > 0);
		assertEquals("王府井", service().getInfors().get(0).getAddress());
	}
}
