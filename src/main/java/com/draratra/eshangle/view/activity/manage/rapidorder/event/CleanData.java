package com.draratra.eshangle.view.activity.manage.rapidorder.event;

//清理所有的数据
public class CleanData {
}
