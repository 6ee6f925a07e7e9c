/*
 * Holds the app's integer ids, grouped into nested classes by screen, for menu options, dialogs,
 * buttons, statuses and route searches. Alarm also holds one action string. Values repeat both
 * across groups and within a group: History.SEARCH_OPTION and History.SHARE_OPTION are both 0. A
 * constant is therefore only meaningful when it is compared with ids from its own menu or dialog.
 */
package com.elrozo;

public interface AppConst {

	public final class Main{
		public static final int HELP_OPTION = 1;
		public static final int ABOUT_OPTION = 2;
		public static final int ABOUT_DIALOG = 1;
	}
	public final class Location{
		public static final int STATUS_START = 0;
		public static final int STATUS_FINISH = 1;
		
		public static final int PARKING_OPTION = 0;
		public static final int MAP_OPTION = 1;
		public static final int ALARM_OPTION = 2;
		public static final int SHARE_OPTION = 3;
		public static final int BACK_OPTION = 4;
		public static final int MORE_OPTION = 5;
		
		public static final int PROGRESS_DIALOG = 0;
		public static final int REMARK_DIALOG = 1;
		
	}
	
	public final class Alarm{
		public static final int DATE_PICKER_DIALOG = 1;
		public static final int TIME_PICKER_DIALOG = 2;
		public static final int CONFIRM_BUTTON = 0;
		public static final int CANCLE_BUTTON = 1;
		
		public static final String ALARM_ACTION = "com.elrozo.alarm.REMIND_USER";
	}

	public final class History{
		public static final int SEARCH_OPTION = 0;
		public static final int DELETE_OPTION = 1;
		public static final int SHARE_OPTION = 0;
		public static final int DELETE_ALL_OPTION = 1;
	}
	
	public final class Reference{
		public static final int DRIVE_ROUTE_SEARCH_OPTION = 0;
		public static final int BUS_ROUTE_SEARCH_OPTION = 1;
		public static final int WALK_ROUTE_SEARCH_OPTION = 2;
	}
	
	public final class FetchCar{
		public static final int FETCH_CAR_OPTION = 0;
		public static final int FETCH_ROUTE_OPTION = 1;
		public static final int ALARM_OPTION = 2;
		
		public static final int BUS_ROUTE_SEARCH_OPTION = 0;
		public static final int WALK_ROUTE_SEARCH_OPTION = 1;
		/**
		 * FETCHED (1) and NOT_FETCHED (0) have the same values as Location.STATUS_FINISH and
		 * STATUS_START.
		 */
		public static final int FETCHED = 1;
		public static final int NOT_FETCHED = 0;
	}
}
