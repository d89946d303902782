package com.alnetor.hotspot;

/**
 * One row of the sidebar form: type 0 is an input field, type 1 the button row.
 */
public class InputFieldItem {
	public int type;
	public String key;
	public String label;
	public String value;
	/**
	 * A set of android.text.InputType flags, passed as-is to EditText.setInputType.
	 */
	public int inputType;

	public InputFieldItem(int type, String key, String label, String value, int inputType) {
		this.type = type;
		this.key = key;
		this.label = label;
		this.value = value;
		this.inputType = inputType;
	}
}
