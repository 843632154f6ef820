/*
 * Holds a display text paired with a value string; both are set once in the constructor and read
 * back through the getters.
 */
package com.example.datiba.tools;

public class Combox {
	// 显示文本
	private String text = "";

	// 对应的值
	private String value = "";

	public Combox(String text, String Value) {
		this.text = text;
		this.value = Value;
	}

	public String toString() {
		return "Combox [text=" + text + ", value=" + value + "]";
	}

	public String GetText() {
		return this.text;

	}

	public String GetValue() {
		return this.value;
	}

}
