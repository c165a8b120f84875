/*
 * Marker interface that declares no methods for implementers.
 */
package com.brarobex.sdk.desfire;

public interface FrameMarker
{
}
