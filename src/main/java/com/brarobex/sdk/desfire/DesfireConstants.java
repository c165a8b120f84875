/*
 * Empty class with no members; it holds no constants or behaviour.
 */
package com.brarobex.sdk.desfire;

public class DesfireConstants
{
}
