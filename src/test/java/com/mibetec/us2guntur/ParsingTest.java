package com.mibetec.us2guntur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibetec.us2guntur.models.Citytimings;
import com.mibetec.us2guntur.models.Product;
import com.mibetec.us2guntur.models.ShipTimings;
import com.mibetec.us2guntur.models.ShippingDetails;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

	private static final String CITIES = "{citytimingslist:[{cityname:'Guntur',citytimings:'T1,T3'},{cityname:'Tenali',citytimings:'T2'}]}";
	private static final String T1 = "{timecode:'T1',timerange:'9AM-1PM IST'}";

	/** A full ShipTimings payload: codes map to their labels, and each city keeps its codes and matches its name. */
	@Test
	public void shipTimingsReadsRangesAndCityTimings() throws Exception {
		ShipTimings timings = timings("[" + CITIES + ",{timerangeslist:[" + T1 + ",{timecode:'T3',timerange:'6PM-9PM IST 5$'}]}]");
		assertEquals(Map.of("T1", "9AM-1PM IST", "T3", "6PM-9PM IST 5$"), timings.getTimeRagesMap());
		assertEquals(2, timings.getCitytimingslist().size());
		Citytimings tenali = timings.getCitytimingslist().get(1);
		assertTrue(tenali.equals("Tenali"));
		assertFalse(tenali.equals("Guntur"));
		assertEquals("T2", tenali.getCitytimings());
	}

	/** Partial ShipTimings payloads: no list or one element reads nothing, a bad range is dropped alone, a failing or missing range list drops the cities too, missing cities keep the ranges. */
	@Test
	public void shipTimingsKeepsOnlyWhatParses() throws Exception {
		ShipTimings one = timings("[" + CITIES + "]");
		assertTrue(one.getTimeRagesMap().isEmpty());
		assertTrue(one.getCitytimingslist().isEmpty());

		ShipTimings badRange = timings("[" + CITIES + ",{timerangeslist:[" + T1 + ",'broken',{timecode:'T2',timerange:'1PM-5PM IST'}]}]");
		assertEquals(Map.of("T1", "9AM-1PM IST", "T2", "1PM-5PM IST"), badRange.getTimeRagesMap());
		assertEquals(2, badRange.getCitytimingslist().size());

		ShipTimings badList = timings("[" + CITIES + ",'broken']");
		assertTrue(badList.getTimeRagesMap().isEmpty());
		assertTrue(badList.getCitytimingslist().isEmpty());

		assertTrue(new ShipTimings(new JSONObject()).getCitytimingslist().isEmpty());
		assertTrue(timings("[" + CITIES + ",{}]").getCitytimingslist().isEmpty());
		ShipTimings noCities = timings("[{},{timerangeslist:[" + T1 + "]}]");
		assertEquals(Map.of("T1", "9AM-1PM IST"), noCities.getTimeRagesMap());
		assertTrue(noCities.getCitytimingslist().isEmpty());
	}

	/** Products order by priority when either has one, else by price in the chosen direction; equal prices compare equal both ways. */
	@Test
	public void productsCompareConsistently() throws Exception {
		Product a = CartTest.product("1", "10.00", "A", 0), b = CartTest.product("2", "10.00", "B", 0), c = CartTest.product("3", "5.00", "C", 2);
		for (int direction : new int[] { Product.DESCENDING, Product.ASCENDING }) {
			Product.SORTBY = direction;
			assertEquals(0, a.compareTo(b));
			assertEquals(0, b.compareTo(a));
			assertTrue(a.compareTo(c) < 0 && c.compareTo(a) > 0);
		}
	}

	/** ShippingDetails reads all five lists, and a missing "states" keeps the cities but leaves the later lists empty. */
	@Test
	public void shippingDetailsReadsListsUntilOneIsMissing() throws Exception {
		String rest = "occasionlist:[{ocassionId:'18',ocassionName:'Just Because'}],remainderoccasionslist:['Birthday'],relationsList:['Mother','Friend']}";
		ShippingDetails full = new ShippingDetails(new JSONObject("{citylist:['Guntur','Tenali'],states:['Telangana']," + rest));
		assertEquals(List.of("Guntur", "Tenali"), full.getCitylist());
		assertEquals(List.of("Telangana"), full.getStates());
		assertEquals("18", full.getOccasionlist().get(0).getOcassionId());
		assertEquals("Just Because", full.getOccasionlist().get(0).toString());
		assertEquals(List.of("Birthday"), full.getRemainderoccasionslist());
		assertEquals(List.of("Mother", "Friend"), full.getRelationsList());

		ShippingDetails noStates = new ShippingDetails(new JSONObject("{citylist:['Guntur','Tenali']," + rest));
		assertEquals(List.of("Guntur", "Tenali"), noStates.getCitylist());
		assertTrue(noStates.getStates().isEmpty());
		assertTrue(noStates.getOccasionlist().isEmpty());
		assertTrue(noStates.getRemainderoccasionslist().isEmpty());
		assertTrue(noStates.getRelationsList().isEmpty());
	}

	private static ShipTimings timings(String list) throws Exception {
		return new ShipTimings(new JSONObject("{ShipCityTimingsList:" + list + "}"));
	}
}
