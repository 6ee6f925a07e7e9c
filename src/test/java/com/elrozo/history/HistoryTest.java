/*
 * Tests the parking history screens using three saved records from two cities. It covers the
 * newest-first list and the search box, which filters as text is typed and writes the match count
 * into the title. It also covers delete-all behind a confirmation dialog. Last, it opens the
 * detail screen from a row, which can share the record as an SMS draft or delete it after
 * confirmation.
 */
package com.elrozo.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elrozo.AppTest;
import com.elrozo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

public class HistoryTest extends AppTest {

	private static HistoryMainActivity open() {
		saveRecord("2026-01-02", "07:00:00", "北京市东城区东长安街天安门广场东侧", 116.398, 39.905);
		saveRecord("2026-03-04", "08:30:00", "北京市东城区王府井大街88号", 116.411, 39.915);
		saveRecord("2026-05-06", "18:45:00", "上海市黄浦区人民大道120号", 121.473, 31.231);
		// The records are saved before the activity is built, so its first query already sees all
		// three.
		return Robolectric.buildActivity(HistoryMainActivity.class).setup().get();
	}

	private static ListView list(HistoryMainActivity history) {
		return history.findViewById(R.id.history_ListView);
	}

	@SuppressWarnings("unchecked")
	private static String address(ListView list, int row) {
		// Each adapter item is one row's column map, keyed like the service's list rows.
		return ((HashMap<String, String>) list.getAdapter().getItem(row)).get("address");
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void listsEveryRecordNewestFirst() {
		ListView list = list(open());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("上海市黄浦区人民大道120号", address(list, 0));
		assertEquals("北京市东城区东长安街天安门广场东侧", address(list, 2));
	}

	@Test
	public void searchFiltersByAddressDateOrTime() {
		HistoryMainActivity history = open();
		// Position 0 of the bottom menu shows the search bar; position 1 is delete-all.
		tap(history, R.id.history_buttom_menu, 0);
		assertEquals(View.VISIBLE, history.findViewById(R.id.searchLayout).getVisibility());
		EditText search = history.findViewById(R.id.search_ET);
		// setText alone runs the filter; no submit is needed. The keyword matches two addresses,
		// and the title reports that count.
		search.setText("北京");
		assertEquals(2, list(history).getAdapter().getCount());
		assertEquals("共查到 2 条记录", history.getTitle().toString());
		// A year-month fragment matches the date column, leaving one record.
		search.setText("2026-03");
		assertEquals("北京市东城区王府井大街88号", address(list(history), 0));
		// Nothing matches, so the list empties and the title switches to the empty-search string.
		search.setText("广州");
		assertEquals(0, list(history).getAdapter().getCount());
		assertEquals(history.getString(R.string.search_empty), history.getTitle().toString());
	}

	@Test
	public void deleteAllEmptiesTheTableAndCloses() {
		HistoryMainActivity history = open();
		tap(history, R.id.history_buttom_menu, 1);
		confirm();
		assertTrue(service().getInfors().isEmpty());
		assertTrue(history.isFinishing());
	}

	@Test
	public void recordDetailShowsSharesAndDeletesTheRow() {
		HistoryMainActivity history = open();
		// Row 1 of the newest-first list is the middle record.
		list(history).performItemClick(null, 1, 1);
		RecordDetailActivity detail = next(history, RecordDetailActivity.class);
		assertEquals("2026-03-04 08:30:00", text(detail, R.id.time_TextView));
		assertEquals("北京市东城区王府井大街88号", text(detail, R.id.address_TextView));
		assertEquals("B2层", text(detail, R.id.remark_TextView));

		tap(detail, R.id.record_buttom_menu, 0);
		Intent sms = shadowOf(detail).getNextStartedActivity();
		// The draft names no recipient; its body joins the time, the address and the coordinates
		// as stored.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("在2026-03-04 08:30:00的时候我把车停在了北京市东城区王府井大街88号，经纬定位坐标为(116.411,39.915)"));

		tap(detail, R.id.record_buttom_menu, 1);
		confirm();
		assertTrue(detail.isFinishing());
		// A new history screen reads the table after the delete: the middle record is gone and the
		// oldest moves up to row 1.
		ListView list = list(Robolectric.buildActivity(HistoryMainActivity.class).setup().get());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("北京市东城区东长安街天安门广场东侧", address(list, 1));
	}
}
