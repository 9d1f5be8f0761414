/*
 * An event object carrying a single whatToDo string, empty by default.
 */
package com.zenmerex.dx.video;

public class E_videoPase {

	private String whatToDo="";

	public String getWhatToDo() {
		return whatToDo;
	}

	public void setWhatToDo(String whatToDo) {
		this.whatToDo = whatToDo;
	}
}
