package com.zenvira.can.bean;

parcelable CarInfo;
