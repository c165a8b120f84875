package com.brarobex.sdk.desfire;

public enum FrameFormat
{
    ISO, // standard (wrapped) communication frames
    Native // "native" (unwrapped) communication format
}
