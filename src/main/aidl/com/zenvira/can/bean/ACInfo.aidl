package com.zenvira.can.bean;

parcelable ACInfo;
