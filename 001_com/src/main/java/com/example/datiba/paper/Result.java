/*
 * Holds one stored questionnaire response and converts it for sending or for refilling questions.
 * ConvertMap flattens the fields into string pairs, while getResultDictionary turns the parallel
 * comma-separated field and value lists into a map from tag to answer.
 */
package com.example.datiba.paper;

import java.util.HashMap;
import java.util.Map;

public class Result {

	public int Id;
	public int SCode;
	public int SampleState;
	public String BeginTime;
	public String EndTime;
	public String CellId;
	public String ResultFields;
	public String ResultValues;
	public String Records;
	public String Images;
	public int UId;
	public int IsSubmit = 0;
	public int InterruptPageId = -1;
	public String Slocation = "";
	public String Elocation = "";
	public boolean isUpPictureFinish = false;
	public boolean isUpRecordFinish = false;
	public String OneShowStr = "";
	public String AllShowStr = "";

	/**
	 * Null result lists and locations become empty strings; CellId is sent under the key
	 * IPAddress, and Records and Images are always sent empty whatever the fields hold.
	 */
	public Map<String, String> ConvertMap(String prcode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("prcode", prcode);
		map.put("scode", this.SCode + "");
		map.put("SampleState", this.SampleState + "");
		map.put("IPAddress", this.CellId);
		map.put("BeginTime", this.BeginTime);
		map.put("EndTime", this.EndTime);
		map.put("UId", this.UId + "");
		map.put("ResultFields", this.ResultFields == null ? "" : this.ResultFields);
		map.put("ResultValues", this.ResultValues == null ? "" : this.ResultValues);
		map.put("Records", "");
		map.put("Images", "");
		map.put("Slocation", this.Slocation == null ? "" : this.Slocation);
		map.put("Elocation", this.Elocation == null ? "" : this.Elocation);
		map.put("OneShowStr", (this.OneShowStr == null ? "" : this.OneShowStr));
		map.put("AllShowStr", (this.AllShowStr == null ? "" : this.AllShowStr));
		return map;
	}

	/**
	 * Each field and value loses its first and last character, so fields [Q1],[Q1_Open] with
	 * values '2','x' give Q1=2 and Q1_Open=x; a trailing comma adds no empty entry because split
	 * drops trailing empty strings.
	 */
	public Map<String, String> getResultDictionary() {
		Map<String, String> result;
		if (ResultFields != null && ResultValues != null) {
			String[] fields = ResultFields.split(",");
			String[] values = ResultValues.split(",");
			result = new HashMap<String, String>();
			try {
				if (fields.length == values.length) {
					for (int i = 0; i < fields.length; i++) {
						fields[i] = fields[i].substring(1, fields[i].length() - 1);
						values[i] = values[i].substring(1, values[i].length() - 1);
						// When a field appears twice, its first value is kept.
						if (!result.containsKey(fields[i])) {
							result.put(fields[i], values[i]);
						}
					}
				} else {
					// Unequal counts, such as a value that itself contains a comma, or an entry
					// too short to trim, give null, as do null inputs.
					result = null;
				}
			} catch (Exception ex) {
				result = null;
			}
		} else {
			result = null;
		}
		return result;
	}

	@Override
	public String toString() {
		return "Result [Id=" + Id + ", SCode=" + SCode + ", SampleState="
				+ SampleState + ", BeginTime=" + BeginTime + ", EndTime="
				+ EndTime + ", CellId=" + CellId + ", ResultFields="
				+ ResultFields + ", ResultValues=" + ResultValues
				+ ", Records=" + Records + ", Images=" + Images + ", UId="
				+ UId + ", IsSubmit=" + IsSubmit + ", InterruptPageId="
				+ InterruptPageId + ", Slocation=" + Slocation
				+ ", Elocation=" + Elocation + ", isUpPictureFinish="
				+ isUpPictureFinish + ", isUpRecordFinish=" + isUpRecordFinish
				+ ", OneShowStr=" + OneShowStr + ", AllShowStr=" + AllShowStr + "]";
	}

}
