package com.zenvira.can.bean;

parcelable MeterInfo;
