package com.example.xinxinxiangyue.bean;

// Only used as a field type (GroupShipFragment).
public class shipListModel {

}
