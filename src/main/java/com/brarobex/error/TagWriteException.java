/*
 * TagException subtype for write failures, carrying a message and code.
 */
package com.brarobex.error;

public class TagWriteException extends TagException {

	public TagWriteException(String msg, int code) {
		super(msg, code);
	}
	
}
