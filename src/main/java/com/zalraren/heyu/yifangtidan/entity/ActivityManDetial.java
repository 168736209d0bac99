/*
 * Holds one response as plain fields with getter and setter pairs: a message string, an int code
 * and a nested result object. The nested object groups a detail record, two picture holders, a
 * list of picture strings and an int flag named isAttention. No method validates or derives
 * anything, so any field not assigned keeps its Java default: null for objects and lists, 0 for
 * numbers.
 */
package com.zalraren.heyu.yifangtidan.entity;

import java.util.List;

public class ActivityManDetial {

	private String result_message;
	/**
	 * Primitive int, so a code that is never assigned reads as 0 and can't be told apart from a
	 * real 0.
	 */
	private int result_code;
	/**
	 * Null until assigned. Every getter returns the stored reference as is, so callers reading
	 * nested parts must check this first.
	 */
	private ResultInfoBean result_info;

	public String getResult_message() {
		return result_message;
	}

	public void setResult_message(String result_message) {
		this.result_message = result_message;
	}

	public int getResult_code() {
		return result_code;
	}

	public void setResult_code(int result_code) {
		this.result_code = result_code;
	}

	public ResultInfoBean getResult_info() {
		return result_info;
	}

	public void setResult_info(ResultInfoBean result_info) {
		this.result_info = result_info;
	}

	/**
	 * Static, so it can be created on its own without an instance of the enclosing class.
	 */
	public static class ResultInfoBean {

		private BrokerDetailBean brokerDetail;
		private HeadPicBean headPic;
		private OtherPicsBean otherPics;
		/**
		 * getPicArray and setPicArray hand over the list reference itself, so changes made through
		 * either one show in the other.
		 */
		private List<String> picArray;
		/**
		 * An int, not a boolean; this class does not interpret its values.
		 */
		private int isAttention;

		public int getIsAttention() {
			return isAttention;
		}

		public void setIsAttention(int isAttention) {
			this.isAttention = isAttention;
		}

		public OtherPicsBean getOtherPics() {
			return otherPics;
		}

		public void setOtherPics(OtherPicsBean otherPics) {
			this.otherPics = otherPics;
		}

		public HeadPicBean getHeadPic() {
			return headPic;
		}

		public void setHeadPic(HeadPicBean headPic) {
			this.headPic = headPic;
		}

		public BrokerDetailBean getBrokerDetail() {
			return brokerDetail;
		}

		public void setBrokerDetail(BrokerDetailBean brokerDetail) {
			this.brokerDetail = brokerDetail;
		}

		public List<String> getPicArray() {
			return picArray;
		}

		public void setPicArray(List<String> picArray) {
			this.picArray = picArray;
		}

	

		/**
		 * Flat record of sixteen fields (seven Strings, eight ints and one long), each with one
		 * getter and one setter.
		 */
		public static class BrokerDetailBean {

			private int sex;
			private String phone;
			private String constellation;
			private int serviceCustomer;
			private int cityId;
			private String cityName;
			private String mainBusiness;
			private int id;
			private int invalid;
			private int branchId;
			private String interest;
			private String name;
			/**
			 * A long, so values above 2,147,483,647, which would overflow an int, still fit.
			 */
			private long createDatetime;
			private int typeid;
			/**
			 * An int, so it can hold nothing larger than 2,147,483,647.
			 */
			private int totalAmount;
			private String introduction;

			public int getSex() {
				return sex;
			}

			public void setSex(int sex) {
				this.sex = sex;
			}

			public String getPhone() {
				return phone;
			}

			public void setPhone(String phone) {
				this.phone = phone;
			}

			public String getConstellation() {
				return constellation;
			}

			public void setConstellation(String constellation) {
				this.constellation = constellation;
			}

			public int getServiceCustomer() {
				return serviceCustomer;
			}

			public void setServiceCustomer(int serviceCustomer) {
				this.serviceCustomer = serviceCustomer;
			}

			public int getCityId() {
				return cityId;
			}

			public void setCityId(int cityId) {
				this.cityId = cityId;
			}

			public String getCityName() {
				return cityName;
			}

			public void setCityName(String cityName) {
				this.cityName = cityName;
			}

			public String getMainBusiness() {
				return mainBusiness;
			}

			public void setMainBusiness(String mainBusiness) {
				this.mainBusiness = mainBusiness;
			}

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getInvalid() {
				return invalid;
			}

			public void setInvalid(int invalid) {
				this.invalid = invalid;
			}

			public int getBranchId() {
				return branchId;
			}

			public void setBranchId(int branchId) {
				this.branchId = branchId;
			}

			public String getInterest() {
				return interest;
			}

			public void setInterest(String interest) {
				this.interest = interest;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public long getCreateDatetime() {
				return createDatetime;
			}

			public void setCreateDatetime(long createDatetime) {
				this.createDatetime = createDatetime;
			}

			public int getTypeid() {
				return typeid;
			}

			public void setTypeid(int typeid) {
				this.typeid = typeid;
			}

			public int getTotalAmount() {
				return totalAmount;
			}

			public void setTotalAmount(int totalAmount) {
				this.totalAmount = totalAmount;
			}

			public String getIntroduction() {
				return introduction;
			}

			public void setIntroduction(String introduction) {
				this.introduction = introduction;
			}
		}

		/**
		 * Wraps a single int slot, headPic0, instead of the parent holding that value directly.
		 */
		public static class HeadPicBean {

			private int headPic0;

			public int getHeadPic0() {
				return headPic0;
			}

			public void setHeadPic0(int headPic0) {
				this.headPic0 = headPic0;
			}
		}

		/**
		 * Six int slots numbered 0 to 5, declared out of numeric order; each has its own getter
		 * and setter, so the order has no effect.
		 */
		public static class OtherPicsBean {

			private int otherPic4;
			private int otherPic5;
			private int otherPic2;
			private int otherPic3;
			private int otherPic0;
			private int otherPic1;

			public int getOtherPic4() {
				return otherPic4;
			}

			public void setOtherPic4(int otherPic4) {
				this.otherPic4 = otherPic4;
			}

			public int getOtherPic5() {
				return otherPic5;
			}

			public void setOtherPic5(int otherPic5) {
				this.otherPic5 = otherPic5;
			}

			public int getOtherPic2() {
				return otherPic2;
			}

			public void setOtherPic2(int otherPic2) {
				this.otherPic2 = otherPic2;
			}

			public int getOtherPic3() {
				return otherPic3;
			}

			public void setOtherPic3(int otherPic3) {
				this.otherPic3 = otherPic3;
			}

			public int getOtherPic0() {
				return otherPic0;
			}

			public void setOtherPic0(int otherPic0) {
				this.otherPic0 = otherPic0;
			}

			public int getOtherPic1() {
				return otherPic1;
			}

			public void setOtherPic1(int otherPic1) {
				this.otherPic1 = otherPic1;
			}
		}
	}
}
