package com.example.xinxinxiangyue.adapter;

/**
 * Declared as a field type by GroupShipFragment, which never creates or uses it.
 */
public class vipAdapter {
}
