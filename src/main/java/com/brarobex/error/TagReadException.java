/*
 * TagException subtype for read failures, carrying a message and code.
 */
package com.brarobex.error;

public class TagReadException extends TagException {

	public TagReadException(String msg, int code) {
		super(msg, code);
	}

}
