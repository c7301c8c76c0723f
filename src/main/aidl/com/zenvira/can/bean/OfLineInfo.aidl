package com.zenvira.can.bean;

parcelable OfLineInfo;
