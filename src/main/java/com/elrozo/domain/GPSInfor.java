/*
 * Holds one parking record: where the car was left, when it was left, a free-text remark, a
 * numeric id and whether the car has been fetched. Date and time are kept as text. The full
 * constructor delegates to the location-only one. All fields are read and written through getters
 * and setters that do no checks.
 */
package com.elrozo.domain;

/**
 * 一条停车记录
 */
public class GPSInfor {
	private int id;
	private String date;
	private String time;
	private String city;
	private String address;
	private double longitude;
	private double latitude;
	private String remark;
	private int carStatus = 0;	//0：未取车，1：已取车

	public GPSInfor() {
	}

	/**
	 * Leaves date, time, city and remark null and id at 0; carStatus keeps its initial 0.
	 */
	public GPSInfor(String address, double longitude, double latitude) {
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public GPSInfor(String date, String time, String city, String address, double longitude, double latitude, String remark) {
		// The location fields are filled first through the shorter constructor; the id is never
		// set here.
		this(address, longitude, latitude);
		this.date = date;
		this.time = time;
		this.city = city;
		this.remark = remark;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getCarStatus() {
		return carStatus;
	}

	public void setCarStatus(int carStatus) {
		this.carStatus = carStatus;
	}
}
