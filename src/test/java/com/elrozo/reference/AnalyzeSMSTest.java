/*
 * Checks how AnalyzeSMS reads a coordinate pair out of the "body" entry of an SMS map.
 */
package com.elrozo.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;

public class AnalyzeSMSTest {

	private static AnalyzeSMS analyze(String body) {
		HashMap<String, Object> sms = new HashMap<String, Object>();
		sms.put("body", body);
		return new AnalyzeSMS(sms);
	}

	@Test
	public void takesTheFirstBracketedPairLongitudeFirst() {
		// Of the two pairs, 121.473,31.231 is expected, not 116.411,39.915.
		AnalyzeSMS sms = analyze("约3.5公里，(121.473,31.231)后又到了(116.411,39.915)");
		assertEquals(121.473, sms.getLongitude(), 1e-9);
		assertEquals(31.231, sms.getLatitude(), 1e-9);
	}

	@Test
	public void bodyWithoutADecimalPairGivesNull() {
		// Whole numbers without a decimal point are expected not to count as a pair.
		AnalyzeSMS sms = analyze("坐标为(116,39)【爱停车停车助手】");
		assertNull(sms.getLongitude());
		assertNull(sms.getLatitude());
	}
}
